// Google sign-in stand-in: the signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, idToken, displayName;

    GoogleSignInAccount(String id, String idToken, String displayName) { this.id = id; this.idToken = idToken; this.displayName = displayName; }
    public String getId() { return id; }
    public String getIdToken() { return idToken; }
    public String getDisplayName() { return displayName; }
}
