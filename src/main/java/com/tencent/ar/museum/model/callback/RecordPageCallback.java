package com.tencent.ar.museum.model.callback;

import com.tencent.ar.museum.model.bean.RecordInfo;

import java.util.List;

/**
 * Delivers the request type alongside its records, so the receiver can tell which request they
 * answer.
 */
public interface RecordPageCallback extends Callback {
    void loadRecordPage(int err, int requestType, List<RecordInfo> records);
}
