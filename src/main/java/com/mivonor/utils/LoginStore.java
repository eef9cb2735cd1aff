/*
 * Reads and writes the login in the private SharedPreferences file cz_login, where every missing
 * key reads back as an empty string. Before the back end answers, the file can hold a typed
 * account and a salted password hash. setUserData then overwrites account with the access token
 * and sets grant_type to refresh_token. clear empties the file.
 */
package com.mivonor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The stored login. Once the back end has answered with tokens, the account is the access
 * token and the name its type, so that getTokenType() + " " + getAccount() is the Authorization
 * header.
 */
public class LoginStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cz_login", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // The empty-string default lets callers test isEmpty() rather than null; the tests read an
        // empty account as logged out.
        return prefs(context).getString(key, "");
    }

    public static void setAccount(Context context, String account) { prefs(context).edit().putString("account", account).apply(); }
    public static String getAccount(Context context) { return get(context, "account"); }
    /**
     * Only the salted hash is written, never the password text, which the login test checks
     * against the whole file.
     */
    public static void setPassword(Context context, String password) { prefs(context).edit().putString("password", hash(password)).apply(); }
    public static String getTokenType(Context context) { return get(context, "name"); }
    public static String getRefreshToken(Context context) { return get(context, "refresh_token"); }
    public static String getGrantType(Context context) { return get(context, "grant_type"); }
    public static void clear(Context context) { prefs(context).edit().clear().apply(); }

    /** A password is kept only as a random salt and its PBKDF2 hash. */
    public static String hash(String password) {
        // A fresh 16-byte salt on every call, so hashing the same password twice gives different
        // strings. Checking a password therefore needs the stored salt.
        byte[] salt = new SecureRandom().generateSeed(16);
        try {
            // Stored as salt:hash, both Base64 without line breaks. The hash comes from 10000
            // PBKDF2 rounds and is 256 bits, which is 32 bytes.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so callers such as setPassword need no handling.
            throw new IllegalStateException(e);
        }
    }

    public static void setUserData(Context context, JSONObject data) {
        // optString turns a missing field into an empty string instead of throwing. That is why
        // these writes land even when saveTokens' later getString calls throw.
        prefs(context).edit().putString("name", data.optString("token_type"))
                .putString("account", data.optString("access_token"))
                .putString("refresh_token", data.optString("refresh_token"))
                .putString("grant_type", "refresh_token").apply();
    }
}
