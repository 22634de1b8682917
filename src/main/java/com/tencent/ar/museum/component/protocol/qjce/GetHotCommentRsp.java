/*
 * Holds a status code plus two maps keyed by string, one from key to a list of CommentInfo records
 * and one from key to an Integer count, and converts them to and from a tagged stream. writeTo
 * emits eRet, mHotComments and mPostCommentNum under tags 0, 1 and 2, and readFrom reads the same
 * tags in the same order. Each map is decoded against a static prototype map. equals and both
 * display methods cover the three fields in that same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetHotCommentRsp extends g implements Cloneable {
    public int eRet;
    public Map<String, ArrayList<CommentInfo>> mHotComments;
    public Map<String, Integer> mPostCommentNum;
    static int cache_eRet = 0;
    // Prototype maps handed to the decoder so it knows the key and value types
    static Map<String, ArrayList<CommentInfo>> cache_mHotComments = new HashMap<String, ArrayList<CommentInfo>>();
    static Map<String, Integer> cache_mPostCommentNum = new HashMap<String, Integer>();

    static {
        // Builds the sample entries for the prototypes. In the comment map the key "" maps to a
        // one-element list holding a default CommentInfo, and in the count map the key "" maps to
        // 0, autoboxed to an Integer.
        ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
        comments.add(new CommentInfo());
        cache_mHotComments.put("", comments);
        cache_mPostCommentNum.put("", 0);
    }

    public GetHotCommentRsp() {
        this.eRet = 0;
        this.mHotComments = null;
        this.mPostCommentNum = null;
    }

    public GetHotCommentRsp(int eRet, Map<String, ArrayList<CommentInfo>> mHotComments,
            Map<String, Integer> mPostCommentNum) {
        this.eRet = 0;
        this.mHotComments = null;
        this.mPostCommentNum = null;
        this.eRet = eRet;
        this.mHotComments = mHotComments;
        this.mPostCommentNum = mPostCommentNum;
    }

    public final String className() {
        return "qjce.GetHotCommentRsp";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.mHotComments, "mHotComments");
        displayer.a(this.mPostCommentNum, "mPostCommentNum");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, true);
        displayer.a(this.mHotComments, true);
        displayer.a(this.mPostCommentNum, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetHotCommentRsp getHotCommentRsp = (GetHotCommentRsp) obj;
        // The && stops at the first mismatch. With eRet values of 1 and 2, for example, neither
        // map is compared and the result is false.
        if (h.a(this.eRet, getHotCommentRsp.eRet) &&
            h.a(this.mHotComments, getHotCommentRsp.mHotComments) &&
            h.a(this.mPostCommentNum, getHotCommentRsp.mPostCommentNum)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetHotCommentRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final Map<String, ArrayList<CommentInfo>> getMHotComments() {
        return this.mHotComments;
    }

    public final Map<String, Integer> getMPostCommentNum() {
        return this.mPostCommentNum;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e_2 input) {
        this.eRet = input.a(this.eRet, 0, false);
        // The raw Map casts drop the generic types, so each field holds whatever input.a returns
        // for tags 1 and 2. The prototypes are shared by all instances; they are passed in, not
        // assigned.
        this.mHotComments =
                (Map) input.a(cache_mHotComments, 1, false);
        this.mPostCommentNum =
                (Map) input.a(cache_mPostCommentNum, 2, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setMHotComments(Map<String, ArrayList<CommentInfo>> mHotComments) {
        this.mHotComments = mHotComments;
    }

    public final void setMPostCommentNum(Map<String, Integer> mPostCommentNum) {
        this.mPostCommentNum = mPostCommentNum;
    }

    @Override
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        // Each map is written only when non-null, while eRet at tag 0 is written on every call. An
        // instance with both maps null produces a stream holding only tag 0.
        if (this.mHotComments != null) {
            output.a(this.mHotComments, 1);
        }
        if (this.mPostCommentNum != null) {
            output.a(this.mPostCommentNum, 2);
        }
    }
}
