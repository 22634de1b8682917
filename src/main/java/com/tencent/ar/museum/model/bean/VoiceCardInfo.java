/*
 * Card model for the voice lists, holding a voice type tag and two payloads: a hot-comment meta
 * and a hot-attribute meta. The constructor sets all three and the setters replace them one at a
 * time. Nothing here checks that the payload matching the tag is set.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;

public class VoiceCardInfo {
    /**
     * The adapters below give VOICE_CARD_HOT_COMMENT the comment row; every other value, including
     * VOICE_CARD_HOT_ATTR, gets the attribute row.
     */
    public static final int VOICE_CARD_HOT_ATTR = 1;
    public static final int VOICE_CARD_HOT_COMMENT = 2;

    private int mVoiceType;
    private DisHotCommentMeta mDisHotCommentMeta;
    private DisHotAttrMeta mDisHotAttrMeta;

    public VoiceCardInfo(int voiceType, DisHotCommentMeta disHotCommentMeta, DisHotAttrMeta disHotAttrMeta) {
        mVoiceType = voiceType;
        mDisHotCommentMeta = disHotCommentMeta;
        mDisHotAttrMeta = disHotAttrMeta;
    }

    public DisHotAttrMeta getDisHotAttrMeta() {
        return mDisHotAttrMeta;
    }

    public DisHotCommentMeta getDisHotCommentMeta() {
        return mDisHotCommentMeta;
    }

    public int getVoiceType() {
        return mVoiceType;
    }

    public void setDisHotAttrMeta(DisHotAttrMeta disHotAttrMeta) {
        mDisHotAttrMeta = disHotAttrMeta;
    }

    public void setDisHotCommentMeta(DisHotCommentMeta disHotCommentMeta) {
        mDisHotCommentMeta = disHotCommentMeta;
    }

    public void setVoiceType(int voiceType) {
        mVoiceType = voiceType;
    }

    /**
     * Concatenates the tag and both payloads through their own toString; a null payload prints as
     * null.
     */
    @Override
    public String toString() {
        return "RecordInfo{" +
                "mVoiceType=" + mVoiceType +
                ", mDisHotCommentMeta=" + mDisHotCommentMeta +
                ", mDisHotAttrMeta='" + mDisHotAttrMeta + '}';
    }
}
