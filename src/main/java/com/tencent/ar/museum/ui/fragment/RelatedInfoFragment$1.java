package com.tencent.ar.museum.ui.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;

import java.util.List;

/**
 * Needs rootView, so it only works after onCreateView has run.
 */
public final class RelatedInfoFragment$1 implements Observer<List<ObjectRelatvieInfo>> {

    final RelatedInfoFragment fragment;

    public RelatedInfoFragment$1(RelatedInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(@Nullable List<ObjectRelatvieInfo> objectRelatvieInfos) {
        // Only the first related item is shown; a null or empty list hides the whole section.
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
