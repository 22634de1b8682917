/*
 * Shows a pending app update from SelfUpdateModel and drives its download or install. initViews
 * finds the widgets and wires the buttons, and initListeners, which needs those widgets, loads
 * updateInfo and fills in the release notes. Update installs at once, downloads over Wi-Fi, or
 * first shows a mobile-data warning, while Cancel goes to ignoreUpdate. Once a download starts the
 * message area gives way to a progress area, and onStateChanged, fed by DownloadStateDispatcher
 * under the version name, posts progress to the main thread. Network callbacks, registered only
 * while attached, use currentNetwork and downloadStarted to show or dismiss the warning and raise
 * toasts.
 */
package com.tencent.ar.museum.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.voice.contract.DownloadContract;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadController;
import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.component.downloader.DownloadStateDispatcher;
import com.tencent.ar.museum.component.downloader.model.AppStateResolver;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.model.DownloadTaskInfo;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.ui.widget.DialogHelper;
import com.tencent.ar.museum.ui.widget.LimitScrollView;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.HandlerUtil;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.util.SelfUpdatePrefs;

import java.util.List;

public class SelfUpdateView extends RootView<DownloadContract.Presenter> implements DownloadContract.View,
     ConnectivityRegistry.ConnectivityListener,DownloadStateDispatcher.StateListener {

     /**
      * Loaded in initListeners; its versionCode, passed to isInstalledVersion, decides between the
      * install path and the download path in the click handler, startUpdate and every network
      * callback.
      */
     private SelfUpdateModel.SelfUpdateInfo updateInfo;
     private TextView messageView;
     private Button updateButton;
     private Button cancelButton;

     /**
      * Kept so showMobileWarnDialog can skip building a second dialog while one is showing, and so
      * the network callbacks can dismiss it when Wi-Fi returns.
      */
     private Dialog mobileWarnDialog;

     private boolean pendingUpdate = false;
     // 当前网络情况
     private NetworkInfo2 currentNetwork = NetworkInfo2.NO_NETWORK;

     private View rootView;

     public SelfUpdateView(Context context) {
          super(context, null);
     }

     public SelfUpdateView(Context context, AttributeSet attrs) {
          super(context, attrs, 0);
     }

     public SelfUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
     }

     private LimitScrollView messageScrollView;

     /**
      * Set by startUpdate once the progress UI is shown; the network callbacks raise their Wi-Fi
      * toasts only while it is true, and initListeners resets it.
      */
     private boolean downloadStarted = false;

     @Override
     protected final void initViews() {
          rootView = findViewById(R.id.self_root);
          messageView = (TextView) findViewById(R.id.update_message);

          // The framework ids button1 and button2 serve as update and cancel; button3 from the
          // same layout is hidden.
          updateButton = (Button) findViewById(android.R.id.button1);
          cancelButton = (Button) findViewById(android.R.id.button2);
          updateButton.setText(R.string.selfUpdate_update_btn_msg);
          cancelButton.setText(R.string.selfUpdate_cancel_btn_msg);
          findViewById(android.R.id.button3).setVisibility(View.GONE);
          messageScrollView = (LimitScrollView) findViewById(R.id.update_message_root);

          downloadProgressRoot = findViewById(R.id.download_progress_root);
          progressBar = (ProgressBar) findViewById(R.id.download_progress);
          // The bar runs 0 to 100 so the percent from getDisplayProgress can be set on it
          // directly.
          progressBar.setMax(100);
          progressPercentView = (TextView) findViewById(R.id.download_progress_percent);
          progressSizeView = (TextView) findViewById(R.id.download_progress_size);

          cancelButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                    ignoreUpdate();
               }
          });

          updateButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                    // When isInstalledVersion reports true no network check is made, because
                    // startUpdate then takes its install branch instead of downloading.
                    if (SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
                         startUpdate();
                         SelfUpdateModel.getInstance().exitInfo.setClickLater(false);

                    } else {

                         // A download needs a network: Wi-Fi starts it immediately, any other
                         // network kind asks first through the warning dialog, and no network only
                         // shows a toast.
                         if (NetworkDetector.isNetworkAvailable()) {
                              if (NetworkDetector.getNetworkKind() == NetworkInfo2.WIFI) {
                                   startUpdate();
                                   SelfUpdateModel.getInstance().exitInfo.setClickLater(false);

                              } else {
                                   showMobileWarnDialog();

                              }
                         } else {
                              showError(getResources().getString(R.string.network_unable));

                         }
                    }
               }
          });
     }

     /**
      * Records the prompt as shown and clears the later flag, then either hands a modeNormal task
      * to DownloadController and listens for its progress under the version name, or installs the
      * already downloaded package. Only the download path switches the panel to the progress view.
      */
     private void startUpdate() {
          Logger.log("SelfUpdateActivity", "update");
          SelfUpdateModel.getInstance().exitInfo.setClickLater(false);
          SelfUpdateModel.getInstance().popInfo.recordPop();
          if (!SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
               SelfUpdateModel model = SelfUpdateModel.getInstance();
               int mode = SelfUpdateModel.UpdateType.modeNormal;
               // With no update info in the model nothing is prepared or downloaded, but the
               // progress listener below is still registered.
               if (model.updateInfo != null) {
                    model.downloadTask = model.prepare(mode);
                    // prepare may return null, in which case no download is started.
                    if (model.downloadTask != null) {
                         Logger.log("SelfUpdateManager",
                              "startSelfUpdate:uiType:" + model.downloadTask.uiType + ",downloadInfo:" + model.downloadTask);
                         // Modes other than modeSilent hand the task straight to
                         // DownloadController.
                         if (mode != SelfUpdateModel.UpdateType.modeSilent) {
                              DownloadController.getInstance().startDownload(model.downloadTask);
                         } else {
                              List<DownloadInfo> tasks = DownloadProxy.getInstance()
                                   .getTasksByPackage(ARApplication.getInstance().getPackageName());
                              boolean hasNormalTask = false;
                              boolean noNewerTask = true;
                              if (tasks != null && !tasks.isEmpty()) {
                                   for (DownloadInfo task : tasks) {
                                        if (task != null && task.versionCode >= model.downloadTask.versionCode) {
                                             noNewerTask = false;
                                        }
                                        if (!hasNormalTask && task.uiType == AbstractDownloadInfo.DownloadScene.NORMAL) {
                                             hasNormalTask = true;
                                        }
                                   }
                              }
                              // 没有更新版本的任务且没有普通下载任务时才添加
                              if (noNewerTask && !hasNormalTask) {
                                   DownloadProxy.getInstance().addTask(model.downloadTask);
                              }
                         }
                    }
               }
               // 监听下载进度
               DownloadStateDispatcher.getInstance().addListener(SelfUpdateModel.getInstance().getVersionName(), SelfUpdateView.this);
          } else {
               // The install branch prepares a fresh normal-mode task and passes it to
               // installDownloaded; the panel keeps its current layout.
               DownloadController.getInstance().installDownloaded(SelfUpdateModel.getInstance().prepare(SelfUpdateModel.UpdateType.modeNormal));
          }
          // Re-checks the same condition as above so only the download branch swaps the message
          // for the progress area and hides Update.
          if (!SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
               messageScrollView.setVisibility(View.GONE);
               downloadProgressRoot.setVisibility(View.VISIBLE);
               updateButton.setVisibility(View.GONE);
               // This label is the marker ignoreUpdate compares against to decide whether a
               // running download must be paused.
               cancelButton.setText(R.string.dialog_cancel);
               downloadStarted = true;
          }
     }

     private View downloadProgressRoot;
     private ProgressBar progressBar;
     private TextView progressPercentView;
     private TextView progressSizeView;

     @Override
     public final void onStateChanged(final AbstractDownloadInfo.DisplayState displayState) {
          // Events are ignored until DownloadProxy reports its tasks as loaded, since the ticket
          // lookup below reads from it.
          if (DownloadProxy.getInstance().loaded) {

               // The version name is the ticket used for the progress listener, the task lookup
               // and the pause request alike.
               String ticket = SelfUpdateModel.getInstance().getVersionName();
               Logger.log("SelfUpdate", "onAppState DownloadTicket=" + ticket);
               if (!TextUtils.isEmpty(ticket)) {
                    DownloadInfo downloadInfo = DownloadProxy.getInstance().getTaskByTicket(ticket);
                    final DownloadTaskInfo info;
                    if (downloadInfo == null) {
                         info = null;
                    } else {
                         info = new DownloadTaskInfo();
                         info.downloadTask = downloadInfo;
                         info.packageName = downloadInfo.packageName;
                         info.state = AppStateResolver.resolveState(downloadInfo, false, false);
                    }

                    if (info != null) {
                         // ILLEGAL means the event carries no usable state, so the state resolved
                         // from the stored task is used; for example, an ILLEGAL event for a
                         // finished task still reaches the DOWNLOADED case.
                         final AbstractDownloadInfo.DisplayState state
                              = displayState == AbstractDownloadInfo.DisplayState.ILLEGAL ?
                              info.state : displayState;
                         // Widget updates are posted to the main looper's handler so the views are
                         // only touched on the UI thread.
                         HandlerUtil.getMainHandler().post(new Runnable() {
                              @Override
                              public final void run() {
                                   Logger.log("SelfUpdateView", "appState=" + state);
                                   switch (state) {
                                        // A finished download hides Cancel and turns Update back
                                        // on, relabeled as the update-now action.
                                        case DOWNLOADED:
                                             cancelButton.setVisibility(View.GONE);
                                             updateButton.setVisibility(View.VISIBLE);
                                             updateButton.setText(R.string.selfupdate_update_right_now);
                                             break;
                                        default:
                                             break;
                                   }
                                   DownloadInfo downloadInfo = info.downloadTask;

                                   // The same percent drives the bar and the label; 42 sets the
                                   // bar to 42 of 100 and is formatted into the appbutton_progress
                                   // string.
                                   final int percent = downloadInfo.getDisplayProgress();
                                   progressBar.setProgress(percent);
                                   progressPercentView.setText(
                                        String.format(getResources().getString(R.string.appbutton_progress), percent));
                                   // Shows downloaded and total bytes, each passed through
                                   // FileUtil.formatFileSize, joined by a slash.
                                   final String downloadText
                                        = FileUtil.formatFileSize(downloadInfo.progress.downloaded)
                                        + "/" + FileUtil.formatFileSize(downloadInfo.progress.total);
                                   progressSizeView.setText(downloadText);
                              }
                         });
                    }
               }
          }
     }

     @Override
     public final void showError(String message) {
          // Errors appear as a dark, compact toast built from the given message.
          MyToast toast = MyToast.create(context);
          toast.text = message;
          toast.theme = MyToast.KIND_DARK;
          toast.layoutMode = MyToast.KIND_COMPACT;
          toast.show();
     }

     @Override
     protected final void initListeners() {

          // Resetting the flag keeps the Wi-Fi toasts quiet until startUpdate runs again for this
          // view.
          downloadStarted = false;
          updateInfo = SelfUpdateModel.getInstance().getUpdateInfo();
          if (updateInfo != null) {
               Logger.log("SelfUpdateActivity", "updateView updateInfo=" + updateInfo.toString());
               // The release notes replace the layout's text only when non-empty, so an empty
               // versionFeature leaves the default message.
               if (!TextUtils.isEmpty(updateInfo.versionFeature)) {
                    messageView.setText(updateInfo.versionFeature);
               }

               Logger.log("SelfUpdateActivity", "versionCode=" + updateInfo.versionCode);
               // An installable version relabels Update so a click installs instead of
               // downloading.
               if (SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
                    updateButton.setText(R.string.selfupdate_update_right_now);
               }

          }

     }

     /**
      * Called by Cancel and by the negative button of the mobile warning. If the cancel label
      * shows a download is running and allowRequest passes, it posts DownloadController.PauseTaskRunnable for that
      * version name. It then records this version as the newest one seen and re-enables the exit
      * prompt.
      */
     public final void ignoreUpdate() {
          Logger.log("SelfUpdateActivity", "ignoreUpdate~");
          // The cancel label is compared with the dialog_cancel string that startUpdate sets, so a
          // pause is only considered after a download was started here.
          if (cancelButton.getText().equals(getResources().getString(R.string.dialog_cancel))) {
               DownloadController controller = DownloadController.getInstance();
               String ticket = SelfUpdateModel.getInstance().getVersionName();
               if (controller.allowRequest(ticket, 2)) {
                    // The pause itself runs later on the controller's own handler, not inside this
                    // click.
                    controller.handler.post(new DownloadController.PauseTaskRunnable(controller, ticket));
               }
          }
          // The version code and version name are both stored as the newest seen; the name is
          // written straight into the same preferences under its own key.
          SelfUpdatePrefs.getInstance().saveNewestVersionCode(updateInfo.versionCode);

          String versionName = updateInfo.versionName;
          SelfUpdatePrefs prefs = SelfUpdatePrefs.getInstance();
          SharedPreferences.Editor editor = prefs.getPreferences().edit();
          editor.putString("update_newest_versionname", versionName);
          // commit writes the preference synchronously; its boolean result is not checked.
          editor.commit();

          SelfUpdateModel.getInstance().popInfo.recordPop();
          SelfUpdateModel.getInstance().exitInfo.setClickLater(true);
          // The listener is optional and is told only after the preferences and model flags are
          // updated.
          if ( updateListener!=null ){
               updateListener.onIgnored();
          }
     }

     public final void showMobileWarnDialog() {
          // A new dialog is built only when none is showing, so repeated network switches never
          // stack warnings; a dismissed dialog is replaced by a new one.
          if (mobileWarnDialog == null || !mobileWarnDialog.isShowing()) {
               DialogHelper dialogHelper = new DialogHelper(context, 1)
                    .setTitle(R.string.network_mobile_warn_title);
               // Same fail-fast check as elsewhere: setMessage needs the builder DialogHelper
               // creates.
               if (dialogHelper.builder == null) {
                    throw new NullPointerException("Builder is null");
               }
               dialogHelper.builder.setMessage(R.string.network_mobile_warn_self_update_download);
               mobileWarnDialog = dialogHelper
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                         @Override
                         public final void onClick(DialogInterface dialog, int which) {
                              // Accepting mobile data brings back the panel hidden at the end of
                              // this method and then starts the download.
                              rootView.setVisibility(View.VISIBLE);
                              startUpdate();
                         }
                    })
                    .setNegativeButton(new DialogInterface.OnClickListener() {
                         @Override
                         public final void onClick(DialogInterface dialog, int which) {
                              ignoreUpdate();
                         }
                    })
                    .build();
               // Not cancelable, so the back key cannot close it; the user must pick one of the
               // two buttons.
               mobileWarnDialog.setCancelable(false);
               mobileWarnDialog.show();
               // The panel is hidden while the warning is up so only the dialog is visible.
               rootView.setVisibility(View.GONE);
          }
     }


     @Override
     protected void getLayout() {
          inflate(context, R.layout.activity_selfupdate_view, this);
     }

     @Override
     public void onAttachedToWindow() {
          super.onAttachedToWindow();
          // Registration is paired with removal in onDetachedFromWindow, so network callbacks only
          // arrive while the view is attached.
          NetworkMonitor.getInstance().addListener(this);
     }

     @Override
     public void onConnected(NetworkInfo2 apn) {
          Logger.log("SelfUpdateActivity", "onConnected apn = " + apn);
          // Network changes are ignored when isInstalledVersion reports true, since installing
          // needs no download.
          if (!SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
               // currentNetwork is WIFI only when onDisconnected recorded a Wi-Fi loss within the
               // last 30 seconds, so reconnecting on another network counts as leaving Wi-Fi.
               if (currentNetwork == NetworkInfo2.WIFI && apn != NetworkInfo2.WIFI) {
                    showMobileWarnDialog();
               } else if (apn == NetworkInfo2.WIFI && !NetworkDetector.isDetectionDisabled()
                    || apn == currentNetwork) {
                    if (mobileWarnDialog != null && mobileWarnDialog.isShowing()) {
                         mobileWarnDialog.dismiss();
                         rootView.setVisibility(View.VISIBLE);
                    }

                    // Reconnecting to Wi-Fi only produces a toast when a download is running;
                    // otherwise the method returns after closing the dialog.
                    if (apn == NetworkInfo2.WIFI && !NetworkDetector.isDetectionDisabled()) {
                         if (!downloadStarted) {
                              return;
                         }
                         //            如果是从其他网络切换到wifi提示用户
                         showError(getResources().getString(R.string.network_mobile_to_wifi));
                    }

               } else {
                    if (apn == NetworkInfo2.WIFI && NetworkDetector.isDetectionDisabled()) {
                         // With detection disabled, a Wi-Fi connection forgets the recorded
                         // network.
                         this.currentNetwork = NetworkInfo2.NO_NETWORK;
                    }
               }
          }
     }

     @Override
     public void onConnectivityChanged(NetworkInfo2 oldNetwork, NetworkInfo2 newNetwork) {

          Logger.log("SelfUpdateActivity", "onConnectivityChanged apn1 = " + oldNetwork + " apn2 = " + newNetwork);
          if (!SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
               // Leaving a non-Wi-Fi network for Wi-Fi, with detection enabled, closes any warning
               // and restores the panel.
               if (oldNetwork != NetworkInfo2.WIFI && newNetwork == NetworkInfo2.WIFI
                    && !NetworkDetector.isDetectionDisabled()) {
                    // 从移动网络切换到wifi网络
                    Logger.log("SelfUpdateActivity", "switch from mobile network to wifi");
                    if (mobileWarnDialog != null && mobileWarnDialog.isShowing()) {
                         mobileWarnDialog.dismiss();
                         rootView.setVisibility(View.VISIBLE);
                    }
//            如果是从其他网络切换到wifi提示用户
                    if (!downloadStarted) {
                         return;
                    }
                    showError(getResources().getString(R.string.network_mobile_to_wifi));

               } else {
                    // Leaving Wi-Fi always raises the warning; the extra toast appears only during
                    // a download, so Wi-Fi to mobile before any download shows just the dialog.
                    if (oldNetwork == NetworkInfo2.WIFI && newNetwork != NetworkInfo2.WIFI) {
                         showMobileWarnDialog();
                         if (!downloadStarted) {
                              return;
                         }
                         // 从wifi网络切换到其他网络
                         showError(getResources().getString(R.string.wifi_unable));
                    }
               }
          }
     }

     @Override
     public void onDetachedFromWindow() {
          // Removed before the superclass detach so no callback reaches a view that is leaving its
          // window.
          NetworkMonitor.getInstance().removeListener(this);
          super.onDetachedFromWindow();
     }

     @Override
     public void onDisconnected(NetworkInfo2 apn) {
          Logger.log("SelfUpdateActivity", "onDisconnected = " + apn);
          if (!SelfUpdateModel.getInstance().isInstalledVersion(updateInfo.versionCode)) {
               // 如果网络检测没有被禁用，记录断开的网络
               if (!NetworkDetector.isDetectionDisabled()) {
                    // The lost network is only remembered while detection is enabled, and
                    // onConnected compares against it.
                    currentNetwork = apn;
                    if (currentNetwork == NetworkInfo2.WIFI) {
                         // 30秒后仍为wifi则改为未知网络
                         new Handler().postDelayed(new Runnable() {
                              @Override
                              public final void run() {
                                   if (currentNetwork == NetworkInfo2.WIFI) {
                                        currentNetwork = NetworkInfo2.UNKNOWN;
                                   }
                              }
                         }, 30 * 1000);
                    }
               }

               // 断开wifi
               if (apn == NetworkInfo2.WIFI && downloadStarted) {
                    showError(getResources().getString(R.string.wifi_unable));
               }
               if (!NetworkDetector.isNetworkAvailable()) {
                    showError(getResources().getString(R.string.network_unable));

               }
          }
     }

     /**
      * Optional; set through setUpdateListener and only notified when the update is ignored.
      */
     private DownloadContract.UpdateListener updateListener;

     @Override
     public void setPresenter(DownloadContract.Presenter presenter) {
          // requireNonNull rejects a null presenter here instead of failing at a later call.
          this.presenter = Preconditions.requireNonNull(presenter);
     }

     public void setUpdateListener( DownloadContract.UpdateListener listener ){
          this.updateListener = listener;
     }
}
