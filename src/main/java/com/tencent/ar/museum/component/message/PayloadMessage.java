package com.tencent.ar.museum.component.message;

public final class PayloadMessage extends Message2 {

    /**
     * Same as BasicMessage(what, obj): arg1 and arg2 stay invalid.
     */
    public PayloadMessage(final int what, final Object obj) {
        super(what, Message2.ARG1_INVALID, obj);
    }
}
