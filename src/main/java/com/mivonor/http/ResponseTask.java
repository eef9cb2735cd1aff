/*
 * Runs on the UI thread with one server response and turns it into ApiCallback calls. A body
 * containing "success" first deletes the stored pending order. The body is then parsed as JSON and
 * its "code" decides the result: "1" calls onSuccess, and anything else calls onFailure. Code
 * "1002" also starts a token refresh, or logs out when no refresh token is stored. onComplete is
 * called at the end of every path, including when parsing or a callback throws.
 */
package com.mivonor.http;

import android.text.TextUtils;
import android.util.Log;

import com.mivonor.CZManager;
import com.mivonor.base.ToastHelper;
import com.mivonor.utils.ConfigHolder;
import com.mivonor.utils.LoginStore;
import com.mivonor.utils.db.DbHelper;
import com.mivonor.utils.login.TokenRefreshCallback;

import org.json.JSONObject;

/**
 * 解析服务器返回的json数据，并根据code码进行处理
 * Runs on the UI thread after HttpHelper has posted it.
 */
final class ResponseTask implements Runnable {

    /**
     * Receives the result. Its context is used for toasts, storage and logout, and its type
     * decides whether an error toast is shown.
     */
    final ApiCallback callback;
    /**
     * Either the raw server body or the network-error text that HttpHelper substituted.
     */
    final String response;


    ResponseTask(ApiCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (ConfigHolder.getDebugMode()) {
                Log.d("json", response);
            }
            // Any body that contains "success" deletes the pending order. The id is then cleared
            // so the row is deleted only once. A database failure is only logged, and parsing
            // still goes on.
            if (response.contains("success")) {
                try {
                    String orderId = ConfigHolder.getPendingOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        DbHelper.database.delete("order_table", "orderId = ?", new String[]{orderId});
                        ConfigHolder.setPendingOrderId("");
                        Log.i("SqLiteDBUtils", "delete success");
                    }
                } catch (Exception e) {
                    Log.e("SqLiteDBUtils", "数据删除出现问题" + e);

                }



            }
            // A body that is not JSON throws here and ends as a failure with that body.
            JSONObject json = new JSONObject(response);
            // A missing "code" becomes "0", which falls to the default mapping and ends as a
            // failure.
            String code = json.has("code") ? json.getString("code") : "0";

            // The server's "error" text is shown as a toast only for callbacks whose type is "2".
            // Other types fail silently.
            if (json.has("error") && "2".equals(callback.type)) {
                ToastHelper.show(callback.context, json.getString("error"));
            }

            // "1" and "1001" map to 0, "1002" through "1009" map to 1 through 8, and anything else
            // maps to -1. Only the value 1 triggers extra handling below.
            int code_value = 0;
            // 根据不同code码进行不同处理
            switch (code) {
                case "1":
                    code_value = 0;
                    break;
                case "1001":
                    code_value = 0;
                    break;
                case "1002":
                    code_value = 1;
                    break;
                case "1003":
                    code_value = 2;
                    break;
                case "1004":
                    code_value = 3;
                    break;
                case "1005":
                    code_value = 4;
                    break;
                case "1006":
                    code_value = 5;
                    break;
                case "1007":
                    code_value = 6;
                    break;
                case "1008":
                    code_value = 7;
                    break;
                case "1009":
                    code_value = 8;
                    break;

                default:
                    code_value = -1;
                    break;
            }

            // Only the exact code "1" counts as success. For example, "1001" maps to 0 but still
            // goes through the failure branch.
            if (code.equals("1")) {
                callback.onSuccess(json);
            } else {
                switch (code_value) {
                    // Code 1002. With no stored refresh token the user is logged out. Otherwise a
                    // refresh request goes to "api/oauth/token" with needLogin set, handled by
                    // TokenRefreshCallback. The current request is still reported as a failure
                    // below.
                    case 1:
                        if (TextUtils.isEmpty(LoginStore.getRefreshToken(callback.context))) {
                            CZManager.logout(callback.context);
                        } else {
                            RequestParams rp = new RequestParams();
                            rp.addBodyParameter("refresh_token", LoginStore.getRefreshToken(callback.context));
                            rp.addBodyParameter("grant_type", LoginStore.getGrantType(callback.context));
                            rp.addBodyParameter("client_id", ConfigHolder.getClientId());
                            rp.addBodyParameter("client_secret", ConfigHolder.getClientSecret());
                            rp.addBodyParameter("scope", "*");
                            HttpHelper.postRequest("api/oauth/token", true, rp, new TokenRefreshCallback(callback.context, callback.context));
                        }
                        break;

                    default:
                        break;
                }
                // Failure receives the re-serialized JSON, not the raw body, so key order and
                // spacing may differ.
                callback.onFailure(json.toString());
            }
            callback.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure(this.response);
            this.callback.onComplete();
        }
    }
}
