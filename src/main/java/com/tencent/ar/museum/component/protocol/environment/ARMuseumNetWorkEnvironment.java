/*
 * Supplies the app's network details to the protocol layer: a lazily built HTTP client, the server
 * address from saved settings with its host, and a code for the current connection type. The
 * client is cached in one field, then dropped and rebuilt whenever the connectivity callbacks
 * report a new connection or a change. Ticket data from response heads is handed to the login
 * proxy.
 */
package com.tencent.ar.museum.component.protocol.environment;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.component.network.NetworkState;
import com.tencent.ar.museum.component.protocol.HttpHelper;
import com.tencent.ar.museum.component.protocol.environment.netinfo.ProtocolNetInfo2;
import com.tencent.tar.cloud.museum.protocol.qjce.Net;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;
import com.tencent.ar.museum.util.ConfigPrefs;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;

public class ARMuseumNetWorkEnvironment extends NetWorkEnvironment implements ConnectivityRegistry.ConnectivityListener
{
    /**
     * Built on first use by getHttpClient and cleared by httpClientReset; no lock guards it.
     */
    private DefaultHttpClient mHttpClient = null;
    
    @Override
    public DefaultHttpClient getHttpClient()
    {
        if(mHttpClient == null)
        {
            mHttpClient = HttpHelper.createHttpClient();
        }

        return mHttpClient;
    }

    @Override
    public String getHttpUserAgent()
    {
        return null;
    }
    
    @Override
    public ProtocolNetInfo2 getProtocolNetInfo()
    {
        NetworkState state = NetworkDetector.getState();
        Net net = new Net();
        net.netType = state.state.getType();
        net.extNetworkOperator = state.operator;
        net.extNetworkType = state.networkType;
        net.isWap = (byte) (state.usingProxy ? 1 : 0);
        net.nacMode = 0;
        net.ipType = -1;

        ProtocolNetInfo2 netInfo = new ProtocolNetInfo2();
        netInfo.net = net;
        
        try
        {
            String address = ConfigPrefs.getSwitchAddress(ARApplication.getInstance());
            Logger.debug("NetWorkEnvironment", "address=" + address);

            URL preferedUrl;
            // If the saved address is not a valid URL, the exception is printed and host and
            // address stay unset, while net is still returned.
            preferedUrl = new URL(address);
            String domain = preferedUrl.getHost();
            netInfo.host = domain;
            netInfo.address = address;
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        return netInfo;
    }
    
    @Override
    public String getPhoneGuid()
    {
        return null;
    }
    
    @Override
    public void httpClientReset()
    {
        if(mHttpClient != null)
        {
            // Shutdown failures are swallowed, so the old client is always dropped and a new one
            // still gets built.
            try {
                mHttpClient.getConnectionManager().shutdown();
            } catch (Throwable e) {
            }
            mHttpClient = null;
        }
        
        try
        {
            // mHttpClient is null at this point, so getHttpClient builds a new client.
            mHttpClient = getHttpClient();
            
        } catch (OutOfMemoryError e)
        {
            // On OutOfMemoryError the build is retried once after a collection hint and a 50 ms
            // pause; a second failure propagates to the caller.
            System.gc();
            try
            {
                Thread.sleep(50);
            } catch (Exception e1)
            {
            }
            mHttpClient = getHttpClient();
        }
    }

    @Override
    public int getNetWorktType()
    {
        // isWifi maps to 1, isTelecomOr3g to 2, isChinaMobileOrUnicom to 3 and anything else to
        // -1; the checks run in that order, so Wi-Fi wins if several match. ProtocolEnvironment
        // turns these codes into request hold times.
        return NetworkDetector.isWifi() ? 1 : (NetworkDetector.isTelecomOr3g() ? 2 : (NetworkDetector.isChinaMobileOrUnicom() ? 3 : -1));
    }

    @Override
    public void onNetWorkStateChangeForNAC(boolean succeeded, long requestTime)
    {

    }
    
    @Override
    public void onDisconnected(NetworkInfo2 info)
    {
        
    }

    @Override
    public void onConnected(NetworkInfo2 info)
    {
        httpClientReset();
    }

    @Override
    public void onConnectivityChanged(NetworkInfo2 oldNetInfo, NetworkInfo2 newNetInfo)
    {
        httpClientReset();
    }

    @Override
    public void onUpdateRspHeadData(RspHead rspHead)
    {
        // A null head or a head without a ticket is a no-op.
        if (rspHead != null && rspHead.ticket!=null)
            LoginProxy.getInstance().writeIdentityIfNeeded(rspHead.ticket);
    }
}
