/*
 * Exposes device and platform queries as static methods for the game layer, while also taking
 * lifecycle calls from its base class. onCreate starts a signal-strength listener and a battery
 * broadcast receiver and caches the Wi-Fi and clipboard managers in static fields, and onDestroy
 * detaches the listener and receiver. The callbacks keep writing sNetLevel and batteryValue, which
 * getNetInfo and getBatteryValue read later, so both read 0 until the first callback arrives. Most
 * other methods wrap one-shot platform actions such as intents, clipboard access, screen size and
 * package lookups, or keep a small JSON file on external storage named by a user id.
 */
package com.garnoro.libhuskycom;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeApi extends SDKBase {

    static final String TAG   = "[NativeApi]";


    /**
     * The listener and TelephonyManager are kept as fields so onDestroy can detach the same
     * listener instance that onCreate attached.
     */
    private MyPhoneStateListener mPhoneStateListener;
    private TelephonyManager     mTelMgr;
    /**
     * Cellular signal bucket from 0 to 4, written by MyPhoneStateListener on every signal callback
     * and read by getsNetLevel; it stays 0 until the first callback.
     */
    public static int            sNetLevel;
    /**
     * The buckets run from 0, none or unknown, up to 4, great, and getNetInfo reports them
     * unchanged as netLevel for mobile connections.
     */
    public static final int      NETLEVEL_STRENGTH_NONE_OR_UNKNOWN = 0;
    public static final int      NETLEVEL_STRENGTH_POOR            = 1;
    public static final int      NETLEVEL_STRENGTH_MODERATE        = 2;
    public static final int      NETLEVEL_STRENGTH_GOOD            = 3;
    public static final int      NETLEVEL_STRENGTH_GREAT           = 4;
    /**
     * Set only in onCreate from the application context; getsWifiLevel returns 0 while it is still
     * null.
     */
    private static WifiManager wifiManager;
    private static WifiInfo    wifiInfo;
    /**
     * Rewritten on every getsWifiLevel call, so it holds the bucket from the most recent query
     * rather than a live value.
     */
    public static int          sWifiLevel;
    static IntentFilter batteryFilter;
    static BatteryBroadcastReceiver batteryReceiver;
    /**
     * Battery percentage from 0 to 100, updated by BatteryBroadcastReceiver.
     */
    public static int               batteryValue;
    /**
     * Cached in onCreate and used by getClipboardData, which returns "" while it is null;
     * setClipboardData looks up its own manager instead.
     */
    public static ClipboardManager  mClip;

    @Override
    public void onCreate()
    {
        mPhoneStateListener = new MyPhoneStateListener();
        mTelMgr = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Signal callbacks begin only after this listen call, so sNetLevel keeps its default 0
        // until the system delivers the first strength.
        mTelMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        batteryReceiver = new BatteryBroadcastReceiver();
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering rather than waiting for the next change.
        getActivity().registerReceiver(batteryReceiver, batteryFilter);
        mClip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        // LISTEN_NONE stops the signal callbacks; unregisterReceiver needs the same receiver
        // instance registered in onCreate, or the platform throws IllegalArgumentException.
        mTelMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        getActivity().unregisterReceiver(batteryReceiver);
    }

    public static void phoneVibrate(int duration){
        // The duration is passed straight to Vibrator.vibrate, which takes milliseconds.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);//震动
        vibrator.vibrate(duration);
    }

    /**
     * The argument is used as a local file path, not fetched; the viewer intent is started with
     * FLAG_ACTIVITY_NEW_TASK and the package-archive MIME type.
     */
    public static void installApkFile(String downloadUrl){
        File file = new File(downloadUrl);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        getActivity().startActivity(intent);
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException, and the literal text
     * "null" when the package has no versionName.
     */
    public static String getVersionName() {
        String version = null;
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (packageInfo.versionName == null) {
                    version = "null";
                } else {
                    version = packageInfo.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getPackageName() {
        return getActivity().getPackageName();
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted or when any call throws, since the result is
     * assigned only after all three reads succeed; otherwise the device id, SIM serial and
     * subscriber id are joined by commas, and Java string concatenation writes a null part as the
     * text null.
     */
    public static String getDeviceUUID() {

        String szDevIDShort = "";
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = "", tmSerial = "", subscriberId = "";
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return szDevIDShort;
            }
            tmDevice = tm.getDeviceId();
            tmSerial = tm.getSimSerialNumber();
            subscriberId = tm.getSubscriberId();

            szDevIDShort = tmDevice + "," + tmSerial + "," + subscriberId;


        } catch (Exception e) {

        }
        return szDevIDShort;
    }

    /**
     * Builds JSON text by hand, for example {"netType":1,"netLevel":3} for Wi-Fi with good signal.
     * netType is 0 for no active network or any type other than mobile or Wi-Fi, 1 for Wi-Fi and 2
     * for mobile; netLevel comes from getsWifiLevel for Wi-Fi, from the cached cellular bucket for
     * mobile, and is 0 otherwise.
     */
    public static String getNetInfo()
    {
        Log.i("getNetInfo", "enter the function getNetInfo ----- ");
        ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        int netType  = 0;
        int netLevel = 0;

        if( info == null)
        {
            netType = 0 ;
        }
        else
        {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = 2;  /*mobile*/
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;    /*wifi*/
            } else {
                netType = 0;    /* None */
            }

            Log.d("getNetInfo", "java ---- netType --- " + netType );

            if( netType == 1  )
            {
                netLevel = getsWifiLevel();
            }
            else if( netType == 2  )
            {
                netLevel = getsNetLevel();
            }
            else {
                netLevel = 0;
            }

        }
        Log.d("getNetInfo", "java ---- netLevel --- " + netLevel );

        // Locale.US keeps the digits ASCII so the JSON stays parseable on any device language.
        return String.format(Locale.US, "{\"netType\":%d,\"netLevel\":%d}", netType, netLevel);
    }

    public static int getsNetLevel(){
        return sNetLevel;
    }

    /**
     * Maps the current RSSI in dBm to a 0 to 4 bucket: -45 gives 4, -65 gives 3, -75 gives 2, -90
     * gives 1, and anything below -100 or above 0 gives 0.
     */
    public static int getsWifiLevel(){
        if(wifiManager == null) {
            return 0;
        }
        wifiInfo = wifiManager.getConnectionInfo();
        int wifiLevle = wifiInfo.getRssi();
        if( wifiLevle <= 0 && wifiLevle >= -50 )
        {
            sWifiLevel = 4;    /*best */
        }
        else if( wifiLevle < -50  && wifiLevle >= -70 )
        {
            sWifiLevel = 3;    /*better*/
        }
        else if( wifiLevle < -70  && wifiLevle >= -80 )
        {
            sWifiLevel = 2;    /*normal*/
        }
        else if( wifiLevle < -80  && wifiLevle >= -100 )
        {
            sWifiLevel = 1;    /*poor*/
        }
        else
        {
            sWifiLevel = 0;    /*None*/
        }
        return sWifiLevel;
    }

    /**
     * Unlike the other getters this is an instance method, so callers need a NativeApi object to
     * read the static batteryValue.
     */
    public int getBatteryValue(){
        return batteryValue;
    }

    public static void enterGPSSetting(){
        try{
            // Any failure to start the location settings screen is caught and shown to the user as
            // a short toast.
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getActivity().startActivity(intent);
        }catch(Exception e){
            Toast.makeText(getActivity(), "无法打开，请手动前往设置", Toast.LENGTH_SHORT).show();
        }
    }

    public static void enterGPSAppSetting(){
        // The package: URI makes the system open this app's own details page instead of a general
        // settings list.
        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        try{
            getActivity().startActivity(intent);
        }catch(Exception e){
            Toast.makeText(getActivity(), "无法打开，请手动前往设置", Toast.LENGTH_SHORT).show();
        }
    }

    public static void enterNetSetting()
    {
        // On API 11 and above the general settings screen is opened; older versions go straight to
        // wireless settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
            getActivity().startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            getActivity().startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public static void exitGame(){
        getActivity().finish();
        // System.exit ends the process immediately after finish is requested, so no code after
        // this call runs.
        System.exit(0);
    }

    public static void changeOrientation(int o){
        // The int is passed through unchanged as the requested screen orientation constant.
        getActivity().setRequestedOrientation(o);
    }

    public static void openNativeCamera(String filePath, String fileName, String extName, int taskId) {
        // taskId is handed to ImageCrop unchanged along with the path parts.
        ImageCrop.openCamera(filePath, fileName, extName, taskId);
    }

    public static void openNativePhoto(String filePath, String fileName, String extName, int taskId) {
        ImageCrop.openPhoto(filePath, fileName, extName, taskId);
    }

    public static void openUrl(final String url)
    {
        // Posts the VIEW intent to the UI thread, so this returns before the activity is started.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Buckets the GSM signal in ASU, where 99 means unknown: 99 or 0 to 2 give none, 3 to 4 poor,
     * 5 to 7 moderate, 8 to 11 good, and 12 or more great; for example an ASU of 10 stores GOOD,
     * 3.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int gsmSignalStrength = signalStrength.getGsmSignalStrength();
            if(gsmSignalStrength <= 2 || gsmSignalStrength == 99){
                sNetLevel = NETLEVEL_STRENGTH_NONE_OR_UNKNOWN;
            }else if(gsmSignalStrength >= 12){
                sNetLevel = NETLEVEL_STRENGTH_GREAT;
            }else if(gsmSignalStrength >= 8){
                sNetLevel = NETLEVEL_STRENGTH_GOOD;
            }else if(gsmSignalStrength >= 5){
                sNetLevel = NETLEVEL_STRENGTH_MODERATE;
            }else {
                sNetLevel = NETLEVEL_STRENGTH_POOR;
            }
        }
    }


    /**
     * Does nothing when there is no activity; otherwise posts the write to the UI thread and
     * stores the text as a plain-text clip with an empty label, so the clipboard changes only
     * after this returns.
     */
    public static void setClipboardData(final String data)
    {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipData clip = ClipData.newPlainText("", data);
                        clipboard.setPrimaryClip(clip);
                    }
                }
            });
        }
    }

    /**
     * Reads on the caller's thread and returns the text of the first clip item only when the clip
     * carries a plain-text MIME type; every other case, including no clip, a null item or non-text
     * content, returns "".
     */
    public static String getClipboardData()
    {
        if(getActivity() != null && mClip != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (mClip.hasPrimaryClip()) {
                    String str = "";
                    ClipData clip = mClip.getPrimaryClip();
                    if (clip != null) {
                        if (clip.getItemAt(0) != null) {
                            if(clip.getItemAt(0).getText() != null) {
                                if (mClip.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                    str = clip.getItemAt(0).getText().toString();
                                    return str;
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Launches another installed app by package name; an uninstalled package or one without a
     * launch intent is ignored without any message.
     */
    public static void startApp(String bundleId)
    {
        if(getActivity() != null) {
            PackageManager packageManager = getActivity().getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(bundleId, 0);
                if (packageInfo != null) {
                    Intent resolveIntent = packageManager.getLaunchIntentForPackage(bundleId);
                    if (resolveIntent != null) {
                        getActivity().startActivity(resolveIntent);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Re-encodes an image as JPEG in memory and then writes all the bytes to fileOutPath. The
     * finally block recycles the bitmap and closes both streams whether or not the write
     * succeeded, and write errors are only printed.
     */
    public static void compressImage(String filePath, String fileOutPath, float compressibility)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // A missing or undecodable source writes nothing.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // compressibility is a 0 to 1 fraction turned into JPEG quality by truncation, so 0.8
        // gives 80 and 0.755 gives 75.
        bitmap.compress(Bitmap.CompressFormat.JPEG, ((int)(compressibility* 100)), bos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileOutPath);
            fos.write(bos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( !bitmap.isRecycled() )
            {
                bitmap.recycle();
            }
            try {
                if( fos != null )
                {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static String getSystemInfo()
    {
        // Produces the word Android followed by the Build.VERSION.RELEASE string.
        return String.format(Locale.getDefault(), "Android %s", Build.VERSION.RELEASE);
    }

    public static String getHardwareInfo()
    {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns "WxH" with the larger side first regardless of orientation, so a 1080 by 2400
     * portrait screen gives "2400x1080", and returns "" when there is no activity.
     */
    public static String getScreenInfo()
    {
        String result = "";
        if(getActivity() != null) {
            int heightPixels = 0;
            int widthPixels = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                // getRealSize on API 17 and above reports the full display, system bars included.
                getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;

            } else {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Method mGetRawH = null, mGetRawW = null;

                try {
                    // Below API 17 the raw size is read through reflection, and any failure there
                    // falls back to getWidth and getHeight in the catch block.
                    mGetRawH = Display.class.getMethod("getRawHeight");
                    mGetRawW = Display.class.getMethod("getRawWidth");
                    widthPixels = (Integer) mGetRawW.invoke(display);
                    heightPixels = (Integer) mGetRawH.invoke(display);
                } catch (Exception ex) {
                    widthPixels = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    heightPixels = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                }
            }
            if(widthPixels >= heightPixels ) {
                result = String.format(Locale.US, "%dx%d", widthPixels, heightPixels);
            } else {
                result = String.format(Locale.US, "%dx%d", heightPixels, widthPixels);
            }

        }
        return result;
    }

    /**
     * Scans the installed-package list linearly and returns true at the first exact package-name
     * match.
     */
    public static boolean checkIsAppInstalled( final String PackgeName) {

        PackageManager packageManager = getActivity().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo == null) {
            return false;
        }

        boolean result = false;

        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(PackgeName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static String getMyPhoneNum() {
        String phoneNum = "";
        // Without READ_PHONE_STATE the empty branch leaves phoneNum as "".
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        } else {
            TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            phoneNum = telManager.getLine1Number();
        }

        return phoneNum;
    }

    public static String getSystemVersion(){
        String versionRelease = "";
        try {
            versionRelease = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            System.out.println("getSystemVersion error");
            e.printStackTrace();
        }
        return versionRelease;
    }

    /**
     * Converts the broadcast level into a percentage using the scale extra, defaulting to 100: a
     * level of 45 on a scale of 50 stores 90.
     */
    class BatteryBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action))
            {
                int current = intent.getIntExtra("level", 0);// 获得当前电量
                // Max = 100, current 表示当前电量
                batteryValue = current * 100 / intent.getIntExtra("scale", 100);
            }
        }
    }


    /**
     * Keeps a JSON object in a file named by userId at the external storage root. The existing
     * content is read, machineId is set while other keys are kept, and the whole object is written
     * back. An empty or new file starts from an empty object; unparseable content throws
     * JSONException, which is logged, and the file is left unchanged.
     */
    public static void saveMachineId(String userId, String machineId) {
        File saveFile;
        FileInputStream inLines = null;
        try {
            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), userId);
            if (!saveFile.exists()) {
                //创建
                saveFile.createNewFile();
            }

            inLines = new FileInputStream(saveFile);
            // available() is taken as the file size and the buffer is filled by a single read
            // call.
            int length = inLines.available();
            byte[] buffer = new byte[length];
            inLines.read(buffer);
            String res = new String(buffer);
            JSONObject data = null;

            if (!res.isEmpty()) {
                data = new JSONObject(res);
            }
            if (data == null) {
                data = new JSONObject();
            }

            data.put("machineId", machineId);

            // The output is opened only after parsing succeeds, because opening a FileOutputStream
            // truncates the file.
            try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                fileOutputStream.write(data.toString().getBytes());
                fileOutputStream.flush();
            }
            Log.d(TAG, "saveMachineId 完成");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "saveMachineId IOException");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "saveMachineId JSONException");
        } finally {
            try {
                if (inLines != null) {
                    inLines.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns "" when the file is missing or empty, holds invalid JSON, or lacks a machineId key,
     * since getString throws JSONException for a missing key and the catch keeps the default.
     */
    public static String getMachineId(String userId)
    {
        String machineId = "";
        try {
            File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), userId);
            if (!saveFile.exists()) {
                return machineId;
            }
            byte[] buffer;
            try (FileInputStream inLines = new FileInputStream(saveFile)) {
                int length = inLines.available();
                buffer = new byte[length];
                inLines.read(buffer);
            }
            String res = new String(buffer);
            JSONObject data = null;

            if (!res.isEmpty()) {
                data = new JSONObject(res);
            }
            if (data != null) {
                machineId = data.getString("machineId");
            }

            Log.d(TAG, "getMachineId 完成="+machineId);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "getMachineId FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "getMachineId IOException");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "getMachineId JSONException");
        }
        return machineId;

    }

    /**
     * Requests review info asynchronously and hands it to launchStarFlow when the task succeeds; a
     * failed request is only logged.
     */
    public static void launchMarketStar()
    {
        final ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if(task.isSuccessful()) {
                    Log.i("NativeApi","launchMarketStar:  onComplete succ");
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    launchStarFlow( manager, reviewInfo );
                } else {
                    Log.i("NativeApi","launchMarketStar:  onComplete problem");
                }
            }
        });
    }

    /**
     * Returns early on null arguments; otherwise starts the review flow on the GL thread, and its
     * completion is only logged because the outcome is not passed back to the caller.
     */
    private static void launchStarFlow(final ReviewManager manager, final ReviewInfo reviewInfo)
    {
        if(manager == null || reviewInfo == null) {
            return;
        }
        getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("NativeApi","launchStarFlow: flow");
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);

                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.i("NativeApi","launchStarFlow:  flow onComplete");
                        if(task.isSuccessful()){
                            Log.i("NativeApi","launchStarFlow:  flow success");
                        } else {
                            Log.i("NativeApi","launchStarFlow:  flow problem");
                        }
                    }
                });
            }
        });

    }

    public static void JumpMarketStar()
    {
        // Opens this app's store details page through a VIEW intent; an ActivityNotFoundException
        // is caught and logged.
        String appPackageName = getPackageName();
        try {
            Log.i("NativeApi","JumpMarketStar: appPackageName=" + appPackageName);
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            Log.i("NativeApi","JumpMarketStar: exp");
        }
    }

    /**
     * Advertising id cached for getGoogleAdId; it stays "" until the background fetch succeeds.
     */
    private static String sGoogleAdId = "";

    public static void requestGoogleAdId()
    {
        // Returns at once after a successful fetch; calls made before the first fetch finishes
        // each start another thread.
        if( sGoogleAdId.length() > 0 ) return;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lookup runs off the calling thread, and any exception is printed,
                    // leaving sGoogleAdId unchanged.
                    AdvertisingIdClient.AdInfo idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
                    sGoogleAdId = idInfo.getId();
                    Log.i(TAG, "sGoogleAdId=" + sGoogleAdId );
                    final boolean optOutEnabled = idInfo.isLimitAdTrackingEnabled();
                    Log.i(TAG, "GoogleAdId optOutEnabled=" + optOutEnabled );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public static String getGoogleAdId()
    {
        // Returns "" until requestGoogleAdId has finished successfully.
        return sGoogleAdId;
    }

    /**
     * Clears the internal cache directory first, then the external one only when external storage
     * is mounted; the results of deleteDir are ignored here.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }
    /**
     * Deletes depth first, children before their parent, and the directory itself last. A null
     * argument counts as success, a plain file is just deleted, and the first child that fails to
     * delete makes it return false, leaving the later siblings and the parent in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if( children != null ) {
                for(int i=0; i< children.length; i++) {
                    Log.i("js", "deleteDir: children=" +children[i]);
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        if (dir == null) {
            return true;
        }
        return dir.delete();
    }


}
