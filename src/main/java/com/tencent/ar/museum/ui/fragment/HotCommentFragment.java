/*
 * Shows a horizontal, one-card-per-swipe list of hot cards and opens the AR detail screen for a
 * tapped card. updateHotData builds the list: first one randomly picked hot-attribute card, then
 * one card per hot comment. It runs from onCreate with the argument lists and can be called again
 * later. voiceCards mirrors what the adapter holds, and onItemClick reads cards back through the
 * adapter. It turns a card's object id and type into an ARInfo.
 */
package com.tencent.ar.museum.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.bean.VoiceCardInfo;
import com.tencent.ar.museum.ui.adapter.HotCommentAdapter;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.Random;

public class HotCommentFragment extends Fragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private HotCommentAdapter adapter;
    /**
     * Cards from the last successful updateHotData call; always cleared and refilled together with
     * the adapter.
     */
    private ArrayList<VoiceCardInfo> voiceCards = new ArrayList<>();


    public HotCommentFragment() {
    }

    /**
     * A null input gives an empty list. Each comment becomes a hot-comment card with no attribute
     * meta, in input order, so 2 comments give 2 cards.
     */
    private static ArrayList<VoiceCardInfo> toVoiceCardInfos(ArrayList<DisHotCommentMeta> disHotCommentInfos) {
        ArrayList<VoiceCardInfo> voiceCardInfos = new ArrayList<>();
        VoiceCardInfo commentCard;

        if (disHotCommentInfos != null) {
            for (DisHotCommentMeta disHotCommentMeta : disHotCommentInfos) {
                commentCard = new VoiceCardInfo(VoiceCardInfo.VOICE_CARD_HOT_COMMENT, disHotCommentMeta, null);
                voiceCardInfos.add(commentCard);
                Logger.info("HotCommentFragment", "disDisHotAttrInfo2VoiceCardInfo size = " + voiceCardInfos.size() + " voiceCardInfo = " + commentCard);
            }
        }
        return voiceCardInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Offline, the toast is shown and nothing else happens; the card is not even looked up.
     */
    @Override
    public final void onItemClick(View itemView, int position) {
        if (!NetworkDetector.isNetworkAvailable()) {
            MyToast toast = MyToast.create(getContext());
            toast.text = getString(R.string.network_unable);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
            return;
        }

        // These defaults survive when the card's meta is null or its type is neither of the two
        // kinds, and the detail screen is then started with id 0 and class 0.
        int picId = 0;
        int iClass = 0;
        DisHotAttrMeta disHotAttrMeta;
        DisHotCommentMeta disHotCommentMeta;
        // The list can hold a null leading card (see updateHotData), which is why a null check is
        // needed here.
        VoiceCardInfo voiceCardInfo = adapter.getItem(position);
        if (voiceCardInfo != null) {
            if (voiceCardInfo.getVoiceType() == VoiceCardInfo.VOICE_CARD_HOT_COMMENT) { // 专业解读
                disHotCommentMeta = voiceCardInfo.getDisHotCommentMeta();
                if (disHotCommentMeta != null) {
                    picId = disHotCommentMeta.getIObjectId();
                    iClass = disHotCommentMeta.getIObjectType();
                }
            } else if (voiceCardInfo.getVoiceType() == VoiceCardInfo.VOICE_CARD_HOT_ATTR) { // 讲解
                disHotAttrMeta = voiceCardInfo.getDisHotAttrMeta();
                if (disHotAttrMeta != null) {
                    picId = disHotAttrMeta.getIObjectId();
                    iClass = disHotAttrMeta.getIObjectType();
                }
            }

            ARInfo arInfo = new ARInfo();
            arInfo.setPicId(picId);
            arInfo.setiClass(iClass);
            // The hosting context must be an Activity for this cast; itemView is passed so the
            // transition can start from the tapped card.
            ActivityLauncher.startArDetailWithTransition((Activity) getContext(), arInfo, itemView, 2);
        } else {
            Logger.debug("HotCommentFragment", "onItemClick disHotCommentMeta is null!");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter has to exist before updateHotData runs below, because updateHotData clears
        // and refills it.
        adapter = new HotCommentAdapter(getContext());

        Bundle args = getArguments();
        if (args != null) {
            // Both lists are optional. If both are null or empty, updateHotData leaves the adapter
            // empty.
            ArrayList<DisHotAttrMeta> hotAttrMetas = (ArrayList<DisHotAttrMeta>) args.getSerializable("HOT_ATTR_INFOS");
            ArrayList<DisHotCommentMeta> hotCommentInfos = (ArrayList<DisHotCommentMeta>) args.getSerializable("HOT_COMMENT_INFOS");

            updateHotData(hotAttrMetas, hotCommentInfos);
        }

        adapter.setOnItemClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_comment, container, false);
        TextView toAll = (TextView) view.findViewById(R.id.to_all);
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.hot_comment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.getRecyclerView().setFocusable(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // PagerSnapHelper makes each fling settle on a single card in the horizontal list.
        new PagerSnapHelper().attachToRecyclerView(recyclerView.getRecyclerView());
        toAll.setOnClickListener(this);
        return view;
    }

    /**
     * When both lists are null or empty, the call returns without touching the current cards, so
     * old data stays on screen. For example, 3 attributes and 2 comments give [attribute i (i in
     * 0..2), c0, c1]. No attributes and 2 comments give [null, c0, c1].
     */
    public final void updateHotData(ArrayList<DisHotAttrMeta> hotAttrMetas, ArrayList<DisHotCommentMeta> hotCommentInfos) {
        Logger.info("HotCommentFragment", "update hotAttrMetas = " + hotAttrMetas + " hotCommentInfos = " + hotCommentInfos);
        if ((hotAttrMetas != null && hotAttrMetas.size() > 0) || (hotCommentInfos != null && hotCommentInfos.size() > 0)) {
            if (voiceCards == null) {
                voiceCards = new ArrayList<>();
            }
            voiceCards.clear();

            ArrayList<DisHotAttrMeta> disHotAttrInfos = hotAttrMetas;
            VoiceCardInfo attrCard = null;
            if (disHotAttrInfos != null && disHotAttrInfos.size() > 0) {
                // A new Random is made on each call, so repeated updates with the same data can
                // show a different attribute.
                int i = new Random().nextInt(disHotAttrInfos.size());
                attrCard = new VoiceCardInfo(VoiceCardInfo.VOICE_CARD_HOT_ATTR, null, disHotAttrInfos.get(i));
                Logger.info("HotCommentFragment", "disDisHotAttrInfo2VoiceCardInfo size = " + disHotAttrInfos.size() + " i = " + i + " hotAttrMeta = " + disHotAttrInfos.get(i));
            }
            // Added even when null, so the comment cards always start at position 1.
            voiceCards.add(attrCard);
            voiceCards.addAll(HotCommentFragment.toVoiceCardInfos(hotCommentInfos));

            // The adapter is emptied first so that the rebuilt list replaces, not extends, what is
            // shown.
            adapter.clear();
            adapter.addAll(voiceCards);
            adapter.notifyDataSetChanged();
        }
    }
}
