package com.tencent.ar.museum.ui.fragment;

import android.arch.lifecycle.Observer;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.ActivityLauncher;

/**
 * Opens the article detail on success. Only head.ret -800 shows a toast; any other failure is
 * silent.
 */
final class RelatedInfoFragment$3 implements Observer<JceResponse<GetArticleDetailRsp>> {


    final RelatedInfoFragment fragment;

    RelatedInfoFragment$3(RelatedInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(JceResponse<GetArticleDetailRsp> getArticleDetailRspJceResponse) {
        // The response itself is dereferenced without a check, so it must never be null.
        if (getArticleDetailRspJceResponse.isSuccess()) {
            ActivityLauncher.openArticleDetail(fragment.getContext(), getArticleDetailRspJceResponse.rsp.stArticleDetail);
        } else if (getArticleDetailRspJceResponse.head.ret == -800) {
            MyToast toast = MyToast.create(fragment.getContext());
            toast.text = fragment.getString(R.string.network_unable);
            toast.show();
        }
    }
}
