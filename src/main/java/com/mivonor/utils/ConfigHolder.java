package com.mivonor.utils;

/**
 * Filled by SdkCore.init: the app id and key (OAuth client id and secret), base_url, and from the
 * back end's answer the Google web client id (channelId) and channel (defaultName). The extra info
 * is the pending order's id, the session token the device id.
 */
public class ConfigHolder {
    private static boolean debugMode;
    private static String extraInfo, sessionToken;
    static String apiVersion, publicKey, baseUrl, channelId, defaultName;

    public static boolean getDebugMode() { return debugMode; }
    public static void setDebugMode(boolean debug) { debugMode = debug; }
    public static String getExtraInfo() { return extraInfo; }
    public static void setExtraInfo(String info) { extraInfo = info; }
    public static String getApiVersion() { return apiVersion; }
    public static String getPublicKey() { return publicKey; }
    public static String getBaseUrl() { return baseUrl; }
    public static String getChannelId() { return channelId; }
    public static String getSessionToken() { return sessionToken; }
    public static void setSessionToken(String token) { sessionToken = token; }
    public static String getDefaultName() { return defaultName; }
}
