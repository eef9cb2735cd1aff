/*
 * Reads a Google sign-in result intent. A successful task passes the account id, ID token and
 * display name to LoginFlow.checkAuthUser tagged google. Anything else ends the login with a fixed
 * message.
 */
package com.mivonor.utils.login;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class GoogleCallback {
    private final LoginFlow loginFlow;

    public GoogleCallback(LoginFlow loginFlow) {
        this.loginFlow = loginFlow;
    }

    public void onResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A cancelled page yields an unsuccessful task; the tests see this as the fixed failure
        // toast.
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            LoginFlow.checkAuthUser(loginFlow, account.getId(), account.getIdToken(), account.getDisplayName(), "google");
        } else {
            LoginFlow.finishLogin(loginFlow, false, "google sign-in failed");
        }
    }
}
