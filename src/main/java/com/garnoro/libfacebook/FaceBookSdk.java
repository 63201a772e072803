/*
 * Bridges the Facebook Android SDK to a script layer. Login, share and analytics requests arrive
 * through static methods, and results go back through NativeCallback under the callback type that
 * the latest login call stored in mCBType. onCreate must run first: it builds the CallbackManager
 * that the login callback and the share dialog both register with, then creates the ShareDialog
 * and the AppEventsLogger used by the static methods. onActivityResult feeds activity results to
 * that manager, which is how login and share outcomes come back. Token results are JSONObjects
 * whose code field is 0 for success and 1 for error.
 */
package com.garnoro.libfacebook;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoginStatusCallback;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garnoro.libhuskycom.HuskyUtils;
import com.garnoro.libhuskycom.NativeCallback;
import com.garnoro.libhuskycom.SDKBase;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookSdk extends SDKBase {
    private static final String TAG = "[FaceBookSdk]";
    /**
     * Callback type handed to NativeCallback for login, user-info and share results; login sets
     * it, logout clears it to null, and it starts empty, so anything reported before the first
     * login goes out under the empty string.
     */
    private static String mCBType = "";

    //-------------------- login --------------------
    private static CallbackManager mCallbackManager ;
    /**
     * Forwards each activity result to the shared CallbackManager so pending login and share
     * callbacks fire; it uses mCallbackManager directly, so initLogin must have run through
     * onCreate beforehand.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate()
    {
        Log.i(TAG, "onCreate()");
        // Order matters: initShare registers its dialog on the CallbackManager that initLogin
        // creates, so initLogin has to come first.
        initLogin();
        initShare();
        initLogger();
    }

    public void initLogin()
    {
        Log.i(TAG, "initLogin()");

        // One manager is shared by login and share, and onActivityResult is its only source of
        // results.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        HuskyUtils.DebugLog("facebook login in");
                        // Success sends the token as JSON with code 0 via getAccessTokenObject;
                        // cancel and error below send code 1 with a fixed message instead.
                        FaceBookSdk.loginCallbackWithToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        HuskyUtils.DebugLog("facebook login cancel");
                        FaceBookSdk.loginCallbackWithErr("Login-Cancelled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        HuskyUtils.DebugLog("facebook login exception " + exception.toString());
                        FaceBookSdk.loginCallbackWithErr("Login-error");
                    }
                });
    }

    /**
     * Detaches the login callback from LoginManager, and does nothing when initLogin never created
     * a manager.
     */
    public void unregisterCallback()
    {
        if (mCallbackManager != null)
            LoginManager.getInstance().unregisterCallback(mCallbackManager);
    }

    /**
     * Stores cbtype so all later results report to it. It then either reports the still-active
     * current token at once or starts a login asking only for public_profile, whose result comes
     * back through the callback registered in initLogin.
     */
    public static void login(String cbtype)
    {
        Log.i(TAG, "login() type = " + cbtype);
        mCBType = cbtype;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if one exists and the SDK still reports it active, so an expired
        // cached token falls through to a fresh login.
        boolean isLoggedIn = accessToken != null && AccessToken.isCurrentAccessTokenActive();

        if (isLoggedIn) {
            SDKBase.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginCallbackWithToken(accessToken);
                }
            });
        }else{
            SDKBase.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logInWithReadPermissions(SDKBase.getActivity(), Arrays.asList("public_profile"));
                }
            });
        }
    }

    public static void logout()
    {
        Log.i(TAG, "logout ");
        LoginManager.getInstance().logOut();
        // Until login sets a type again, any later callback is sent with a null type.
        mCBType = null;
    }

    /**
     * A null token sends nothing, and so does a token whose JSON conversion failed, since
     * getAccessTokenObject then returns null.
     */
    private static void loginCallbackWithToken(AccessToken token)
    {
        // 通知 登录成功了
        if (token != null) {
            JSONObject jObject = getAccessTokenObject(token);
            if (jObject != null)
                NativeCallback.callbackJavaScriptWithObject(mCBType, jObject);
        }
    }
    /**
     * Reports code 1 with the given message, e.g. {"code":1,"message":"Login-Cancelled"} after a
     * cancelled login.
     */
    private static void loginCallbackWithErr(String errmsg)
    {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject();
            jObject.put("code", 1);     //1 : error
            jObject.put("message", errmsg);
        } catch (JSONException e) {
        }

        // jObject is non-null once constructed, so even if a put throws, the partly filled object
        // is still sent.
        if (jObject!= null)
            NativeCallback.callbackJavaScriptWithObject(mCBType, jObject);
    }

    /**
     * Returns an empty string when there is no current token.
     */
    public static String getCurrentAccessTokenInfo()
    {
        return getAccessTokenInfo(AccessToken.getCurrentAccessToken());
    }

    /**
     * Returns null for a null token or if building the object throws, so callers must check;
     * isExpired is passed through as is, so a non-null result can still describe an expired token.
     */
    public static JSONObject getAccessTokenObject(AccessToken token)
    {
        JSONObject jObject = null;
        try {
            if (token != null) {
                jObject = new JSONObject();

                jObject.put("code", 0);         // 0 success

                jObject.put("token", token.getToken());
                jObject.put("userId", token.getUserId());
                jObject.put("source", token.getSource());
                jObject.put("applicationId", token.getApplicationId());
                jObject.put("isExpired", token.isExpired());
            }
        } catch (JSONException e) {
            jObject = null;
        }

        return jObject;
    }

    /**
     * Never returns null: a null token or a failed conversion gives an empty string, otherwise the
     * JSON text from getAccessTokenObject.
     */
    public static String getAccessTokenInfo(AccessToken token)
    {
        String strRet = "";
        if (token != null) {
            JSONObject jObject = getAccessTokenObject(token);
            if (jObject != null)
                strRet = jObject.toString();
        }

        return strRet;
    }

    /**
     * A token the SDK finds is reported through loginCallbackWithToken under the current mCBType,
     * while failure and error are only logged and nothing reaches the script.
     */
    public static void retrieveLoginStatus()
    {
        LoginManager.getInstance().retrieveLoginStatus(SDKBase.getActivity(), new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                loginCallbackWithToken(accessToken);
            }
            @Override
            public void onFailure() {
                HuskyUtils.DebugLog("facebook login onFailure");
            }
            @Override
            public void onError(Exception e) {
                HuskyUtils.DebugLog("facebook login exception " + e.toString());
            }
        });
    }

    /**
     * Matching is exact and case-sensitive; e.g. "friends" sets FRIENDS, but "Friends", "none",
     * null or any other string maps to NONE and leaves the SDK setting unchanged.
     */
    public static void setDefaultAudience(String audience)
    {
        //none	            (deprecated)
        //only_me	        仅自己可见
        //friends	        为朋友（朋友可在您的个人主页中看到该发帖）
        //friends_of_friends(deprecated)
        //everyone	        公开

        DefaultAudience a = DefaultAudience.NONE;

        // 映射 内容
        if ("only_me".equals(audience))
            a = DefaultAudience.ONLY_ME;
        else if ("friends".equals(audience))
            a = DefaultAudience.FRIENDS;
        else if ("everyone".equals(audience))
            a = DefaultAudience.EVERYONE;

        if (a != DefaultAudience.NONE)          //none 非法
            LoginManager.getInstance().setDefaultAudience(a);
    }

    /**
     * Reverse of setDefaultAudience; NONE or any value not listed yields an empty string.
     */
    public static String getDefaultAudience()
    {
        DefaultAudience defaultAudience = LoginManager.getInstance().getDefaultAudience();

        String strDefaultAudience = "";
        if (defaultAudience == DefaultAudience.ONLY_ME)
            strDefaultAudience = "only_me";
        else if (defaultAudience == DefaultAudience.FRIENDS)
            strDefaultAudience = "friends";
        else if (defaultAudience == DefaultAudience.EVERYONE)
            strDefaultAudience = "everyone";

        return strDefaultAudience;
    }

    /**
     * Accepts only exact enum constant names; anything else, null included, leaves the current
     * login behavior untouched.
     */
    public static void setLoginBehavior(String  loginBehavior)
    {
        //NATIVE_ONLY,
        //NATIVE_WITH_FALLBACK,
        //KATANA_ONLY,
        //WEB_ONLY,
        //WEB_VIEW_ONLY,
        //DIALOG_ONLY,
        //DEVICE_AUTH;
        LoginBehavior lb = null;
        if ("NATIVE_ONLY".equals(loginBehavior))
            lb = LoginBehavior.NATIVE_ONLY;
        else if ("NATIVE_WITH_FALLBACK".equals(loginBehavior))
            lb = LoginBehavior.NATIVE_WITH_FALLBACK;
        else if ("KATANA_ONLY".equals(loginBehavior))
            lb = LoginBehavior.KATANA_ONLY;
        else if ("WEB_ONLY".equals(loginBehavior))
            lb = LoginBehavior.WEB_ONLY;
        else if ("WEB_VIEW_ONLY".equals(loginBehavior))
            lb = LoginBehavior.WEB_VIEW_ONLY;
        else if ("DIALOG_ONLY".equals(loginBehavior))
            lb = LoginBehavior.DIALOG_ONLY;
        else if ("DEVICE_AUTH".equals(loginBehavior))
            lb = LoginBehavior.DEVICE_AUTH;

        // 设置behavior
        if (lb != null)
            LoginManager.getInstance().setLoginBehavior(lb);
    }

    /**
     * Returns the matching constant name, or an empty string for a value not listed here.
     */
    public static String getLoginBehavior()
    {
        LoginBehavior lb = LoginManager.getInstance().getLoginBehavior();
        // 将behavior 转成 string
        String strLB = "";
        if(lb == LoginBehavior.NATIVE_ONLY)
            strLB = "NATIVE_ONLY";
        else if(lb == LoginBehavior.NATIVE_WITH_FALLBACK)
            strLB = "NATIVE_WITH_FALLBACK";
        else if(lb == LoginBehavior.KATANA_ONLY)
            strLB = "KATANA_ONLY";
        else if(lb == LoginBehavior.WEB_ONLY)
            strLB = "WEB_ONLY";
        else if(lb == LoginBehavior.WEB_VIEW_ONLY)
            strLB = "WEB_VIEW_ONLY";
        else if(lb == LoginBehavior.DIALOG_ONLY)
            strLB = "DIALOG_ONLY";
        else if(lb == LoginBehavior.DEVICE_AUTH)
            strLB = "DEVICE_AUTH";

        return strLB;
    }

    public static void setAuthType(String authType)
    {
        // Passed straight to LoginManager with no mapping or validation.
        LoginManager.getInstance().setAuthType(authType);
    }

    public static String getAuthType()
    {
        return LoginManager.getInstance().getAuthType();
    }

    // 获取用户信息
    public static void requestUserInfo()
    {
        // Asks the Graph API for id, name, gender and picture of the current token's user; the
        // callback runs later, so the result reaches the script asynchronously under whatever
        // mCBType holds then.
        Bundle params = new Bundle();
        params.putString("fields","id,name,gender,picture");
        GraphRequest request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(),
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(
                    JSONObject object,
                    GraphResponse response) {
                    // A null object sends nothing back. id, name and gender are read with
                    // getString, so a field missing from the response throws and ends in the
                    // RuntimeException below, while the picture URL is optional and added only
                    // when both picture and its data object exist.
                    if(object != null){
                        try {
                            // 取出 信息
                            JSONObject userInfo = new JSONObject();
                            userInfo.put("id", object.getString("id"));
                            userInfo.put("name",object.getString("name"));
                            userInfo.put("gender",object.getString("gender"));
                            JSONObject dataObject = object.optJSONObject("picture");
                            if (dataObject != null) {
                                dataObject = dataObject.optJSONObject("data");
                                if (dataObject != null) {
                                    userInfo.put("url", dataObject.getString("url"));
                                }
                            }
                            NativeCallback.callbackJavaScriptWithObject(mCBType, userInfo);
                        } catch (JSONException e)
                        {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        request.setParameters(params);
        request.executeAsync();
    }


    //-------------------- share --------------------
    private static ShareDialog shareDialog;
    private void initShare()
    {
        // Built with the activity present at onCreate and registered on the shared
        // CallbackManager, so its outcomes arrive through onActivityResult.
        shareDialog = new ShareDialog(getActivity());

        shareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        HuskyUtils.DebugLog("分享成功");
                        // Share outcomes go out as a script snippet string rather than JSON:
                        // result 1 for success, 2 for cancel, 3 for error.
                        String js = String.format("cc.game.emit('ON_SHARE_RESULT',{'result':'%d'});",1);
                        NativeCallback.callbackJavaScript(mCBType,js);
                    }

                    @Override
                    public void onCancel() {
                        HuskyUtils.DebugLog("分享取消");
                        String js = String.format("cc.game.emit('ON_SHARE_RESULT',{'result':'%d'});",2);
                        NativeCallback.callbackJavaScript(mCBType,js);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        HuskyUtils.DebugLog("分享失败:" + e);
                        String js = String.format("cc.game.emit('ON_SHARE_RESULT',{'result':'%d'});",3);
                        NativeCallback.callbackJavaScript(mCBType,js);
                    }
                });
    }

    /**
     * Expects JSON with shareType, shareUrl and imgPath. All three are read with getters, so a
     * missing key, even one the chosen type never uses, fails the parse and returns without
     * sharing or reporting anything.
     */
    public static void share(String shareInfo) {
        String urlStr,imgPath;
        int  shareType;
        try{
            JSONObject jObject = new JSONObject(shareInfo);
            shareType = jObject.getInt("shareType");
            urlStr = jObject.getString("shareUrl");
            imgPath = jObject.getString("imgPath");
        } catch (JSONException e) {
            return;
        }
        // shareType: 0 = link, 2 = image
        if(shareType == 0){
            // When the dialog cannot show this content type, nothing happens and nothing is
            // reported; the same holds for photos below and for any shareType other than 0 or 2.
            if (ShareDialog.canShow(ShareLinkContent.class)) {

                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(urlStr))
                        .build();
                shareDialog.show(getActivity(), content);
            }
        }else if(shareType == 2){
            if (ShareDialog.canShow(SharePhotoContent.class))
            {
                File photoFile = new File(imgPath);

                // A missing image file is logged and the share is skipped before any decoding.
                if (!photoFile.exists()) {
                    HuskyUtils.DebugLog("Share IMG file no exists");
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

                SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

                SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
                shareDialog.show(getActivity(), content);
            }
        }
    }

    public static void test(){
        HuskyUtils.DebugLog("FaceBook: test()");
    }

    public static void openFBUrl(String url, String desiredAppId)
    {
        HuskyUtils.DebugLog("openFBUrl: url=" + url);
        HuskyUtils.DebugLog("openFBUrl: fansId=" + desiredAppId);
        final Uri uri = Uri.parse(url);
        String iFansId = new String(desiredAppId);
        if (url.contains("facebook")) {
            boolean isFbAppInstalled = false;

            try {
                PackageManager pm = getActivity().getPackageManager();
                ApplicationInfo fbaInfo = pm.getApplicationInfo("com.facebook.katana", 0);
                // A missing package throws NameNotFoundException and leaves isFbAppInstalled
                // false; an installed but disabled app also counts as not installed.
                isFbAppInstalled = fbaInfo.enabled;
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (isFbAppInstalled) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri pageUri = Uri.parse("fb://page/" + iFansId);
                        HuskyUtils.DebugLog("openFBUrl: fb uri=" + uri.toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, pageUri);
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HuskyUtils.DebugLog("openFBUrl: browse uri=" + uri.toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
    }

    /*
    * 初始化
    */
    public void initLogger()
    {
        // Must run before any log* method, since each of them calls eventsLogger directly.
        eventsLogger = AppEventsLogger.newLogger(getActivity());
    }

    /*
     * Facebook Analytics
     */
    private static AppEventsLogger eventsLogger;

    /**
     * Sends the completed-tutorial event with fb_success set to 1 or 0.
     */
    public static void logCompleteTutorialEvent(boolean isFinished){
        Bundle params = new Bundle();
        params.putInt("fb_success",isFinished?1:0);

        HuskyUtils.DebugLog("facebook logCompleteTutorialEvent " + isFinished);
        eventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);

    }

    public static void logCompleteRegistrationEvent(String methodStr){
        Bundle params = new Bundle();
        params.putString( AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, methodStr );

        HuskyUtils.DebugLog("facebook logCompleteRegistrationEvent " + methodStr);
        eventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);

    }

    /**
     * Expects JSON with integer price, currency code, contentId, content and sum; price becomes a
     * whole-number amount, e.g. {"price":5,"currency":"USD",...} logs a purchase of 5 USD. A
     * missing key or non-integer value throws JSONException, which is swallowed, so no event is
     * sent; an unknown currency code makes Currency.getInstance throw IllegalArgumentException,
     * which is not caught here.
     */
    public static void logCompletePurchaseEvent(String valueStr){

        try {
            HuskyUtils.DebugLog("facebook logCompletePurchaseEvent " + valueStr);
            JSONObject jObject = new JSONObject(valueStr);
            int price = jObject.getInt("price");
            String  currency = jObject.getString("currency");

            Bundle params = new Bundle();
            params.putInt(AppEventsConstants.EVENT_PARAM_CONTENT_ID, jObject.getInt("contentId"));
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            if(jObject.getString("content") != null)
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, jObject.getString("content"));//商品包名
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);//货币
            // ValueToSum is a custom key carrying the integer sum, sent alongside the price that
            // logPurchase receives.
            params.putInt("ValueToSum", jObject.getInt("sum"));//按适用的货币在此交易中花费的总金额。

            eventsLogger.logPurchase(BigDecimal.valueOf(price),Currency.getInstance(currency),params );
        } catch (JSONException e) {
        }
    }

    public static void logCompleteCustomizeEvent(String eventNameStr, String paramStr){

        // The event name passes through unchanged, and the parameters come from
        // HuskyUtils.jsonToBundle applied to the raw string.
        eventsLogger.logEvent(eventNameStr, HuskyUtils.jsonToBundle(paramStr));

    }

    public static String getClientId() { return "YOUR_FACEBOOK_APP_ID"; }
    public static String getClientInfo() { return "YOUR_FACEBOOK_APP_SECRET"; }
}
