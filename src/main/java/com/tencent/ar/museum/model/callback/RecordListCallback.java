/*
 * Receives record lists with an error code for three cases: initial load, refresh and append.
 */
package com.tencent.ar.museum.model.callback;

import com.tencent.ar.museum.model.bean.RecordInfo;

import java.util.List;

public interface RecordListCallback extends Callback {
    void loadRecords(int err, List<RecordInfo> records);
    void refreshRecords(int err, List<RecordInfo> records);
    void appendRecords(int err, List<RecordInfo> records);
}
