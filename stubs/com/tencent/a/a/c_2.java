// Stand-in for the location SDK's listener (obfuscated c_2), which can't be had: a(location,
// errorCode, reason) receives one result; errorCode 0 is a fix.
package com.tencent.a.a;

public interface c_2 {
    void a(b_2 location, int errorCode, String reason);
}
