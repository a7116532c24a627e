/*
 * Gates the app start on a stored consent flag and on runtime permissions. onCreate reads the
 * flag. If it is unset, the activity shows PrivacyPolicyDialog: confirm stores the flag and
 * continues, and cancel finishes. goGranted opens MainActivity at once when all three permissions
 * are held. Otherwise it requests them after a one-second background delay, and the permission
 * result leads to MainActivity 300 ms later. The flag lives in a private SharedPreferences file,
 * so it persists across launches.
 */
package com.galdelor.core.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import com.sdk.justfordemo.MainActivity;
import com.xd.android.XResUtils;
import com.xd.log.XLog;

/**
 * 启动activity
 */
public class XdSplashActivity extends Activity {

    private static final String LOG_KEY = "XdSplashActivity";
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it.
     */
    private static final int REQUEST_PERMISSION_CODE = 999;
    /**
     * Name of the private preferences file and the key of the boolean consent flag in it.
     */
    private static final String XD_PERMISSION_NAME = "xd_m_prefs";
    private static final String AGREEMENT_PERMISSION = "xd_agreement_permission";

    /**
     * isGranted passes only when every entry here is granted.
     */
    private static String[] REQUEST_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Holds the most recently created instance and is read only by the log line in onCreate.
     */
    private static Activity activity = null;
    /**
     * Created during construction on the main thread, so posted runnables run on the main looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs true when an earlier, different instance was recorded, for example when the
        // activity is created a second time.
        XLog.d(LOG_KEY, "null != activity && !activity.equals(this) = " + (null != activity && !activity.equals(this)));
        activity = this;
        super.onCreate(savedInstanceState);
        // getPermission defaults to false, so on first launch the dialog appears and goGranted
        // waits for the user to confirm.
        if (getPermission(this)) {
            goGranted();
        } else {
            PrivacyPolicyDialog.getInstance().showDialog(this, new PrivacyPolicyDialog.PermissionTipListener() {
                @Override
                public void agreement() {
                    setPermission(XdSplashActivity.this, true);
                    goGranted();
                }
                @Override
                public void cancel() {
                    finish();
                }
            });
        }
        // The dialog is its own window, so setting the content view after showing it still leaves
        // the dialog on top.
        setContentView(XResUtils.getLayoutID("galdelor_activity_splash", this));
    }

    /**
     * Stops at the first permission that is not granted; with an empty array it would return true.
     */
    boolean isGranted() {
        boolean pass = true;
        for (final String perm : REQUEST_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                pass = false;
                break;
            }
        }
        return pass;
    }

    private void goGranted() {
        if (!isGranted()) {
            // The sleep happens off the UI thread. If the thread is interrupted, the stack trace
            // is printed and the request is still made, only sooner.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ActivityCompat.requestPermissions(XdSplashActivity.this, REQUEST_PERMISSIONS, REQUEST_PERMISSION_CODE);
                }
            }).start();
        } else {
            turntoMainActivity();
        }
    }

    /**
     * commit writes synchronously, and its boolean result is ignored.
     */
    public static void setPermission(Context context, boolean isAgreement) {
        SharedPreferences preferences = context.getSharedPreferences(XD_PERMISSION_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AGREEMENT_PERMISSION, isAgreement);
        editor.commit();
    }

    public static boolean getPermission(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(XD_PERMISSION_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(AGREEMENT_PERMISSION, false);
    }


    /**
     * Starts the demo's MainActivity, then finishes this activity.
     */
    public void turntoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and the results are ignored. MainActivity is started 300 ms later whether
        // permissions were granted or denied.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                turntoMainActivity();
            }
        }, 300);
    }
}
