/*
 * Singleton that keeps the user's viewing history in RecordTable and syncs it with the server
 * through get, add and delete requests. account names the signed-in WX or MobileQ user and decides
 * which local rows are read, replaced or cleared. A successful fetch replaces that account's local
 * rows with the server list. Both a successful and a failed fetch end by grouping the local rows
 * with sortRecords and posting loadRecordPage(0, 203, rows). updateRecordsWithAccount handles a
 * change of sign-in: it drops the previous account's rows, adopts the new account and uploads its
 * rows through commitRecords.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.VisibleForTesting;
import android.text.format.DateFormat;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.auth.BaseTicket;
import com.tencent.ar.museum.component.login.auth.MobileQTicket;
import com.tencent.ar.museum.component.login.auth.WxTicket;
import com.tencent.ar.museum.component.login.util.LoginConstants;
import com.tencent.ar.museum.component.protocol.qjce.AddUserHistoryReq;
import com.tencent.ar.museum.component.protocol.qjce.AddUserHistoryRsp;
import com.tencent.ar.museum.component.protocol.qjce.DelUserHistoryReq;
import com.tencent.ar.museum.component.protocol.qjce.DelUserHistoryRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetUserHistoryReq;
import com.tencent.ar.museum.component.protocol.qjce.GetUserHistoryRsp;
import com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail;
import com.tencent.ar.museum.component.protocol.qjce.UserHistoryInfo;
import com.tencent.ar.museum.model.bean.RecordInfo;
import com.tencent.ar.museum.model.database2.RecordTable;
import com.tencent.ar.museum.model.callback.RecordPageCallback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordEngine extends CachedModuleEngine<RecordPageCallback> {

    private static RecordEngine instance = null;
    /**
     * Id of the last history fetch, or -1 before any; loadRecords cancels it when positive before
     * sending a new one.
     */
    private int pendingRequestId = -1;
    /**
     * Instance used to insert record lists; the other table operations here are static calls on
     * RecordTable.
     */
    public final RecordTable recordStore = new RecordTable();
    /**
     * Null when no one is signed in or before the account has been resolved. LoadRecordsTask and
     * updateRecordsWithAccount set it from getCurrentAccount, and clearRecords resolves it when it
     * is still null.
     */
    public String account = null;

    public static synchronized RecordEngine getInstance() {
        if (instance == null) {
            instance = new RecordEngine();
        }
        return instance;
    }

    /**
     * Returns the WX openId or the MobileQ account for those login types, and null for any other
     * type, which callers treat as signed out.
     */
    public static String getCurrentAccount() {
        final BaseTicket identity = LoginProxy.getInstance().getIdentity();
        String account = null;
        if (identity.getLoginType() == LoginConstants.LoginType.WX) {
            account = ((WxTicket) identity).openId;
        } else if (identity.getLoginType() == LoginConstants.LoginType.MOBILEQ) {
            account = ((MobileQTicket) identity).account;
        }
        Logger.debug("ARRecordEngine", "getCurrentAccount account = " + account + " type = " + identity
                .getLoginType());
        return account;
    }

    /**
     * Turns flat history into rows for a grouped list. Records are grouped by formatted view date
     * and, within each date, by exhibition title, both in order of first appearance because
     * LinkedHashMap keeps insertion order. Each exhibition group adds one header row followed by
     * one row per record with a layout type. An empty list yields an empty result. Any failure is
     * rethrown wrapped in an Exception with a message.
     */
    @VisibleForTesting
    public static List<RecordInfo> sortRecords(final List<ObjectHistoryDetail> list)
            throws Exception {
        // This loop only logs each record; it uses its own iterator and leaves the list unchanged.
        final Iterator<ObjectHistoryDetail> iterator = list.iterator();
        while (iterator.hasNext()) {
            Log.d("ARRecordEngine", "SORT START:" + iterator.next());
        }
        try {
            final List<RecordInfo> recordInfoList = new ArrayList<>();
            // 按照日期分类
            final Map<String, List<ObjectHistoryDetail>> recordsByDate = groupByDate(list);
            for (String dateKey : recordsByDate.keySet()) {
                Log.d("ARRecordEngine", "sortBy dateKey=" + dateKey);
                // 按照展览分类

                final Map<String, List<ObjectHistoryDetail>> recordsByExhibition = groupByExhibition(recordsByDate.get(dateKey));
                int headerCount = 0;
                for (String exhibitionKey : recordsByExhibition.keySet()) {
                    Log.d("ARRecordEngine", "sortBy exhibitionKey=" + exhibitionKey);
                    final List<ObjectHistoryDetail> exhibitionRecords = recordsByExhibition.get(exhibitionKey);
                    // 按照排列顺序分类
                    headerCount++;
                    final RecordInfo record = new RecordInfo();
                    record.setIsHeader(true);
                    // The first record stands for the whole group: the exhibition and museum names
                    // are set only when its show id is positive, otherwise the header has neither.
                    if (exhibitionRecords.get(0).getIShowId() > 0) {
                        record.setExhibitionName(exhibitionRecords.get(0).getSShowTitle());
                        record.setMuseumName(exhibitionRecords.get(0).getSCollectorName());
                    }
                    // Only the first header under a date carries that date, so a date with two
                    // exhibitions shows the date once, above the first one.
                    if (headerCount == 1) {
                        record.setViewDate(dateKey);
                    }
                    recordInfoList.add(record);
                    final int size = exhibitionRecords.size();
                    for (int index = 0; index < size; index++) {
                        final ObjectHistoryDetail detail = exhibitionRecords.get(index);
                        Log.d("ARRecordEngine", "sortBy detail=" + detail);
                        final RecordInfo recordInfo = new RecordInfo();
                        recordInfo.setIsHeader(false);
                        recordInfo.setDetail(detail);
                        // The layout depends on group size. One record is FULL. Two records are
                        // DOUBLE_LEFT then DOUBLE_RIGHT. Three or more cycle by index % 3, so five
                        // records give THREE_LEFT, THREE_MIDDLE, THREE_RIGHT, THREE_LEFT,
                        // THREE_MIDDLE.
                        if (size == 1) {
                            recordInfo.setInfoLayoutType(RecordInfo.RECORD_TYPE_FULL);
                        } else if (size == 2) {
                            if (index % 2 == 0) {
                                recordInfo.setInfoLayoutType(RecordInfo.RECORD_TYPE_DOUBLE_LEFT);
                            } else {
                                recordInfo.setInfoLayoutType(RecordInfo.RECORD_TYPE_DOUBLE_RIGHT);
                            }
                        } else if (index % 3 == 0) {
                            recordInfo.setInfoLayoutType(RecordInfo.RECORD_TYPE_THREE_LEFT);
                        } else if (index % 3 == 1) {
                            recordInfo.setInfoLayoutType(RecordInfo.RECORD_TYPE_THREE_MIDDLE);
                        } else {
                            recordInfo.setInfoLayoutType(RecordInfo.RECORD_TYPE_THREE_RIGHT);
                        }
                        recordInfoList.add(recordInfo);
                    }
                }
            }
            return recordInfoList;
        } catch (Exception e) {
            throw new Exception("sort painting history error", e);
        }
    }

    /**
     * 按照展览分类
     */
    private static Map<String, List<ObjectHistoryDetail>> groupByExhibition(
            List<ObjectHistoryDetail> list)
            throws Exception {
        // Groups by show title alone, so records with equal titles share a group even if their
        // show ids differ. Records whose title is null form one group, which LinkedHashMap allows.
        final Map<String, List<ObjectHistoryDetail>> map = new LinkedHashMap<>();
        try {
            for (ObjectHistoryDetail recordDetail : list) {
                if (map.containsKey(recordDetail.getSShowTitle())) {
                    map.get(recordDetail.getSShowTitle()).add(recordDetail);
                    Log.d("ARRecordEngine", "groupRecordByExhibition has key:" +
                            recordDetail.getSShowTitle() + ",detail=" + recordDetail);
                } else {
                    final List<ObjectHistoryDetail> tmp = new ArrayList<>();
                    tmp.add(recordDetail);
                    map.put(recordDetail.getSShowTitle(), tmp);
                    Log.d("ARRecordEngine", "groupRecordByExhibition null key:" +
                            recordDetail.getSShowTitle() + ",detail=" + recordDetail);
                }
            }
            return map;
        } catch (Exception e) {
            throw new Exception("Group by exhibition error!", e);
        }
    }

    /*
     * 按照日期分组
     */
    private static Map<String, List<ObjectHistoryDetail>> groupByDate(
            List<ObjectHistoryDetail> list)
            throws Exception {
        // Records whose view times format to the same string under the record_date_format resource
        // share a group, so how fine the grouping is depends on that format. Groups follow input
        // order and are not sorted by time here.
        final Map<String, List<ObjectHistoryDetail>> map = new LinkedHashMap<String, List<ObjectHistoryDetail>>();
        try {
            for (ObjectHistoryDetail recordDetail : list) {
                String date = DateFormat.format(
                        ARApplication.getInstance().getApplicationContext()
                                .getString(R.string.record_date_format), recordDetail.getLViewTime()).toString();

                if (map.containsKey(date)) {
                    map.get(date).add(recordDetail);
                } else {
                    final List<ObjectHistoryDetail> tmp = new ArrayList<ObjectHistoryDetail>();
                    tmp.add(recordDetail);
                    map.put(date, tmp);
                }
            }
            return map;
        } catch (Exception e) {
            throw new Exception("Group by date error!", e);
        }
    }

    /**
     * Uploads the records with a view time of at least 1 and returns the request id, or returns -1
     * without sending anything when the list is null. Only the id, view time, type and show id are
     * copied into each upload entry. If every record is skipped, a request is still sent with an
     * empty list.
     */
    public final int commitRecords(final List<ObjectHistoryDetail> histories) {
        if (histories == null) {
            return -1;
        }
        final AddUserHistoryReq addList = new AddUserHistoryReq();
        ArrayList<UserHistoryInfo> userHistoryInfos = new ArrayList<>();
        for (ObjectHistoryDetail history : histories) {
            if (history.getLViewTime() >= 1) {
                // 跳过没有查看时间的记录
                UserHistoryInfo info = new UserHistoryInfo();
                info.setIId(history.getIId());
                info.setLViewTime(history.getLViewTime());
                info.setIType(history.getIType());
                info.setIShowId(history.getIShowId());
                userHistoryInfos.add(info);
            }
        }
        addList.setVUserHistoryInfo(userHistoryInfos);
        return sendRequest(-1, addList);
    }

    @Override
    protected final void onRequestSuccess(
            final int requestID, g req,
            final g rsp) {
        Log.d("ARRecordEngine",
                "onRequestSuccessed: " + rsp.getClass().getSimpleName() + "\n" + rsp);
        if (rsp instanceof GetUserHistoryRsp) {
            GetUserHistoryRsp response = (GetUserHistoryRsp) rsp;
            Logger.info("ARRecordEngine",
                    "GetRecord onRequestSuccessed eRet = " + response.eRet + " rsp = "
                            + response
                            .getVObjectHistoryDetail());
            List<ObjectHistoryDetail> cloudRecords = response.vObjectHistoryDetail;
            Logger.debug("ARRecordEngine",
                    "onRequestSuccessed cloudRecords = " + (cloudRecords == null ? 0 : cloudRecords.size()));
            Logger.debug("ARRecordEngine",
                    "mergeARRecords account = " + account + " cloudRecords = " + cloudRecords);
            // 用云端记录替换该账号的本地记录
            String mergeAccount = account;
            RecordTable.getDatabaseManager().getWritableDb();
            // This account's local rows are deleted before the server list is written, so the
            // server copy replaces them rather than merging with them. When the list is null or
            // empty, nothing is inserted here.
            RecordTable.clearDBRecordsByAccount(mergeAccount);
            if (cloudRecords != null && !cloudRecords.isEmpty()) {
                Logger.error("ARRecordTable",
                        "mergeRecordListByAccount deleteAllRecordByAccount account = " + mergeAccount);
                recordStore.insertRecordList(mergeAccount, cloudRecords);
            }
            if (account != null) {
                RecordTable.assignAccountToRecords(account);
            }
            // The page is built from what the table holds after the update, not directly from the
            // server list, so listeners get the same shape as on the offline path in
            // LoadRecordsTask.
            List<ObjectHistoryDetail> recordsByAccount = RecordTable.getRecordsByAccount(account);
            try {
                final List<RecordInfo> records = sortRecords(recordsByAccount);
                notifyListenerOnMain(new WeakCallbackList.Invoker() {
                    @Override
                    public final void invoke(Object callback) {
                        ((RecordPageCallback) callback).loadRecordPage(0, 203, records);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            recordStore.insertRecordList(account, recordsByAccount);
        } else if (rsp instanceof AddUserHistoryRsp) {
            // Add and delete successes only log the server's return code; listeners hear from
            // these requests only when they fail.
            AddUserHistoryRsp response = (AddUserHistoryRsp) rsp;
            Logger.info("ARRecordEngine",
                    "CommitRecord onRequestSuccessed eRet = " + response.eRet);
        } else if (rsp instanceof DelUserHistoryRsp) {
            DelUserHistoryRsp response = (DelUserHistoryRsp) rsp;
            Logger.info("ARRecordEngine",
                    "DeleteRecord onRequestSuccessed eRet = " + response.eRet);
        }
    }

    @Override
    protected final void onRequestFailed(
            final int requestID, final int errorCode,
            g req, final g rsp) {
        Log.d("ARRecordEngine",
                "onRequestFailed: " + errorCode + " " + rsp.getClass().getSimpleName());
        // This runs for every failed request, before the type check.
        if (account != null) {
            RecordTable.assignAccountToRecords(account);
        }
        // A failed fetch still posts a page built from local rows, with the same 0 and 203 as a
        // success, so stored history is shown when the fetch fails.
        if (req instanceof GetUserHistoryReq) {
            List<ObjectHistoryDetail> storedRecords = RecordTable
                    .getRecordsByAccount(account);
            Logger.debug("ARRecordEngine", "loadData loadPaintingHistoryDetail = " +
                    storedRecords);
            try {
                final List<RecordInfo> records = sortRecords(storedRecords);
                notifyListenerOnMain(new WeakCallbackList.Invoker() {
                    @Override
                    public final void invoke(Object callback) {
                        ((RecordPageCallback) callback).loadRecordPage(0, 203, records);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (req instanceof AddUserHistoryReq) {
            Logger.error("ARRecordEngine",
                    "onRequestFailed CommitPlayRecordList failed = " + req);
            // A failed upload is reported as loadRecordPage(errorCode, 202, null) and a failed
            // delete as (errorCode, 204, null); callbacks get no rows in either case.
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public final void invoke(Object callback) {
                    ((RecordPageCallback) callback).loadRecordPage(
                            errorCode, 202, null);
                }
            });
        } else if (req instanceof DelUserHistoryReq) {
            Logger.error("ARRecordEngine",
                    "onRequestFailed DeletePlayRecord failed = " + req
            );
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public final void invoke(Object callback) {
                    ((RecordPageCallback) callback).loadRecordPage(
                            errorCode, 204, null);
                }
            });
        }
    }

    /**
     * LoadRecordsTask calls this once an account is known; the outcome arrives in onRequestSuccess
     * or onRequestFailed.
     */
    public final void loadRecords() {
        if (pendingRequestId > 0) {
            cancelRequest(pendingRequestId);
        }
        pendingRequestId = sendRequest(-1, new GetUserHistoryReq());
    }

    /**
     * The account's local rows are cleared at once, before the server delete with clear-all set to
     * 1 is sent, so they stay gone even when that request fails and listeners get 204. Returns the
     * request id.
     */
    public final int clearRecords() {
        if (account == null) {
            account = getCurrentAccount();
        }
        RecordTable.clearDBRecordsByAccount(account);

        DelUserHistoryReq deleteRequest = new DelUserHistoryReq();
        deleteRequest.setIClearAll(1);
        return sendRequest(-1, deleteRequest);
    }

    /**
     * Runs on TaskExecutor. It first clears the rows of the account held before the switch, unless
     * that account is null or the literal NULL_ACCOUNT, and then reads the new account. When
     * someone is signed in, the account is assigned to the records and that account's rows are
     * uploaded through commitRecords. When no one is signed in, only a log line is written and
     * account stays null.
     */
    public final void updateRecordsWithAccount() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (account != null && !"NULL_ACCOUNT".equals(account)) {
                    Logger.debug("ARRecordEngine", "clearDBRecordsByAccount  = " + account);
                    if (account != null) {
                        RecordTable.clearDBRecordsByAccount(account);
                    }
                } else {
                    Logger.info("ARRecordEngine",
                            "updatePlayRecordsWithAccount mAccount = " + account);
                }
                account = getCurrentAccount();
                if (account != null) {
                    RecordTable.assignAccountToRecords(account);
                    commitRecords(RecordTable.getRecordsByAccount(account));
                } else {
                    Logger.info("ARRecordEngine",
                            "updatePlayRecordsWithAccount log out, mAccount is null !!");
                }
            }
        });

    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }

}
