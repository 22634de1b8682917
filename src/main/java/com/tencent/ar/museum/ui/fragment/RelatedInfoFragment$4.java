package com.tencent.ar.museum.ui.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.GetADDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.ActivityLauncher;

/**
 * Opens the ad detail on success. Only head.ret -800 shows a toast; any other failure is silent.
 */
final class RelatedInfoFragment$4 implements Observer<JceResponse<GetADDetailRsp>> {


    final RelatedInfoFragment fragment;

    RelatedInfoFragment$4(RelatedInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(@NonNull JceResponse<GetADDetailRsp> getADDetailRspJceResponse) {
        // The response itself is dereferenced without a check, so it must never be null.
        if (getADDetailRspJceResponse.isSuccess()) {
            ActivityLauncher.openRecommendDetail(fragment.getContext(), getADDetailRspJceResponse.rsp.stADDetail);
        } else if (getADDetailRspJceResponse.head.ret == -800) {
            MyToast toast = MyToast.create(fragment.getContext());
            toast.text = fragment.getString(R.string.network_unable);
            toast.show();
        }
    }
}
