/*
 * Process-wide entry point that loads the network environment by reflection and forwards each
 * network query and callback to it, with fallbacks when loading failed. It also keeps the offset
 * between server and local clocks, refreshed from each response head. It derives a maximum request
 * hold time from the connection type code.
 */
package com.tencent.ar.museum.component.protocol.environment;

import com.tencent.ar.museum.component.protocol.environment.netinfo.ProtocolNetInfo2;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;

import org.apache.http.impl.client.DefaultHttpClient;

public class ProtocolEnvironment 
{
    public static final int ENVIRONMENT_YYB = 0;
    public static final int ENVIRONMENT_SDK = 1;
    
    private static ProtocolEnvironment instance = null;
    /**
     * Only ENVIRONMENT_YYB makes initNetWorkEnvironment load a delegate; any other value leaves
     * the delegate null.
     */
    private int currentEnvironment = ENVIRONMENT_YYB;
    
    private NetWorkEnvironment netWorkEnvironment = null;
    
    private long svrTimestampDiff = 0; //服务器与本机时间戳的差
    
    /**
     * Synchronized so that concurrent first calls share one instance, whose constructor loads the
     * delegate.
     */
    public static synchronized ProtocolEnvironment getInstance()
    {
        if(instance == null)
        {
            instance = new ProtocolEnvironment();
        }

        return instance;
    }
    
    private ProtocolEnvironment()
    {
        initNetWorkEnvironment();
    }
    
    private void initNetWorkEnvironment()
    {
        if(currentEnvironment == ENVIRONMENT_YYB)
        {
            try 
            {
                // Loaded by name through the no-arg constructor; on any of the three caught
                // exceptions the delegate stays null and every forwarding method below falls back
                // to its default.
                netWorkEnvironment = (NetWorkEnvironment)Class.forName("com.tencent.ar.museum.component.protocol.environment.ARMuseumNetWorkEnvironment").newInstance();
            } 
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InstantiationException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public DefaultHttpClient getHttpClient()
    {
        DefaultHttpClient httpClient = null;
        
        if(netWorkEnvironment != null)
        {
            httpClient = netWorkEnvironment.getHttpClient();
        }
        
        if(httpClient == null)
        {
            // With no delegate client, a plain DefaultHttpClient is created on every call and not
            // cached.
            httpClient = new DefaultHttpClient();
        }
        
        return httpClient;
    }
    
    public String getHttpUserAgent()
    {
        if(netWorkEnvironment != null)
        {
            return netWorkEnvironment.getHttpUserAgent();
        }
        
        // The empty string comes only when there is no delegate; ARMuseumNetWorkEnvironment itself
        // returns null.
        return "";
    }
    
    public int getNetWorkType()
    {
        int netWorkType = -1;
        
        if(netWorkEnvironment != null)
        {
            netWorkType = netWorkEnvironment.getNetWorktType();
        }
        
        return netWorkType;
    }
    
    public String getPhoneGuid()
    {
        String phoneGuid = "";
        
        if(netWorkEnvironment != null)
        {
            // May still end up null, since the delegate's result replaces the empty default.
            phoneGuid = netWorkEnvironment.getPhoneGuid();
        }
        
        return phoneGuid;
    }
    
    public ProtocolNetInfo2 getProtocolNetInfo()
    {
        if(netWorkEnvironment != null)
        {
            return netWorkEnvironment.getProtocolNetInfo();
        }
        
        return null;
    }
    
    public int getReqeustMaxHoldTime()
    {
        int maxHoldTime;
        
        // Code 1 gives 15000, code 2 gives 30000, and 3, -1 or anything else gives 45000.
        switch (getNetWorkType())
        {
            case 1:
                maxHoldTime = 10000 + 5000;
                break;
            case 2:
                maxHoldTime = 20000 + 10000;
                break;
            default:
                maxHoldTime = 40000 + 5000;
                break;
        }

        return maxHoldTime;
    }

    public long getSevTimeStampDiff() {
        return svrTimestampDiff;
    }
    
    public void onNetWorkStateChangeForNAC(boolean succeeded, long requestTime)
    {
        if(netWorkEnvironment != null)
        {
            netWorkEnvironment.onNetWorkStateChangeForNAC(succeeded, requestTime);
        }
    }
    
    public void onUpdateRspHeadData(RspHead rspHead)
    {
        if(netWorkEnvironment != null)
        {
            netWorkEnvironment.onUpdateRspHeadData(rspHead);
            
            // Local millis are divided by 1000, so with svrTimestamp 1000 and a local clock of
            // 990500 ms the diff is 1000 - 990 = 10. rspHead must be non-null here, and the diff
            // updates only when a delegate exists.
            svrTimestampDiff = rspHead.svrTimestamp - System.currentTimeMillis()/1000;
        }
    }
    
    public void reset()
    {
        if(netWorkEnvironment != null)
        {
            netWorkEnvironment.httpClientReset();
        }
    }
}
