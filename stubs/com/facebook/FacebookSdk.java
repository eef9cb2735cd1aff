// Facebook SDK stand-in (the real SDK's androidx dependencies are not served): setup.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    /**
     * Empty here; the real SDK initializes itself.
     */
    public static void sdkInitialize(Context context) {}
    public static void setIsDebugEnabled(boolean enabled) { Log.i("FacebookSdk", "debug " + enabled); }
    public static void addLoggingBehavior(LoggingBehavior behavior) {}
}
