/*
 * Static helpers over one private SharedPreferences file. They store the device mark and report
 * its source, and keep the last login type and newest version code. They also show toasts, dialogs
 * and a queue of image tips. Toasts are posted to the main thread through XAndroidManager. Image
 * tips show one dialog at a time: each dismissal opens the next queued tip whose "don't show
 * again" key is not set, while its picture downloads on a background thread.
 */
package com.xd.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.xd.XUtils;
import com.xd.sdk.SDKType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts, stored marks and the common tips and dialogs.
 */
public class XAndroidUtils {

    /**
     * Every stored mark shares this prefs file; renaming it loses the stored device id, last login
     * type and deny keys.
     */
    private static final String PREFS = "xd_sdk_prefs";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    private static final String KEY_NEWEST_VERSION_CODE = "newest_version_code";

    /**
     * Empty until setOaid is called; getDeviceMark uses it only when no device id has been stored
     * yet.
     */
    private static String oaid = "";
    /** The Google ad id; nothing here sets it. */
    private static String adid = "";

    /** Pending image tips: {imgUrl, denyKey}, shown one at a time. */
    private static final ArrayDeque<String[]> imageTips = new ArrayDeque<>();
    /**
     * True while an image tip dialog is open. showImageTipsWithUrlArrayDeque starts the chain only
     * when it is false.
     */
    private static boolean showingImageTip;

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void showTips(final Context context, final String msg) {
        // Posted to the main thread, so it can be called from any thread.
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds and shows a dialog at once, so call it on the main thread with a live activity. The
     * single positive button runs btn.onClick, and the dialog closes after the click.
     */
    public static void showDialog(Activity activity, String msg, boolean cancelable, final IDialogBtnInfo btn, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btn.getDesc(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btn.onClick();
                    }
                })
                .show();
    }

    public static void showErrorDialog(Activity activity, String msg) {
        // A null listener means the OK button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /** Tells the user of a non-200 answer as "msg(code)", in a dialog or a toast. */
    public static void checkNon_200ErrorTips(Activity activity, int code, String msg, boolean showDialog) {
        // For example, msg "fail" with code 500 gives "fail(500)".
        String text = msg + "(" + code + ")";
        if (showDialog) {
            // Cancelable, with a button that does nothing beyond closing.
            showDialog(activity, text, true, new IDialogBtnInfo() {
                @Override
                public String getDesc() {
                    return "确定";
                }

                @Override
                public void onClick() {
                }
            }, "提示");
        } else {
            showTips(activity, text);
        }
    }

    /** Queues a pop-up image tip; skipped when the user chose "don't show again" for denyKey. */
    public static void showImageTipsWithUrlArrayDeque(Activity activity, String imgUrl, String denyKey) {
        // Always queued first. If a chain is already running, its next dismissal picks this tip
        // up.
        imageTips.add(new String[]{imgUrl, denyKey});
        if (!showingImageTip) {
            showNextImageTip(activity);
        }
    }

    private static void showNextImageTip(final Activity activity) {
        final SharedPreferences prefs = getPrefs(activity);
        // Tips whose denyKey is true in prefs are dropped here, when they come up for showing, so
        // a key set while a tip waited still skips it.
        String[] tip = imageTips.poll();
        while (tip != null && prefs.getBoolean(tip[1], false)) {
            tip = imageTips.poll();
        }
        if (tip == null) {
            // The queue has drained; clearing the flag lets the next queued tip start a new chain.
            showingImageTip = false;
            return;
        }
        showingImageTip = true;
        final String imgUrl = tip[0];
        final String denyKey = tip[1];
        // The dialog opens at once around an empty ImageView, and the picture is filled in when
        // its download ends.
        final ImageView imageView = new ImageView(activity);
        new AlertDialog.Builder(activity)
                .setView(imageView)
                .setPositiveButton("关闭", null)
                .setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key is written before the dismissal runs, and apply updates memory
                        // at once. The next showNextImageTip therefore already skips every queued
                        // tip with the same key.
                        prefs.edit().putBoolean(denyKey, true).apply();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every dismissal, whether by either button, back or an outside touch,
                        // moves on to the next tip; this is what keeps the chain going.
                        showNextImageTip(activity);
                    }
                })
                .show();
        // The download runs off the main thread, and only setImageBitmap is posted back. On an
        // IOException the stack trace is printed and the dialog stays without a picture.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        // decodeStream returns null for data it can't decode, which leaves the
                        // ImageView empty.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    conn.disconnect();
                    XAndroidManager.getIns().execute(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The stored device id; else the OAID when set, else ANDROID_ID, else a random UUID, which
     * then is stored.
     */
    public static String getDeviceMark(Context context) {
        // A stored id wins, so the mark stays the same across runs even if an OAID arrives later.
        String deviceId = getSharedPreferencesDeviceId(context);
        if (XUtils.isNotEmpty(deviceId)) {
            return deviceId;
        }
        if (XUtils.isNotEmpty(oaid)) {
            deviceId = oaid;
        } else {
            deviceId = getAndroidId(context);
            if (XUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        // Whatever source won is stored, so every later call returns it straight from prefs.
        setSharedPreferencesDeviceId(context, deviceId);
        return deviceId;
    }

    /** Which source the device mark came from: "oaid", "android_id" or "uuid". */
    public static String getDeviceMarkType(Context context) {
        // Compared with the current sources. A stored OAID read before setOaid runs, or an
        // ANDROID_ID that has since changed, is reported as "uuid". This call may also store a
        // mark first.
        String deviceId = getDeviceMark(context);
        if (deviceId.equals(oaid)) {
            return "oaid";
        }
        if (deviceId.equals(getAndroidId(context))) {
            return "android_id";
        }
        return "uuid";
    }

    private static String getAndroidId(Context context) {
        // May be null; getDeviceMark treats null the same as empty.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage2() {
        Locale locale = Locale.getDefault();
        // For example "zh-CN"; a locale with no country gives "zh-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getNetWorkCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The registered network's numeric MCC+MNC, or empty when none is available.
        return tm.getNetworkOperator();
    }

    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives NONE. Any type other than Wi-Fi,
        // such as Ethernet, is reported as MOBILE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getResolution(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixels in the current orientation, for example "1080x2340" in portrait.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getWifiName(Context context) {
        // The Wi-Fi service is taken from the application context. The SSID usually comes wrapped
        // in double quotes.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getSSID();
    }

    public static String getAdid() {
        return adid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        XAndroidUtils.oaid = oaid;
    }

    /** The app's versionName. */
    public static String getSdkVersion(Context context) {
        try {
            // An empty string is returned if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static SDKType getLastLogintype(Context context) {
        // DEFAULT when nothing is stored. A stored name that no longer matches an SDKType constant
        // makes valueOf throw IllegalArgumentException.
        return SDKType.valueOf(getPrefs(context).getString(KEY_LAST_LOGIN_TYPE, SDKType.DEFAULT.name()));
    }

    public static void setLastLogintype(Context context, SDKType type) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        getPrefs(context).edit().putString(KEY_LAST_LOGIN_TYPE, type.name()).apply();
    }

    public static String getSharedPreferencesDeviceId(Context context) {
        // Empty rather than null when nothing is stored, which getDeviceMark treats as absent.
        return getPrefs(context).getString(KEY_DEVICE_ID, "");
    }

    public static void setSharedPreferencesDeviceId(Context context, String deviceId) {
        getPrefs(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static void setNewestVersionCode(Context context, long versionCode) {
        getPrefs(context).edit().putLong(KEY_NEWEST_VERSION_CODE, versionCode).apply();
    }

    /** Writes the bitmap as JPEG into file, creating its folders, and tells the user. */
    public static void savePhotoAlbum(Context context, Bitmap bitmap, File file) {
        // The result of mkdirs is not checked. If the folders can't be made, opening the stream
        // throws and the failure tip is shown.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            showTips(context, "截图已保存：" + file.getAbsolutePath());
        } catch (IOException e) {
            showTips(context, "截图保存失败");
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return com.galdelor.legacy.loginsdk.InfoActivity.isWAvailable(context);
    }
}
