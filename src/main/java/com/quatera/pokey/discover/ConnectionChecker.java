/*
 * Static helpers that ask Android system services about the device's connectivity. They answer
 * whether the active network offers internet, which coarse kind of link is active, which mobile
 * operator is registered, and which cellular radio technology is in use, as a label prefixed with
 * its generation. Each method fetches its own system service from the given Context and keeps no
 * state, so they can be called in any order and from any caller that holds a Context.
 */
package com.quatera.pokey.discover;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ConnectionChecker {

    /**
     * NONE, WIFI and PHONE are the only codes getNetworkType returns; NONE covers a missing
     * network, a network that is not connected, and any link type not matched there.
     */
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int PHONE = 2;

    /**
     * Reads the operator name from TelephonyManager on every call with no caching, so the result
     * follows the current registration.
     */
    public static String getCarrier(Context context) {
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMan.getNetworkOperatorName();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if ( cm != null ) {
            // API levels above P use the NetworkCapabilities path and older ones use NetworkInfo;
            // for example API 28 takes the else branch and API 29 takes this one.
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
                Network currentNetwork = cm.getActiveNetwork();
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(currentNetwork);

                // getNetworkCapabilities returns null when there is no active network, and that
                // case falls through to false.
                if ( networkCapabilities != null  ) {
                    // True means the network declares internet capability; it does not check that
                    // the network was validated as reachable.
                    return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }

            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();

                if ( info != null ) {
                    return (info.isConnected());
                }
            }
        }

        // Reached when the ConnectivityManager is missing or when either lookup above returned
        // null.
        return false;
    }

    /**
     * Uses the NetworkInfo API on every SDK level and maps the active link type onto the three
     * codes above.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        if (info == null) {
            return NONE;
        } else {
            if (!info.isConnected()) {
                return NONE;
            } else {
                int type = info.getType();

                // WiMAX is counted with Wi-Fi as WIFI.
                if ( type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX ) {
                    return WIFI;

                } else if ( type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN ||
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (type == ConnectivityManager.TYPE_MOBILE_HIPRI || type == ConnectivityManager.TYPE_MOBILE_MMS || type == ConnectivityManager.TYPE_MOBILE_SUPL)) ) {
                        // TYPE_MOBILE and TYPE_MOBILE_DUN count as PHONE on every version, while
                        // HIPRI, MMS and SUPL count only below M; for example an MMS link on API
                        // 22 yields PHONE, but on API 23 it falls through to NONE.
                        return PHONE;
                }

                // Every type not matched above, such as Ethernet, Bluetooth or VPN, is reported as
                // NONE.
                return NONE;
            }
        }
    }

    /**
     * Turns TelephonyManager.getNetworkType into a "<generation>_<technology>" label; for example
     * NETWORK_TYPE_HSPAP gives "3G_HSPAP", and any code without a case gives "UNKNOWN".
     */
    public static String getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G_GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G_EDGE";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G_CDMA";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G_1xRTT";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G_EVDO_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G_EVDO_A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G_EVDO_B";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G_UMTS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G_HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G_HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G_HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G_HSPAP";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G_LTE";
            case 19: // LTE carrier aggregation, not exposed in the public SDK
                return "4G_LTE_CA";
            // IWLAN, cellular service carried over WLAN, is grouped under the 4G prefix here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G_IWLAN";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G_NR";

            // Each case returns at once, so where a case sits in the switch has no effect on the
            // result.
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G_EHRPD";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G_IDEN";
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G_GSM";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G_TD_SCDMA";
            default:
                return "UNKNOWN";
        }
    }
}
