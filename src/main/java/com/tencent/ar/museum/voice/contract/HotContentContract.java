/*
 * Contract for a paged list of hot attribute metas and hot comment metas.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;

import java.util.List;

public interface HotContentContract {
    public interface HotContentView extends MvpView<HotContentPresenter> {
        /**
         * Both lists come in one call, together with the refresh flag.
         */
        void showHotContent(boolean refresh, List<DisHotAttrMeta> hotAttrMetaList, List<DisHotCommentMeta> disHotCommentMetas);
    }

    public interface HotContentPresenter extends Settable {
        void loadMore();
    }
}
