package com.tencent.ar.museum.app;

/**
 * Page templates carry one %d that String.format fills with an integer id.
 */
public final class UrlConstants {
    public static String artUrl = "http://www.gallery.example/art";
    public static String apiArtUrl = "http://api.test.gallery.example/art";

    /**
     * The Sparta variants use the test host, and the others use the m host.
     */
    public static String exhibitionSpartaPageUrl = "https://test.gallery.example/page/exhibition?id=%d";
    public static String exhibitionPageUrl = "https://m.gallery.example/page/exhibition?id=%d";
    public static String exhibitionSpartaBackupPageUrl = "https://test.gallery.example/page/exhibition?id=%d";
    public static String exhibitionBackupPageUrl = "https://m.gallery.example/page/exhibition?id=%d";
    public static String articleSpartaPageUrl = "https://test.gallery.example/page/article?id=%d";                // 文章详情页地址
    public static String articlePageUrl = "https://m.gallery.example/page/article?id=%d";                                       // 文章详情页地址

}
