/*
 * Adapts U8SDK's user interface to the LYCZSDK singleton. Constructing it starts SDK
 * initialization with U8SDK's parameters, and each supported operation forwards to LYCZSDK.
 * isSupportMethod answers from a fixed list of names.
 */
package com.elvora.lycz;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.utils.Arrays;

public class LYCZUser extends U8UserAdapter {
    /**
     * Names accepted by isSupportMethod; any name not in this list, pay included, gets false.
     */
    private String[] supportedMethods = { "login", "switchLogin", "logout", "exit", "submitExtraData" };

    public LYCZUser(Activity activity) {
       LYCZSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String method) {
        Log.e(U8SDK.TAG, method);
        return Arrays.contain(this.supportedMethods, method);
    }

    @Override
    public void login() {
        LYCZSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        LYCZSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        LYCZSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        LYCZSDK.getInstance().submitGameData(extraData);
    }


    @Override
    public void exit() {
        LYCZSDK.getInstance().exit();
    }

}
