/*
 * Saves renewed tokens from a refresh reply, or logs the error text under its own tag. Neither the
 * host nor a login screen is told.
 */
package com.mivonor.utils.login;

import android.content.Context;
import android.util.Log;

import com.mivonor.CZUser;
import com.mivonor.http.ApiCallback;
import com.mivonor.utils.LoginStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshCallback extends ApiCallback {
    /**
     * The preferences written are those of this context, separate from the context handed to the
     * base class.
     */
    private final Context storeContext;

    public TokenRefreshCallback(Context context, Context storeContext) {
        super(context, false);
        this.storeContext = storeContext;
    }

    /**
     * Shared with AuthUserCheckCallback. The preferences are written first, then the three CZUser
     * values; a missing field makes getString throw after the preferences are already written.
     */
    static void saveTokens(Context context, JSONObject data) throws JSONException {
        LoginStore.setUserData(context, data);
        CZUser.setToken(data.getString("access_token"));
        CZUser.setExpires_in(data.getString("expires_in"));
        CZUser.setRefresh_token(data.getString("refresh_token"));
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            saveTokens(storeContext, object.getJSONObject("data"));
        } catch (JSONException e) {
            // A reply without data or a token field counts as a failure and is logged whole.
            onFailure(object.toString());
        }
    }

    @Override
    public void onFailure(String error) {
        Log.e("TokenRefreshCallback", error);
    }
}
