/*
 * Runs a login whose kind is chosen by login's type argument. Type 1 stores the entered account
 * and password and requests a password-grant token, type 2 starts a Facebook read-permission
 * login, and type 3 starts a Google sign-in intent. When a token response arrives, requestToken
 * saves the tokens, adds the account to the local SQLite table for type 1, and then calls
 * requestVerification. checkAuthUser posts third-party credentials to the server instead.
 * finishLogin reports to the LoginCallback and closes the DbHelper that the request opened.
 */
package com.mivonor.utils.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mivonor.CZManager;
import com.mivonor.http.ApiCallback;
import com.mivonor.utils.db.DbHelper;
import com.mivonor.http.HttpHelper;
import com.mivonor.http.RequestParams;
import com.mivonor.base.ToastHelper;
import com.mivonor.utils.ConfigHolder;
import com.mivonor.utils.DeviceInfo;
import com.mivonor.utils.LoginStore;
import com.mivonor.utils.ResourceHelper;
import com.mivonor.utils.db.SqLiteDBUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class LoginFlow {
    /**
     * True only for type 1 logins; requestToken's success handler reads it to decide whether to
     * insert into account_table.
     */
    boolean saveAccount = false;
    Context context;
    LoginCallback listener;
    DbHelper dbHelper;
    /**
     * Holds the data object of the latest token response, set in requestToken's success handler.
     */
    JSONObject userData;
    String username, password;

    public LoginFlow(Context context, LoginCallback listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Counts as logged in whenever LoginStore holds a non-empty account; no token is checked.
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(LoginStore.getAccount(context));
    }
    public static String getAuthorization(Context context) {
        // Token type and account are joined by one space, so type "Bearer" and account "abc" give
        // "Bearer abc".
        return LoginStore.getTokenType(context) + " " + LoginStore.getAccount(context);
    }
    public static void logout(Context context) {
        // Stored credentials are cleared before the login UI is shown, and onLogout(0) on the
        // registered listener is called last.
        LoginStore.clear(context);
        CZManager.showLoginUI(context);
        CZManager.getCallBackListener().onLogout(0);
    }

    public final void login(int type, String username, String password) {
        this.username = username;
        this.password = password;

        // Any type other than 1, 2 or 3 does nothing and never reaches the LoginCallback.
        if(type == 1){
            // An empty account or password stops here with a toast, before anything is stored or
            // sent.
            if(TextUtils.isEmpty(this.username)) {
                ToastHelper.show(this.context, context.getResources().getString(new ResourceHelper(this.context).getStringId("login_account")));
                return;
            }
            if(TextUtils.isEmpty(this.password)) {
                ToastHelper.show(this.context, context.getResources().getString(new ResourceHelper(this.context).getStringId("login_password")));
                return;
            }
            this.saveAccount = true;
            // Credentials are written before the token request, so they stay stored even if the
            // request fails.
            LoginStore.setAccount(this.context, this.username);
            LoginStore.setPassword(this.context, this.password);
            this.requestToken();

        }else if(type == 2){
            this.saveAccount = false;

            // The helper must exist before the calls below, because they read its static activity,
            // callbackManager and callback fields.
            new FacebookLoginHelper(context, new FacebookCallback(this));

            List<String> permissionNeeds= Collections.singletonList("public_profile");
            LoginManager.getInstance().logInWithReadPermissions((Activity) FacebookLoginHelper.activity, permissionNeeds);
            LoginManager.getInstance().registerCallback(FacebookLoginHelper.callbackManager, FacebookLoginHelper.callback);

        }else if(type == 3){
            this.saveAccount = false;
            GoogleLoginHelper googleLoginHelper = new GoogleLoginHelper(this.context, new GoogleCallback(this));
            googleLoginHelper.webClientId = ConfigHolder.getGoogleWebClientId();
            // With no configured web client id, the sign-in stops with a toast and the
            // LoginCallback is never called.
            if (TextUtils.isEmpty(googleLoginHelper.webClientId)) {
                ToastHelper.show(googleLoginHelper.context, "后台未配置的GoogleWebClientId");
                return;
            }
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId().requestIdToken(googleLoginHelper.webClientId).requestProfile().build();
            // context must be an Activity, because the sign-in intent is started from it with
            // request code 8888 and the result comes back to that activity.
            Intent signInIntent = GoogleSignIn.getClient(googleLoginHelper.context, signInOptions).getSignInIntent();
            ((Activity) googleLoginHelper.context).startActivityForResult(signInIntent, 8888);
        }

    }
    final void requestToken() {
        // The DbHelper is opened once per flow and reused until finishLogin closes it and clears
        // the field.
        if(this.dbHelper == null) {
            this.dbHelper = new DbHelper(this.context);
            this.dbHelper.open();
        }

        // The device id is refreshed before each token request, so requestVerification sends the
        // current value.
        ConfigHolder.setDeviceId(DeviceInfo.getUniqueId(this.context));
        ApiCallback callback = new ApiCallback(this.context, false) {
            @Override
            public final void onSuccess(JSONObject object) {
                try {
                    JSONObject data = object.getJSONObject("data");
                    userData = data;
                    // Any exception in this block, including a missing data object, is caught
                    // below and becomes onFailure with the raw response.
                    TokenRefreshCallback.saveTokens(LoginFlow.this.context, userData);

                    if(saveAccount){
                        // open the local account database on first use
                        if (SqLiteDBUtils.database == null) {
                            SqLiteDBUtils.init();
                        }
                        ContentValues values = new ContentValues();
                        values.put("account", LoginFlow.this.username);
                        // The stored password column gets the LoginStore.hash result, not the
                        // entered text.
                        values.put("password", LoginStore.hash(LoginFlow.this.password));
                        SqLiteDBUtils.database.insert("account_table", null, values);
                        Log.i("SqLiteDBUtils", "insert success");
                    }

                    // Verification starts only after saveTokens returns and the account insert has
                    // finished.
                    requestVerification();

                } catch (Exception ex) {
                    ToastHelper.show(LoginFlow.this.context, LoginFlow.this.context.getResources().getString(new ResourceHelper(LoginFlow.this.context).getStringId("login_failed")) + ex);
                    ex.printStackTrace();
                    // The failure message passed on is the whole response JSON; the exception text
                    // appears only in the toast.
                    onFailure(object.toString());
                }
            }
            @Override
            public final void onFailure(String error) {
                LoginFlow.finishLogin(LoginFlow.this, false, error);
            }
        };

        RequestParams p = new RequestParams();
        // This is an OAuth-style password grant: client id and secret come from ConfigHolder, and
        // scope is the literal "*".
        p.addBodyParameter("grant_type", "password");
        p.addBodyParameter("client_id", ConfigHolder.getClientId());
        p.addBodyParameter("client_secret", ConfigHolder.getClientSecret());
        p.addBodyParameter("username", this.username);
        p.addBodyParameter("password", this.password);
        p.addBodyParameter("scope", "*");
        HttpHelper.postRequest("api/oauth/token", false, p, callback);
    }

    final void requestVerification() {
        RequestParams p = new RequestParams();
        p.addBodyParameter("sdk_type", "android");
        p.addBodyParameter("driver", DeviceInfo.getDriver());
        p.addBodyParameter("device_id", ConfigHolder.getDeviceId());
        p.addBodyParameter("channel", ConfigHolder.getChannel());
        p.addBodyParameter("_deviceid", ConfigHolder.getDeviceId());
        p.addBodyParameter("_imei", ConfigHolder.getDeviceId());
        p.addBodyParameter("_androidid", DeviceInfo.getAndroidId(context));
        p.addBodyParameter("_app_version", "1.0.0");
        p.addBodyParameter("_ryosversion", Build.VERSION.RELEASE);
        p.addBodyParameter("_lib_version", "1.0.0");
        // The same device id fills device_id, _deviceid and _imei, and both version fields are
        // fixed at "1.0.0".
        HttpHelper.postRequest("api/user/verification", true, p, new VerificationCallback(this, context));
    }

    // checks a third-party (Facebook / Google) account against the server
    static void checkAuthUser(LoginFlow instance, String openId, String accessToken, String nickName, String type) {
        // Any DbHelper already in the field is replaced by a freshly opened one; finishLogin
        // closes whichever one is held at that time.
        instance.dbHelper = new DbHelper(instance.context);
        instance.dbHelper.open();
        ApiCallback callback = new AuthUserCheckCallback(instance, instance.context);
        RequestParams p = new RequestParams();
        p.addBodyParameter("openid", openId);
        p.addBodyParameter("access_token", accessToken);
        p.addBodyParameter("nick_name", nickName);
        p.addBodyParameter("type", type);
        HttpHelper.postRequest("api/user/check-auth2-user", false, p, callback);
    }

    static void finishLogin(LoginFlow instance, boolean success, String msg) {
        // The listener is told first and the DbHelper is closed after, and a failure to close is
        // ignored, so it cannot change the reported result.
        instance.listener.onResult(success, msg);
        if(instance.dbHelper != null) {
            try {
                instance.dbHelper.close();
            } catch (Exception ignore) { }
        }
        // Cleared so the next requestToken opens a new DbHelper.
        instance.dbHelper = null;
    }

    public interface LoginCallback {
        void onResult(boolean success, String message);
    }

}
