/*
 * Logs the outcome of a Facebook share under the ShareCallback tag: the post id on success, or a
 * cancel or error line. Nothing is reported to the host.
 */
package com.mivonor.utils;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareCallback implements FacebookCallback<Sharer.Result> {
    @Override
    public void onSuccess(Sharer.Result result) {
        Log.i("ShareCallback", "share success " + result.getPostId());
    }

    @Override
    public void onCancel() {
        Log.i("ShareCallback", "share cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("ShareCallback", "share error " + error.getMessage());
    }
}
