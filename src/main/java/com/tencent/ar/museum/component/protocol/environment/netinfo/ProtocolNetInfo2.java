/*
 * Bundles the server address, its host name and the Net connection details.
 */
package com.tencent.ar.museum.component.protocol.environment.netinfo;

import com.tencent.tar.cloud.museum.protocol.qjce.Net;

public final class ProtocolNetInfo2
{
    public String address;
    public String host;
    public Net net;
}
