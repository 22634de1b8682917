/*
 * Adds a __k2__ query parameter to download URLs. appendSignature builds the value from the
 * product version, build number and package name. needsSignature is true when a URL carries
 * __k1__=y, matched case-insensitively, and has no __k2__ yet.
 */
package com.tencent.downloadsdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class UrlSigner {
    public static String appendSignature(String url, String prodVer, String buildNo, String pkgName) throws UnsupportedEncodingException {
        // If any of the four inputs is empty, the URL is returned unchanged.
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(prodVer) || TextUtils.isEmpty(buildNo))) {
            if (!TextUtils.isEmpty(pkgName)) {
                StringBuilder k2 = new StringBuilder();
                // Line breaks from Base64 DEFAULT are removed so the token stays on one line. The
                // URLEncoder call below then escapes the '=' padding and any '+' or '/'.
                k2.append(Base64.encodeToString((prodVer + "_YYB").getBytes(), Base64.DEFAULT).replace("\r", "").replace("\n", "")).append("_");
                k2.append(buildNo).append("_").append(pkgName);
                StringBuilder wholeUrl = new StringBuilder(url);
                if (url.contains("?")) {
                    wholeUrl.append("&");
                } else {
                    wholeUrl.append('?');
                }
                wholeUrl.append("__k2__=").append(URLEncoder.encode(k2.toString(), "UTF-8"));
                url = wholeUrl.toString();
            }
        }
        return url;
    }

    public static boolean needsSignature(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.getDefault()).contains("__k1__=y") && !url.contains("__k2__");
    }
}
