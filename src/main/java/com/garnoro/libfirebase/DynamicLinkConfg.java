/*
 * Holds the settings for building and sharing a dynamic link, filled from a JSON string by
 * parseJsonCfg. The parser reads eight string keys in a fixed order and never returns null. If the
 * JSON is invalid or a key is missing, the exception is logged and caught. Fields read before the
 * failure keep their parsed values, and the rest stay as empty strings.
 */
package com.garnoro.libfirebase;

import android.util.Log;

import org.json.JSONObject;

class DynamicLinkConfg {
    /**
     * 动态链接的域名前缀
     */
    String uriPrefix = "";
    /**
     * 被分享的带动态分享链接的地址, 深度链接，
     */
    String deepLink = "";
    /**
     * 回退链接 fallbackURL
     */
    String fallbackLink = "";
    /**
     * 分享文字
     */
    String shareTitle = "";
    /**
     * 自定义网页预览标题
     */
    String socialTitle = "";
    /**
     * 自定义网页预览描述
     */
    String socialDesc = "";

    /**
     * iOS Bundle Id
     */
    String iosBundleID = "";
    /**
     * App Store 应用 ID
     */
    String appStoreID = "";

    /**
     * getString throws when a key is absent, and the catch then ends parsing. For example, JSON
     * without "shareTitle" fills only uriPrefix, deepLink and fallbackLink, and leaves the other
     * five empty.
     */
    public static DynamicLinkConfg parseJsonCfg(String json) {
        Log.i("DynamicLinkConfg", "动态连接配置解析 " + json);

        DynamicLinkConfg dyCfg = new DynamicLinkConfg();
        try {
            JSONObject jsonObj = new JSONObject(json);
            dyCfg.uriPrefix = jsonObj.getString("uriPrefix");
            dyCfg.deepLink = jsonObj.getString("deepLink");
            dyCfg.fallbackLink = jsonObj.getString("fallbackLink");
            dyCfg.shareTitle = jsonObj.getString("shareTitle");
            dyCfg.socialTitle = jsonObj.getString("socialTitle");
            dyCfg.socialDesc = jsonObj.getString("socialDesc");
            dyCfg.iosBundleID = jsonObj.getString("iosBundleID");
            dyCfg.appStoreID = jsonObj.getString("appStoreID");
        } catch (Exception e) {
            Log.e("DynamicLinkConfg", "动态连接配置解析出错 " + e);
        }
        return dyCfg;
    }


}
