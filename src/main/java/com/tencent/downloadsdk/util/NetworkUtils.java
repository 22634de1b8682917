package com.tencent.downloadsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.util.NetworkState.NetworkType;

/**
 * Caches the current network classification and whether any network is available.
 */
public final class NetworkUtils {
    private static boolean available;
    private static NetworkState currentState;
    private static boolean detected;

    static {
        available = true;
        currentState = new NetworkState();
        detected = false;
    }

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
     * Detection runs only while the state is UN_DETECT. Detection always sets another type, so
     * later calls return the cached flag until detectNetwork is called again.
     */
    public static boolean isAvailable() {
        if (currentState.networkType == NetworkType.UN_DETECT) {
            detectNetwork();
        }
        return available;
    }

    /**
     * Also sets the static available flag as a side effect.
     */
    private static NetworkState detectNetworkState(Context context) {
        NetworkState networkState = new NetworkState();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = null;
        try {
            if (connectivityManager != null) {
                network = connectivityManager.getActiveNetworkInfo();
            }
            // With no active network, or one that is not available, this reports NO_NETWORK and
            // clears available.
            if (network == null || !network.isAvailable()) {
                available = false;
                networkState.networkType = NetworkType.NO_NETWORK;
                return networkState;
            }
        } catch (Exception e) {
            // a failed lookup is treated as an available network
        }
        available = true;
        // Type 1 is reported as WIFI. Any other type, or a null network left by a failed lookup,
        // is classified by mobile operator.
        if (network == null || network.getType() != 1) {
            int i = -1;
            NetworkState networkState2 = new NetworkState();
            // A non-empty default proxy host selects the WAP variant of each type below.
            networkState2.useProxy = !TextUtils.isEmpty(Proxy.getDefaultHost());
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkState2.operator = telephonyManager.getNetworkOperator();
            networkState2.subType = telephonyManager.getNetworkType();
            // Operator codes are grouped into carrier index 0, 1 or 2. Empty or unmatched codes
            // keep -1 and fall to the default case.
            if (TextUtils.isEmpty(networkState2.operator)) {
                i = -1;
            } else if (networkState2.operator.equals("46000") || networkState2.operator.equals("46002") || networkState2.operator.equals("46007")) {
                i = 0;
            } else if (networkState2.operator.equals("46001")) {
                i = 1;
            } else if (networkState2.operator.equals("46003")) {
                i = 2;
            }
            switch (i) {
                case 0:
                    // Subtypes 1 and 2 give CMWAP/CMNET. Every other subtype gives
                    // UNKNOW_WAP/UNKNOWN.
                    switch (networkState2.subType) {
                        case 1:
                        case 2:
                            if (networkState2.useProxy) {
                                networkState2.networkType = NetworkType.CMWAP;
                                break;
                            }
                            networkState2.networkType = NetworkType.CMNET;
                            break;
                        default:
                            if (networkState2.useProxy) {
                                networkState2.networkType = NetworkType.UNKNOW_WAP;
                                break;
                            }
                            networkState2.networkType = NetworkType.UNKNOWN;
                            break;
                    }
                    break;
                case 1:
                    // Index 1 separates subtypes 1 and 2 from 3, 8, 10 and 15. Anything else is
                    // unknown.
                    switch (networkState2.subType) {
                        case 1:
                        case 2:
                            if (networkState2.useProxy) {
                                networkState2.networkType = NetworkType.UNIWAP;
                                break;
                            }
                            networkState2.networkType = NetworkType.UNINET;
                            break;
                        case 3:
                        case 8:
                        case 10:
                        case 15:
                            if (networkState2.useProxy) {
                                networkState2.networkType = NetworkType.WAP3G;
                                break;
                            }
                            networkState2.networkType = NetworkType.NET3G;
                            break;
                        default:
                            if (networkState2.useProxy) {
                                networkState2.networkType = NetworkType.UNKNOW_WAP;
                                break;
                            }
                            networkState2.networkType = NetworkType.UNKNOWN;
                            break;
                    }
                    break;
                case 2:
                    // Index 2 ignores subType; only the proxy decides.
                    if (networkState2.useProxy) {
                        networkState2.networkType = NetworkType.CTWAP;
                    } else {
                        networkState2.networkType = NetworkType.CTNET;
                    }
                    break;
                default:
                    if (networkState2.useProxy) {
                        networkState2.networkType = NetworkType.UNKNOW_WAP;
                    } else {
                        networkState2.networkType = NetworkType.UNKNOWN;
                    }
                    break;
            }
            networkState = networkState2;
        } else {
            networkState.networkType = NetworkType.WIFI;
        }
        return networkState;
    }

    /**
     * May trigger detection on first use.
     */
    public static boolean isChinaMobileOrUnicomNet() {
        NetworkType networkType = getNetworkType();
        return networkType == NetworkType.CMNET || networkType == NetworkType.CMWAP || networkType == NetworkType.UNINET || networkType == NetworkType.UNIWAP;
    }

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

    public static void detectNetwork() {
        // Replaces the whole cached state. DownloadManager must already hold an app context.
        currentState = detectNetworkState(DownloadManager.getInstance().getAppContext());
    }
}
