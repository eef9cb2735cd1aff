/*
 * Completes a login once the back end verifies it. The uid from the reply's data object goes into
 * CZUser, and LoginFlow is told of success with the whole reply as message. A missing uid or any
 * failure ends the login unsuccessfully with the error text.
 */
package com.mivonor.utils.login;

import android.content.Context;

import com.mivonor.CZUser;
import com.mivonor.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCallback extends ApiCallback {
    private final LoginFlow loginFlow;

    public VerificationCallback(LoginFlow loginFlow, Context context) {
        super(context, false);
        this.loginFlow = loginFlow;
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            CZUser.setUid(object.getJSONObject("data").getString("uid"));
            LoginFlow.finishLogin(loginFlow, true, object.toString());
        } catch (JSONException e) {
            onFailure(object.toString());
        }
    }

    @Override
    public void onFailure(String error) {
        LoginFlow.finishLogin(loginFlow, false, error);
    }
}
