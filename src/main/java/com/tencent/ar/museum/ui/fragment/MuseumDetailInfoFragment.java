/*
 * Shows one museum's description, opening hours, telephone and address along with a list of
 * related objects, and switches between content, empty and error views. loadData asks
 * MuseumDetailPresenter for the museum whose id came from the fragment arguments. showMuseumDetail
 * fills the rows, tells the hosting activity, and then asks the presenter's model for related
 * objects, which come back in showRelatedObjects. Both callbacks share hasContent and
 * hasRecommend. Tapping a related article or ad asks the model for its detail, and
 * showArticleDetail or showAdDetail opens the page when it arrives.
 */
package com.tencent.ar.museum.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.protocol.qjce.ADDetail;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.MuseumDetail;
import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;
import com.tencent.ar.museum.ui.adapter.RecommendAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.MuseumDetailPresenter;
import com.tencent.ar.museum.voice.contract.MuseumDetailContract;

import java.util.ArrayList;

public final class MuseumDetailInfoFragment
        extends BaseFragment<MuseumDetailContract.MuseumDetailPresenterContract>
        implements View.OnClickListener, MuseumDetailContract.MuseumDetailView,
        BaseRecyclerAdapter.OnItemClickListener {
    private TextView addrText;
    private TextView introText;
    private TextView openTimeText;
    private View addrLayout;
    private View recommendLayout;
    private View telLayout;
    private View introLayout;
    private View openTimeLayout;
    /**
     * Holds the open time, telephone and address rows, so hiding it hides all three.
     */
    private View infoLayout;
    private View contentView;
    private View errorView;
    private View emptyView;
    private RecyclerView recommendList;
    /**
     * hasContent and hasRecommend are read by both showMuseumDetail and showRelatedObjects. Whichever
     * callback runs last decides between the empty view and the content.
     */
    private boolean hasContent;
    private boolean hasRecommend;
    /**
     * Read from the "museum_id" argument in onCreate; Bundle.getInt gives 0 when the key is
     * absent.
     */
    private int museumId;
    private RecommendAdapter recommendAdapter;
    private TextView telText;

    /**
     * The hosting activity has to implement this, because showMuseumDetail casts getActivity() to
     * it on every non-null detail.
     */
    public interface MuseumDetailCallback {
        void onMuseumDetailLoaded(MuseumDetail museumDetail);
    }

    public MuseumDetailInfoFragment() {
    }

    // true shows the empty view instead of the content
    private void setEmptyVisible(boolean empty) {
        if (empty) {
            this.contentView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
        // Either way the error view is hidden, so any successful callback clears an error shown
        // earlier by showError.
        this.errorView.setVisibility(View.GONE);
    }

    @Override
    protected final void loadData() {
        // Uses the museumId read in onCreate; the cast requires the presenter to be a
        // MuseumDetailPresenter.
        super.loadData();
        ((MuseumDetailPresenter) this.presenter).loadMuseumDetail(this.museumId);
    }

    @Override
    protected final void initViews(View view) {
        super.initViews(view);
        this.emptyView = view.findViewById(R.id.museum_detail_empty);
        this.contentView = view.findViewById(R.id.museum_detail_content);
        this.errorView = view.findViewById(R.id.museum_detail_error);
        this.introLayout = view.findViewById(R.id.intro_content);
        this.introText = (TextView) view.findViewById(R.id.info_introduction);
        this.infoLayout = view.findViewById(R.id.museum_info_content);
        this.openTimeLayout = view.findViewById(R.id.opentime);
        this.openTimeText = (TextView) view.findViewById(R.id.opentime_textview);
        this.telLayout = view.findViewById(R.id.telephone);
        this.telText = (TextView) view.findViewById(R.id.tel_textview);
        this.addrLayout = view.findViewById(R.id.addr);
        this.addrText = (TextView) view.findViewById(R.id.addr_textview);
        this.recommendLayout = view.findViewById(R.id.recommend_content);
        this.recommendAdapter = new RecommendAdapter(getContext());
        this.recommendList = (RecyclerView) view.findViewById(R.id.museum_detail_recommend);
        this.recommendList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recommendList.setAdapter(this.recommendAdapter);
        // With nested scrolling off, the list leaves scrolling to any enclosing scrolling parent,
        // and keeping it unfocusable stops it from taking focus when it is filled.
        this.recommendList.setNestedScrollingEnabled(false);
        this.recommendList.setFocusable(false);
        this.recommendAdapter.setOnItemClickListener(this);
        view.findViewById(R.id.refresh_text).setOnClickListener(this);
    }

    @Override
    public final void onItemClick(View view, int position) {
        ObjectRelatvieInfo info = this.recommendAdapter.getItem(position);
        Logger.log("MuseumDetailInfoFragment", "onItemClick info = " + info);
        // The tap only starts a request on the model; the page opens later in showArticleDetail or
        // showAdDetail. Other types are ignored.
        switch (info.getEObjType()) {
            case 60000002: // article
                ((MuseumDetailPresenter) this.presenter).model.loadRecommendArticle(info.getIObjectId(), info.sPicUrl);
                return;
            case 60000004: // ad
                ((MuseumDetailPresenter) this.presenter).model.loadAdTemplateDetail(info.getIObjectId(), info.sPicUrl);
                return;
            default:
                return;
        }
    }

    public final void attachPresenter(MuseumDetailContract.MuseumDetailPresenterContract presenter) {
        this.presenter = Preconditions.requireNonNull(presenter);
    }

    @Override
    public final void showAdDetail(ADDetail adDetail) {
        Logger.log("MuseumDetailInfoFragment", "onGetAdDetail adDetail = " + adDetail);
        // A null result opens nothing and leaves the views as they are.
        if (adDetail != null) {
            ActivityLauncher.openRecommendDetail(getContext(), adDetail);
        }
    }

    @Override
    public final void showArticleDetail(ArticleDetail articleDetail) {
        Logger.log("MuseumDetailInfoFragment", "onGetRecommendArticle articleDetail = " + articleDetail);
        if (articleDetail != null) {
            ActivityLauncher.openArticleDetail(getContext(), articleDetail);
        }
    }

    @Override
    public final void showMuseumDetail(MuseumDetail museumDetail) {
        boolean showEmpty;
        Logger.log("MuseumDetailInfoFragment", "showMuseumDetailInfo museumDetailInfo = " + museumDetail);
        // A non-null detail also triggers the related-objects request, so the empty decision made
        // at the end of this method is made again when showRelatedObjects runs.
        if (museumDetail != null) {
            // hasContent needs any one of description, open time and address; telephone is not
            // counted. For example, description plus address with no open time gives true, since
            // the intro and address rows are shown.
            if (!TextUtils.isEmpty(museumDetail.getSDescription()) || !TextUtils.isEmpty(museumDetail.getSOpenTimeDesc())) {
                this.hasContent = true;
            } else {
                this.hasContent = !TextUtils.isEmpty(museumDetail.getSAddress());
            }
            if (TextUtils.isEmpty(museumDetail.getSDescription())) {
                this.introLayout.setVisibility(View.GONE);
            } else {
                this.introLayout.setVisibility(View.VISIBLE);
                this.introText.setText(museumDetail.getSDescription());
            }
            // The info block is hidden when both open time and address are empty, even if a
            // telephone number exists, because the telephone row can only show inside this block.
            // Example: a detail with only a telephone gives a hidden block and hasContent false.
            if (TextUtils.isEmpty(museumDetail.getSOpenTimeDesc()) && TextUtils.isEmpty(museumDetail.getSAddress())) {
                this.infoLayout.setVisibility(View.GONE);
            } else {
                this.infoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(museumDetail.getSOpenTimeDesc())) {
                    this.openTimeLayout.setVisibility(View.GONE);
                } else {
                    this.openTimeLayout.setVisibility(View.VISIBLE);
                    this.openTimeText.setText(museumDetail.getSOpenTimeDesc());
                }
                if (TextUtils.isEmpty(museumDetail.getSTelephone())) {
                    this.telLayout.setVisibility(View.GONE);
                } else {
                    this.telLayout.setVisibility(View.VISIBLE);
                    this.telText.setText(museumDetail.getSTelephone());
                }
                if (TextUtils.isEmpty(museumDetail.getSAddress())) {
                    this.addrLayout.setVisibility(View.GONE);
                } else {
                    this.addrLayout.setVisibility(View.VISIBLE);
                    this.addrText.setText(museumDetail.getSAddress());
                }
            }
            ((MuseumDetailCallback) getActivity()).onMuseumDetailLoaded(museumDetail);
            ((MuseumDetailPresenter) this.presenter).model.loadMuseumRecommend(museumDetail.getIId(), museumDetail.getEType());
        } else {
            // With a null detail, a hasRecommend already set by showRelatedObjects still keeps the
            // content view showing.
            this.hasContent = false;
        }
        // true here means "show the empty view", the meaning setEmptyVisible takes.
        if (this.hasContent || this.hasRecommend) {
            showEmpty = false;
        } else {
            showEmpty = true;
        }
        setEmptyVisible(showEmpty);
    }

    @Override
    public final void showError(String error) {
        // Hides both the content and empty views. Nothing here clears hasContent or hasRecommend,
        // so the next callback decides from them again.
        this.contentView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showRelatedObjects(ArrayList<ObjectRelatvieInfo> list) {
        boolean showEmpty;
        Logger.log("MuseumDetailInfoFragment", "showMuseumRecommendInfo museumRecommendInfo = " + list);
        // A non-empty list replaces the adapter's rows and sets hasRecommend; a null or empty list
        // hides the section but leaves the old rows in the adapter.
        if (list != null && list.size() > 0) {
            this.recommendLayout.setVisibility(View.VISIBLE);
            this.recommendAdapter.clear();
            this.recommendAdapter.addAll(list);
            this.recommendAdapter.notifyDataSetChanged();
            this.hasRecommend = true;
        } else {
            this.recommendLayout.setVisibility(View.GONE);
            this.hasRecommend = false;
        }
        // Example: a museum with no text fields but two related objects shows the content, because
        // hasRecommend alone is enough.
        if (this.hasContent || this.hasRecommend) {
            showEmpty = false;
        } else {
            showEmpty = true;
        }
        setEmptyVisible(showEmpty);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_museum_detail_info;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_text:
                // Retrying reloads only the detail; the error view stays until showMuseumDetail or
                // showRelatedObjects switches the views.
                if (this.presenter != null) {
                    this.presenter.loadMuseumDetail(this.museumId);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        this.museumId = getArguments().getInt("museum_id");
        Logger.log("MuseumDetailInfoFragment", "onCreate mMuseumId = " + this.museumId);
        // On recreation from saved state without an attached presenter, a new
        // MuseumDetailPresenter is built for this view; otherwise setPresenter must supply one.
        if (savedInstanceState != null && this.presenter == null) {
            this.presenter = new MuseumDetailPresenter(getContext(), this);
        }
    }

    @Override
    public final void setPresenter(MuseumDetailContract.MuseumDetailPresenterContract presenter) {
        attachPresenter(presenter);
    }
}
