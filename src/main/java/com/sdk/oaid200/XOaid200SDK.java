/*
 * Obtains the device OAID through the MdidSdkHelper identifier SDK and then reports initialization
 * as finished, with or without an ID. subInit captures the current activity and initOaid picks a
 * path: on Android O or older, or when an OAID is already cached in the "yx_m_prefs" preferences,
 * it finishes at once. Otherwise getOaidCert reads certUrl from xdOaid.properties and downloads a
 * certificate on a new thread, and downloadCertRun registers it with InitCert before getDeviceIds
 * calls InitSdk with this object as the listener. onSupport then stores the OAID and calls goon,
 * and a 10-second fallback also calls goon. subInit must run first, because getOaid, setOaid and
 * getOaidCert all dereference activity.
 */
package com.sdk.oaid200;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.android.download.DownloadUtil;
import com.xd.properties.PropertiesUtils;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/**
 * oaid
 */
public class XOaid200SDK extends BaseSDK implements IIdentifierListener {

    /**
     * Set in subInit and set again in onSupport just before the permission request. It is used as
     * the Context for preferences, properties and certificate setup.
     */
    Activity activity;

    /**
     * Once true, later download successes skip InitCert. It stays false after a failed InitCert,
     * so the next successful download tries again.
     */
    private boolean isCertInit = false;


    public XOaid200SDK(SDKType sdkType) {
        super(sdkType);
    }

    @Override
    protected void subDestroy() {

    }

    @Override
    protected void subInit() {
        activity = XAndroidManager.getIns().getCurrActivity();
        initOaid();
    }

    /**
     * 初始化oaid
     * 1.系统版本不高于Android O，跳过获取，直接初始化成功；
     * 2.本地缓存存在oaid，直接使用并初始化成功；
     * 3.本地oaid不存在，下载证书后获取oaid，存入本地。
     */
    private void initOaid() {
        log("initOaid start!");
        String oaid = getOaid();
        log("oaid:" + oaid);
        // The comparison is <=, so API level 26 itself is skipped. In this branch a cached OAID is
        // logged but not passed to XAndroidUtils.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            log("Build.VERSION.SDK_INT <= Build.VERSION_CODES.O, skip initOaid");
            goon();
        } else if (XUtils.isNotEmpty(oaid)) {
            log("oaid isNotEmpty!");
            XAndroidUtils.setOaid(oaid);
            goon();
        } else {
            log("initOaid!");
            getOaidCert();
        }
    }

    /**
     * Written by getOaidCert on the calling thread and read by downloadCertRun on its own thread.
     * Thread.start happens-before the thread's run, so the values written before it are visible
     * there.
     */
    String certUrl = "";
    File certFile = null;
    String destFileDir = "";
    String destFileName = "";

    private void getOaidCert() {
        Properties properties = PropertiesUtils.loadProperties(activity, "xdOaid.properties");
        // Without the properties file, certUrl keeps its earlier value, "" at first, and the empty
        // check below ends the flow.
        if (properties == null) {
            log("缺乏xdOaid配置!");
        } else {
            certUrl = properties.getProperty("certUrl");
        }
        destFileDir = activity.getExternalFilesDir("").getAbsolutePath();
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Year, month and day are joined with no padding
        // or separators.
        destFileName = "cert_" + cal.get(Calendar.YEAR) + (cal.get(Calendar.MONTH) + 1) + cal.get(Calendar.DAY_OF_MONTH);
        log("destFileName:" + destFileName);
        // Without a URL nothing is downloaded and initialization finishes without an OAID.
        if (XUtils.isEmpty(certUrl)) {
            log("缺乏certUrl配置!");
            goon();
            return;
        }
        log("certUrl：" + certUrl);
        log("destFileDir：" + destFileDir);
        log("destFileName：" + destFileName);
        new Thread(downloadCertRun).start();
    }

    /**
     * Runs on the thread started in getOaidCert and hands the downloaded file to the certificate
     * and device-ID steps.
     */
    Runnable downloadCertRun = new Runnable() {
        @Override
        public void run() {
            DownloadUtil.get().download(certUrl, destFileDir, destFileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    certFile = file;
                    if (!isCertInit) {
                        // Only Error is caught here. If InitCert throws an Error, isCertInit stays
                        // false and the check below calls goon.
                        try {
                            isCertInit = MdidSdkHelper.InitCert(activity, loadPemFromFile(file));
                        } catch (Error error) {
                            error.printStackTrace();
                        }
                        if (!isCertInit) {
                            log("getDeviceIds: cert init failed！skip oaid!! ");
                            log("getDeviceIds: cert init failed！skip oaid!! ");
                            log("getDeviceIds: cert init failed！skip oaid!! ");
                            goon();
                            return;
                        }
                    }
                    // Runs with isDebug true, no providers and no delay.
                    getDeviceIds(activity, true, false, false);
                }

                @Override
                public void onDownloading(int progress) {
                    log("onDownloading：" + progress);

                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // A failed download finishes initialization without an OAID.
                    log("onDownloadFailed：" + e.getMessage());
                    goon();
                }
            });

        }
    };

    /**
     * Every path that ends an OAID attempt reaches this method to report success to BaseSDK,
     * whether or not an ID was obtained.
     */
    private void goon() {
        initSucceed();
    }


    /**
     * 设置oaid
     */
    public void setOaid(String oaid) {
        // commit writes synchronously, unlike apply, so the value is on disk before the method
        // returns.
        SharedPreferences.Editor editor = activity.getSharedPreferences("yx_m_prefs", Context.MODE_PRIVATE).edit();
        editor.putString("oaid", oaid);
        editor.commit();
    }

    /**
     * 获取oaid
     */
    public String getOaid() {
        // The "" default means nothing is cached, and initOaid treats that as absent.
        return activity.getSharedPreferences("yx_m_prefs", Context.MODE_PRIVATE).getString("oaid", "");
    }

    /**
     * If InitSdk throws an Error, code stays 0 and falls into the unknown-code branch. For codes
     * logged as failures, onSupport is called here with a fresh IdSupplierImpl. For the codes
     * logged as sync or async results, no local call is made and the result is left to the
     * listener passed as this.
     */
    public void getDeviceIds(Context cxt, boolean isDebug, boolean getProviders, boolean delay) {
        int code = 0;

        try {
            code = MdidSdkHelper.InitSdk(cxt, true, isDebug, getProviders, delay, this);
        } catch (Error error) {
            error.printStackTrace();
        }

        IdSupplier idSupplier = new IdSupplierImpl();
        if (code == 1008616) {
            log("cert not init or check not pass");
            onSupport(idSupplier);
        } else if (code == 1008612) {
            log("device not supported");
            onSupport(idSupplier);
        } else if (code == 1008613) {
            log("failed to load config file");
            onSupport(idSupplier);
        } else if (code == 1008611) {
            log("manufacturer not supported");
            onSupport(idSupplier);
        } else if (code == 1008614) {
            log("result delay (async)");
        } else if (code == 1008615) {
            log("sdk call error");
            onSupport(idSupplier);
        } else if (code == 1008610) {
            log("result ok (sync)");
        } else {
            log("getDeviceIds: unknown code: " + code);
        }

        // 兜底：10秒后继续初始化流程
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the looper of the thread running this Runnable. goon is
                // posted for 10000 ms later, whatever the earlier outcome.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goon();
                    }
                }, 10000);
            }
        });
    }

    /**
     * A null or unsupported supplier returns without calling goon, so the 10-second fallback ends
     * the flow. A limited supplier that allows a permission request asks for it. A limited
     * supplier without that option finishes with no ID. An unlimited supplier stores the OAID and
     * finishes.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            log("onSupport: supplier is null");
            return;
        }

        boolean isSupport = supplier.isSupported();
        boolean isLimit = supplier.isLimited();
        boolean isSupportRequestOAIDPermission = supplier.isSupportRequestOAIDPermission();
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();


        String idStatus = "support: " + (isSupport ? "true" : "false") + "\n"
                + "limit: " + (isLimit ? "true" : "false") + "\n"
                + "supportRequestOAIDPermission: " + (isSupportRequestOAIDPermission ? "true" : "false") + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n";
        log("onSupport: ids: \n" + idStatus);

        if (!isSupport) {
            return;
        }
        if (isLimit) {
            if (isSupportRequestOAIDPermission) {
                // Fetches the current activity again, since the foreground activity may have
                // changed since subInit.
                activity = XAndroidManager.getIns().getCurrActivity();
                MdidSdkHelper.requestOAIDPermission(activity, new IPermissionCallbackListener() {
                    @Override
                    public void onGranted(String[] permissions) {
                        log("requestOAIDPermission onGranted");
                        doGetOAID(supplier);
                        goon();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        log("requestOAIDPermission onDenied");
                        goon();
                    }

                    // Nothing happens here, so only the fallback in getDeviceIds ends the flow.
                    @Override
                    public void onAskAgain(List<String> permissions) {
                    }
                });
            } else {
                goon();
            }
        } else {
            doGetOAID(supplier);
            goon();
        }
    }

    /**
     * Saving to preferences lets a later initOaid take the cached branch and skip the download.
     * XAndroidUtils gets the value for the current session.
     */
    private void doGetOAID(IdSupplier supplier) {
        String oaid = supplier.getOAID();
        setOaid(oaid);
        XAndroidUtils.setOaid(oaid);
        log("doGetOAID oaid:" + oaid);
    }

    /**
     * Rejoins the lines with '\n', so the result always ends with a newline, and reads with the
     * platform default charset. On IOException it returns "", which is still passed to InitCert.
     */
    private String loadPemFromFile(File file) {
        try (FileInputStream fis = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            String pemData = builder.toString();
            log("loadPemFromFile:" + pemData);
            return pemData;

        } catch (IOException e) {
            log("loadPemFromFile failed");
            return "";
        }
    }
}
