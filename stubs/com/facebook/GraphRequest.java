/*
 * Stand-in for the Facebook SDK's Graph API request (not served): there is no Graph server here,
 * so a "me" request is answered from the user profile that a test registered for the token's user
 * id, with only the fields asked for; without one the answer is an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static final String TAG = "GraphRequest";
    private static final Map<String, JSONObject> sProfiles = new HashMap<>();

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    /** Plays the Graph server: the profile it holds for this user id. */
    public static void registerUserProfile(String userId, JSONObject profile) {
        sProfiles.put(userId, profile);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        JSONObject profile = mToken == null ? null : sProfiles.get(mToken.getUserId());
        JSONObject answer = null;
        String error = null;
        if (profile == null) {
            error = mToken == null ? "no access token" : "no user " + mToken.getUserId();
        } else {
            answer = new JSONObject();
            for (String field : mParameters.getString("fields").split(",")) {
                try {
                    answer.putOpt(field, profile.opt(field));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        final GraphResponse response = new GraphResponse(answer, error);
        final JSONObject object = answer;
        Log.i(TAG, "me " + mParameters + " -> " + response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(object, response);
            }
        });
    }
}
