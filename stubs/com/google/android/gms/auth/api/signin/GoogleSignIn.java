// Google sign-in stand-in (Play services are not served): whoever plays the user puts "id",
// "id_token" and "name" in the sign-in's result; without an id the sign-in failed.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) { return new GoogleSignInClient(options); }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Builds its task from null; Play services returns a failed task instead.
        if (data == null || data.getStringExtra("id") == null) return new Task<>(null);
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"), data.getStringExtra("name")));
    }
}
