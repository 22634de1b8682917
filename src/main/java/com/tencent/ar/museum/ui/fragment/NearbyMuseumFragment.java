/*
 * Shows nearby museums in a horizontal list with a "to all" link. Taps on a museum copy its id,
 * name, logo and poster into a MuseumInfo and open the museum detail screen. The "to all" link
 * opens AllMuseumActivity, but only when the network is available; otherwise it shows a dark
 * toast. The adapter and its click handler are set up in onCreate, and the recycler view is
 * attached to that adapter in onCreateView.
 */
package com.tencent.ar.museum.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.MuseumInfo;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.ui.activities.AllMuseumActivity;
import com.tencent.ar.museum.ui.adapter.NearbyMuseumAdapter;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;

public class NearbyMuseumFragment extends Fragment implements View.OnClickListener {

    RecyclerView museumRecycler;

    View emptyView;

    NearbyMuseumAdapter museumAdapter;

    public NearbyMuseumFragment() {
    }

    @Override
    public void onClick(View v) {
        // Only the to_all view is handled; clicks from other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.to_all: {
                Context context = getContext();
                // The break leaves the switch after the toast, so AllMuseumActivity is not started
                // while offline.
                if (!NetworkDetector.isNetworkAvailable()) {
                    MyToast toast = MyToast.create(context);
                    toast.text = context.getString(R.string.network_unable);
                    toast.theme = MyToast.KIND_DARK;
                    toast.show();
                    break;
                }
                context.startActivity(new Intent(context, AllMuseumActivity.class));
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        museumAdapter = new NearbyMuseumAdapter(getContext());
        museumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Unlike the to_all link, item taps do not check the network first.
                MuseumItem museumItem = museumAdapter.getItem(position);

                // Only these four fields are copied from the MuseumItem; the rest of the
                // MuseumInfo keeps its defaults.
                MuseumInfo museumInfo = new MuseumInfo();
                museumInfo.setIId(museumItem.id);
                museumInfo.setSName(museumItem.name);
                museumInfo.setSLogoUrl(museumItem.logo);
                museumInfo.setSSplacardUrl(museumItem.poster);
                ActivityLauncher.openMuseumDetail(getContext(), museumInfo);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nearby_museum, container, false);
        rootView.findViewById(R.id.to_all).setOnClickListener(this);

        museumRecycler = (RecyclerView) rootView.findViewById(R.id.museum_recycler);
        museumRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        museumRecycler.setAdapter(museumAdapter);
        museumRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The empty view is hidden and the list shown unconditionally, whatever the adapter holds.
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        museumRecycler.setVisibility(View.VISIBLE);
        return rootView;
    }

}
