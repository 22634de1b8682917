package com.tencent.ar.museum.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.share.ShareProxy;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.ui.view.CommentListView;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.voice.CommentListPresenter;

/**
 * All comments of one post, opened from the AR detail page. Extras: "postid", the item's detail
 * ("mPaintDetail"), its exhibition line ("mExhibitionInfo", may be null) and "mShowToast", true
 * when the page opens right after the user's comment was posted.
 */
public class CommentListActivity extends BaseActivity<CommentListPresenter> {

    private CommentListView commentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String postId = intent.getStringExtra("postid");
        ARDetail detail = (ARDetail) intent.getSerializableExtra("mPaintDetail");
        String exhibitionInfo = intent.getStringExtra("mExhibitionInfo");

        commentListView = new CommentListView(this);
        setContentView(commentListView);
        // setup builds the list adapter, which keys the user's likes by post id, so it runs before
        // the presenter can deliver comments.
        commentListView.setup(postId, detail, exhibitionInfo);
        presenter = new CommentListPresenter(commentListView, postId);
        commentListView.setPresenter(presenter);

        if (intent.getBooleanExtra("mShowToast", false)) {
            MyToast toast = MyToast.create(this);
            toast.text = getResources().getString(R.string.write_comment_success);
            toast.icon = getResources().getDrawable(R.drawable.ic_success);
            toast.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login dialog opened from this page returns here.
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
