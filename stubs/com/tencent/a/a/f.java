// Stand-in for the location SDK's request (obfuscated f), which can't be had: a() creates one, and
// b is the requested detail level.
package com.tencent.a.a;

public final class f {
    public int b;

    public static f a() {
        return new f();
    }
}
