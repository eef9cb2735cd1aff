/*
 * Passes activity results to a Facebook CallbackManager, which hands them to the callbacks
 * registered with it. onDestroy clears the static CallbackHolder slot, not anything held by this
 * instance.
 */
package com.mivonor.utils;

import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.mivonor.Listener.CallbackHolder;

public class FbCallbackAdapter {
    private final CallbackManager callbackManager;

    public FbCallbackAdapter(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        Log.i("FbCallbackAdapter", "share callback released");
        CallbackHolder.callback = null;
    }
}
