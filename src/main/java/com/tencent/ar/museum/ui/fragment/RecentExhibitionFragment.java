/*
 * Lists recent exhibitions vertically with a "to all" link. Items come from the KEY_INFOS argument
 * in onCreate, or from later setExhibitions calls. Tapping an item opens that exhibition by its
 * id. The "to all" link opens AllExhibitionActivity only when the network is available, and shows
 * a dark toast otherwise. The adapter is built in onCreate and the recycler view is attached to it
 * in onCreateView, so the data can be set before the view exists.
 */
package com.tencent.ar.museum.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.ui.activities.AllExhibitionActivity;
import com.tencent.ar.museum.ui.adapter.ExhibitionAdapter;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 近期展览
 */
public class RecentExhibitionFragment extends Fragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private ExhibitionAdapter exhibitionAdapter;
    /**
     * Last list handed to setExhibitions, kept alongside the adapter's copy.
     */
    private ArrayList<ExhibitionItem> exhibitions;

    public RecentExhibitionFragment() {
    }

    @Override
    public void onClick(View v) {
        // Only to_all is handled; while offline the break skips starting the activity.
        switch (v.getId()) {
            case R.id.to_all: {
                Context context = getContext();
                if (!NetworkDetector.isNetworkAvailable()) {
                    MyToast toast = MyToast.create(context);
                    toast.text = context.getString(R.string.network_unable);
                    toast.theme = MyToast.KIND_DARK;
                    toast.show();
                    break;
                }
                ActivityLauncher.startActivity(context, AllExhibitionActivity.class);
                break;
            }
        }
    }

    /**
     * No network check here; the tap goes straight to the exhibition with the item's id.
     */
    @Override
    public final void onItemClick(View itemView, int position) {
        ExhibitionItem exhibitionItem = exhibitionAdapter.getItem(position);
        ActivityLauncher.openExhibition(getContext(), exhibitionItem.id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exhibitionAdapter = new ExhibitionAdapter(getContext());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs only after the adapter is created on the line above, since setExhibitions fills
            // that adapter.
            setExhibitions((ArrayList<ExhibitionItem>) bundle.getSerializable("KEY_INFOS"));
        }

        exhibitionAdapter.setOnItemClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_exhibition, container, false);

        TextView toAll = (TextView) view.findViewById(R.id.to_all);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.exhibition_recycler);

        toAll.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(exhibitionAdapter);
        // With nested scrolling off, the list scrolls as part of its parent and does not scroll on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        return view;
    }

    /**
     * Replaces the adapter's items, so a reload of the page shows each exhibition once.
     */
    public final void setExhibitions(ArrayList<ExhibitionItem> exhibitions) {
        // Needs the adapter from onCreate; calling this earlier would hit a null adapter.
        this.exhibitions = exhibitions;

        exhibitionAdapter.clear();
        exhibitionAdapter.addAll(exhibitions);
    }


}
