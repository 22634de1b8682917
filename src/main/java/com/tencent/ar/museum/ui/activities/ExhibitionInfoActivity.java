package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.UrlConstants;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.fragment.WebViewFragment;

/**
 * The web page of one exhibition, whose id comes in the "exhibition_id" extra.
 */
public class ExhibitionInfoActivity extends BaseActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        int exhibitionId = getIntent().getIntExtra("exhibition_id", 0);
        webViewFragment = WebViewFragment.newInstance(UrlConstants.pageUrl(this, UrlConstants.exhibitionPageUrl, exhibitionId));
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
