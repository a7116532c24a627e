/*
 * Runs the SDK's account login flow. login() stores the outer listener, then opens the shared
 * activity on an auto-login view or a normal login view. accountLogin, accountRegister, phoneLogin
 * and quickLogin each build a DTO with a seconds timestamp, sign it and post it as JSON to
 * gameSDKloginListener. That listener updates loginResult and the float data, then reports to the
 * per-call innerListener. afterLogin saves the credentials and then shows the real-name view or
 * the bind-phone view, or finishes by notifying loginListener and querying pop-up activities. The
 * SMS code, identity and bind-phone requests use their own callbacks. accountType, the credentials
 * and isRegistApi are shared fields that each request overwrites, and the later response or
 * afterLogin reads them.
 */
package com.telsavan.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.sagegame.util.ToastUtil;
import com.xd.XUtils;
import com.xd.android.IDialogBtnInfo;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.http.HttpListener;
import com.xd.http.HttpResult;
import com.xd.http.HttpUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.service.BaseService;
import com.telsavan.CnSDKManager;
import com.telsavan.SendCodeListener;
import com.telsavan.common.UrlKey;
import com.telsavan.core.CnListener;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.login.dto.AndActivityDTO;
import com.telsavan.module.login.dto.AndActivityResultItem;
import com.telsavan.module.login.dto.BindPhoneDTO;
import com.telsavan.module.login.dto.IdentityDTO;
import com.telsavan.module.login.dto.LoginDTO;
import com.telsavan.module.login.dto.LoginResultDTO;
import com.telsavan.module.login.dto.PhoneLoginDTO;
import com.telsavan.module.login.dto.QuickLoginDTO;
import com.telsavan.module.login.dto.RegisterDTO;
import com.telsavan.module.login.dto.SmsBindDTO;
import com.telsavan.module.login.dto.SmsLoginDTO;
import com.telsavan.module.login.dto.SmsRegisterDTO;

import java.util.ArrayList;

/**
 * 账号管理功能模块
 */
public final class LoginService extends BaseService{
	
	/**Context，用于UI操作所需的上下文*/
	private Context appContext;

	/**外部的监听器，和CnListener不同，内部处理完登录流程之后会调用该监听器通知注册方。*/
	private LoginListener loginListener;

	/**内部流程的监听器，登录请求返回后通知*/
	private LoginListener innerListener;

	/**登录结果*/
	private LoginResult loginResult;
	
	/**
	 * Set by each login request. afterLogin logs its name and uses it to pick the AccountInfo save
	 * call, so a login method must run before afterLogin.
	 */
	private AccountType accountType;
	/**
	 * Written only by accountLogin and accountRegister, and saved by afterLogin.
	 */
	private String account;
	private String password;
	/**
	 * Written only by phoneLogin.
	 */
	private String phone;
	/**
	 * Reset to 0 in subInit; this class reads it only through its getter.
	 */
	private long sendCodeMillisInFuture;
	/**
	 * Reset to an empty string in subInit; this class reads it only through its getter.
	 */
	private String sendCodePhoneNumber;
	
	/**是否已登陆标识*/
	private boolean logined = false;
	
	/**是否是注册的api*/
	private boolean isRegistApi = false;
	
	/**
	 * The service type is handed to BaseService, which the FLOAT, VIEW and LOGIN lookups below
	 * also go through.
	 */
	public LoginService(CnSDKServiceType serviceType) {
		super(serviceType);
	}

	@Override
	protected void subInit() {
		// A current activity must exist at init. The application context kept here is what
		// showActivity later starts the UI from.
		appContext = XAndroidManager.getIns().getCurrActivity().getApplicationContext();
		loginResult = LoginResult.create();
		sendCodeMillisInFuture = 0;
		sendCodePhoneNumber = "";
		// Called only after the context, result and send-code values are ready.
		initSucceed();
	}

	@Override
	protected void subDestroy() {
		// innerListener, the credentials and the send-code values are left as they are.
		loginListener = null;
		loginResult = null;
		logined = false;
		isRegistApi = false;
	}
	
	/**登录入口*/
	public void login(AccountType accountType, LoginListener listener) {
		loginListener = listener;
		// isAutoLogin is true only when both a stored uid and a stored session are non-empty.
		if(this.isAutoLogin()){
			getViewService().showAutoLoginView();
		} else {
			getViewService().showLoginView();
		}
		this.showActivity();
	}
	
	/**
	 * Passes a null account type to the two-argument login.
	 */
	public void login(LoginListener listener){
		this.loginListener = listener;
		login(null, listener);
	}
	
	/**登出*/
	public void logout() {
		// 关闭悬浮
		getFloatService().closeFloat();
		// 通知游戏登出
		loginListener.onLogout();
		// Clearing the stored session makes isAutoLogin return false, so the next login() shows
		// the normal login view.
		SdkUtil.getInstance().getAccountInfo().cleanSession();
		logined = false;
	}
	
	public LoginResult getLoginResult() {
		return this.loginResult;
	}
	
	public void callSdkLogin() {
		callSdkLogin(SDKType.DEFAULT);
	}
	
	public void callSdkLogin(SDKType sdkType){
		this.log("callSdkLogin sdkType:" + sdkType);
		// Returns without a callback when login() has not registered a listener yet.
		if (this.loginListener == null){
			this.log("callSdkLogin loginListener is null!");
			return;
		}
		this.loginListener.callSdkLogin(sdkType);
	}
	
	/**账号登录*/
	public void accountLogin(String account, String password, LoginListener listener) {
		// False here so that a successful response does not set regist_mark.
		this.isRegistApi = false;
		innerListener = listener;
		// Timestamp is in seconds: 1700000000123 ms becomes "1700000000".
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		Activity act = this.getActivity();
		String urlStr = UrlKey.LOGIN_PATH.getUrl();
		LoginDTO reqDto = LoginDTO.create();
		reqDto.setAccount(account);
		reqDto.setPassword(password);
		// setSign comes last in the chain, after every other field is filled in.
		reqDto.setBaseValue(act).setTimestamp(timestamp).setSign();
		// Stored now so afterLogin can call saveAccount with them once the shared listener reports
		// success.
		this.accountType = AccountType.USERNAME;
		this.account = account;
		this.password = password;
		// The reply is parsed as LoginResultDTO and handled by the shared gameSDKloginListener.
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), gameSDKloginListener, LoginResultDTO.class);
	}
	
	/**账号注册*/
	public void accountRegister(String account, String password, LoginListener listener) {
		// True so the shared listener sets regist_mark to 1 on loginResult after a successful
		// registration.
		this.isRegistApi = true;
		innerListener = listener;
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		Activity act = this.getActivity();
		String urlStr = UrlKey.REGISTER_PATH.getUrl();
		RegisterDTO reqDto = RegisterDTO.create();
		reqDto.setAccount(account);
		reqDto.setPassword(password);
		reqDto.setBaseValue(act).setTimestamp(timestamp).setSign();
		this.accountType = AccountType.USERNAME;
		this.account = account;
		this.password = password;
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), gameSDKloginListener, LoginResultDTO.class);
	}
	/**账号登录验证码*/
	public void sendCodeForLogin(final String phone, final SendCodeListener listener) {
		this.isRegistApi = false;
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String urlStr = UrlKey.SMS_LOGIN_PATH.getUrl();
		SmsLoginDTO reqDto = SmsLoginDTO.create();
		reqDto.setPhone(phone).setTimestamp(timestamp).setSign();
		// 发送请求
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), new HttpListener<Object>() {
			@Override
			public void onFinishRequest(HttpResult<Object> result) {
				if (!result.isSuccessful()) {
					log("请求失败");
					// Passes through the server's own code and message.
					listener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
					return;
				}
				log("请求成功");
				listener.onSucceed();
			}
		}, Object.class);
	}
	/**账号注册验证码*/
	public void sendCodeForRegister(final String phone, final SendCodeListener listener) {
		this.isRegistApi = false;
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		String urlStr = UrlKey.SMS_REGISTER_PATH.getUrl();
		SmsRegisterDTO reqDto = SmsRegisterDTO.create();
		reqDto.setPhone(phone).setTimestamp(timestamp).setSign();
		// 发送请求
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), new HttpListener<Object>() {
			@Override
			public void onFinishRequest(HttpResult<Object> result) {
				if (!result.isSuccessful()) {
					log("请求失败");
					// Unlike the other code requests, a failure here reports the fixed
					// SEND_CODE_FAIL code, not the server's.
					listener.onFail(ErrorMsg.fromCode(SDKResultCode.SEND_CODE_FAIL));
					return;
				}
				log("请求成功");
				listener.onSucceed();
			}
		}, Object.class);
	}
	
	/**绑定手机验证码*/
	public void sendCodeForBindPhone(final String phone, final SendCodeListener listener) {
		this.isRegistApi = false;
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
		
		String urlStr = UrlKey.SMS_BIND_PHONE_PATH.getUrl();
		SmsBindDTO reqDto = SmsBindDTO.create();
		// Uses the stored session and the uid from loginResult, so it depends on an earlier
		// successful login having filled both.
		reqDto.setPhone(phone).setSession(accountInfo.loadLastSession()).setUid(loginResult.getUid()).setBaseValue(this.getActivity()).setTimestamp(timestamp).setSign();
		// 发送请求
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), new HttpListener<Object>() {
			@Override
			public void onFinishRequest(HttpResult<Object> result) {
				if (!result.isSuccessful()) {
					log("请求失败");
					listener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
					return;
				}
				log("请求成功");
				listener.onSucceed();
			}
		}, Object.class);
	}
	
	/**手机登录*/
	public void phoneLogin(String phone, String code, LoginListener listener) {
		this.isRegistApi = false;
		innerListener = listener;
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		Activity act = this.getActivity();
		String urlStr = UrlKey.PHONE_LOGIN_PATH.getUrl();
		PhoneLoginDTO reqDto = PhoneLoginDTO.create();
		reqDto.setPhone(phone);
		reqDto.setCode(code);
		reqDto.setBaseValue(act).setTimestamp(timestamp).setSign();
		// Only phone is stored, for afterLogin's PHONE branch.
		this.accountType = AccountType.PHONE;
		this.phone = phone;
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), gameSDKloginListener, LoginResultDTO.class);
	}
	
	/**快速登录*/
	public void quickLogin(LoginListener listener) {
		// Public callers always get isRegistApi false; only identity() passes true.
		this.quickLogin(listener, false);
	}
	

	/**快速登录*/
	private void quickLogin(LoginListener listener, boolean isRegistApi) {
		this.isRegistApi = isRegistApi;
		innerListener = listener;
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
		Activity act = this.getActivity();
		String urlStr = UrlKey.QUICK_LOGIN_PATH.getUrl();
		QuickLoginDTO reqDto = QuickLoginDTO.create();
		try{
			// The stored uid must parse as an int. An empty or non-numeric value throws
			// NumberFormatException, which fails through the listener and sends no request.
			reqDto.setUid(Integer.parseInt(accountInfo.loadLastLoginUid()));
		}catch (NumberFormatException e) {
			log("quickLogin NumberFormatException:" + e);
			if (listener != null)
			{
				listener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));
			}
			return;
		}
		reqDto.setSession(accountInfo.loadLastSession());
		reqDto.setBaseValue(act).setTimestamp(timestamp).setSign();
		// SESSION makes afterLogin call updateSession with the stored account and the new session.
		this.accountType = AccountType.SESSION;
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), gameSDKloginListener, LoginResultDTO.class);
	}
	
	/**
	 * Shared by all four login requests. It reads innerListener and isRegistApi when the response
	 * arrives, so a request started before this response can change both.
	 */
	private HttpListener<LoginResultDTO> gameSDKloginListener = new HttpListener<LoginResultDTO>() {
		@Override
		public void onFinishRequest(HttpResult<LoginResultDTO> result) {
			if (!result.isSuccessful()) {
				log("请求失败");
				if (innerListener != null) {
					innerListener.loginFail(ErrorMsg.create(result.getCode(), result.getMsg()));
				} else {
					showAlert("登录失败", result.getMsg(), result.getCode());
				}
				// The outer loginListener is told of every failure, so login() must have set it
				// before any of these requests can fail.
				loginListener.loginFail(ErrorMsg.create(result.getCode(), result.getMsg()));
			} else {
				log("请求成功");
				LoginResultDTO resultDto = result.getData();
				// Float data is updated before loginResult parses the same DTO.
				getFloatService().updateData(resultDto);
				// 解析登录结果
				loginResult.update(resultDto);
				if(isRegistApi){
					loginResult.setRegist_mark(1);
				}
				// Success only reaches innerListener. Saving credentials and notifying
				// loginListener happen in afterLogin, which this listener does not call.
				if (innerListener != null) {
					log("通知登录成功!");
					innerListener.loginSucceed(loginResult);
				} else {
					log("innerListener 为空!");
				}
			}
		}
	};
	
	/**实名认证*/
	public void identity(String identityNumber, String realName, final CnListener listener) {
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		
		String urlStr = UrlKey.IDENTITY_PATH.getUrl();
		IdentityDTO reqDto = IdentityDTO.create();
		// The uid comes from the last login result.
		reqDto.setUid(loginResult.getUid());
		reqDto.setIdentity_num(identityNumber);
		reqDto.setReal_name(realName).setTimestamp(timestamp).setSign();
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), new HttpListener<Object>() {
			@Override
			public void onFinishRequest(HttpResult<Object> result) {
				if (!result.isSuccessful()) {
					log("请求失败");
					listener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
				} else {
					// On success the CnListener is not called. Instead, a quick login with
					// isRegistApi true refreshes loginResult, and afterLogin then re-checks the
					// identity flag.
					log("请求成功");
					// 重新请求一遍快速登录，更新实名验证状态
					quickLogin(new LoginListener() {
						
						@Override
						public void onLogout() {
							// Forwards logout to the outer listener.
							loginListener.onLogout();
						}
						
						@Override
						public void onBindAccount(boolean isSucceed) {
						}
						
						@Override
						public void loginSucceed(LoginResult result) {
							// afterLogin re-reads identity from the refreshed result, so the
							// real-name view is skipped once it is no longer 0.
							afterLogin();
						}
						
						@Override
						public void loginFail(ErrorMsg msg) {
							// A failed refresh is shown as a dialog, and showAlert may restart
							// login depending on the code.
							showAlert("登录失败", msg.getMsg(), msg.getCode());
						}

						@Override
						public void callSdkLogin(SDKType sdkType) {
						}
						
						@Override
						public void callSdkLogout(SDKType loginType) {
						}
					}, true);
				}
			}
		}, Object.class);
	}

	/**绑定手机*/
	public void bindPhone(String phone, String code, final CnListener listener) {
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
		String urlStr = UrlKey.BIND_PHONE_PATH.getUrl();
		BindPhoneDTO reqDto = BindPhoneDTO.create();
		reqDto.setUid(loginResult.getUid());
		reqDto.setCode(code);
		reqDto.setSession(accountInfo.loadLastSession());
		reqDto.setPhone(phone).setBaseValue(this.getActivity()).setTimestamp(timestamp).setSign();
		HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), new HttpListener<Object>() {
			@Override
			public void onFinishRequest(HttpResult<Object> result) {
				if (!result.isSuccessful()) {
					log("请求失败");
					listener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
				} else {
					log("请求成功");
					// The listener is called before the success view is shown.
					listener.onSucceed();
					getViewService().showBindPhoneSucceedView();
				}
			}
		}, Object.class);
	}
	
	/**
	 * Holds the last username password, or null if only phone or session logins have run.
	 */
	public String getPassword() {
		return this.password;
	}
	
	public AccountType getAccountType(){
		return this.accountType;
	}
	
	public String getAccount() {
		return this.account;
	}
	public String getPhone() {
		return this.phone;
	}
	
	/**
	 * Reads the values to act on from loginResult. It must follow a successful request, because
	 * accountType is dereferenced for logging.
	 */
	public void afterLogin() {
		AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
		String session = loginResult.getSession();
		String uid = loginResult.getUid()+"";
		int identity = loginResult.getIdentity();
		int havePhone = loginResult.getHavePhone();
		
		this.log("accountType:" + this.accountType.getName());
		this.log("regist_mark:" + loginResult.getRegist_mark());
		this.log("identity:" + identity);
		this.log("havePhone:" + havePhone);
		// Chooses the AccountInfo call by login type: USERNAME saves the password, PHONE saves the
		// phone, SESSION only updates the session.
		if(accountType == AccountType.USERNAME){
			accountInfo.saveAccount(account, password, session, uid);
		} else if(accountType == AccountType.PHONE){
			accountInfo.savePhone(account, phone, session, uid);
		} else if(accountType == AccountType.SESSION){
			accountInfo.updateSession(account, session, uid);
		}
		
		boolean needRealName = false;
		boolean needBindPhone = false;
		// identity 0 shows only the real-name view, and loginListener is not told yet. identity 1
		// with havePhone 1 shows the float and the bind-phone view and reports success. identity 1
		// with havePhone 0 reports success and closes the activity.
		needRealName = identity == 0;
		needBindPhone = havePhone == 1;
		if(needRealName){
			log("needShowRealNameView");
			getViewService().showRealNameView();
		} else if(needBindPhone){
			log("needShowBindPhoneView");
			getFloatService().showFloat(XAndroidManager.getIns().getCurrActivity());
			getViewService().showBindPhoneView();
			this.loginListener.loginSucceed(loginResult);
		} else {
			log("loginSucceed");
			getFloatService().showFloat(XAndroidManager.getIns().getCurrActivity());
			// The UI activity is closed only in this final branch. The bind-phone branch leaves it
			// open for the bind view.
			getViewService().closeActivity();
			this.loginListener.loginSucceed(loginResult);
			//---增加查询是否弹框逻辑---
			this.andActivity();
			//---增加查询是否弹框逻辑---
		}
	}
	//增加查询是否弹框
	public void andActivity(){
		this.log("andActivity! 新弹窗查询提示！");
		
		// Reads the andActivity key from xdConfig.properties in the current activity. Only the
		// exact string "true" enables the query, so a missing key or "TRUE" skips it.
		String andActivity = PropertiesUtils.loadProperties(XAndroidManager.getIns().getCurrActivity(), "xdConfig.properties").
		getProperty("andActivity");
		this.log("andActivity:" + andActivity);
		if ("true".equals(andActivity)){
			this.log("andActivity!");
			String timestamp = String.valueOf(System.currentTimeMillis()/1000);
			Activity act = this.getActivity();
			String urlStr = UrlKey.AND_ACTIVITY.getUrl();
			AndActivityDTO reqDto = AndActivityDTO.create();
			String uid = loginResult.getUid();
			reqDto.setUid(uid);
			// Always asks for history 0, page 1.
			reqDto.setHistory(0);
			reqDto.setPage(1);
			reqDto.setBaseValue(act).setTimestamp(timestamp).setSign();

			HttpUtils.getIns().postJson(urlStr, XUtils.toJson(reqDto), new HttpListener<Object>() {

				@SuppressWarnings("unchecked")
				@Override
				public void onFinishRequest(HttpResult<Object> result) {
					if (!result.isSuccessful()) {
						log("请求失败");
					} else {
						log("请求成功");
						try {
							// The reply was parsed as Object, so a JSON array arrives as a list of
							// raw items. A non-list payload fails the cast and lands in the catch
							// below.
							ArrayList<Object> dto = (ArrayList<Object>)result.getData();
							log("andActivity dto:" + dto);
							if (dto!=null && dto.size() > 0){//判断是否非空
								for (int i=0;i<dto.size();i++){
									Object rawItem = dto.get(i);
									log("andActivity i_o:" + rawItem.toString());
									// Jackson converts each raw item into AndActivityResultItem. A
									// mismatch throws and stops the remaining items.
									AndActivityResultItem item = new ObjectMapper().convertValue(rawItem, AndActivityResultItem.class);
									log("andActivity i_item:" + item.toString());
									String activityType = item.getActivity_type();
									String popImg = item.getPopImg();
									log("andActivity activity_type:" + activityType);
									log("andActivity popImg:" + popImg);
									// The key combines uid and activity type: uid 1001 with type
									// "sign" gives "1001_denyKey_sign". The dialog call below
									// receives a different key for each user and activity.
									String denyKey = uid + "_denyKey_" + activityType;
									log("andActivity denyKey:" + denyKey);
									XAndroidUtils.showImageTipsWithUrlArrayDeque(XAndroidManager.getIns().getCurrActivity(),popImg,denyKey);
								}
							} else {
								log("andActivity 数据解析失败1，请检查数据是否有问题！");
							}
						} catch (Exception e){
							log("andActivity 数据解析失败2，请检查数据是否有问题！");
							e.printStackTrace();
						}
					}

				}
			}, Object.class);
		} else {
			this.log("skip andActivity!");
		}
	}

	/**
	 * Stored only for callers; this class just keeps the value between getter and setter.
	 */
	public long getSendCodeMillisInFuture() {
		return this.sendCodeMillisInFuture;
	}

	public void setSendCodeMillisInFuture(long sendCodeMillisInFuture) {
		this.sendCodeMillisInFuture = sendCodeMillisInFuture;
	}

	public String getSendCodePhoneNumber() {
		return this.sendCodePhoneNumber;
	}

	public void setSendCodePhoneNumber(String sendCodePhoneNumber) {
		this.sendCodePhoneNumber = sendCodePhoneNumber;
	}

	private boolean isAutoLogin(){
		// 检查是否需要自动登录
		AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
		String uid = accountInfo.loadLastLoginUid();
		String session = accountInfo.loadLastSession();
		// Both stored values must be non-empty; a missing session alone disables auto-login.
		return !uid.equals("") && !session.equals("");
	}
	/**显示通用界面*/
	private void showActivity() {
		Intent intent = new Intent();	    	
		intent.setClass(appContext, XdCnMainActivity.class);
		// Starting an activity from an application context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	        
        appContext.startActivity(intent);	
	}
	
	private FloatService getFloatService(){
		// Looked up from serviceContext on each call and cast, so the FLOAT entry must be a
		// FloatService.
		return (FloatService) this.serviceContext.getService(CnSDKServiceType.FLOAT);
	}
	private ViewService getViewService(){
		// The VIEW entry must likewise be a ViewService.
		return (ViewService) this.serviceContext.getService(CnSDKServiceType.VIEW);
	}
	
	/**显示提示信息*/
	private void showToast(final String msg)
	{
		// The toast is created inside a Runnable passed to XAndroidManager.execute instead of
		// being created directly.
		XAndroidManager.getIns().execute(new Runnable() {
			@Override
			public void run() {
				ToastUtil.createToast(getActivity(), msg, Toast.LENGTH_SHORT);
			}
		});
	}
	
	protected void runOnUiThread(Runnable r) {
		Activity activity = getActivity();
		// Drops the runnable without running it when no activity is available.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(r);
	}
	
	/** 通用弹框 */
	protected void showAlert(String title, String msg, final int code) {
		// The title depends on the code: 206 becomes "提示", 215 or 216 becomes "健康游戏提示", and any
		// other code keeps the caller's title.
		if(code == 206){
			title = "提示";
		} else if(code == 215 || code == 216){
			title = "健康游戏提示";
		}
		XAndroidUtils.showDialog(getActivity(), msg, false, new IDialogBtnInfo() {

			@Override
			public String getDesc() {
				return "确定";
			}

			@Override
			public void onClick() {
				// For 215 or 206 (but not 216), pressing the button closes the float, clears the
				// session and restarts login through the LOGIN service. With the session cleared,
				// isAutoLogin is false, so the normal login view opens.
				if(code == 215 || code == 206){
					getFloatService().closeFloat();
					SdkUtil.getInstance().getAccountInfo().cleanSession();
					logined = false;
					((LoginService)CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN)).login(loginListener);
				}
			}
		}, title);
	}
}
