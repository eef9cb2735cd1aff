/*
 * Derives a device id that stays fixed for a given Android id and model. The two strings are
 * joined and hashed into a name-based UUID, so the same pair always yields the same UUID.
 */
package com.mivonor.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {
    public static String getUniqueId(Context context) {
        return UUID.nameUUIDFromBytes((getAndroidId(context) + getDriver()).getBytes()).toString();
    }

    public static String getDriver() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
