// Stand-in for the host framework that loads the plug-in (not served): holds the host's Activity and
// SDKParams, forwards the activity's events to the plug-in's callback, logs what reaches the game.
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class U8SDK {
    public static final String TAG = "U8SDK";
    private static final U8SDK instance = new U8SDK();
    private Activity context;
    private SDKParams params;
    private ActivityCallbackAdapter callback;

    public static U8SDK getInstance() { return instance; }

    public void init(Activity context, SDKParams params) { this.context = context; this.params = params; }
    public Activity getContext() { return context; }
    public SDKParams getSDKParams() { return params; }
    public void setActivityCallback(ActivityCallbackAdapter callback) { this.callback = callback; }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { callback.onActivityResult(requestCode, resultCode, data); }
    public void onBackPressed() { callback.onBackPressed(); }
    public void onDestroy() { callback.onDestroy(); }

    public void onLoginNoCheck(String result) { Log.i(TAG, "onLoginNoCheck " + result); }
    public void onSwitchLogin() { Log.i(TAG, "onSwitchLogin"); }
}
