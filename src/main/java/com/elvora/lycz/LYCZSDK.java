/*
 * Bridges the U8SDK channel layer to CZManager. initSDK reads AppId, AppKey, SdkLanguage, spid,
 * tpuid and FeeType from SDKParams and hooks the activity lifecycle callbacks. It then initializes
 * Facebook and CZManager once. Login, logout, role reports and payments go to CZManager with the
 * U8SDK context, and a successful login callback becomes a JSON payload passed to
 * U8SDK.onLoginNoCheck. The login callback and pay both read the fields that parseSDKParams
 * stores, so initSDK must run before them.
 */
package com.elvora.lycz;

import android.content.Intent;
import android.util.Log;

import com.mivonor.CZInfo;
import com.mivonor.CZInitInfo;
import com.mivonor.CZManager;
import com.mivonor.CZUser;
import com.mivonor.Listener.CZListener;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的单例类
 *
 */
public class LYCZSDK {
	/**
	 * Created on the first getInstance call and reused by every caller afterwards, so the fields
	 * below are state shared across all calls.
	 */
	private static LYCZSDK instance = null;

	// 是否初始化
	private boolean init_state = false;
	private String TAG = "ELVORAGame";

	/**
	 * Filled by parseSDKParams. spid and tpuid go into the login JSON, spid and FeeType into every
	 * payment, and AppId, AppKey and SdkLanguage only into initialization.
	 */
	private String AppId;
	private String AppKey;
	private String SdkLanguage;
	private String spid;
	private String tpuid;
	private String FeeType;


	public static LYCZSDK getInstance() {
		if (instance == null) {
			instance = new LYCZSDK();
		}
		return instance;
	}


	/**
	 * 初始化分发入口
	 */
	public void initSDK(SDKParams params) {
		Log.e(TAG, "调用SDK初始化");
		// Parameters are read again and the activity callback is registered again on every call,
		// while the Facebook and CZManager setup runs only while init_state is false.
		parseSDKParams(params);
		if (!init_state) {
			initSDK();
		}
	}

	/**
	 * 解析SDKParams
	 */
	private void parseSDKParams(SDKParams params){

		// The lifecycle hooks are registered before the fields are read, so back, destroy and
		// activity-result forwarding is in place whenever initSDK is called.
		AddActivityCallBack();

		this.AppId = params.getString("AppId");
		this.AppKey = params.getString("AppKey");
		this.SdkLanguage = params.getString("SdkLanguage");
		this.spid = params.getString("spid");
		this.tpuid = params.getString("tpuid");
		this.FeeType = params.getString("FeeType");
	}

	private void AddActivityCallBack(){

		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onPause() {
				super.onPause();
			}


			@Override
			public void onRestart() {
				super.onRestart();
			}

			@Override
			public void onResume() {
				super.onResume();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onBackPressed() {
				Log.e(TAG, "物理返回按键调用");
				super.onBackPressed();
				// The adapter's default back handling runs first, and then CZManager.exit is
				// called with the current U8SDK context.
				CZManager.exit(U8SDK.getInstance().getContext());
			}
			@Override
			public void onDestroy() {
				super.onDestroy();
				CZManager.onDestroy();
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				CZManager.onActivityResult(requestCode,resultCode,data);
			}

		});
	}

	/**
	 * 具体初始化逻辑
	 */
	private void initSDK() {

		FacebookSdk.sdkInitialize(U8SDK.getInstance().getContext());
		FacebookSdk.setIsDebugEnabled(false);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		CZInitInfo czInitInfo = new CZInitInfo();
		czInitInfo.setAppId(this.AppId);
		czInitInfo.setAppKey(this.AppKey);// 密钥
		// Integer.valueOf turns "2" into 2, but a null or non-numeric SdkLanguage throws
		// NumberFormatException, which ends initialization before init_state is set.
		czInitInfo.setLanguageType(Integer.valueOf(this.SdkLanguage));
		CZManager.setDebugMode(true);
		CZManager.init(U8SDK.getInstance().getContext(), czInitInfo, new CZListener() {

			@Override
			public void onLogout(int statusCode) {

			}

			@Override
			public void onPay(int statusCode) {

			}

			@Override
			public void onExit(int statusCode) {

			}

			@Override
			public void onLogin(int statusCode, Object obj) {
				// Only status 0 is handled; any other login status is dropped, so U8SDK receives
				// nothing for it.
				if (statusCode == 0){
					String uid = CZUser.getUid();  //用户ID
					String token = CZUser.getToken(); //用户Token
					Log.d(TAG, "-->login success uid:" + uid);

					try {
						JSONObject login_obj = new JSONObject();
						// The CZUser uid fills both open_id and username, attached is left empty,
						// and tpuid and spid come from SDKParams.
						login_obj.put("open_id", uid);
						login_obj.put("username", uid);
						login_obj.put("token", token);
						login_obj.put("attached", "");
						login_obj.put("tpUid", tpuid);
						login_obj.put("spid", spid);

						U8SDK.getInstance().onLoginNoCheck(login_obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onInit(int statusCode, Object obj) {
				if (statusCode == 0) {
					Log.e(TAG, "初始化成功!");

				} else {
					Log.e(TAG, "初始化失败!" + obj.toString());
				}
			}
		});

		// The flag is set once CZManager.init returns rather than in onInit, so a later initSDK
		// call skips setup even if onInit reports a failure.
		this.init_state = true;// 初始化状态true
	}

	/**
	 * 登录
	 */
	public void login() {
		Log.e(TAG, "调用SDK登录");
		CZManager.showLoginUI(U8SDK.getInstance().getContext());
	}

	public void switchLogin() {
		// Unlike login and logout, this does not call CZManager; it only notifies U8SDK.
		U8SDK.getInstance().onSwitchLogin();
	}

	public void logout() {
		Log.e(TAG, "调用logout方法");
		CZManager.logout(U8SDK.getInstance().getContext());
	}

	public void exit() {
		Log.e(TAG, "调用exit");
		// Finishes the U8SDK context activity directly, without the CZManager.exit call that the
		// back-button path makes.
		U8SDK.getInstance().getContext().finish();
	}


	/**
	 * 角色上报
	 */
	public void submitGameData(UserExtraData data) {

		Log.e(TAG, "调用角色上报！");


		// Only data types 2, 3 and 4 are passed to CZManager.updateRole; any other type is only
		// logged as a call.
		if(data.getDataType() == 2||data.getDataType() == 3||data.getDataType() == 4){

			Log.e(TAG, "上报数据信息: roleid:"+data.getRoleID() +"RoleName:"+data.getRoleName() +"VipLevel:"+data.getVipLevel() +"RoleLevel:"+data.getRoleLevel() +"ServerID:"+data.getServerID());

			CZInfo czInfo = new CZInfo();  //CZInfo 为游戏角色数据信息
			czInfo.setRoleId(data.getRoleID()); //角色ID
			czInfo.setRoleName(data.getRoleName());//角色名称
			// VIP level and server id are converted to strings, while role level is passed exactly
			// as UserExtraData returns it.
			czInfo.setRoleVip(String.valueOf(data.getVipLevel()));	//角色VIP
			czInfo.setRoleLevel(data.getRoleLevel());	//角色当前等级
			czInfo.setServerId(String.valueOf(data.getServerID())); //服
			CZManager.updateRole(U8SDK.getInstance().getContext(), czInfo);
		}
	}

	/**
	 * 充值
	 */
	public void pay(PayParams data) {

		Log.e(TAG, "调用充值接口！");

		Log.e(TAG, "充值数据信息: Price:"+data.getFloatPrice() +"ProductId:"+data.getProductId() +"OrderID:"+data.getOrderID() +"FeeType:"+this.FeeType +"RoleId:"+data.getRoleId());

		CZInfo czInfo = new CZInfo();
		czInfo.setMoney(data.getFloatPrice());// 支付金额
		czInfo.setProductId(data.getProductId());//商品资费统一ID
		czInfo.setCporder(data.getOrderID());//厂商订单号
		czInfo.setFeeType(this.FeeType);//计费点
		czInfo.setRoleId(data.getRoleId());	//角色ID
		czInfo.setRoleName(data.getRoleName());//角色名
		czInfo.setRoleLevel(String.valueOf(data.getRoleLevel()));	//等级
		czInfo.setServerId(data.getServerId());	//服务器ID
		czInfo.setServerName(data.getServerName());	//服务器名
		// For example, spid "10" and pay type 1 give the ext value "10_@@_1".
		czInfo.setExt(this.spid+"_@@_"+data.getPayType());//ext参数格式：spid_@@_payType

		// The same CZInfo object is registered through setActivityPay before the pay UI is shown
		// with it.
		CZManager.setActivityPay(czInfo);
		CZManager.showPayUI(U8SDK.getInstance().getContext(),czInfo);// 支付方法
	}

}
