/*
 * Groups a post URL or IP, a domain and a Net value.
 */
package com.tencent.tar.cloud.museum.protocol;

import com.tencent.tar.cloud.museum.protocol.qjce.Net;

public class ProtocolNetInfo {
    public String mPostUrlOrIp;
    public String mDomain;
    public Net mNet;

}
