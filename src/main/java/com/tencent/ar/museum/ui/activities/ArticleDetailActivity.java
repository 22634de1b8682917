package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.UrlConstants;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.ui.fragment.WebViewFragment;

/**
 * The web page of one article, passed as an ArticleDetail in the "article_detail" extra.
 */
public class ArticleDetailActivity extends BaseActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ArticleDetail articleDetail = (ArticleDetail) getIntent().getSerializableExtra("article_detail");
        webViewFragment = WebViewFragment.newInstance(UrlConstants.pageUrl(this, UrlConstants.articlePageUrl, articleDetail.getIId()));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webViewFragment).commit();
    }

    @Override
    public void handleBackPressed() {
        // Back first walks back through the pages opened inside the web view.
        if (!webViewFragment.onBackPressed()) {
            super.handleBackPressed();
        }
    }
}
