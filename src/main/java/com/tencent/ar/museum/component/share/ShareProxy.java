/*
 * Keeps the share content and a mode, shows a full-width bottom dialog of channel buttons, and on
 * a click builds the matching ShareHandler and sends. The usual call order is create, then
 * setMode, setContent and setCallback, then show. A click sets the channel field. Results read it
 * again when they come back through handleActivityResult for QQ and QZone, or handleResultIntent
 * for Weibo. The two inner listeners report to the ShareCallback and then put the channel back to
 * NONE.
 */
package com.tencent.ar.museum.component.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Owns the share content and the bottom-sheet dialog of channel buttons. The static instance is
 * replaced by create and cleared by reset or by show; getInstance returns null before create and
 * after either clear.
 */
public final class ShareProxy implements View.OnClickListener {

	/**
	 * NONE is the idle value; a click sets one of the others and a result listener puts NONE back.
	 */
	public enum ShareChannel{
		WX, MOMENT, QQ, QZONE, SINA, NONE
	}

	/**
	 * Plain int constants: CONTENT sends a webpage card, IMAGE sends the file at imageUrl, and
	 * UNSET makes show refuse.
	 */
	public static final class ShareMode {
		public static final int CONTENT = 1;
		public static final int IMAGE = 2;
		public static final int UNSET = 3;
		private static final int[] modes = {CONTENT, IMAGE, UNSET};
	}

	public interface ShareCallback {
		void onShareFinished(ShareChannel channel, boolean success);
	}

	/**
	 * Optional; every listener checks it for null before reporting.
	 */
	public ShareCallback callback;

	private String targetUrl;
	private String title;
	private String summary;
	/**
	 * In IMAGE mode this holds the local file path passed to shareImage; in CONTENT mode it is the
	 * card's image and must be non-empty for show.
	 */
	public String imageUrl;
	private Bitmap thumbnail;
	/**
	 * While the mode is UNSET, show refuses to open the dialog.
	 */
	private int mode = ShareMode.UNSET;
	/**
	 * Public and shared with the result listeners, which read it when reporting and then reset it.
	 */
	public ShareChannel channel = ShareChannel.NONE;

	private Activity activity;
	private Dialog dialog;

	/**
	 * One listener per proxy. It is given to each QQ handler and to UIListenerManager, so every QQ
	 * or QZone result lands in the same callback.
	 */
	private QqShareListener qqListener;
	private IWXAPI wxApi;

	private ShareHandler handler;

	private static ShareProxy instance;

	/**
	 * Private, so instances come only from create, which also stores the static instance.
	 */
	private ShareProxy(Activity activity) {
		this.activity = activity;
		qqListener = new QqShareListener();
	}

	public static ShareProxy getInstance() {
		return instance;
	}

	/**
	 * Each call replaces the static instance, so getInstance then returns this new proxy instead
	 * of any earlier one.
	 */
	public static ShareProxy create(Activity activity) {
		instance = new ShareProxy(activity);
		return instance;
	}

	/**
	 * Returns false and shows a dark toast when the needed client app is missing. SINA, NONE and
	 * any other channel are reported available without a check.
	 */
	private boolean isChannelAvailable(ShareChannel target) {
		boolean available = true;
		if (target == ShareChannel.QQ || target == ShareChannel.QZONE) {
			if (!isQqInstalled()) {
				MyToast toast = MyToast.create(activity);
				toast.text = activity.getString(R.string.share_qq_not_installed);
				toast.theme = MyToast.KIND_DARK;
				toast.show();
				available = false;
			}
		} else if (target == ShareChannel.WX || target == ShareChannel.MOMENT) {
			if (!getWxApi().isWXAppInstalled()) {
				MyToast toast = MyToast.create(activity);
				toast.text = activity.getString(R.string.share_wx_not_installed);
				toast.theme = MyToast.KIND_DARK;
				toast.show();
				available = false;
			}
		}
		return available;
	}

	private boolean isQqInstalled() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent; that
			// exception is the only signal used.
			activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Created on first use with the application context rather than the activity. The availability
	 * check and both WeChat handlers share this one instance.
	 */
	private IWXAPI getWxApi() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(ARApplication.getInstance(), "YOUR_WECHAT_APP_ID", false);
		}
		return wxApi;
	}

	/**
	 * Returns the static instance for chaining, which after create is this proxy.
	 */
	public ShareProxy setMode(int mode) {
		this.mode = mode;
		return instance;
	}

	public ShareProxy setCallback(ShareCallback callback) {
		this.callback = callback;
		return instance;
	}

	public ShareProxy setContent(String targetUrl, String title, String summary,
								 @Nullable String imageUrl, @Nullable Bitmap thumbnail) {
		this.targetUrl = targetUrl;
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.thumbnail = thumbnail;
		return instance;
	}

	/**
	 * Forwards to the QQ SDK only while the channel is QQ or QZONE; any other channel drops the
	 * result. QQ results reach qqListener only through this call.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ShareProxy", "onActivityResult: " + requestCode + " " + resultCode);
		if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
			Log.i("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode
					+ ", resultcode = " + resultCode
					+ ", data = null ? " + (data == null)
					+ ", listener = null ? " + (qqListener == null));
			UIListenerManager.getInstance().onActivityResult(requestCode, resultCode, data, qqListener);
		}
	}

	/**
	 * Meant for use after a Sina click. It casts the current handler to WeiboShareHandler, so a
	 * null handler or one of another type makes the cast or the call throw.
	 */
	public void handleResultIntent(Intent data) {
		WeiboShareHandler wbHandler = (WeiboShareHandler)handler;
		wbHandler.weiboHandler.doResultIntent(data, new WeiboShareListener());
	}

	public void show() {
		// UNSET stops here with a toast and no dialog.
		if (mode == ShareMode.UNSET) {
			Toast.makeText(activity, "请设置分享主题", Toast.LENGTH_SHORT).show();
			return;
		}
		// CONTENT needs all five fields set. Any empty string or a null thumbnail stops here with
		// a toast.
		if (mode == ShareMode.CONTENT) {
			if (TextUtils.isEmpty(targetUrl)
					|| TextUtils.isEmpty(title)
					|| TextUtils.isEmpty(summary)
					|| TextUtils.isEmpty(imageUrl)
					|| thumbnail == null) {
				Toast.makeText(activity, "参数未设置完整", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		View shareView = inflater.inflate(R.layout.layout_share, null);

		dialog = new Dialog(activity, R.style.AlertDialog_Bottom_Theme);

		View wxBtn = shareView.findViewById(R.id.share_wx);
		wxBtn.setOnClickListener(this);
		View wxMomentBtn = shareView.findViewById(R.id.share_wx_moment);
		wxMomentBtn.setOnClickListener(this);
		View qqBtn = shareView.findViewById(R.id.share_qq);
		qqBtn.setOnClickListener(this);
		View qzoneBtn = shareView.findViewById(R.id.share_qzone);
		qzoneBtn.setOnClickListener(this);
		View sinaBtn = shareView.findViewById(R.id.share_sina);
		sinaBtn.setOnClickListener(this);
		View cancelBtn = shareView.findViewById(R.id.btn_cacel);
		cancelBtn.setOnClickListener(this);
		dialog.setContentView(shareView);

		// Read after setContentView, because the view was inflated with a null parent and only
		// gets layout params once attached. Setting the width to the screen width makes the sheet
		// span the bottom edge.
		ViewGroup.LayoutParams layoutParams = shareView.getLayoutParams();
		layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
		shareView.setLayoutParams(layoutParams);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// 如果此时activity都不存在了，弹窗也没有意义
		if (!activity.isFinishing()) {
			dialog.show();
		} else {
			instance = null;
		}

	}

	@Override
	public void onClick(View v) {
		// When the app is missing, or on the cancel button, which hits default, the channel is
		// left unchanged. The handler below then comes from whatever channel was already set, NONE
		// when idle.
		switch (v.getId()) {
			case R.id.share_wx:
				// Registration runs before the install check, on every WeChat click.
				getWxApi().registerApp("YOUR_WECHAT_APP_ID");
				if (isChannelAvailable(ShareChannel.WX)) {
					channel = ShareChannel.WX;
				}
				break;
			case R.id.share_wx_moment:
				getWxApi().registerApp("YOUR_WECHAT_APP_ID");
				if (isChannelAvailable(ShareChannel.MOMENT)) {
					channel = ShareChannel.MOMENT;
				}
				break;
			case R.id.share_qq:
				if (isChannelAvailable(ShareChannel.QQ)) {
					channel = ShareChannel.QQ;
				}
				break;
			case R.id.share_qzone:
				if (isChannelAvailable(ShareChannel.QZONE)) {
					channel = ShareChannel.QZONE;
				}
				break;
			case R.id.share_sina:
				// sina sdk注册在WeiboShareHandler
				// 微博分享不用统一判断客户端是否可用
				channel = ShareChannel.SINA;
				break;
			default:
		}
		// A new handler is made on each click. WeChat and QQ handlers get their sub-channel; the
		// Weibo handler ignores setChannel.
		handler = null;
		if (channel == ShareChannel.WX) {
			handler = new WeChatShareHandler(getWxApi());
			handler.setChannel(ShareChannel.WX);

		} else if (channel == ShareChannel.MOMENT) {
			handler = new WeChatShareHandler(getWxApi());
			handler.setChannel(ShareChannel.MOMENT);

		} else if (channel == ShareChannel.QQ) {
			handler = new QqShareHandler(activity, qqListener);
			handler.setChannel(ShareChannel.QQ);

		} else if (channel == ShareChannel.QZONE) {
			handler = new QqShareHandler(activity, qqListener);
			handler.setChannel(ShareChannel.QZONE);

		} else if (channel == ShareChannel.SINA) {
			handler = new WeiboShareHandler(activity);

		}
		// Only CONTENT and IMAGE send; any other mode value just closes the dialog.
		if (handler != null) {
			if (mode == ShareMode.CONTENT) {
				handler.shareWebpage(targetUrl, title, summary, imageUrl, thumbnail);
			} else if (mode == ShareMode.IMAGE) {
				handler.shareImage(imageUrl);
			}
		}
		// The dialog closes on every click, whether or not anything was sent.
		dialog.dismiss();
	}

	/**
	 * Success, cancel and error call the callback, then reset channel to NONE.
	 */
	final class QqShareListener implements IUiListener {
		@Override
		public void onComplete(Object o) {
			Log.d("ShareProxy", "share success: " + channel);
			if (callback != null) {
				callback.onShareFinished(channel, true);
			}
			// Reset only after the callback, so the callback still sees the channel that finished.
			channel = ShareChannel.NONE;
		}

		@Override
		public void onError(UiError error) {
			Log.e("ShareProxy", "share error: " + channel);
			if (callback != null) {
				callback.onShareFinished(channel, false);
			}
			channel = ShareChannel.NONE;
		}

		@Override
		public void onCancel() {
			Log.w("ShareProxy", "share cancel: " + channel);
			if (callback != null) {
				callback.onShareFinished(channel, false);
			}
			channel = ShareChannel.NONE;
		}
	}

	/**
	 * As with QQ, a failure calls the callback with false, then resets channel.
	 */
	final class WeiboShareListener implements WbShareCallback {
		@Override
		public void onWbShareSuccess() {
			if (callback != null) {
				callback.onShareFinished(channel, true);
			}
			channel = ShareChannel.NONE;
		}

		@Override
		public void onWbShareCancel() {
			if (callback != null) {
				callback.onShareFinished(channel, false);
			}
			channel = ShareChannel.NONE;
		}

		@Override
		public void onWbShareFail() {
			if (callback != null) {
				callback.onShareFinished(channel, false);
			}
			channel = ShareChannel.NONE;
		}
	}
}
