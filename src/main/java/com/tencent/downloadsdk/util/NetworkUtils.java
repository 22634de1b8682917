/*
 * Classifies the device's current connection and caches the result in currentState. The getters
 * run detection lazily while the cached type is still UN_DETECT; after that, the cache changes
 * only when detectNetwork is called again. detectNetworkState also writes the static available
 * flag as a side effect, so isAvailable reports the outcome of the latest detection.
 * Classification goes from the active NetworkInfo, to Wi-Fi or mobile, to a carrier index taken
 * from the operator code, and then to the telephony subtype and proxy flag.
 */
package com.tencent.downloadsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.util.NetworkState.NetworkType;

public final class NetworkUtils {
    /**
     * Stays true until a detection finds no usable active network.
     */
    private static boolean available;
    private static NetworkState currentState;
    private static boolean detected;

    static {
        available = true;
        // Starts as UN_DETECT, which makes the first getNetworkType or isAvailable call run
        // detection.
        currentState = new NetworkState();
        detected = false;
    }

    /**
     * Returns null when the connectivity service is missing or the lookup throws.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                return connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Once a detection has run, even one that found NO_NETWORK, this returns the stored flag
     * without checking again.
     */
    public static boolean isAvailable() {
        if (currentState.networkType == NetworkType.UN_DETECT) {
            detectNetwork();
        }
        return available;
    }

    /**
     * Builds a fresh NetworkState. Only the no-network case sets available to false, and every
     * other path sets it to true.
     */
    private static NetworkState detectNetworkState(Context context) {
        NetworkState networkState = new NetworkState();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = null;
        try {
            if (connectivityManager != null) {
                network = connectivityManager.getActiveNetworkInfo();
            }
            if (network == null || !network.isAvailable()) {
                available = false;
                networkState.networkType = NetworkType.NO_NETWORK;
                return networkState;
            }
        } catch (Exception e) {
            // a failed lookup is treated as an available network
        }
        available = true;
        // Wi-Fi is reported as WIFI. Any other type, or a null network left by a failed lookup,
        // is classified by mobile operator.
        if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) {
            int carrier = -1;
            NetworkState mobileState = new NetworkState();
            // A non-empty default proxy host selects the WAP-style type over the NET-style type in
            // every branch below.
            mobileState.useProxy = !TextUtils.isEmpty(Proxy.getDefaultHost());
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator returns the numeric MCC+MNC code. Three codes map to index 0 and
            // one code each maps to 1 and 2. An empty or unmatched code keeps -1, which falls to
            // the default branch.
            mobileState.operator = telephonyManager.getNetworkOperator();
            mobileState.subType = telephonyManager.getNetworkType();
            if (TextUtils.isEmpty(mobileState.operator)) {
                carrier = -1;
            } else if (mobileState.operator.equals("46000") || mobileState.operator.equals("46002") || mobileState.operator.equals("46007")) {
                carrier = 0;
            } else if (mobileState.operator.equals("46001")) {
                carrier = 1;
            } else if (mobileState.operator.equals("46003")) {
                carrier = 2;
            }
            switch (carrier) {
                case 0:
                    // GPRS and EDGE give CMWAP/CMNET. Every other subtype gives
                    // UNKNOW_WAP/UNKNOWN.
                    switch (mobileState.subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            if (mobileState.useProxy) {
                                mobileState.networkType = NetworkType.CMWAP;
                                break;
                            }
                            mobileState.networkType = NetworkType.CMNET;
                            break;
                        default:
                            if (mobileState.useProxy) {
                                mobileState.networkType = NetworkType.UNKNOW_WAP;
                                break;
                            }
                            mobileState.networkType = NetworkType.UNKNOWN;
                            break;
                    }
                    break;
                case 1:
                    // Index 1 separates GPRS and EDGE from UMTS, HSDPA, HSPA and HSPAP. Anything
                    // else is unknown.
                    switch (mobileState.subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            if (mobileState.useProxy) {
                                mobileState.networkType = NetworkType.UNIWAP;
                                break;
                            }
                            mobileState.networkType = NetworkType.UNINET;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            if (mobileState.useProxy) {
                                mobileState.networkType = NetworkType.WAP3G;
                                break;
                            }
                            mobileState.networkType = NetworkType.NET3G;
                            break;
                        default:
                            if (mobileState.useProxy) {
                                mobileState.networkType = NetworkType.UNKNOW_WAP;
                                break;
                            }
                            mobileState.networkType = NetworkType.UNKNOWN;
                            break;
                    }
                    break;
                // Index 2 ignores the subtype, so only the proxy flag decides.
                case 2:
                    if (mobileState.useProxy) {
                        mobileState.networkType = NetworkType.CTWAP;
                    } else {
                        mobileState.networkType = NetworkType.CTNET;
                    }
                    break;
                default:
                    if (mobileState.useProxy) {
                        mobileState.networkType = NetworkType.UNKNOW_WAP;
                    } else {
                        mobileState.networkType = NetworkType.UNKNOWN;
                    }
                    break;
            }
            // The mobile branch returns the object that carries operator, subtype and proxy. The
            // Wi-Fi branch keeps those fields at their constructor defaults.
            networkState = mobileState;
        } else {
            networkState.networkType = NetworkType.WIFI;
        }
        return networkState;
    }

    /**
     * True only for the GPRS/EDGE types produced under carrier indices 0 and 1.
     */
    public static boolean isChinaMobileOrUnicomNet() {
        NetworkType networkType = getNetworkType();
        return networkType == NetworkType.CMNET || networkType == NetworkType.CMWAP || networkType == NetworkType.UNINET || networkType == NetworkType.UNIWAP;
    }

    /**
     * Besides index 2's CTWAP and CTNET, this also counts WAP3G and NET3G, which
     * detectNetworkState sets only under index 1 for UMTS and HSPA-family subtypes.
     */
    public static boolean isChinaTelecomNet() {
        NetworkType networkType = getNetworkType();
        return networkType == NetworkType.CTWAP || networkType == NetworkType.CTNET || networkType == NetworkType.WAP3G || networkType == NetworkType.NET3G;
    }

    public static NetworkType getNetworkType() {
        if (currentState.networkType == NetworkType.UN_DETECT) {
            detectNetwork();
        }
        return currentState.networkType;
    }

    /**
     * Replaces the cached state unconditionally. It gets its context from
     * DownloadManager.getInstance().
     */
    public static void detectNetwork() {
        currentState = detectNetworkState(DownloadManager.getInstance().getAppContext());
    }
}
