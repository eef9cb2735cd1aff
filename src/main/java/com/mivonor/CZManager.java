/*
 * Static entry point for the host app, in front of SdkCore and the Facebook SDK. init stores the
 * context and listener, passes the init info to SdkCore, then enables Facebook app-event logging
 * and records an activation event. Account, payment, float-view and exit calls are handed straight
 * to SdkCore. The event methods build AppEventsLogger bundles, and the share methods build share
 * content and open a ShareDialog on the given context, which must be an Activity. shareFBDialog
 * sets CallbackHolder.callback, and onActivityResult and onDestroy forward to it, so the host has
 * to route its Activity result and destroy calls through here.
 */
package com.mivonor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mivonor.Listener.CZListener;
import com.mivonor.Listener.CallbackHolder;
import com.mivonor.utils.ConfigHolder;
import com.mivonor.utils.FbCallbackAdapter;
import com.mivonor.utils.SdkCore;
import com.mivonor.utils.ShareCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

public class CZManager {
    /**
     * Context saved by init. initThirdSDK reads it to create the logger for the activation event,
     * so it must be set before initThirdSDK runs.
     */
    private static Context mContext;
    /**
     * Listener passed to init. getCallBackListener returns it, or creates a no-op listener if it
     * is still null.
     */
    private static CZListener mListener;
    /**
     * The fields are set first, then SdkCore.init runs, then initThirdSDK. The Facebook debug flag
     * therefore takes the ConfigHolder debug value as it stands after SdkCore.init.
     */
    public static void init(Context context, CZInitInfo czInitInfo, CZListener czListener){
        Log.i("CZManager", "版本号：1.0.0");
        mContext = context;
        mListener = czListener;
        SdkCore.init(context,czInitInfo);
        initThirdSDK();
    }


    /**
     * Any exception here is only logged, so a Facebook setup failure does not stop init from
     * returning. The activation event is logged with value 1 and an empty bundle.
     */
    private static void initThirdSDK() {
        try {
            FacebookSdk.setIsDebugEnabled(ConfigHolder.getDebugMode());
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            AppEventsLogger.newLogger(mContext).logEvent("fb_mobile_activate_app",1,new Bundle());
        } catch (Exception e) {
            Log.e("initThirdSDK", "初始化facebook统计出问题" + e);
        }
    }


    public static void updateRole(Context context,CZInfo czInfo){
        SdkCore.updateRole(context,czInfo);
    }

    public static void logout(Context context){
        SdkCore.logout(context);
    }


    public static void showLoginUI(Context context){
        SdkCore.showLoginUI(context);
    }

    public static void goUserCenter(Context context){
        SdkCore.goUserCenter(context);
    }
    public static void goService(Context context){
        SdkCore.goService(context);
    }

    public static void showPayUI(Context context,CZInfo czInfo){
        SdkCore.showPayUI(context,czInfo);
    }

    public static void setActivityPay(CZInfo czInfo){
        SdkCore.setActivityPay(czInfo);
    }


    /**
     * The three strings go into the bundle as strings under the SDK's standard level, description
     * and value-to-sum keys, and are logged as the unlocked-achievement event.
     */
    public static void unlockAchievementEvent(Context context, String levelToSum, String valueToSum, String description){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, levelToSum);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        params.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, valueToSum);
        logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT,params);
    }

    /**
     * Builds the same bundle as unlockAchievementEvent but logs it under the achieved-level event
     * name.
     */
    public static void reachLevel(Context context,String levelToSum, String valueToSum, String description){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, levelToSum);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        params.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, valueToSum);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,params);
    }

    /**
     * Logs a custom event named "AdClick" whose only parameter is the ad type under "ad_type".
     */
    public static void adClickEvent(Context context,String adType){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        //广告类型
        params.putString("ad_type", adType);
        logger.logEvent("AdClick",params);
    }


    public static void showFloatView(Context context,int pointx,int pointy){
        SdkCore.showFloatView(context, pointx, pointy);
    }
    public static void hideFloatView(){
        SdkCore.hideFloatView();
    }

    public static void setDebugMode(boolean debug){
        ConfigHolder.setDebugMode(debug);
    }

    /**
     * If init was never called or was given null, this creates a listener whose callbacks do
     * nothing and stores it in mListener. Later calls then return that same instance.
     */
    public static CZListener getCallBackListener(){
        if(mListener == null){
            mListener = new CZListener() {
                @Override
                public void onInit(int code, Object response) {

                }

                @Override
                public void onLogin(int code, Object response) {

                }

                @Override
                public void onPay(int code) {

                }

                @Override
                public void onLogout(int code) {

                }

                @Override
                public void onExit(int code) {

                }
            };
            return mListener;
        }else{
           return mListener;
        }
    }

    public static void exit(final Context context){
        SdkCore.exit(context);
    }

    /**
     * Forwards only to the callback left by the last shareFBDialog call. If no such dialog was
     * opened, nothing happens. This is separate from destroy, which tears down SdkCore.
     */
    public static void onDestroy(){
        if (CallbackHolder.callback != null) {
            CallbackHolder.callback.onDestroy();
        }
    }

    /**
     * The host Activity must pass its result here so that the share dialog's CallbackManager
     * receives the share outcome. The call is ignored while CallbackHolder.callback is null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(CallbackHolder.callback != null){
            CallbackHolder.callback.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Tears down SdkCore only and does not touch CallbackHolder. That one is cleared through
     * onDestroy.
     */
    public static void destroy(){
        SdkCore.destroy();
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. No callback
     * is registered, so the share result is not reported back.
     */
    public static void shareFBLink(Context context,String shareLink){
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareLink))
                .build();
        ShareDialog.show((Activity) context, shareLinkContent);
    }

    /**
     * Shares a single photo built from the given bitmap, through the static ShareDialog.show with
     * no result callback.
     */
    public static void shareFBPhoto(Context context, Bitmap bitmap){
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareDialog.show((Activity) context, content);
    }


    /**
     * Shares a local video identified by its Uri, with the same Activity cast and no result
     * callback.
     */
    public static void shareFBlocalVideo(Context context, Uri uri){
        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(uri)
                .build();
        ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();

        ShareDialog.show((Activity) context, shareVideoContent);
    }

    /**
     * Unlike the other share methods, this one creates a CallbackManager, replaces
     * CallbackHolder.callback with an adapter around it, and registers ShareCallback. The holder
     * is replaced even when canShow is false and no dialog appears.
     */
    public static void shareFBDialog(Context context,String shareUrl){
        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog((Activity) context);
        CallbackHolder.callback = new FbCallbackAdapter(callbackManager);
        shareDialog.registerCallback(callbackManager, new ShareCallback());
        if(ShareDialog.canShow(ShareLinkContent.class)){
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Shares a link with one hashtag attached. Both are passed to the SDK as given.
     */
    public static void shareFBHashtag(Context context,String contentUrl,String hashtag){
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(hashtag)
                        .build())
                .build();
        ShareDialog.show((Activity) context, content);
    }

    /**
     * Shares a link with a quote attached, using the same static show with no callback.
     */
    public static void shareFBQuote(Context context,String url,String quote){
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(quote)
                .build();
        ShareDialog.show((Activity) context, content);
    }


}
