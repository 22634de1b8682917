/*
 * Holds the user attached to a comment: an account type code, a user id, a nickname and a face
 * icon string. writeTo sends them under field numbers 0 to 3, and readFrom reads the same numbers
 * in the same order. The account type and user id are read with true and the two trailing strings
 * with false. Only those two trailing strings are skipped on write when null. equals and both
 * display methods cover all four fields in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CommentUserInfo extends g implements Cloneable {
    static int cache_eAccountType = 0;
    public int eAccountType;
    public String sFaceIcon;
    public String sNickname;
    public String sUserId;

    public CommentUserInfo() {
        // The default is AccountType.ACCOUNT_UNKNOWN.__value rather than a literal 0. An unset
        // account type is written as that value.
        this.eAccountType = AccountType.ACCOUNT_UNKNOWN.__value;
        this.sUserId = "";
        this.sNickname = "";
        this.sFaceIcon = "";
    }

    /**
     * Starts from the same defaults as the no-arg constructor and then overwrites every field.
     * Each argument, including a null string, replaces its default.
     */
    public CommentUserInfo(int eAccountType, String sUserId, String sNickname, String sFaceIcon) {
        this.eAccountType = AccountType.ACCOUNT_UNKNOWN.__value;
        this.sUserId = "";
        this.sNickname = "";
        this.sFaceIcon = "";
        this.eAccountType = eAccountType;
        this.sUserId = sUserId;
        this.sNickname = sNickname;
        this.sFaceIcon = sFaceIcon;
    }

    public final String className() {
        return "qjce.CommentUserInfo";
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
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.eAccountType, "eAccountType");
        displayer.a(this.sUserId, "sUserId");
        displayer.a(this.sNickname, "sNickname");
        displayer.a(this.sFaceIcon, "sFaceIcon");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Passes true for the first three fields and false for sFaceIcon, the last.
        displayer.a(this.eAccountType, true);
        displayer.a(this.sUserId, true);
        displayer.a(this.sNickname, true);
        displayer.a(this.sFaceIcon, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        CommentUserInfo commentUserInfo = (CommentUserInfo) obj;
        if (h.a(this.eAccountType, commentUserInfo.eAccountType) && h.a(this.sUserId, commentUserInfo.sUserId) && h.a(this.sNickname, commentUserInfo.sNickname) && h.a(this.sFaceIcon, commentUserInfo.sFaceIcon)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.CommentUserInfo";
    }

    public final int getEAccountType() {
        return this.eAccountType;
    }

    public final String getSFaceIcon() {
        return this.sFaceIcon;
    }

    public final String getSNickname() {
        return this.sNickname;
    }

    public final String getSUserId() {
        return this.sUserId;
    }

    // No key fields are defined for this struct, so hashing is not supported.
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
    public final void readFrom(e_2 inputStream) {
        // The current eAccountType is passed as the first argument. On an instance from the no-arg
        // constructor, the reader therefore receives AccountType.ACCOUNT_UNKNOWN.__value there
        // rather than 0.
        this.eAccountType = inputStream.a(this.eAccountType, 0, true);
        // sUserId is read with true, like eAccountType, while sNickname and sFaceIcon below are
        // read with false.
        this.sUserId = inputStream.b(1, true);
        this.sNickname = inputStream.b(2, false);
        this.sFaceIcon = inputStream.b(3, false);
    }

    public final void setEAccountType(int eAccountType) {
        this.eAccountType = eAccountType;
    }

    public final void setSFaceIcon(String sFaceIcon) {
        this.sFaceIcon = sFaceIcon;
    }

    public final void setSNickname(String sNickname) {
        this.sNickname = sNickname;
    }

    public final void setSUserId(String sUserId) {
        this.sUserId = sUserId;
    }

    @Override
    public final void writeTo(f outputStream) {
        outputStream.a(this.eAccountType, 0);
        // sUserId is written with no null check, unlike fields 2 and 3, which are left out when
        // null.
        outputStream.a(this.sUserId, 1);
        if (this.sNickname != null) {
            outputStream.a(this.sNickname, 2);
        }
        if (this.sFaceIcon != null) {
            outputStream.a(this.sFaceIcon, 3);
        }
    }
}
