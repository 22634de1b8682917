// Stand-in for the maker's JCE runtime (JceStruct: base of every JCE struct), which can't be had.
package com.qq.taf.a;

import java.io.Serializable;

public abstract class g implements Serializable {

    public abstract void writeTo(f _os);

    public abstract void readFrom(e_2 _is);

    public void display(StringBuilder _os, int _level) {
    }

    public void displaySimple(StringBuilder _os, int _level) {
    }

    public String className() {
        return getClass().getSimpleName();
    }

    public String fullClassName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
