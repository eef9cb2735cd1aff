// Facebook SDK stand-in: starts the content's ACTION_SEND intent; a registered callback hears the outcome.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) { this.activity = activity; }

    /**
     * Always true here; the real SDK answers by content type and by what the device has installed.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) { return true; }

    public static void show(Activity activity, ShareContent content) { new ShareDialog(activity).show(content); }

    public void show(ShareContent content) { activity.startActivityForResult(content.intent, REQUEST_CODE); }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            else callback.onCancel();
        });
    }
}
