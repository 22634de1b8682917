// Stand-in for the location SDK's location object (obfuscated b_2), which can't be had. Only the
// getters this tree calls: b() latitude, c() longitude, e() city name, h() time of the fix in ms.
package com.tencent.a.a;

public interface b_2 {
    double b();

    double c();

    String e();

    long h();
}
