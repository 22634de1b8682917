/*
 * Holds page and API address templates as mutable static strings and builds page links that point
 * at the server address stored in preferences. Each page template takes one integer id through %d.
 */
package com.tencent.ar.museum.app;

import android.content.Context;

import com.tencent.ar.museum.util.ConfigPrefs;

import okhttp3.HttpUrl;

public final class UrlConstants {
    public static String artUrl = "http://www.gallery.example/art";
    public static String apiArtUrl = "http://api.test.gallery.example/art";

    public static String exhibitionSpartaPageUrl = "https://test.gallery.example/page/exhibition?id=%d";
    public static String exhibitionPageUrl = "https://m.gallery.example/page/exhibition?id=%d";
    public static String exhibitionSpartaBackupPageUrl = "https://test.gallery.example/page/exhibition?id=%d";
    public static String exhibitionBackupPageUrl = "https://m.gallery.example/page/exhibition?id=%d";
    public static String articleSpartaPageUrl = "https://test.gallery.example/page/article?id=%d";                // 文章详情页地址
    public static String articlePageUrl = "https://m.gallery.example/page/article?id=%d";                                       // 文章详情页地址

    /**
     * A page template filled with the id, on the server of the stored address (its scheme, host and
     * port), as the protocol requests are.
     */
    public static String pageUrl(Context context, String template, int id) {
        HttpUrl server = HttpUrl.get(ConfigPrefs.getSwitchAddress(context));
        // The path and query come from the formatted template and only the scheme, host and port
        // from the stored address. For example, with a stored address on port 8080, the article
        // template and id 42 give that host and port with path /page/article and query id=42.
        // HttpUrl.get throws IllegalArgumentException if either string is not a valid http or
        // https URL.
        return HttpUrl.get(String.format(template, id)).newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }
}
