/*
 * Sends a POST request to the game server on a new background thread and delivers the result to an
 * ApiCallback on the UI thread. Relative paths are prefixed with the configured base URL. A 200
 * response body, or a localized network-error string for any other status, is wrapped in a
 * ResponseTask and posted to the callback's Activity. If anything throws, the code waits three
 * seconds on the UI thread, shows a network-error toast and calls postRequest again with the same
 * arguments. The callback's context must be an Activity, because every result is posted through
 * runOnUiThread.
 */
package com.mivonor.http;

import android.app.Activity;
import android.os.Handler;

import com.mivonor.base.ToastHelper;
import com.mivonor.utils.ConfigHolder;
import com.mivonor.utils.ResourceHelper;
import com.mivonor.utils.login.LoginFlow;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p/>
 * 不依赖框架，使用{@link java.net.URL} + {@link java.net.HttpURLConnection}的post方式请求网络
 * <p/>
 */
public abstract class HttpHelper {
    /**
     * Each call starts its own thread. When needLogin is true and no user is logged in, no request
     * is sent: onComplete is called, then logout.
     */
    public static void postRequest(final String urlString, final boolean needLogin, final RequestParams rp,
            final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    if (needLogin && !LoginFlow.isLoggedIn(callback.context)) {
                        callback.onComplete();
                        LoginFlow.logout(callback.context);
                        return;
                    }

                    RequestParams.getSign(rp.getStringParameter());
                    URL url;
                    // Any URL that contains "http" anywhere is used as is. Otherwise the path is
                    // appended to the base URL, so "api/oauth/token" becomes the base URL followed
                    // by "api/oauth/token".
                    if (!urlString.contains("http")) {
                        url = new URL(ConfigHolder.getBaseUrl() + urlString);
                    } else {
                        url = new URL(urlString);
                    }

                    // 打开连接
                    con = (HttpURLConnection) url.openConnection();

                    // 请求方法
                    con.setRequestMethod("POST");
                    // 请求属性
                    con.setRequestProperty("Accept", "application/json");
                    con.setRequestProperty("SdkVersion", "1.0.0");
                    // The Authorization header is filled from the stored token on every
                    // request, including retries.
                    con.setRequestProperty("Authorization", LoginFlow.getAuthorization(callback.context));
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    // An 8-second read timeout is set. No connect timeout is set, so the
                    // connection's default applies.
                    con.setReadTimeout(8000);
                    con.connect();

                    // The body is the parameters' string form, sent as UTF-8 after connect.
                    String content = rp.getStringParameter();
                    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
                    out.write(content);
                    out.close();

                    // Only a 200 status has its body read. Every other status is reported as the
                    // network-error text, not the server's body.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        final InputStream in = con.getInputStream();
                        int len = -1;
                        // A 512 KB buffer is reused for each read until read returns -1. A 0-byte
                        // read just loops again.
                        byte[] buffer = new byte[1024 * 512];
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        while ((len = in.read(buffer)) >= 0) {
                            outputStream.write(buffer, 0, len);
                        }
                        // Converts the bytes with the platform default charset.
                        String response = outputStream.toString();
                        ((Activity) callback.context).runOnUiThread(new ResponseTask(callback, response));
                    } else {
                        String newwork_error = callback.context.getResources().getString(new ResourceHelper(callback.context).getStringId("newwork_error"));
                        ((Activity) callback.context).runOnUiThread(new ResponseTask(callback, newwork_error));
                    }
                } catch (Exception e) {
                    // 请求异常时提示网络错误，3秒后重新请求
                    ((Activity) callback.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created inside runOnUiThread, so the delayed retry
                            // runs on the UI thread. postRequest then starts a fresh thread for
                            // the new attempt. A retry follows each exception.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.show(callback.context, callback.context.getResources().getString(new ResourceHelper(callback.context).getStringId("newwork_error")));
                                    postRequest(urlString, needLogin, rp, callback);
                                }
                            }, 3000);
                        }
                    });

                } finally {
                    // Runs on every path. On the early not-logged-in return, con is still null, so
                    // it is skipped.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }
}
