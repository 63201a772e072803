/*
 * Robolectric tests of NativeApi's device-facing calls against shadowed system services: device
 * and screen info, phone identifiers, network state and change broadcasts, battery, clipboard,
 * per-user machine-id files, and intents that open the store, other apps and settings. Further
 * tests cover the advertising ID and cache clearing. Several tests change global state
 * (Build.VERSION.SDK_INT, the default locale, network observation) and restore it in a finally
 * block so later tests see the defaults.
 */
package com.garnoro.libhuskycom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garnoro.GameHarness;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

public class NativeApiTest extends GameHarness {

    @Test
    public void deviceInfo() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealWidth(1080);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(1920);
        assertEquals("1.0", NativeApi.getVersionName());
        assertEquals("com.garnoro.game", NativeApi.getPackageName());
        assertEquals("Android 15", NativeApi.getSystemInfo());
        assertEquals("15", NativeApi.getSystemVersion());
        // Manufacturer and model are joined with one space.
        assertEquals("Acme X1", NativeApi.getHardwareInfo());
        // The screen is reported height first, from the display's real size.
        assertEquals("1920x1080", NativeApi.getScreenInfo());

        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("dev");
        shadowOf(tm).setSubscriberId("sub");
        shadowOf(tm).setLine1Number("555");
        // Without READ_PHONE_STATE both calls return "". Once it is granted, the UUID joins the
        // device ID, an unset middle value printed as the text null, and the subscriber ID with
        // commas.
        assertEquals("", NativeApi.getDeviceUUID());
        assertEquals("", NativeApi.getMyPhoneNum());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("dev,null,sub", NativeApi.getDeviceUUID());
        assertEquals("555", NativeApi.getMyPhoneNum());
    }

    @Test
    public void networkInfoAndChanges() throws Exception {
        ready();
        // Observation is on for the first broadcast only, so exactly one change callback is sent.
        // It reports networkType 2 for the default connection.
        SystemUtils.ObserveNetworkEanble(1);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SystemUtils.ObserveNetworkEanble(0);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(List.of("nativeApi.javaCallback('{\"networkType\":2,\"isConnected\":true,\"type\":\"system_phoneinfo_networkchange\"}')"), scripts());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(-65);
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // On WiFi netType is 1, and an RSSI of -65 is reported as level 3.
        assertEquals("{\"netType\":1,\"netLevel\":3}", NativeApi.getNetInfo());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(List.of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).build())).build());
        // On mobile netType is 2, and a GSM RSSI of -89 is reported as level 4, so the two network
        // types are graded on different scales.
        assertEquals("{\"netType\":2,\"netLevel\":4}", NativeApi.getNetInfo());
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network both fields are 0.
        assertEquals("{\"netType\":0,\"netLevel\":0}", NativeApi.getNetInfo());

        // Digits stay ASCII in a locale with its own; before API 21 a WiFi-only device reports its WiFi.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        // Forcing SDK_INT to 20 takes the older API branches. The finally block puts back 35, the
        // locale and observation off.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        try {
            assertEquals("{\"netType\":0,\"netLevel\":0}", NativeApi.getNetInfo());
            // At API 20 the reported size differs from the real size set earlier, and under ar-EG
            // its digits still come out as ASCII.
            assertEquals("470x320", NativeApi.getScreenInfo());
            // The mobile entry is removed and WiFi is made connected, so the change broadcast
            // reports networkType 1 through the per-type lookup.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            SystemUtils.ObserveNetworkEanble(1);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertScript("{\"networkType\":1,\"isConnected\":true,");
        } finally {
            SystemUtils.ObserveNetworkEanble(0);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void batteryAndClipboard() {
        // Level 45 on a scale of 50 gives 45 * 100 / 50 = 90 percent.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        idle();
        assertEquals(90, new NativeApi().getBatteryValue());

        NativeApi.setClipboardData("hello");
        assertEquals("hello", NativeApi.getClipboardData());
        // A clip created as HTML reads back as "", although it also carries the plain text "hi".
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newHtmlText("", "hi", "<b>hi</b>"));
        assertEquals("", NativeApi.getClipboardData());
    }

    @Test
    public void machineIdMergesIntoTheUsersFile() throws Exception {
        // The machine ID is stored in a JSON file named after the user at the external storage
        // root. Saving merges the ID into that file, so the existing "other" key survives.
        File file = new File(Environment.getExternalStorageDirectory(), "user1");
        Files.writeString(file.toPath(), "{\"other\":1}");
        NativeApi.saveMachineId("user1", "m-1");
        JSONObject saved = new JSONObject(Files.readString(file.toPath()));
        assertEquals(1, saved.getInt("other"));
        assertEquals("m-1", NativeApi.getMachineId("user1"));
        // A user without a file gets one created on save.
        NativeApi.saveMachineId("user2", "m-2");
        assertEquals("m-2", NativeApi.getMachineId("user2"));
        assertEquals("", NativeApi.getMachineId("nobody"));
        Files.writeString(file.toPath(), "{}");
        // A file without the ID key yields "", just as a missing file does.
        assertEquals("", NativeApi.getMachineId("user1"));
    }

    @Test
    public void outsideAppsAndTheStore() {
        NativeApi.launchMarketStar();
        idle();
        // The rating flow reports its outcome only in the NativeApi log, after idle lets it
        // finish.
        assertTrue(ShadowLog.getLogsForTag("NativeApi").stream().anyMatch(l -> l.msg.contains("flow success")));

        NativeApi.JumpMarketStar();
        // The store page is opened by URL with the app's package as the id parameter.
        assertEquals("http://play.google.com/store/apps/details?id=com.garnoro.game", nextStartedActivity().getDataString());
        NativeApi.openUrl("https://example.com");
        assertEquals("https://example.com", nextStartedActivity().getDataString());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(activity.getPackageManager()).installPackage(other);
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertTrue(NativeApi.checkIsAppInstalled("com.other.app"));
        assertFalse(NativeApi.checkIsAppInstalled("com.missing.app"));
        NativeApi.startApp("com.missing.app");
        // The missing package is tried first, yet the next started activity is the other app's
        // launcher, so a missing app starts nothing.
        NativeApi.startApp("com.other.app");
        assertEquals(main, nextStartedActivity().getComponent());

        NativeApi.installApkFile("/sdcard/update.apk");
        Intent install = nextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a file URI with the package-archive MIME type.
        assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), install.getData());
        NativeApi.enterGPSSetting();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStartedActivity().getAction());
        NativeApi.enterGPSAppSetting();
        // App settings open with a package: URI for this app.
        assertEquals("package:com.garnoro.game", nextStartedActivity().getDataString());
        NativeApi.enterNetSetting();
        assertEquals(Settings.ACTION_SETTINGS, nextStartedActivity().getAction());

        NativeApi.phoneVibrate(200);
        assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        NativeApi.changeOrientation(0);
        // Orientation 0 is passed through unchanged to setRequestedOrientation.
        assertEquals(0, activity.getRequestedOrientation());
    }

    @Test
    public void googleAdIdComesFromTheDevice() throws Exception {
        // Clearing the cached ID makes the request fetch it again. The fetch finishes
        // asynchronously, so the loop idles and sleeps up to 100 times, 20 ms each, until an ID
        // appears.
        setStatic(NativeApi.class, "sGoogleAdId", "");
        NativeApi.requestGoogleAdId();
        for (int i = 0; i < 100 && NativeApi.getGoogleAdId().isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(AdvertisingIdService.ID, NativeApi.getGoogleAdId());
        // Called directly from the test thread, getAdvertisingIdInfo throws IllegalStateException,
        // while the request above still got the ID.
        assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.getAdvertisingIdInfo(activity));
    }

    @Test
    public void clearAllCacheRemovesTheCacheFolders() throws Exception {
        File nested = new File(activity.getCacheDir(), "a/b.txt");
        nested.getParentFile().mkdirs();
        Files.writeString(nested.toPath(), "x");
        File external = new File(activity.getExternalCacheDir(), "c.txt");
        Files.writeString(external.toPath(), "y");
        // With external storage unmounted, only the internal cache is cleared, nested folders
        // included. After mounting, the external cache is cleared too.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        NativeApi.clearAllCache(activity);
        assertFalse(nested.getParentFile().exists());
        assertTrue(external.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NativeApi.clearAllCache(activity);
        assertFalse(external.exists());
    }
}
