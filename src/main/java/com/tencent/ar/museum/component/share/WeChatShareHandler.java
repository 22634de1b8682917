/*
 * Sends a WeChat request for a webpage card or a local image. The request goes to a chat when the
 * channel is WX and to the timeline for any other channel, including one never set. Both paths
 * shrink a bitmap to JPEG bytes of at most 32768 for the thumbnail, tag the request with a
 * timestamped transaction string, and pass it to the IWXAPI given at construction.
 */
package com.tencent.ar.museum.component.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.Nullable;

import com.tencent.ar.museum.component.share.ShareProxy.ShareChannel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public final class WeChatShareHandler implements ShareHandler {

	private ShareChannel channel;
	private final int thumbMaxBytes = 32 * 1024;
	private IWXAPI api;

	public WeChatShareHandler(IWXAPI iwxapi) {
		this.api = iwxapi;
	}

	/**
	 * Returns null for a null or recycled bitmap. Otherwise it encodes a quality-100 JPEG and
	 * scales both sides by sqrt(32768 / length), so the pixel area, and roughly the byte count,
	 * lands near 32768. It then shrinks by 0.9 per side until the JPEG fits. Example: a
	 * 131072-byte first encode gives scale 0.5, a quarter of the pixels; if that still encodes to
	 * 40000 bytes, one 0.9 step cuts the area to 81%. setScale replaces the earlier scale, so each
	 * step is relative to the current bitmap.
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

	/**
	 * Appends the current millisecond time, so requests made in different milliseconds get
	 * different transaction tags.
	 */
	private static String appendTimestamp(String prefix) {
		return prefix + System.currentTimeMillis();
	}

	@Override
	public void setChannel(ShareChannel channel) {
		this.channel = channel;
	}

	@Override
	public void shareWebpage(String targetUrl, String title, String summary,
							 @Nullable String imageUrl, @Nullable Bitmap thumbnail) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = summary;
		// A null thumbnail gives null thumbData.
		msg.thumbData = compressToLimit(thumbnail);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("webpage");
		req.message = msg;
		if (this.channel == ShareChannel.WX) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	@Override
	public void shareImage(String image) {
		// decodeFile returns null for a path it can't decode. The same decoded bitmap feeds the
		// image object and, through scaled copies, the thumbnail.
		Bitmap bmp = BitmapFactory.decodeFile(image);
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.thumbData = compressToLimit(bmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("img");
		req.message = msg;
		if (this.channel == ShareChannel.WX) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}
}
