/*
 * Base for the app's activities that draws content behind the status bar, binds a toolbar and back
 * button whenever content is set, tracks live activities in ARApplication.activities, and drives
 * the self-update prompt. Each resume with network and a Qimei value schedules TaskExecutor work
 * that may open SelfUpdateActivity, and subscribes updateListener to SelfUpdateManager until
 * onPause. Static flags shared by all instances make the atlas load and the update check run once
 * per process, and limit non-forced prompts.
 */
package com.tencent.ar.museum.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.fragmentation.SupportActivity;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.model.callback.VoidCallback;
import com.tencent.ar.museum.model.content.AtlasEngine;
import com.tencent.ar.museum.model.content.SelfUpdateManager;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.ui.activities.SelfUpdateActivity;
import com.tencent.ar.museum.ui.activities.SplashActivity;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.TaskExecutor;

import java.util.HashSet;

public abstract class BaseActivity<T extends Settable> extends SupportActivity {

  public Toolbar toolbar;
  protected TextView toolbarTitle;
  protected ImageButton backButton;
  private VoidCallback updateListener = new VoidCallback.NoopVoidCallback() {
    @Override
    public final void run() {
      if (SelfUpdateModel.getInstance().needShowPop()) {
        showSelfUpdateIfNeeded(BaseActivity.this);
      }
    }
  };
  protected T presenter;
  /**
   * Written on the main thread but read on a TaskExecutor thread, hence volatile.
   */
  private volatile boolean resumed = false;

  private static boolean firstCheck = true;
  /**
   * Set when the first check starts and consumed by showSelfUpdateIfNeeded, which allows one
   * non-forced prompt.
   */
  private static boolean updateCheckPending = false;

  private void initToolbar() {
    toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      int statusBarHeight = 0;
      // Pads the toolbar below the status bar, because onCreate lets content draw under it; if the
      // platform dimen is missing, the id is 0 and the padding stays as it was.
      int resourceId = getResources().getIdentifier("status_bar_height",
              "dimen", "android");
      if (resourceId > 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
      }
      // Blank title; the visible title is toolbarTitle, filled by onTitleChanged.
      toolbar.setTitle("");
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
    toolbarTitle = findViewById(R.id.toolbar_title);
    backButton = findViewById(R.id.toolbar_back);

    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          BaseActivity.this.onBackPressed();
        }
      });
    }
  }

  /**
   * Passes the inverse of light to CommonUtil.setStatusBarDarkMode and picks the matching back
   * icon; backButton is used without a null check, so the current layout must contain
   * R.id.toolbar_back.
   */
  public final void setLightStyle(boolean light) {
    CommonUtil
        .setStatusBarDarkMode(BaseActivity.this, !light);

    if (light) {
      backButton.setImageResource(R.drawable.btn_navigation_back_light);
    } else {
      backButton.setImageResource(R.drawable.btn_navigation_back);
    }
  }

  public final void checkSelfUpdateAndInit() {
    Log.d(getClass().getName(),
            "checkSelfUpdateAndInit:Network=" + NetworkDetector.isNetworkAvailable() + ",Qimei=" + BeaconAction
                    .getQimei());
    // Without both conditions nothing is scheduled, not even the first-run atlas load; the next
    // resume tries again.
    if (NetworkDetector.isNetworkAvailable() && !TextUtils.isEmpty(BeaconAction.getQimei())) {
      if (!(this instanceof SelfUpdateActivity) && !(this instanceof SplashActivity)) {
        TaskExecutor.getInstance().execute(new Runnable() {
          @Override
          public final void run() {
            if (SelfUpdateModel.getInstance().getUpdateInfo() != null && SelfUpdateModel.getInstance().needShowPop()) {
              showSelfUpdateIfNeeded(BaseActivity.this);
            }
            SelfUpdateManager.getInstance().addListener(updateListener);
            // If onPause ran before this task, its removal came before this add, so the task
            // undoes its own registration.
            if (!resumed) {
              SelfUpdateManager.getInstance().removeListener(updateListener);
            }
          }
        });
      }

      // loadAtlases finishes before checkUpdate(false) starts, both on one pool thread;
      // updateCheckPending is raised first so the prompt that this check may cause is allowed.
      if (firstCheck) {
        firstCheck = false;
        updateCheckPending = true;
        TaskExecutor.getInstance().execute(new Runnable() {
          @Override
          public final void run() {
            AtlasEngine.getInstance().loadAtlases();
            SelfUpdateModel.getInstance().checkUpdate(false);
          }
        });
      }
    }
  }

  /**
   * Opens SelfUpdateActivity unless a known non-forced update was already handled. With
   * manualCheck set it always opens, and clears manualCheck for a forced update. Otherwise a
   * non-forced update needs updateCheckPending, which this call consumes, and dismissed false.
   * Example: after the startup check, pending is true and dismissed is false, so it opens and sets
   * dismissed; a second call returns at the pending test.
   */
  private static void showSelfUpdateIfNeeded(BaseActivity<?> activity) {

    if (SelfUpdateModel.getInstance().manualCheck) {
      if (SelfUpdateModel.getInstance().getUpdateInfo() != null && SelfUpdateModel.isForceUpdate()) {
        SelfUpdateModel.getInstance().manualCheck = false;
      }
    } else if (SelfUpdateModel.getInstance().getUpdateInfo() != null && !SelfUpdateModel.isForceUpdate()) {
      if (!updateCheckPending) {
        return;
      }
      updateCheckPending = false;
      if (SelfUpdateModel.getInstance().dismissed) {
        return;
      }
    }
    // Marks the prompt as shown; dismissed blocks later non-forced prompts in the branch above.
    SelfUpdateModel.getInstance().pending = true;
    SelfUpdateModel.getInstance().dismissed = true;

    ActivityLauncher.startActivity(activity, SelfUpdateActivity.class);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                      | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
      layoutParams.flags =
              (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
    }
    // On API 23 and up this call replaces the flags set above, which drops LAYOUT_STABLE and adds
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                      | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    CommonUtil.setStatusBarDarkMode(BaseActivity.this, true);

    ARApplication app = ARApplication.getInstance();
    // The set is created on first use; as a HashSet it keeps one entry per activity, and onDestroy
    // removes it.
    if (app.activities == null) {
      app.activities = new HashSet<>();
    }
    app.activities.add(this);
  }

  @Override
  protected void onDestroy() {
    ARApplication app = ARApplication.getInstance();
    if (app.activities != null) {
      app.activities.remove(this);
    }
    this.presenter = null;
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cleared before unsubscribing, so a still-pending task from checkSelfUpdateAndInit sees the
    // pause.
    resumed = false;
    if (!(this instanceof SelfUpdateActivity) && !(this instanceof SplashActivity)) {
      SelfUpdateManager.getInstance().removeListener(updateListener);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    checkSelfUpdateAndInit();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    if (toolbarTitle != null) {
      toolbarTitle.setText(title);
    }
  }

  /**
   * Every setContentView overload runs initToolbar after super, so the toolbar views are looked up
   * in the layout just set.
   */
  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    initToolbar();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    initToolbar();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    initToolbar();
  }
}
