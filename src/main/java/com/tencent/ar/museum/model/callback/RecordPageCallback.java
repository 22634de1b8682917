package com.tencent.ar.museum.model.callback;

import com.tencent.ar.museum.model.bean.RecordInfo;

import java.util.List;

/**
 * Delivers the page number alongside its records, so the receiver can tell which page arrived.
 */
public interface RecordPageCallback extends Callback {
    void loadRecordPage(int err, int page, List<RecordInfo> records);
}
