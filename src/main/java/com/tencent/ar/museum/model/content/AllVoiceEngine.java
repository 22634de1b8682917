/*
 * Holds one shared paging state for a comment-list engine and, in the shown code, acts only on
 * request outcomes. A null success response is logged. A failure whose request id equals the
 * stored page index sets that state's status to 2. The single instance comes from getInstance, and
 * a VoiceState can be copied without sharing its comment list.
 */
package com.tencent.ar.museum.model.content;

import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.model.callback.PlainCallback;

import java.util.ArrayList;

public final class AllVoiceEngine extends CachedModuleEngine<PlainCallback> {

    private static AllVoiceEngine instance = null;

    final class VoiceState implements Cloneable {

        int status = 0;
        private boolean hasMore = true;
        int pageIndex = -1;
        private ArrayList<CommentInfo> comments;

        public VoiceState() {
        }

        /**
         * Copies the fields with super.clone() and then clones the comment list, so adding to or
         * removing from the copy's list leaves this one unchanged; the CommentInfo elements
         * themselves stay shared. Because the class implements Cloneable, the catch branch does
         * not run in practice, and it would return this same object.
         */
        private VoiceState copy() {
            VoiceState result;
            try {
                result = (VoiceState) super.clone();
                if (comments != null) {
                    result.comments = (ArrayList) this.comments.clone();
                }
            } catch (CloneNotSupportedException e) {
                result = this;
            }
            return result;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }

    private int pageNumber = -1;
    private boolean firstPage = true;
    private int lastRequestId = -1;
    private int pageSize = 0;
    private VoiceState voiceState = new VoiceState();

    private AllVoiceEngine() {
    }

    /**
     * Synchronized so that two threads calling it at the same moment still create only one engine.
     */
    public static synchronized AllVoiceEngine getInstance() {
        if (instance == null) {
            instance = new AllVoiceEngine();
        }
        return instance;
    }

    @Override
    protected final void onRequestSuccess(
            final int requestID, g req, g
                    response) {
        if (response == null) {
            Log.e("ARAllVoiceEngine", "onRequestSuccessed response is null !! ");
        }
    }

    @Override
    protected final void onRequestFailed(
            final int requestID, final int errorCode, g req,
            final g response) {
        Log.d("ARAllVoiceEngine", "onRequestFailed: " + errorCode + " " + response.getClass()
                .getSimpleName());
        final int pageIndex = voiceState.pageIndex;
        // Only a failure for the request id recorded as the current page index changes state;
        // failures for any other id are only logged.
        final boolean matchesPage = pageIndex == requestID;
        if (!matchesPage) {
            Logger.debug("ARAllVoiceEngine", "onRequestFailed isFirstPage = " + matchesPage);
        } else {
            voiceState.status = 2;
        }
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }
}
