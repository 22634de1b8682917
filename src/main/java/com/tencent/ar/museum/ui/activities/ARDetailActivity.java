package com.tencent.ar.museum.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.share.ShareProxy;
import com.tencent.ar.museum.component.transition.core.TransitionInfo;
import com.tencent.ar.museum.component.transition.core.TransitionState;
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
    public void setToolbarTitleVisible(boolean visible) {
        toolbarTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARInfo arInfo = (ARInfo) getIntent().getSerializableExtra("ar_info");
        detailView = new ARDetailView(this);
        setContentView(detailView);
        setToolbarTitleVisible(false);
        getLifecycle().addObserver(detailView);
        presenter = new ARDetailPresenter(detailView, arInfo);
        detailView.setPresenter(presenter);
        startEnterTransition();
    }

    /**
     * Grows the main picture out of the view tapped on the previous screen, whose screen bounds
     * (and saved image, when there was one) ActivityLauncher passes under TransitionInfo's key
     * prefix.
     */
    private void startEnterTransition() {
        final Bundle extras = getIntent().getExtras();
        final String prefix = TransitionInfo.class.getName();
        if (extras == null || !extras.containsKey(prefix + ".width")) {
            return;
        }
        final ImageView picture = findViewById(R.id.iv_main_pic);
        String imagePath = extras.getString(prefix + ".imageFilePath");
        if (imagePath != null) {
            Bitmap bitmap = TransitionState.bitmapRef != null ? TransitionState.bitmapRef.get() : null;
            picture.setImageBitmap(bitmap != null ? bitmap : BitmapFactory.decodeFile(imagePath));
        }
        picture.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                picture.getViewTreeObserver().removeOnPreDrawListener(this);
                if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                    int[] location = new int[2];
                    picture.getLocationOnScreen(location);
                    picture.setPivotX(0);
                    picture.setPivotY(0);
                    picture.setScaleX(extras.getInt(prefix + ".width") / (float) picture.getWidth());
                    picture.setScaleY(extras.getInt(prefix + ".height") / (float) picture.getHeight());
                    picture.setTranslationX(extras.getInt(prefix + ".left") - location[0]);
                    picture.setTranslationY(extras.getInt(prefix + ".top") - location[1]);
                    picture.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300);
                }
                return true;
            }
        });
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
