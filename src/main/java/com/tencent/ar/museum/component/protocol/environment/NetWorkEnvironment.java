/*
 * Abstract contract for a network layer: supplying and resetting the HTTP client, the user agent,
 * the device GUID, a connection type code, the request net info, and two callbacks for response
 * heads and request outcomes.
 */
package com.tencent.ar.museum.component.protocol.environment;

import com.tencent.ar.museum.component.protocol.environment.netinfo.ProtocolNetInfo2;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;

import org.apache.http.impl.client.DefaultHttpClient;

public abstract class NetWorkEnvironment 
{
    public abstract DefaultHttpClient getHttpClient();

    public abstract String getHttpUserAgent();
    
    /**
     * ProtocolEnvironment treats 1 and 2 from this as distinct hold-time tiers.
     */
    public abstract int getNetWorktType();
    
    public abstract void onNetWorkStateChangeForNAC(boolean succeeded, long requestTime);
    
    public abstract ProtocolNetInfo2 getProtocolNetInfo();
    
    public abstract void onUpdateRspHeadData(RspHead rspHead);
    
    public abstract String getPhoneGuid();
    
    public abstract void httpClientReset();
    
}
