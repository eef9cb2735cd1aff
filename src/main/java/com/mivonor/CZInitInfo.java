/*
 * Holds the app id, app key and language number. SdkCore.init copies the id and key into
 * ConfigHolder and sends all three to api/init as client_id, client_secret and language.
 */
package com.mivonor;

public class CZInitInfo {
    private String appId, appKey;
    private int languageType;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public int getLanguageType() { return languageType; }
    public void setLanguageType(int languageType) { this.languageType = languageType; }
}
