package com.tencent.ar.museum.component.message;

public final class BasicMessage extends Message2 {

    /**
     * Chains through the private overloads to (_what, null), so both args stay invalid.
     */
    public BasicMessage(final int _what) {
        this(_what, (byte) 0);
    }

    private BasicMessage(final int _what, final byte unused) {
        this(_what, '\0');
    }

    private BasicMessage(final int _what, final char unused) {
        this(_what, (Object) null);
    }

    public BasicMessage(final int _what, final Object _obj) {
        super(_what, Message2.ARG1_INVALID, _obj);
    }
}
