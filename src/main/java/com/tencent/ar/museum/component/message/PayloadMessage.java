package com.tencent.ar.museum.component.message;

public final class PayloadMessage extends Message2 {

    /**
     * Same as BasicMessage(_what, _obj): arg1 and arg2 stay invalid.
     */
    public PayloadMessage(final int _what, final Object _obj) {
        super(_what, Message2.ARG1_INVALID, _obj);
    }
}
