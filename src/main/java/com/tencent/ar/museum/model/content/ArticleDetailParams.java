package com.tencent.ar.museum.model.content;

/**
 * Holds the article id plus a fallback picture URL; defaultPicUrl stays package-visible for the
 * callback.
 */
public final class ArticleDetailParams {
    public int articleId;
    String defaultPicUrl;
    public ArticleDetailParams(int id, String picUrl) {
        articleId = id;
        defaultPicUrl = picUrl;
    }
}
