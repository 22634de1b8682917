/*
 * A mutable snapshot of a detected connection: its classified type, operator code, telephony
 * subtype and whether a default proxy host is set. A new instance is UN_DETECT, with an empty
 * operator, subtype -1 and no proxy.
 */
package com.tencent.downloadsdk.util;

public final class NetworkState {
    public NetworkType networkType;
    public String operator;
    public int subType;
    public boolean useProxy;

    public enum NetworkType {
        UN_DETECT,
        WIFI,
        CMWAP,
        CMNET,
        UNIWAP,
        UNINET,
        WAP3G,
        NET3G,
        CTWAP,
        CTNET,
        UNKNOWN,
        UNKNOW_WAP,
        NO_NETWORK
    }

    public NetworkState() {
        this.networkType = NetworkType.UN_DETECT;
        this.operator = "";
        this.subType = -1;
        this.useProxy = false;
    }
}
