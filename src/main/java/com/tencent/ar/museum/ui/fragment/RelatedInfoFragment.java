/*
 * Shows a related-link list for one object and opens the detail screen of a tapped link. Each
 * request goes through the Retrofit JceService. The call's callback puts the result into a new
 * MutableLiveData, which is observed with this fragment as lifecycle owner. Results therefore
 * reach the observers only while the fragment is active. getRelatedInfo fills the list through
 * RelatedInfoObserver. A tap sends either an article or an ad detail request, depending on the
 * item's type, and the matching observer opens that detail or shows a network toast.
 */
package com.tencent.ar.museum.ui.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.GetADDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetADDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeReq;
import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.content.AdDetailParams;
import com.tencent.ar.museum.model.content.ArticleDetailParams;
import com.tencent.ar.museum.model.content.PageRange;
import com.tencent.ar.museum.model.content.RelatedInfoCallback;
import com.tencent.ar.museum.ui.adapter.RecommendAdapter;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;

import java.util.List;

/**
 * 相关链接列表
 */
public class RelatedInfoFragment extends Fragment{

    /**
     * Related-link list that stays hidden until a non-empty list is delivered through
     * RelatedInfoObserver.
     */
    View rootView;
    /**
     * Built in onCreate and shared with the observers, which clear and refill it.
     */
    RecommendAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RecommendAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ObjectRelatvieInfo objectRelatvieInfo = (ObjectRelatvieInfo) adapter.getItem(position);
                // Items whose eObjType equals 60000002 go through the article-detail request;
                // every other type goes through the ad-detail request.
                if (objectRelatvieInfo.eObjType == 60000002) {
                    RelatedInfoFragment fragment = RelatedInfoFragment.this;
                    ArticleDetailParams params = new ArticleDetailParams(objectRelatvieInfo.iObjectId, objectRelatvieInfo.sPicUrl);
                    // Each tap makes its own LiveData and observer, so a response only reaches the
                    // observer of the request that produced it.
                    MutableLiveData data = new MutableLiveData<>();
                    JceServiceHolder.getRetrofit().create(JceService.class)
                            .loadAricleDetail(new GetArticleDetailReq(params.articleId))
                            .enqueue(new ArticleDetailParams.ArticleDetailCallback(params, data));
                    // Observing after enqueue loses nothing: LiveData hands its current value to
                    // an observer when it becomes active.
                    data.observe(fragment, new ArticleDetailObserver(fragment));
                } else {
                    RelatedInfoFragment fragment = RelatedInfoFragment.this;
                    AdDetailParams params = new AdDetailParams(objectRelatvieInfo.iObjectId, objectRelatvieInfo.sPicUrl);
                    MutableLiveData data = new MutableLiveData<>();
                    JceServiceHolder.getRetrofit().create(JceService.class)
                            .loadMuseumADDetail(new GetADDetailReq(params.adId))
                            .enqueue(new AdDetailParams.AdDetailCallback(params, data));
                    data.observe(fragment, new AdDetailObserver(fragment));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_related_info, container, false);
        // Focus and nested scrolling are switched off so the list sits inside its parent's
        // scrolling instead of taking focus or scrolling by itself.
        RecyclerView relatedRecycler = (RecyclerView) rootView.findViewById(R.id.related_recycler);
        relatedRecycler.setFocusable(false);
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        relatedRecycler.setAdapter(adapter);

        rootView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Loads the items related to an object (range.start is its id, range.end its type) and shows
     * them through RelatedInfoObserver.
     */
    public final void getRelatedInfo(PageRange range) {
        // Each call creates a new LiveData and observer, and RelatedInfoObserver writes to
        // rootView, so onCreateView must have run first.
        MutableLiveData data = new MutableLiveData<>();
        JceServiceHolder.getRetrofit().create(JceService.class)
                .getRelatedInfo(new GetObjectRelativeReq(range.start, range.end))
                .enqueue(new RelatedInfoCallback(range, data));
        data.observe(this, new RelatedInfoObserver(this));
    }

    /**
     * Keeps a strong reference to the fragment and reaches into its rootView and adapter directly.
     */
    public static final class RelatedInfoObserver implements Observer<List<ObjectRelatvieInfo>> {

        final RelatedInfoFragment fragment;

        public RelatedInfoObserver(RelatedInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(@Nullable List<ObjectRelatvieInfo> objectRelatvieInfos) {
            // Only the first related item is shown: a list of 3 results in one row. A null or
            // empty result hides the whole section again.
            if (objectRelatvieInfos != null && objectRelatvieInfos.size() > 0) {
                fragment.rootView.setVisibility(View.VISIBLE);
                fragment.adapter.clear();
                fragment.adapter.add(objectRelatvieInfos.get(0));
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.rootView.setVisibility(View.GONE);
            }
        }
    }

    static final class ArticleDetailObserver implements Observer<JceResponse<GetArticleDetailRsp>> {


        final RelatedInfoFragment fragment;

        ArticleDetailObserver(RelatedInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(JceResponse<GetArticleDetailRsp> getArticleDetailRspJceResponse) {
            // On success the article detail from the response opens. A head.ret of -800 shows the
            // network_unable toast, and any other failure is ignored.
            if (getArticleDetailRspJceResponse.isSuccess()) {
                ActivityLauncher.openArticleDetail(fragment.getContext(), getArticleDetailRspJceResponse.rsp.stArticleDetail);
            } else if (getArticleDetailRspJceResponse.head.ret == -800) {
                MyToast toast = MyToast.create(fragment.getContext());
                toast.text = fragment.getString(R.string.network_unable);
                toast.show();
            }
        }
    }

    static final class AdDetailObserver implements Observer<JceResponse<GetADDetailRsp>> {


        final RelatedInfoFragment fragment;

        AdDetailObserver(RelatedInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(@NonNull JceResponse<GetADDetailRsp> getADDetailRspJceResponse) {
            // Same outcome rules as ArticleDetailObserver, but opens the recommendation detail
            // with rsp.stADDetail.
            if (getADDetailRspJceResponse.isSuccess()) {
                ActivityLauncher.openRecommendDetail(fragment.getContext(), getADDetailRspJceResponse.rsp.stADDetail);
            } else if (getADDetailRspJceResponse.head.ret == -800) {
                MyToast toast = MyToast.create(fragment.getContext());
                toast.text = fragment.getString(R.string.network_unable);
                toast.show();
            }
        }
    }
}
