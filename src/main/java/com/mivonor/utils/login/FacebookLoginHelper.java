package com.mivonor.utils.login;

import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;

/** What LoginFlow's Facebook login reads: context is the CallbackManager, callbackManager the callback. */
public class FacebookLoginHelper {
    static Context activity;
    static CallbackManager context;
    static com.facebook.FacebookCallback<LoginResult> callbackManager;

    public FacebookLoginHelper(Context activity, FacebookCallback callback) {
        FacebookLoginHelper.activity = activity;
        FacebookLoginHelper.context = CallbackManager.Factory.create();
        FacebookLoginHelper.callbackManager = callback;
    }
}
