/*
 * Handles the back end's answer to a social sign-in check. On success it stores the returned
 * tokens and moves LoginFlow on to verification. Any failure ends the login with the error text,
 * and so does a reply lacking data or a token field.
 */
package com.mivonor.utils.login;

import android.content.Context;

import com.mivonor.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUserCheckCallback extends ApiCallback {
    private final LoginFlow loginFlow;

    public AuthUserCheckCallback(LoginFlow loginFlow, Context context) {
        super(context, false);
        this.loginFlow = loginFlow;
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            // A missing data object or token field throws JSONException, and onFailure then
            // receives the whole reply as the message.
            TokenRefreshCallback.saveTokens(context, object.getJSONObject("data"));
            loginFlow.requestVerification();
        } catch (JSONException e) {
            onFailure(object.toString());
        }
    }

    @Override
    public void onFailure(String error) {
        LoginFlow.finishLogin(loginFlow, false, error);
    }
}
