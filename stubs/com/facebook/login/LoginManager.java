/*
 * Stand-in for the Facebook SDK's login manager (not served): it signs nobody in by itself. A
 * login starts the Facebook login activity for result; the token the Facebook app returns becomes
 * the current token and reaches the registered callback. It keeps the audience, behavior and auth
 * type that were set.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB01;
    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_TOKEN = "access_token";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_APPLICATION_ID = "application_id";
    private static final String EXTRA_EXPIRES = "expires";
    private static LoginManager sInstance;

    private DefaultAudience mDefaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private String mAuthType = "rerequest";

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** The result intent the Facebook app returns with a token valid for the given seconds. */
    public static Intent resultIntent(String token, String userId, String applicationId, long expiresInSeconds) {
        return new Intent().putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_APPLICATION_ID, applicationId)
                .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + expiresInSeconds * 1000);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(CallbackManager.EXTRA_ERROR);
                if (error == null && resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (error == null && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                            data.getStringExtra(EXTRA_APPLICATION_ID), data.getStringExtra(EXTRA_USER_ID),
                            mLoginBehavior.name(), new Date(data.getLongExtra(EXTRA_EXPIRES, 0)));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException(error != null ? error : "no token returned"));
                }
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterHandler(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("login_behavior", mLoginBehavior.name())
                .putExtra("default_audience", mDefaultAudience.name())
                .putExtra("auth_type", mAuthType);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only the current access token is cleared here, whereas the SDK's logOut also clears the
     * current profile and authentication token.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The answer comes from the current token alone, posted to the main looper, whereas the SDK
     * asks the Facebook app for the status of the user signed in there.
     */
    public void retrieveLoginStatus(Context context, final LoginStatusCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AccessToken.isCurrentAccessTokenActive()) {
                    callback.onCompleted(AccessToken.getCurrentAccessToken());
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public DefaultAudience getDefaultAudience() {
        return mDefaultAudience;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        mDefaultAudience = defaultAudience;
    }

    public LoginBehavior getLoginBehavior() {
        return mLoginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }
}
