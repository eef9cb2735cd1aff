/*
 * Keeps process-wide settings in static fields. SdkCore.init writes the client id, secret and base
 * URL directly, and later the Google web client id and channel from the api/init reply. The debug
 * flag, pending order id and device id go through setters.
 */
package com.mivonor.utils;

/** Settings: SdkCore.init fills the app's OAuth client, base_url and the back end's answer. */
public class ConfigHolder {
    private static boolean debugMode;
    private static String pendingOrderId, deviceId;
    /**
     * Package-private so SdkCore can assign them. All of them are null until init runs, and
     * googleWebClientId and channel stay null until api/init succeeds.
     */
    static String clientId, clientSecret, baseUrl, googleWebClientId, channel;

    public static boolean getDebugMode() { return debugMode; }
    public static void setDebugMode(boolean debug) { debugMode = debug; }
    public static String getPendingOrderId() { return pendingOrderId; }
    public static void setPendingOrderId(String orderId) { pendingOrderId = orderId; }
    public static String getClientId() { return clientId; }
    public static String getClientSecret() { return clientSecret; }
    public static String getBaseUrl() { return baseUrl; }
    public static String getGoogleWebClientId() { return googleWebClientId; }
    public static String getDeviceId() { return deviceId; }
    public static void setDeviceId(String id) { deviceId = id; }
    public static String getChannel() { return channel; }
}
