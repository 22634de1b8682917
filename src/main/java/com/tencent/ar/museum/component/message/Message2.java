/*
 * Plain message holding what, obj and two integer args, where -1 marks an unset arg. Every
 * constructor leaves arg2 at -1; the no-argument one gives what 1032, arg1 -1 and obj null.
 */
package com.tencent.ar.museum.component.message;

public class Message2 {

    public static final int ARG1_INVALID = -1;
    public static final int ARG2_INVALID = -1;

    public int what;

    private int arg1;

    private int arg2;

    public Object obj;

    public Message2() {
        this(1032, ARG1_INVALID);
    }

    public Message2(final int what, final int arg1) {
        this(what, arg1, (byte) 0);
    }

    private Message2(final int what, final int arg1, final byte unused) {
        this(what, arg1, null);
    }

    public Message2(final int what, final int arg1, final Object obj) {
        this.what = what;
        this.arg1 = arg1;
        arg2 = ARG2_INVALID;
        this.obj = obj;
    }
}
