package com.tencent.ar.museum.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.share.ShareProxy;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.ui.view.ARDetailView;
import com.tencent.ar.museum.voice.ARDetailPresenter;

/**
 * Detail page of one AR item, opened with the item's ARInfo under "ar_info". ARDetailView shows
 * it and follows this activity's lifecycle; ARDetailPresenter loads the detail and its comments.
 */
public class ARDetailActivity extends BaseActivity<ARDetailPresenter> {

    private ARDetailView detailView;

    /**
     * Called by ARDetailView while the page scrolls: the toolbar title shows only once the item's
     * own title has scrolled up to the top.
     */
    public void setViewVisible(boolean visible) {
        toolbarTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARInfo arInfo = (ARInfo) getIntent().getSerializableExtra("ar_info");
        detailView = new ARDetailView(this);
        setContentView(detailView);
        setViewVisible(false);
        getLifecycle().addObserver(detailView);
        presenter = new ARDetailPresenter(detailView, arInfo);
        detailView.setPresenter(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.register();
    }

    @Override
    protected void onPause() {
        presenter.unregister();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login dialog opened from this page returns here; quick-login results go on to
        // TicketPrefs as in MainActivity.
        TicketPrefs.onQuickLoginResult(requestCode, resultCode, data);
        // A QQ or QZone share started from this page's share card answers here.
        if (ShareProxy.getInstance() != null) {
            ShareProxy.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo answers a share with an intent to the sharing page.
        if (ShareProxy.getInstance() != null && ShareProxy.getInstance().channel == ShareProxy.ShareChannel.SINA) {
            ShareProxy.getInstance().handleResultIntent(intent);
        }
    }
}
