/*
 * Static helpers that rely on the activity held by SDKManager: turning the network change receiver
 * on and off, running a shell command and capturing its text, and converting between dp and pixels
 * using the display density. The receiver is kept in a static field, so a second enable is ignored
 * and a disable only unregisters what was registered.
 */
package com.garnoro.libhuskycom;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemUtils {
    static NetWorkStateReceiver mNetWorkStateReceiver = null;
    // 1 registers the network change receiver, any other value unregisters it
    public static void ObserveNetworkEanble(final int bEnable){
        final Context ctx = SDKManager.getInstance().getActivity();
        if (bEnable == 1) {
            // The receiver is already registered, and returning here avoids registering it twice.
            if (mNetWorkStateReceiver != null) {
                return;
            }
            if (mNetWorkStateReceiver == null) {
                mNetWorkStateReceiver = new NetWorkStateReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is registered on the activity SDKManager holds at this moment, and
            // unregistering looks that activity up again, so it has to be the same activity when
            // the observer is disabled.
            ctx.registerReceiver(mNetWorkStateReceiver,filter);

        } else {
            if (mNetWorkStateReceiver != null) {
                ctx.unregisterReceiver(mNetWorkStateReceiver);
                mNetWorkStateReceiver = null;
            }
        }
    }

    // Runs the command and returns its standard output followed by its error output
    public static String shellExec(String cmd)
    {

        String ret = "";
        BufferedReader inBr = null;
        BufferedReader errBr = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            inBr = new BufferedReader(new InputStreamReader(p.getInputStream()));
            errBr = new	BufferedReader(new InputStreamReader(p.getErrorStream()));

            String inputLine = null;
            // Lines are concatenated with no separators, so line breaks are lost; standard output
            // is read to the end before error output is read.
            while ((inputLine = inBr.readLine()) != null)
            {
                ret += inputLine;
            }

            String errorLine = null;
            while ((errorLine = errBr.readLine()) != null) {
                ret += errorLine;
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method returns whatever text it gathered before
            // the failure.
            e.printStackTrace();
        } finally {
            try {
                if (inBr != null) {
                    inBr.close();
                }

                if (errBr != null) {
                    errBr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (p != null) {
                // destroy ends the process even if it is still running after its output has
                // closed.
                p.destroy();
            }
        }
        return ret;
    }

    public static int dip2px(int dpValue) {
        final float scale = SDKManager.getInstance().getActivity().getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);  
    }    
    public static int px2dip(float pxValue) {
        final float scale = SDKManager.getInstance().getActivity().getResources().getDisplayMetrics().density;  
        // The same rounding applies: 100 px at density 3.0 gives 33.33 + 0.5, which truncates to
        // 33 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
    
}
