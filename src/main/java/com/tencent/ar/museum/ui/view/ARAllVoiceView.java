/*
 * Lists hot attraction cards and hot comment cards in a paged list, and opens the detail screen
 * for the object behind a tapped card. The presenter pushes each page through showHotContent.
 * Cards are kept both in voiceCards and in the adapter, and item clicks look up voiceCards by
 * position, so the two must keep the same order. Showing or tapping the more footer asks the
 * presenter for the next page. An empty page either shows the empty view or stops the footer.
 * Pull-to-refresh is switched off, so onRefresh only logs.
 */
package com.tencent.ar.museum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.bean.VoiceCardInfo;
import com.tencent.ar.museum.ui.adapter.AllVoiceAdapter;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe.SwipeRefreshLayout;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.HotContentContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 全部语音页面
 */
public class ARAllVoiceView extends RootView<HotContentContract.HotContentPresenter> implements View.OnClickListener, HotContentContract.HotContentView, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private AllVoiceAdapter adapter;
    /**
     * Holds the same cards as the adapter, in display order. It is cleared and appended in step
     * with the adapter so that click positions index it correctly.
     */
    private List<VoiceCardInfo> voiceCards = new ArrayList<>();
    public boolean isLoadingMore = false;

    public ARAllVoiceView(Context context) {
        this(context, null);
    }

    public ARAllVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARAllVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps each attraction meta in a VOICE_CARD_HOT_ATTR card whose comment meta is null. Null or
     * empty input returns a new empty list, never null.
     */
    private static ArrayList<VoiceCardInfo> toAttrCards(List<DisHotAttrMeta> allHotAttrInfo) {
        ArrayList<VoiceCardInfo> voiceCardsList = new ArrayList<>();
        if (allHotAttrInfo != null && allHotAttrInfo.size() > 0) {
            for (DisHotAttrMeta disHotAttrMeta : allHotAttrInfo) {
                VoiceCardInfo voiceCardInfo = new VoiceCardInfo(VoiceCardInfo.VOICE_CARD_HOT_ATTR, null, disHotAttrMeta);
                voiceCardsList.add(voiceCardInfo);
            }
        }
        return voiceCardsList;
    }

    /**
     * Counterpart of toAttrCards for comments: each card is of type VOICE_CARD_HOT_COMMENT and its
     * attraction meta is null.
     */
    private static ArrayList<VoiceCardInfo> toCommentCards(List<DisHotCommentMeta> allHotCommentInfo) {
        ArrayList<VoiceCardInfo> voiceCardsList = new ArrayList<>();
        if (allHotCommentInfo != null && allHotCommentInfo.size() > 0) {
            for (DisHotCommentMeta disHotCommentMeta : allHotCommentInfo) {
                VoiceCardInfo voiceCardInfo = new VoiceCardInfo(VoiceCardInfo.VOICE_CARD_HOT_COMMENT, disHotCommentMeta, null);
                voiceCardsList.add(voiceCardInfo);
            }
        }
        return voiceCardsList;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // Replaces the list made by the field initializer, so any cards added before this call are
        // dropped.
        voiceCards = new ArrayList<>();
        recyclerView = (EasyRecyclerView) findViewById(R.id.all_voice_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRefreshListener(this);
        // The refresh listener is still set, but with the swipe gesture disabled a pull never
        // reaches onRefresh.
        recyclerView.getSwipeToRefresh().setEnabled(false); //屏蔽下拉刷新
        adapter = new AllVoiceAdapter(context);
    }

    /**
     * 绑定presenter
     */
    @Override
    public void setPresenter(HotContentContract.HotContentPresenter hotContentPresenter) {
        presenter = Preconditions.requireNonNull(hotContentPresenter);
    }

    /**
     * Presenter errors are not shown in this view.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    public void showHotContent(boolean isRefresh, List<DisHotAttrMeta> allHotAttrInfo, List<DisHotCommentMeta> allHotCommentInfo) {
        Logger.info("ARRecordView", "showContent allHotAttrInfo=" + allHotAttrInfo + " allHotCommentInfo = " + allHotCommentInfo);
        // A page counts as non-empty when either list has items. The two lists are merged with
        // attractions first, then comments.
        if ((allHotAttrInfo != null && allHotAttrInfo.size() > 0) || (allHotCommentInfo != null && allHotCommentInfo.size() > 0)) {
            // A refresh empties both voiceCards and the adapter before appending, so positions
            // start again at 0.
            if (isRefresh) {
                voiceCards.clear();
                adapter.clear();
            }
            // start marks where this page begins, so only the new cards go to the adapter.
            // Example: with 10 cards shown, a page of 3 attractions and 2 comments grows
            // voiceCards to 15, and subList(10, 15) is added.
            int start = voiceCards.size();
            if (allHotAttrInfo != null && allHotAttrInfo.size() > 0) {
                ArrayList<VoiceCardInfo> voiceCardsListAttr = toAttrCards(allHotAttrInfo);
                voiceCards.addAll(voiceCardsListAttr);
            }
            if (allHotCommentInfo != null && allHotCommentInfo.size() > 0) {
                ArrayList<VoiceCardInfo> voiceCardsListComment = toCommentCards(allHotCommentInfo);
                voiceCards.addAll(voiceCardsListComment);
            }
            adapter.addAll(voiceCards.subList(start, voiceCards.size()));
            adapter.notifyDataSetChanged();
        } else {
            // On a refresh an empty result shows the list's empty view. On a later page the
            // adapter's load-more footer is stopped instead.
            if (isRefresh) {
                Logger.warn("ARRecordView", "showContent is empty!");
                recyclerView.showEmpty();
            } else {
                adapter.stopMore();
            }
        }
    }

    @Override
    protected void initListeners() {
        // The adapter must already exist here. initViews creates it.
        recyclerView.setAdapterWithProgress(adapter);

        // The click position is used directly as an index into voiceCards, which relies on the
        // adapter and voiceCards holding the same cards in the same order.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (voiceCards != null && voiceCards.size() > 0) {
                    // Without a network, a compact dark toast with network_unable is shown and no
                    // detail screen opens.
                    if (!NetworkDetector.isNetworkAvailable()) {
                        MyToast toast = MyToast.create(context);
                        toast.text = getResources().getString(R.string.network_unable);
                        toast.theme = MyToast.KIND_DARK;
                        toast.layoutMode = MyToast.KIND_COMPACT;
                        toast.show();
                    } else {
                        /*
                            根据voiceType判断 attr和comment的不同item跳转
                         */
                        VoiceCardInfo cardInfo = voiceCards.get(position);
                        ARInfo info = new ARInfo();
                        // objectIdStr is set only for a type 1 or type 2 card whose meta is
                        // present. objectType stays 0 otherwise.
                        String objectIdStr = null;
                        int objectType = 0;
                        // The card type picks which meta supplies the object id and the object
                        // type.
                        if (cardInfo.getVoiceType() == VoiceCardInfo.VOICE_CARD_HOT_ATTR) {
                            DisHotAttrMeta disHotAttrMeta = cardInfo.getDisHotAttrMeta();
                            if (disHotAttrMeta != null) {
                                objectIdStr = String.valueOf(disHotAttrMeta.getIObjectId());
                                objectType = disHotAttrMeta.getIObjectType();
                            }
                        } else if (cardInfo.getVoiceType() == VoiceCardInfo.VOICE_CARD_HOT_COMMENT) {
                            DisHotCommentMeta disHotCommentMeta = cardInfo.getDisHotCommentMeta();
                            if (disHotCommentMeta != null) {
                                objectIdStr = String.valueOf(disHotCommentMeta.getIObjectId());
                                objectType = disHotCommentMeta.getIObjectType();
                            }
                        }
                        // The numeric id is turned into a string above and parsed back here for
                        // setPicId. The object type goes to setiClass.
                        info.setPicId(Integer.parseInt(objectIdStr));
                        info.setiClass(objectType);
                        // The tapped item view is passed along for the transition. context is cast
                        // to Activity, so this view must live in an Activity.
                        ActivityLauncher.startArDetailWithTransition((Activity) context, info, view, 2);
                    }
                }
            }
        });

        // Both showing and clicking the more footer call presenter.loadMore, and the next page
        // comes back through showHotContent.
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                presenter.loadMore(); // 加载更多数据
            }

            @Override
            public void onMoreClick() {
                presenter.loadMore(); // 加载更多数据
            }
        });

        // Installs an OnFooterListener with nothing overridden.
        adapter.getFooterHandler().setListener(new BaseRecyclerAdapter.OnFooterListener() {});

        // Tapping the error footer, built from error_footer_view, calls adapter.resumeMore.
        adapter.setError(R.layout.error_footer_view, new BaseRecyclerAdapter.ErrorCallback() {
            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only logs. The swipe gesture is disabled in initViews, so pulling the list does not
        // reach here.
        Logger.info("ARRecordView", "onRefresh");
    }

    @Override
    protected void getLayout() {
        // Inflates the layout into this view itself. initViews finds all_voice_recycler through
        // this view, so the layout must contain it.
        inflate(context, R.layout.activity_arallvoice_view, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Only toolbar_clear is handled, and only to show the network-unavailable toast when
        // offline. Other ids are ignored.
        switch (v.getId()) {
            case R.id.toolbar_clear:
                if (!NetworkDetector.isNetworkAvailable()) {
                    MyToast toast = MyToast.create(context);
                    toast.text = getResources().getString(R.string.network_unable);
                    toast.theme = MyToast.KIND_DARK;
                    toast.layoutMode = MyToast.KIND_COMPACT;
                    toast.show();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
