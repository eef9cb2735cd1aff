/*
 * Keeps the logged-in user's uid and tokens in static fields shared by the whole process.
 * TokenRefreshCallback.saveTokens sets the three token values and VerificationCallback sets the
 * uid. Only the uid and the access token can be read back.
 */
package com.mivonor;

public class CZUser {
    private static String uid, token, expires_in, refresh_token;

    public static String getUid() { return uid; }
    public static void setUid(String uid) { CZUser.uid = uid; }
    public static String getToken() { return token; }
    public static void setToken(String token) { CZUser.token = token; }
    public static void setExpires_in(String expires_in) { CZUser.expires_in = expires_in; }
    public static void setRefresh_token(String refresh_token) { CZUser.refresh_token = refresh_token; }
}
