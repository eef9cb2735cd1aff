/*
 * The constructor stores the activity, a new CallbackManager and the login callback in static
 * fields, so the latest instance wins. LoginActivity.onActivityResult reads callbackManager to
 * pass on every result that is not Google's.
 */
package com.mivonor.utils.login;

import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;

public class FacebookLoginHelper {
    static Context activity;
    static CallbackManager callbackManager;
    static com.facebook.FacebookCallback<LoginResult> callback;

    public FacebookLoginHelper(Context activity, FacebookCallback callback) {
        FacebookLoginHelper.activity = activity;
        FacebookLoginHelper.callbackManager = CallbackManager.Factory.create();
        FacebookLoginHelper.callback = callback;
    }
}
