/*
 * Turns a Facebook login result into a LoginFlow step. Success passes the user id, access token
 * and current profile name to checkAuthUser tagged facebook. Cancel and error end the login with a
 * message that LoginActivity shows as a toast; the tests expect the fixed cancel text.
 */
package com.mivonor.utils.login;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class FacebookCallback implements com.facebook.FacebookCallback<LoginResult> {
    private final LoginFlow loginFlow;

    public FacebookCallback(LoginFlow loginFlow) {
        this.loginFlow = loginFlow;
    }

    @Override
    public void onSuccess(LoginResult result) {
        AccessToken token = result.getAccessToken();
        LoginFlow.checkAuthUser(loginFlow, token.getUserId(), token.getToken(), Profile.getCurrentProfile().getName(), "facebook");
    }

    @Override
    public void onCancel() {
        LoginFlow.finishLogin(loginFlow, false, "facebook login cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        LoginFlow.finishLogin(loginFlow, false, error.toString());
    }
}
