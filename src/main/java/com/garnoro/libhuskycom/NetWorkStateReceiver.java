/*
 * Reacts to a connectivity broadcast by working out whether any network is connected and whether
 * it is WiFi or mobile, then reports that to JavaScript. Older platform versions read the WiFi and
 * mobile network infos directly, while newer ones walk every network the ConnectivityManager
 * reports. WiFi wins whenever it is connected, mobile only fills in when no WiFi has been seen,
 * and UNKNOWN stays when nothing matched. The result goes out as a JSON object holding the type's
 * ordinal and the connected flag, under the NETWORK_CHANGE event.
 */
package com.garnoro.libhuskycom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "[NetWorkStateReceiver]";

    /**
     * The ordinals are sent to JavaScript as networkType (UNKNOWN 0, WIFI 1, MOBILE 2), so
     * reordering these constants changes what the script side receives.
     */
    enum NetType {
        UNKNOWN,
        WIFI,
        MOBILE;
    }

    private NetType mCurNetType;

    @Override
    public void onReceive(Context context, Intent intent) {
        // These defaults stand when no network is connected: type UNKNOWN and not connected.
        NetType _netType = NetType.UNKNOWN;
        boolean _bConnected = false;

        // getAllNetworks does not exist below LOLLIPOP, so this branch reads the two per-type
        // infos instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            System.out.println("API level 小于23");
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device without WiFi or without a mobile radio has no info for it: not connected.
            boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            boolean mobConnected = mobNetworkInfo != null && mobNetworkInfo.isConnected();
            // When both are connected the type is still WIFI, the same precedence the loop branch
            // keeps.
            if (wifiConnected && mobConnected) {
                HuskyUtils.DebugLog("WIFI已连接,移动数据已连接");
                _bConnected = true;
                _netType =NetType.WIFI;
            } else if (wifiConnected && !mobConnected) {
                HuskyUtils.DebugLog("WIFI已连接,移动数据已断开");
                _bConnected = true;
                _netType =NetType.WIFI;
            } else if (!wifiConnected && mobConnected) {
                HuskyUtils.DebugLog("WIFI已断开,移动数据已连接");
                _netType =NetType.MOBILE;
                _bConnected = true;
            } else {
                _bConnected = false;
                HuskyUtils.DebugLog("WIFI已断开,移动数据已断开");
            }
        } else {
            System.out.println("API level 大于等于23");
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivity.getAllNetworks();
            // For example, if a connected mobile network comes first and a connected WiFi second,
            // mobile sets MOBILE and WiFi then overrides it to WIFI. In the reverse order, MOBILE
            // is refused because WIFI is already set.
            for (int i = 0; i < networks.length; i++) {
                Network tmpNetwork = networks[i];
                if (tmpNetwork == null) continue;
                NetworkInfo networkInfo = connectivity.getNetworkInfo(tmpNetwork);
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        // A connected network that is neither WiFi nor mobile still sets connected
                        // to true but leaves the type UNKNOWN.
                        _bConnected = true;
                        // WiFi takes precedence over mobile data
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                            _netType =NetType.WIFI;
                        }
                        else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                            if (_netType !=NetType.WIFI) {
                                _netType =NetType.MOBILE;
                            }
                        }
                    }
                    // Every network that has info is logged, whether connected or not.
                    HuskyUtils.DebugLog(
                            "level 大于23"
                                    + " type=" + networkInfo.getType()
                                    + " typeName=" + networkInfo.getTypeName()
                                    + " isConnected=" + networkInfo.isConnected()
                                    + " " + networkInfo.toString()
                    );
                }
            }
        }
        HuskyUtils.DebugLog("networkType "+_netType);

        try {
            JSONObject dataObj = new JSONObject();
            // The ordinal is sent, not the name; for example, WIFI goes out as 1.
            dataObj.put("networkType", _netType.ordinal());
            dataObj.put("isConnected",_bConnected);
            NativeCallback.callbackJavaScriptWithObject(NativeEventDefine.NETWORK_CHANGE, dataObj);
        }
        catch (JSONException e) {
            // A JSON failure is only logged, so no event reaches JavaScript for this broadcast.
            HuskyUtils.DebugLog("NetWorkStateReceiver callback  error=" + e.toString());
        }
    }
}
