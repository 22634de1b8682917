// Stand-in for com.tencent.mm.opensdk.modelmsg.WXImageObject of the WeChat OpenSDK (see
// openapi/WXAPIFactory): a shared picture.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public final class WXImageObject implements WXMediaMessage.IMediaObject {
    public final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
