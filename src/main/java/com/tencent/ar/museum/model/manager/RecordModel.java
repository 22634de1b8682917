/*
 * Connects RecordEngine results to registered RecordListCallback objects. The constructor
 * subscribes listener to the engine, and findAll submits a LoadRecordsTask to the task executor.
 * When the engine reports a page through loadRecordPage, the result is logged and posted to the
 * main handler, where the request type picks refresh, load or append on each registered callback.
 * unregister detaches the listener from the engine but leaves the callbacks registered.
 */
package com.tencent.ar.museum.model.manager;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.model.bean.RecordInfo;
import com.tencent.ar.museum.model.callback.RecordListCallback;
import com.tencent.ar.museum.model.callback.RecordPageCallback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.model.content.LoadRecordsTask;
import com.tencent.ar.museum.model.content.RecordEngine;
import com.tencent.ar.museum.util.TaskExecutor;

import java.util.List;

public final class RecordModel extends BaseModel<RecordListCallback> {

    /**
     * Shared engine singleton; listener is attached in the constructor and detached only by
     * unregister.
     */
    public RecordEngine    recordManager = RecordEngine.getInstance();

    public RecordListener  listener      = new RecordListener();

    public RecordModel() {
        recordManager.addListener(listener);
    }

    public final void setListener(RecordListCallback callback) {
        register(callback);
    }

    /**
     * Stops engine results from reaching this model.
     */
    public final void unregister() {
        recordManager.removeListener(listener);
    }

    /**
     * Loads the current account's records off the main thread; they arrive through loadRecords.
     */
    public final void findAll() {
        // The task gets the engine itself, so results come back through the listener rather than
        // as a return value.
        TaskExecutor.getInstance().execute(new LoadRecordsTask(recordManager));
    }

    public final void deleteAll() {
        recordManager.clearRecords();
    }

    public final class RecordListener implements RecordPageCallback {

        @Override
        public final void loadRecordPage(int errorCode, int requestType, List<RecordInfo> records) {
            // Copies into finals so the anonymous invoker can capture them, because it runs later
            // on the main handler's thread.
            final int finalErrorCode = errorCode;
            final int finalRequestType = requestType;
            final List<RecordInfo> finalRecords = records;
            Logger.info("ARRecordDataManager", "onARRecordReqFinished errorCode = " + errorCode + " records = " + records);
            postCallback(new WeakCallbackList.Invoker<RecordListCallback>() {

                @Override
                public void invoke(RecordListCallback callback) {
                    // 202 maps to refreshRecords, 203 to loadRecords and 204 to appendRecords; any
                    // other type reaches no callback method.
                    switch (finalRequestType) {
                        case 202: {
                            callback.refreshRecords(finalErrorCode, finalRecords);
                            break;
                        }
                        case 203: {
                            callback.loadRecords(finalErrorCode, finalRecords);
                            break;
                        }
                        case 204: {
                            callback.appendRecords(finalErrorCode, finalRecords);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });
        }
    }
}
