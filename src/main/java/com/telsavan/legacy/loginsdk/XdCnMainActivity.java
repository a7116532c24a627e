/*
 * Single host activity for the SDK's login-related fragments, driven through static methods so
 * callers need no reference to it. The live activity is kept in the static instance. Each show
 * method either swaps its fragment in through showFragment when that instance exists, or, for some
 * views, records a code in showViewCode so onCreate can open that view once the activity starts.
 * onCreate consumes and resets the code, and onDestroy clears instance, so show calls made while
 * no activity exists are dropped or queued.
 */
package com.telsavan.legacy.loginsdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sagegame.util.Res;
import com.sagegame.util.SdkUtil;
import com.sagegame.util.SharePerencesUtil;
import com.telsavan.legacy.fragment.GAAuthorityFragment;
import com.telsavan.legacy.fragment.GABindPhoneFragment;
import com.telsavan.legacy.fragment.GABindPhoneSucceedFragment;
import com.telsavan.legacy.fragment.GAForgetPasswordFragment;
import com.telsavan.legacy.fragment.GALoginFragment;
import com.telsavan.legacy.fragment.GANeedbindFragment;
import com.telsavan.legacy.fragment.GAPhoneLoginFragment;
import com.telsavan.legacy.fragment.GARealNameFragment;
import com.telsavan.legacy.fragment.GARegisterFragment;
import com.telsavan.legacy.fragment.GARegisterSuccessFragment;
import com.telsavan.legacy.fragment.GAResetPasswordFragment;
import com.telsavan.legacy.fragment.GAbindresultFragment;
import com.telsavan.legacy.fragment.SGAutoLoginFragment;
import com.telsavan.legacy.view.DropdownView;

/**
 * 移动SDK登录Activity
 */
public class XdCnMainActivity extends Activity {
	/*
	 * 方法调用不同步：  主Activity用到时还未创建，方法调用时创建
	 */
	private FragmentManager fgManager;

	/**
	 * The fragment last passed to showFragment. Permission results with any request code other
	 * than 123 are forwarded to it.
	 */
	protected Fragment fragment;
	private static final int SELECTLOGINVIEW = 1;
	private static final int LOGINVIEW = 2;
	private static final int USERCENTERVIEW = 3;
	private static final int BINDVIEW = 5;
	private static final int BINDVIEW_SUCCESS = 6;
	private static final int YKBINDVIEW = 7;
	private static final int NEEDBINDVIEW = 8;
	private static final int AUTOLOGINVIEW = 9;

	private static final int REALNAMEVIEW = 10;

	/**
	 * Pending view to open in onCreate. It is static because it is set while no activity exists,
	 * and it is reset to 0 after use.
	 */
	private static int showViewCode;
	/**
	 * Set in onCreate and cleared in onDestroy; the static accessors and show methods read it to
	 * reach the live activity.
	 */
	private static XdCnMainActivity instance = null;
	private Res res;

	public static void HideActivity() {
		if (instance == null) {
			return;
		}
	}

	public static void ShowActivity() {
		if (instance == null) {
			return;
		}
		instance.setVisible(true);
	}
	public static View getMainFragment(){
			// Returns null when no activity exists. GARealNameFragment uses this container when it
			// resizes the layout.
			return instance != null ? instance.findViewById(instance.res.id("xdcn_activity_main_container")):null;
	}
	public static View getActivityLayout(){
		return instance != null ? instance.findViewById(instance.res.id("xdcn_activity_view")):null;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = SdkUtil.getInstance().getRes();
		setContentView(res.layout("xdcn_activity_mainview"));
		fgManager = getFragmentManager();
		// Must come before the switch, because the show methods it calls check instance and would
		// otherwise only set showViewCode again.
		instance = this;
		// Example: showRealNameView called before launch sets showViewCode to 10. This switch then
		// calls showRealNameView again, which now finds instance set and commits
		// GARealNameFragment.
		switch (showViewCode) {
			case REALNAMEVIEW:
                showRealNameView();
				break;
			case AUTOLOGINVIEW:
				showAutoLoginView();
				break;
			case NEEDBINDVIEW:
				showAutoLoginView();
				break;
			case YKBINDVIEW:
				showYKBindPhoneView();
				break;
			case BINDVIEW_SUCCESS:
				showBindPhoneSucceedView();
				break;
			case BINDVIEW:
				showBindPhoneView();
				break;
			case USERCENTERVIEW:
				showUserCenterView();
				break;
			case LOGINVIEW:
				showLoginView();
				break;
			default:
				break;
		}
		// Cleared so a later creation of the activity does not reopen the same view.
		showViewCode = 0;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 123:
				if (grantResults.length > 0) {
					int result = grantResults[0];
				}
				break;
			default:
				if (fragment != null) {
					fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
		}

	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is passed to the shared DropdownView first, then dispatched normally; its
		// result does not change dispatch.
		DropdownView.getInstance(this).closeAtPoint(ev);
		return super.dispatchTouchEvent(ev);
	}

	//获取当前Activity实例
	public static Activity getInstance()
	{
		return instance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses skip super.onKeyDown and return false, while other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static Context getAppContext(){
		// Has no null check, so it needs a live activity.
		return instance.getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		// instance is cleared first so static calls arriving during teardown stop using this
		// activity; preferences are then saved through SharePerencesUtil.
		instance = null;
		SharePerencesUtil.getInstance().SaveParams();
		super.onDestroy();
	}

	public void showFragment(Fragment f) {
		if (instance == null) {
			return;
		}
		fragment = f;
		// commitAllowingStateLoss lets the replacement commit even after the activity state has
		// been saved, though that change may be lost on restore. The container's current fragment
		// is replaced with no back-stack entry.
		fgManager.beginTransaction().replace(res.id("xdcn_activity_main_container"), f).commitAllowingStateLoss();
	}

	public static void showLoginView() {
		Log.d("GameMainActivity", "showLoginView");
		if (instance != null) {
			Log.d("viewService", "showLoginView111");
			instance.showFragment(new GALoginFragment());
		} else {
			Log.d("viewService", "showLoginView222");
			showViewCode = LOGINVIEW;
		}
	}

	public static void showAutoLoginView(){
			if (instance != null) {
				instance.showFragment(new SGAutoLoginFragment());
			} else {
				showViewCode = AUTOLOGINVIEW;
			}
	}


	public static void showNeedbindView(){
		if(instance != null){
			instance.showFragment(new GANeedbindFragment());
		}else{
			showViewCode = NEEDBINDVIEW;
		}
	}

	/**
	 * Needs a live activity. With none, the message is dropped rather than queued.
	 */
	public static void showbindresultView(String msg){
		if(instance != null){
			instance.showFragment(GAbindresultFragment.newInstance(msg));
		}
	}
	
	public static void showRegisterView() {
		if (instance != null) {
			instance.showFragment(new GARegisterFragment());
		}
	}

	public static void showRegisterSuccessView() {
		if (instance != null) {
			instance.showFragment(new GARegisterSuccessFragment());
		}
	}

	public static void showForgetPasswordView() {
		if (instance != null) {
			instance.showFragment(new GAForgetPasswordFragment());
		}
	}

	public static void showPhoneLoginView() {
		if (instance != null) {
			instance.showFragment(new GAPhoneLoginFragment());
		}
	}

	public static void showUserCenterView() {
		if (instance == null) {
			showViewCode = USERCENTERVIEW;
		}
	}

	public static void showQuickRegisterView(){
	}

	public static void showBindPhoneView() {
		if (instance != null) {
			instance.showFragment(new GABindPhoneFragment());
		} else {
			showViewCode = BINDVIEW;
		}
	}
	//绑定成功
	public static void showBindPhoneSucceedView() {
		if (instance != null) {
			instance.showFragment(new GABindPhoneSucceedFragment());
		} else {
			showViewCode = BINDVIEW_SUCCESS;
		}
	}

	public static void showAuthorityView() {
		if (instance != null) {
			instance.showFragment(new GAAuthorityFragment());
		} else {
			showViewCode = BINDVIEW;
		}
	}
	//实名认证
	public static void showRealNameView() {
		if (instance != null) {
			instance.showFragment(new GARealNameFragment());
		} else {
			showViewCode = REALNAMEVIEW;
		}
	}



	public static void showYKBindPhoneView() {
		if (instance == null) {
			showViewCode = YKBINDVIEW;
		}
	}

	public static void showResetPasswordView() {
		if (instance != null) {
			instance.showFragment(new GAResetPasswordFragment());
		}
	}

	//关闭Activity
	public static void closeActivity() {
		if (instance == null) {
			return;
		}
		// finish leads to onDestroy, which clears instance and saves preferences.
		instance.finish();
	}

}
