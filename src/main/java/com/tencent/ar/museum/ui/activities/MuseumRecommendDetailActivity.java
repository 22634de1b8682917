package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.protocol.qjce.ADDetail;
import com.tencent.ar.museum.ui.fragment.WebViewFragment;

/**
 * A museum's recommendation, passed as an ADDetail in the "ad_detail" extra. Its page is the
 * recommendation's own link.
 */
public class MuseumRecommendDetailActivity extends BaseActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ADDetail adDetail = (ADDetail) getIntent().getSerializableExtra("ad_detail");
        webViewFragment = WebViewFragment.newInstance(adDetail.getSLink());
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
