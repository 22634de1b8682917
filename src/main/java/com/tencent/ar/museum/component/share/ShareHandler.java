/*
 * ShareProxy drives every platform through this contract: setChannel picks the sub-target first,
 * then one share method sends.
 */
package com.tencent.ar.museum.component.share;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public interface ShareHandler {
	void shareWebpage(String targetUrl, String title, String summary,
					  @Nullable String imageUrl, @Nullable Bitmap thumbnail);

	void shareImage(String imagePath);

	void setChannel(ShareProxy.ShareChannel channel);
}
