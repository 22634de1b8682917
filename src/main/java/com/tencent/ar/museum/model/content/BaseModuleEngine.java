/*
 * Base for engines that send protocol requests through ProtocolManager and turn each result into a
 * success or failure callback keyed by a seq the caller chooses. sendRequest records requestId to
 * seq. onResult looks the pair up, removes it and dispatches. cancelRequest removes the pair
 * early, so a late result is dropped. The map is the only shared state, every access holds its
 * lock, and the subclass callbacks run after the lock is released.
 */
package com.tencent.ar.museum.model.content;

import android.util.SparseIntArray;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.protocol.ProtocolCodec;
import com.tencent.ar.museum.component.protocol.ProtocolManager;
import com.tencent.ar.museum.component.protocol.ResultListener;
import com.tencent.ar.museum.component.protocol.environment.ProtocolEnvironment;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;
import com.tencent.ar.museum.util.CommonUtil;

public abstract class BaseModuleEngine implements ResultListener {
    /**
     * Maps the requestId returned by ProtocolManager to the seq handed back to the caller.
     */
    private final SparseIntArray requestSeqs = new SparseIntArray();

    protected final int sendRequest(int seq, g body) {
        // A seq of zero or less is replaced with a fresh id. A positive seq is kept as given, even
        // if another pending request already uses it.
        if (seq <= 0) {
            seq = CommonUtil.nextId();
        }

        int requestId;
        // Sent under the lock that onResult takes, so even a result that comes back at once finds its seq.
        synchronized (requestSeqs) {
            requestId = ProtocolManager.getInstance().send(body, this);
            requestSeqs.put(requestId, seq);
        }
        Logger.d("BaseModuleEngine", "send requestId = " + requestId + " seq = " + seq);

        return seq;
    }

    protected final int sendRequest(g request) {
        return sendRequest(CommonUtil.nextId(), request);
    }

    @Override
    public final void onHead(RspHead head) {
        if (head != null && head.ret == 0) {
            ProtocolEnvironment.getInstance().onUpdateRspHeadData(head);
        }
    }

    @Override
    public final void onResult(int requestId, int result, g request, g response) {
        Logger.d("BaseModuleEngine", "request finish " + requestId + " " + result);

        int seq;
        synchronized (requestSeqs) {
            seq = requestSeqs.get(requestId, -1);
            // No entry means the request was cancelled or was not sent by this engine, so its
            // result is ignored.
            if (seq == -1) {
                return;
            }
            requestSeqs.delete(requestId);
        }

        // Success needs result 0 and both objects to be non-null. Anything else is reported as a
        // failure, with a null response replaced by one that ProtocolCodec builds for the request.
        if (result == 0 && response != null && request != null) {
            onRequestSuccess(seq, request, response);
        } else {
            if (response == null) {
                response = ProtocolCodec.newResponseFor(request);
            }
            // A result of -103 also starts an automatic login before the failure is reported.
            if (result == -103) {
                LoginProxy.getInstance().autoLogin();
            }
            onRequestFailed(seq, result, request, response);
        }
    }

    protected abstract void onRequestSuccess(int seq, g request, g response);

    protected abstract void onRequestFailed(int seq, int result, g request, g response);

    protected final boolean cancelRequest(int seq) {
        boolean success = false;

        synchronized (requestSeqs) {
            // indexOfValue returns the first match, so when several requests share a seq only that
            // one is cancelled.
            int index = requestSeqs.indexOfValue(seq);
            if (index >= 0) {
                int requestId = requestSeqs.keyAt(index);
                ProtocolManager.getInstance().cancel(requestId);
                requestSeqs.delete(requestId);
                success = true;
            }
        }
        return success;
    }
}
