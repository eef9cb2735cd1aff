/*
 * Keeps the Google callback in a static field for LoginActivity.onActivityResult, and a context
 * and web client id per instance.
 */
package com.mivonor.utils.login;

import android.content.Context;

public class GoogleLoginHelper {
    static GoogleCallback callback;
    final Context context;
    String webClientId;

    public GoogleLoginHelper(Context context, GoogleCallback callback) {
        this.context = context;
        GoogleLoginHelper.callback = callback;
    }
}
