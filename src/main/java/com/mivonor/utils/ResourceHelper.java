/*
 * Looks up a string resource id by name in the app's own package; getIdentifier returns 0 when no
 * resource has that name.
 */
package com.mivonor.utils;

import android.content.Context;

public class ResourceHelper {
    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
