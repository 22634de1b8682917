/*
 * Wraps a single int, iPlaceholder, which moves into and out of e_2 and f objects under number 0,
 * goes to c_2 for display and to h.a for equality. It has the same method set as the multi-field
 * records, cut down to one field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class LoginCommentReq extends g
    implements Cloneable
{

    public final String className()
    {
        return "qjce.LoginCommentReq";
    }

    /**
     * Returns whatever super.clone() yields. If CloneNotSupportedException is thrown, the assert
     * trips only when assertions are enabled, and otherwise null is returned.
     */
    public final Object clone()
    {
        Object copy = null;

        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return copy;
    }

    public final void display(StringBuilder builder, int level)
    {
        (new c_2(builder, level)).a(iPlaceholder, "iPlaceholder");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        (new c_2(builder, level)).a(iPlaceholder, false);
    }

    /**
     * Null gives false. Any other argument is cast, and the answer is whatever h.a returns for the
     * two iPlaceholder values.
     */
    public final boolean equals(Object other)
    {
        boolean equal;
        if (other == null)
        {
            equal = false;
        } else
        {
            LoginCommentReq loginCommentReq = (LoginCommentReq)other;
            equal = h.a(iPlaceholder, loginCommentReq.iPlaceholder);
        }
        return equal;
    }

    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.LoginCommentReq";
    }

    public final int getIPlaceholder()
    {
        return iPlaceholder;
    }

    /**
     * Returns 0 for every instance after printing a stack trace, so the result never reflects
     * iPlaceholder.
     */
    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public final void readFrom(e_2 input)
    {
        iPlaceholder = input.a(iPlaceholder, 0, false);
    }

    public final void setIPlaceholder(int iPlaceholder)
    {
        this.iPlaceholder = iPlaceholder;
    }

    public final void writeTo(f output)
    {
        output.a(iPlaceholder, 0);
    }

    public int iPlaceholder;

    public LoginCommentReq()
    {
        iPlaceholder = 0;
    }

    /**
     * The field is zeroed before the argument is stored, so the argument is always the final
     * value.
     */
    public LoginCommentReq(int iPlaceholder)
    {
        this.iPlaceholder = 0;
        this.iPlaceholder = iPlaceholder;
    }
}
