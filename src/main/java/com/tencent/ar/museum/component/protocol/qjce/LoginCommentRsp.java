/*
 * Wraps a single int, eRet, which moves into and out of e_2 and f objects under number 0. It is
 * passed to c_2 with or without its name, and equality is decided through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class LoginCommentRsp extends g
    implements Cloneable
{

    public final String className()
    {
        return "qjce.LoginCommentRsp";
    }

    public final Object clone()
    {
        Object copy = null;

        try
        {
            copy = super.clone();
        }catch(CloneNotSupportedException ex)
        {
            assert false;
        }

        return copy;
    }

    public final void display(StringBuilder builder, int level)
    {
        (new c_2(builder, level)).a(eRet, "eRet");
    }

    /**
     * Passes false as the only flag, the same value the multi-field records give their last field.
     */
    public final void displaySimple(StringBuilder builder, int level)
    {
        (new c_2(builder, level)).a(eRet, false);
    }

    /**
     * Null yields false. Otherwise the cast object's eRet and this eRet go to h.a, whose result is
     * returned.
     */
    public final boolean equals(Object other)
    {
        boolean equal;
        if (other == null)
        {
            equal = false;
        } else
        {
            LoginCommentRsp loginCommentRsp = (LoginCommentRsp)other;
            equal = h.a(eRet, loginCommentRsp.eRet);
        }
        return equal;
    }

    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.LoginCommentRsp";
    }

    public final int getERet()
    {
        return eRet;
    }

    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * The current eRet is passed along with number 0, the same number writeTo uses.
     */
    public final void readFrom(e_2 input)
    {
        eRet = input.a(eRet, 0, false);
    }

    public final void setERet(int eRet)
    {
        this.eRet = eRet;
    }

    public final void writeTo(f output)
    {
        output.a(eRet, 0);
    }

    static int cache_eRet = 0;
    public int eRet;

    public LoginCommentRsp()
    {
        eRet = 0;
    }

    /**
     * The field is zeroed and then overwritten, so the argument is the final value.
     */
    public LoginCommentRsp(int eRet)
    {
        this.eRet = 0;
        this.eRet = eRet;
    }
}
