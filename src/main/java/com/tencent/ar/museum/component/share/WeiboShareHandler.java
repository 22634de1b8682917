/*
 * Sends a Weibo share through the SDK's WbShareHandler, which is created and registered at
 * construction with the host activity. It sends either a webpage card with title, summary, link
 * and thumbnail, or one decoded local image. setChannel does nothing. Results come back when
 * ShareProxy.handleResultIntent passes the result intent to the package-visible weiboHandler
 * field.
 */
package com.tencent.ar.museum.component.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.Nullable;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;

public final class WeiboShareHandler implements ShareHandler {

	private static int thumbSize = 120;

	private Activity activity;
	/**
	 * Package-visible so ShareProxy can hand it result intents.
	 */
	WbShareHandler weiboHandler;

	private int counter = 1;

	public WeiboShareHandler(Activity activity) {
		this.activity = activity;
		this.weiboHandler = new WbShareHandler(this.activity);
		weiboHandler.registerApp();
	}

	/**
	 * Same shrink as the WeChat handler: a quality-100 JPEG, one scale by sqrt(32768 / length),
	 * then 0.9 per side until the bytes are at most 32768. A null or recycled input gives null.
	 */
	private static byte[] compressToLimit(Bitmap bmp) {
		byte[] bytes = null;
		if (bmp != null && !bmp.isRecycled()) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
			int len = output.toByteArray().length;
			// 一次压缩到限定值的数量级
			float scale = (float) Math.sqrt(32768.0F / len);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

			// 接下来循环压缩，尽量不超过上限
			while(output.toByteArray().length > 32768) {  //循环判断如果压缩后图片是否大于限定大小,大于继续压缩
				matrix.setScale(0.9f, 0.9f);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				output.reset();//重置output即清空output
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
			}

			bytes = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	@Override
	public void setChannel(ShareProxy.ShareChannel channel) {
	}

	@Override
	public void shareWebpage(String targetUrl, String title, String summary,
							 @Nullable String imageUrl, @Nullable Bitmap thumbnail) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID for each message identifies the webpage object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = summary;
		// 设置缩略图。 注意：最终压缩过的缩略图大小不得超过 32kb。
		byte[] data = compressToLimit(thumbnail);
		// The compressed JPEG bytes are decoded back to a Bitmap because setThumbImage takes a
		// Bitmap. With no thumbnail the card goes out without one.
		if (data != null) {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			mediaObject.setThumbImage(bmp);
		}
		mediaObject.actionUrl = targetUrl;
		// The title doubles as the default post text.
		mediaObject.defaultText = title;
		weiboMessage.mediaObject = mediaObject;

		weiboHandler.shareMessage(weiboMessage, false);
	}

	/** 注意：image必须为本地图片
	 */
	@Override
	public void shareImage(String image) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		ImageObject imgObj = new ImageObject();
		// decodeFile yields null for a path it can't read. The bitmap is set as decoded, without
		// the thumbnail compression.
		Bitmap imgBmp = BitmapFactory.decodeFile(image);
		imgObj.setImageObject(imgBmp);
		weiboMessage.imageObject = imgObj;

		weiboHandler.shareMessage(weiboMessage, false);
	}
}
