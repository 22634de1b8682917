/*
 * Builds a QQ SDK share request for QQ or QZone from a local image path or from webpage fields,
 * then hands it to the SDK with the listener given at construction, so results come back through
 * that listener. Call setChannel before either share method. Only the QQ channel takes the
 * QQShare-constant branch; any other value, including a never-set null channel, takes the QZone
 * branch. A new Tencent instance is made from the static appId on each share call.
 */
package com.tencent.ar.museum.component.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.ar.museum.component.share.ShareProxy.ShareChannel;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public final class QqShareHandler implements ShareHandler {

	/**
	 * Read on every share call rather than cached, so a value assigned before a share is used by
	 * that share.
	 */
	public static String appId = "YOUR_QQ_APP_ID";

	/**
	 * Null until setChannel is called; any value other than QQ sends both share methods down their
	 * QZone branch.
	 */
	private ShareChannel channel;
	private final IUiListener listener;
	private Activity activity;

	public QqShareHandler(Activity activity, final IUiListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void setChannel(ShareChannel channel) {
		this.channel = channel;
	}

	@Override
	public void shareImage(String imgLocalUrl) {
		Tencent api = Tencent.createInstance(appId, activity);
		Bundle params = new Bundle();
		if (channel == ShareChannel.QQ) {
			Log.d("share", "ShareProxy.ShareTarget.QQ:" + imgLocalUrl);
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			// 仅支持本地图片，需要传本地图片的路径
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgLocalUrl);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
			api.shareToQQ(activity, params, listener);

		} else {
			Log.d("share", "ShareProxy.ShareTarget.QZone");
			// The QZone image branch fills the Bundle with raw string keys and literal values
			// instead of QQShare constants, and still sends through shareToQQ; only shareWebpage
			// calls shareToQzone.
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", imgLocalUrl);
			params.putInt("cflag", 1);
			api.shareToQQ(activity, params, listener);
		}
	}

	@Override
	public void shareWebpage(String targetUrl, String title, String summary,
							 @Nullable String imgLocalUrl, @Nullable Bitmap thumbnail) {
		Tencent api = Tencent.createInstance(appId, activity);
		Bundle params = new Bundle();
		if (channel == ShareChannel.QQ) {
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
			// The QQ webpage card puts the image argument under the image-URL key; neither branch
			// uses the thumbnail Bitmap.
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgLocalUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			api.shareToQQ(activity, params, listener);

		} else {
			params.putInt("req_type", 0);
			params.putString("title", title);
			params.putString("summary", summary);
			params.putString("targetUrl", targetUrl);
			// QZone takes a list of image URLs, so the single image is wrapped; a null imgLocalUrl
			// becomes a one-element list holding null.
			ArrayList<String> images = new ArrayList<>();
			images.add(imgLocalUrl);
			params.putStringArrayList("imageUrl", images);
			api.shareToQzone(activity, params, listener);
		}
	}
}
