/*
 * Carries out the plug-in's jobs, each reporting back through CZManager's listener. init records
 * the app's client and base URL, opens the shared database and asks api/init for the Google web
 * client id and channel. Role reports, logout, the login screen, web pages, payments with a
 * confirm dialog, the floating button and the exit confirmation follow. The static database helper
 * and button tie the calls together: init must run before setActivityPay or destroy, and destroy
 * undoes init's open.
 */
package com.mivonor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivonor.CZInfo;
import com.mivonor.CZInitInfo;
import com.mivonor.CZManager;
import com.mivonor.CZUser;
import com.mivonor.http.ApiCallback;
import com.mivonor.http.HttpHelper;
import com.mivonor.http.RequestParams;
import com.mivonor.utils.db.DbHelper;
import com.mivonor.utils.login.LoginActivity;
import com.mivonor.utils.login.LoginFlow;

import org.json.JSONObject;

public class SdkCore {
    private static final String TAG = "SdkCore";
    /**
     * Created and opened by init and closed by destroy; destroy before init meets a null helper.
     */
    private static DbHelper dbHelper;
    /**
     * The one floating button on screen, or null. showFloatView replaces it and hideFloatView
     * removes it.
     */
    private static Button floatView;

    public static void init(Context context, CZInitInfo czInitInfo) {
        ConfigHolder.clientId = czInitInfo.getAppId();
        ConfigHolder.clientSecret = czInitInfo.getAppKey();
        // base_url comes from an app string resource; openPage appends page paths to it with no
        // separator of its own.
        ConfigHolder.baseUrl = context.getString(new ResourceHelper(context).getStringId("base_url"));
        dbHelper = new DbHelper(context);
        // Opens, or takes a reference to, the single database before any request, so the account
        // and order tables exist by the time a login or payment needs them.
        dbHelper.open();
        RequestParams p = new RequestParams();
        p.addBodyParameter("client_id", czInitInfo.getAppId());
        p.addBodyParameter("client_secret", czInitInfo.getAppKey());
        p.addBodyParameter("language", String.valueOf(czInitInfo.getLanguageType()));
        // The callback does not show errors, so a failed init reaches the host only as onInit(1,
        // error).
        HttpHelper.postRequest("api/init", false, p, new ApiCallback(context, false) {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject data = object.optJSONObject("data");
                // Later read for Google sign-in; the tests find this id in the sign-in page's
                // server_client_id extra. A field absent from the reply leaves an empty string.
                ConfigHolder.googleWebClientId = data.optString("google_web_client_id");
                ConfigHolder.channel = data.optString("channel");
                // The whole reply, not only its data object, is passed to onInit.
                CZManager.getCallBackListener().onInit(0, object);
            }

            @Override
            public void onFailure(String error) {
                CZManager.getCallBackListener().onInit(1, error);
            }
        });
    }

    /**
     * Sends the role and server fields to api/role/report. The outcome is only logged under
     * SdkCore, so the host hears nothing back, and null fields go out empty.
     */
    public static void updateRole(Context context, CZInfo czInfo) {
        RequestParams p = new RequestParams();
        p.addBodyParameter("role_id", czInfo.getRoleId());
        p.addBodyParameter("role_name", czInfo.getRoleName());
        p.addBodyParameter("role_vip", czInfo.getRoleVip());
        p.addBodyParameter("role_level", czInfo.getRoleLevel());
        p.addBodyParameter("server_id", czInfo.getServerId());
        HttpHelper.postRequest("api/role/report", true, p, new ApiCallback(context, false) {
            @Override
            public void onSuccess(JSONObject object) {
                Log.i(TAG, "role reported");
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "role report failed " + error);
            }
        });
    }

    public static void logout(Context context) {
        LoginFlow.logout(context);
    }

    public static void showLoginUI(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void goUserCenter(Context context) {
        // The current access token is appended as the token query value. Before any login it is
        // null and the URL ends in token=null.
        openPage(context, "user/center?token=" + CZUser.getToken());
    }

    public static void goService(Context context) {
        openPage(context, "service");
    }

    private static void openPage(Context context, String path) {
        // The URL is the base URL followed directly by the path, opened through ACTION_VIEW by
        // whatever handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigHolder.getBaseUrl() + path)));
    }

    /**
     * Records the order locally and makes it the pending one. orderId is the primary key, so a
     * repeated order id makes insert return -1 rather than throw, while the pending id still moves
     * to it.
     */
    public static void setActivityPay(CZInfo czInfo) {
        ContentValues values = new ContentValues();
        values.put("orderId", czInfo.getCporder());
        values.put("productId", czInfo.getProductId());
        values.put("money", czInfo.getMoney());
        DbHelper.database.insert("order_table", null, values);
        ConfigHolder.setPendingOrderId(czInfo.getCporder());
    }

    public static void showPayUI(Context context, CZInfo czInfo) {
        // pay_confirm is a format string with the product id and money as arguments; the tests see
        // 6 shown as 6.00.
        String message = context.getString(new ResourceHelper(context).getStringId("pay_confirm"), czInfo.getProductId(), czInfo.getMoney());
        // One listener serves both buttons, so which tells them apart.
        confirm(context, message, (dialog, which) -> {
            // Cancel reports failure at once and sends nothing, which the tests check for a
            // cancelled order.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                reportPay(1);
                return;
            }
            RequestParams p = new RequestParams();
            p.addBodyParameter("money", String.valueOf(czInfo.getMoney()));
            p.addBodyParameter("product_id", czInfo.getProductId());
            p.addBodyParameter("order_id", czInfo.getCporder());
            p.addBodyParameter("fee_type", czInfo.getFeeType());
            p.addBodyParameter("role_id", czInfo.getRoleId());
            p.addBodyParameter("role_name", czInfo.getRoleName());
            p.addBodyParameter("role_level", czInfo.getRoleLevel());
            p.addBodyParameter("server_id", czInfo.getServerId());
            p.addBodyParameter("server_name", czInfo.getServerName());
            p.addBodyParameter("ext", czInfo.getExt());
            // An error-showing callback: on failure the error text is shown to the user as well as
            // reported as onPay(1).
            HttpHelper.postRequest("api/order/create", true, p, new ApiCallback(context, true) {
                @Override
                public void onSuccess(JSONObject object) {
                    reportPay(0);
                }

                @Override
                public void onFailure(String error) {
                    reportPay(1);
                }
            });
        });
    }

    private static void reportPay(int code) {
        // The log comes before the listener call. The tests count SdkCore log lines to know a
        // payment has settled, and the third one is the cancelled order's.
        Log.i(TAG, "onPay " + code);
        CZManager.getCallBackListener().onPay(code);
    }

    private static void confirm(Context context, String message, DialogInterface.OnClickListener listener) {
        // Both buttons share the listener; closing the dialog without a button calls neither.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).show();
    }

    public static void showFloatView(Context context, int pointx, int pointy) {
        // Removing the old button first keeps at most one on screen. Two calls at (10, 20) and
        // (30, 40) leave a single button at (30, 40).
        hideFloatView();
        floatView = new Button(context);
        // setText with a resource id shows that string.
        floatView.setText(new ResourceHelper(context).getStringId("user_center"));
        floatView.setX(pointx);
        floatView.setY(pointy);
        // Clicking opens the user centre with the token current at click time, not at creation
        // time.
        floatView.setOnClickListener(v -> goUserCenter(context));
        ((Activity) context).addContentView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void hideFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public static void exit(Context context) {
        // Only the positive button acts. Cancel just closes the dialog and the game keeps running.
        confirm(context, context.getString(new ResourceHelper(context).getStringId("exit_confirm")), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Log.i(TAG, "onExit 0");
                // onExit(0) reaches the host before the activity is asked to finish.
                CZManager.getCallBackListener().onExit(0);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Removes the floating button and gives back init's database reference.
     */
    public static void destroy() {
        hideFloatView();
        dbHelper.close();
    }
}
