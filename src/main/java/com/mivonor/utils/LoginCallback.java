package com.mivonor.utils;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class LoginCallback implements FacebookCallback<Sharer.Result> {
    @Override
    public void onSuccess(Sharer.Result result) {
        Log.i("LoginCallback", "share success " + result.getPostId());
    }

    @Override
    public void onCancel() {
        Log.i("LoginCallback", "share cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("LoginCallback", "share error " + error.getMessage());
    }
}
