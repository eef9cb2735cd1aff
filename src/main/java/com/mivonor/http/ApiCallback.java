/*
 * Base for every answer to an HttpHelper request. The context and the type string are fixed at
 * construction. Subclasses receive the parsed reply in onSuccess or an error text in onFailure,
 * and onComplete does nothing unless overridden.
 */
package com.mivonor.http;

import android.content.Context;

import org.json.JSONObject;

/** Hears an answer on the UI thread; with showError, type is "2": ResponseTask shows the error text. */
public abstract class ApiCallback {
    public final Context context;
    public final String type;

    public ApiCallback(Context context, boolean showError) {
        this.context = context;
        this.type = showError ? "2" : "1";
    }

    public abstract void onSuccess(JSONObject object);

    public abstract void onFailure(String error);

    public void onComplete() {
    }
}
