package com.tencent.ar.museum.component.message;

public final class BasicMessage extends Message2 {

    /**
     * Chains through the private overloads to (what, null), so both args stay invalid.
     */
    public BasicMessage(final int what) {
        this(what, (byte) 0);
    }

    private BasicMessage(final int what, final byte unused) {
        this(what, '\0');
    }

    private BasicMessage(final int what, final char unused) {
        this(what, (Object) null);
    }

    public BasicMessage(final int what, final Object obj) {
        super(what, Message2.ARG1_INVALID, obj);
    }
}
