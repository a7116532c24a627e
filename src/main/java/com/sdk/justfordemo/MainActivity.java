/*
 * Drives a demo screen whose buttons exercise a game SDK, device queries and package signature
 * digests. onCreate builds the page through DemoPageUtil, registers this activity as its click
 * listener, and then starts SDK initialization. Each tapped label reaches onClick, which passes it
 * to three handlers that compare it against fixed label strings. SDK calls cover login, logout,
 * data upload, payment, ads and exit, and their callbacks write results to the page log. The
 * sdkInited flag is set only by the init success callback, and it gates every lifecycle event
 * forwarded to the SDK.
 */
package com.sdk.justfordemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;
import com.xd.framework.module.advert.XdAdvertListener;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.XdExtraType;
import com.xd.sdk.XdSDK;
import com.xd.sdk.advert.AdvertParams;
import com.xd.sdk.advert.AdvertType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implementing IBtnClickListener lets DemoPageUtil route button taps back to this activity through
 * onClick.
 */
public class MainActivity extends Activity implements IBtnClickListener {
    private final static String LOG_KEY = "MainActivity";
    private String merchant_id = "YOUR_MERCHANT_ID";
    private String app_id = "YOUR_APP_ID";
    private String server_id = "YOUR_SERVER_ID";
    private String app_key = "YOUR_APP_KEY";

    /**
     * Stays false until the init listener's onSucceed runs. While it is false, the lifecycle
     * overrides skip the SDK and only call super.
     */
    private boolean sdkInited = false;

    /**
     * Field initializers run in textual order, so startTime is first 0 and is then set, together
     * with endTime, to the time the activity instance is constructed.
     */
    long startTime = 0L;
    long endTime = startTime = getTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed twice, as host and as the listener for taps, before openPage
        // shows the sdk_view_test page.
        DemoPageUtil.getIns().init(this, this);
        DemoPageUtil.getIns().openPage("sdk_view_test");
        AndroidBug5497Workaround.assistActivity(this);
        // Init begins only after the page is open, and its callbacks write to that page's log.
        initSDK();
    }

    private long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Only onSucceed sets sdkInited, so a failed init leaves every lifecycle forward disabled.
     * Nothing in this class calls init again.
     */
    protected void initSDK() {
        XdSDK.init(this, new XdInitListener() {
            @Override
            public void onSucceed() {
                XLog.d(LOG_KEY, "初始化成功");
                DemoPageUtil.getIns().log("初始化成功");
                DemoPageUtil.getIns().log("Package:" + PackageManager.class.getName());

                endTime = getTime();
                // Elapsed milliseconds are counted from construction of the activity, not from the
                // initSDK call. For example, an instance built at 1000 ms whose init succeeds at
                // 1350 ms logs 350.
                DemoPageUtil.getIns().log("调用初始化成功:" + endTime + ",耗时:" + (endTime - startTime));
                // Set after the logging. Any onStart or onResume that ran before this point was
                // not forwarded, and nothing replays it.
                sdkInited = true;

            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d(LOG_KEY, "初始化失败:" + errorMsg.getMsg());
                DemoPageUtil.getIns().log("初始化失败");
            }
        });
    }

    /**
     * sdk_view_test runs first and logs every tapped label, so each tap leaves a log line even
     * when no handler matches it.
     */
    @Override
    public void onClick(Activity activity, String name) {
        // Every button click is dispatched by its label text to all three handlers.
        this.sdk_view_test(activity, name);
        this.page_view_test(activity, name);
        this.weixin_view_test(activity, name);
    }

    /**
     * Acts only for its single label, and the result is shown as a tip instead of being written to
     * the page log.
     */
    private void weixin_view_test(final Activity activity, String name) {
        if (name.equals("微信提示测试")) {
            if (XAndroidUtils.isWeChatInstalled(activity)) {
                XAndroidUtils.showTips(activity, "检测到手机已安装微信app！");
            } else {
                XAndroidUtils.showTips(activity, "未安装微信app，请先安装微信app后重试！");
            }
        }
    }

    private void page_view_test(final Activity activity, String name) {
        if (name.equals("设备唯一标识")) {

        } else if ("标识获取途径".equals(name)) {
            // Each device-query branch logs its label, a colon and the value returned by
            // XAndroidUtils.
            DemoPageUtil.getIns().log("标识获取途径" + ":" + XAndroidUtils.getDeviceMarkType(activity));

        } else if ("终端机型".equals(name)) {
            DemoPageUtil.getIns().log("终端机型" + ":" + XAndroidUtils.getDeviceModel());

        } else if ("运营商代码".equals(name)) {
            DemoPageUtil.getIns().log("运营商代码" + ":" + XAndroidUtils.getNetWorkCode(activity));

        } else if ("联网方式".equals(name)) {
            DemoPageUtil.getIns().log("联网方式" + ":" + XAndroidUtils.getNetWorkType(activity));

        } else if ("分辨率".equals(name)) {
            DemoPageUtil.getIns().log("分辨率" + ":" + XAndroidUtils.getResolution(activity));

        } else if ("wifi名称".equals(name)) {
            DemoPageUtil.getIns().log("wifi名称" + ":" + XAndroidUtils.getWifiName(activity));

        } else if ("图片提示1".equals(name)) {
            DemoPageUtil.getIns().log(name + ":");
            // Both image-tip labels only log the label and register this activity as
            // XAndroidManager's current activity.
            XAndroidManager.getIns().setCurrActivity(this);
        } else if ("图片提示2".equals(name)) {
            DemoPageUtil.getIns().log(name + ":");
            XAndroidManager.getIns().setCurrActivity(this);
        }
    }

    private void sdk_view_test(final Activity activity, String name) {
        DemoPageUtil.getIns().log("点击了【" + name + "】");
        if ("gromore广告".equals(name)) {
            // The request is built outside the Runnable and declared final so that the anonymous
            // Runnable can capture it.
            final AdvertParams advertParams = AdvertParams.create(AdvertType.REWARD);
            XAndroidManager.getIns().execute(new Runnable() {
                @Override
                public void run() {
                    // Unlike the 激励广告 branch, this path calls XdManager.get().showAdvert inside a
                    // task handed to XAndroidManager.execute. The 显示广告 branch below repeats the
                    // same code.
                    XdManager.get().showAdvert(advertParams, new XdAdvertListener() {
                        @Override
                        public void onClick() {
                            DemoPageUtil.getIns().log("ad onClick");
                        }

                        @Override
                        public void onSucceed() {
                            //显示广告成功
                            DemoPageUtil.getIns().log("ad onSucceed");
                        }

                        @Override
                        public void onFail(ErrorMsg errorMsg) {
                            //显示广告失败
                            DemoPageUtil.getIns().log("ad onFail");
                        }
                    });
                }
            });
        } else if ("激活".equals(name)) {
        } else if ("获取语言".equals(name)) {
            // Both language getters' results go into one log entry, one per line.
            String text = "获取语言1:" + XAndroidUtils.getLanguage() + "\n";
            text += "获取语言2:" + XAndroidUtils.getLanguage2() + "\n";
            DemoPageUtil.getIns().log(text);
        } else if ("是否有广告".equals(name)) {
        } else if ("显示广告".equals(name)) {
            final AdvertParams advertParams = AdvertParams.create(AdvertType.REWARD);
            XAndroidManager.getIns().execute(new Runnable() {
                @Override
                public void run() {
                    XdManager.get().showAdvert(advertParams, new XdAdvertListener() {
                        @Override
                        public void onClick() {
                            DemoPageUtil.getIns().log("ad onClick");
                        }

                        @Override
                        public void onSucceed() {
                            //显示广告成功
                            DemoPageUtil.getIns().log("ad onSucceed");
                        }

                        @Override
                        public void onFail(ErrorMsg errorMsg) {
                            //显示广告失败
                            DemoPageUtil.getIns().log("ad onFail");
                        }
                    });
                }
            });
        } else if ("登出".equals(name)) {
            XdSDK.logout();
        } else if ("登录".equals(name)) {
            // On success, uid, identity, session and token are written into the user info panel.
            // The onLogout callback of the same listener empties that panel again.
            XdSDK.login(activity, new XdLoginListener() {

                @Override
                public void loginSucceed(XdLoginResult loginResult) {
                    DemoPageUtil.getIns().log("登录成功!");
                    String userInfo = "用户信息:\n"
                            + "uid:" + loginResult.getUid() + "\n"
                            + "identity:" + loginResult.getIdentity() + "\n"
                            + "session:" + loginResult.getSession() + "\n"
                            + "token:" + loginResult.getToken();
                    DemoPageUtil.getIns().setUserInfo(userInfo);
                }

                @Override
                public void loginFail(ErrorMsg errorMsg) {
                    DemoPageUtil.getIns().log("登录失败!");
                }

                @Override
                public void onLogout() {
                    DemoPageUtil.getIns().log("注销登录");
                    DemoPageUtil.getIns().setUserInfo("");
                }
            });
        } else if ("角色注册".equals(name)) {
            // Each role scene builds AnalysisData keyed by its scene and fills it through chained
            // setters. Registration sends a zone name but no level, combat or VIP values, while
            // login and session add those three numbers.
            AnalysisData data = new AnalysisData(AnalysisScene.ROLE_REGIST.getKey());
            data.setZoneId("1")
                    .setZoneName("111")
                    .setRoleId("111")
                    .setRoleName("角色名111")
                    .setRoleClass("角色职业1111");
            XdSDK.uploadData(data);
        } else if ("角色登录".equals(name)) {
            AnalysisData data = new AnalysisData(AnalysisScene.ROLE_LOGIN.getKey());
            data.setZoneId("2")
                    .setRoleId("222")
                    .setRoleName("角色名222")
                    .setRoleClass("角色职业2222")
                    .setRoleLevel(88)
                    .setRoleComat(10086)
                    .setRoleVipLevel(8);
            XdSDK.uploadData(data);
        } else if ("角色会话".equals(name)) {
            AnalysisData data = new AnalysisData(AnalysisScene.ROLE_SESSION.getKey());
            data.setZoneId("3")
                    .setRoleId("333")
                    .setRoleName("角色名333")
                    .setRoleClass("角色职业3333")
                    .setRoleLevel(88)
                    .setRoleComat(10086)
                    .setRoleVipLevel(8);
            XdSDK.uploadData(data);

        } else if ("退出游戏".equals(name)) {
            // The lambda is the callback given to exitSDK, and it shows a confirmation dialog. 好吧
            // has an empty handler, so it only closes the dialog; because the dialog is
            // cancelable, back closes it too. 一会再玩 finishes the activity, and System.exit(0) then
            // ends the whole process.
            XdSDK.exitSDK(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出确认");
                builder.setMessage("现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", (dialog1, which) -> {
                });
                builder.setNeutralButton("一会再玩", (dialog1, which) -> {
                    MainActivity.this.finish();
                    System.exit(0);
                });
                builder.show();
            });
        } else if ("sdk版本号".equals(name)) {
            DemoPageUtil.getIns().log("sdk版本号：" + XAndroidUtils.getSdkVersion(this));
        } else if ("测试".equals(name)) {
            // Opens the URL in whichever activity handles ACTION_VIEW. If none does, startActivity
            // throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com"));
            startActivity(intent);
        } else if ("角色登录".equals(name)) {

            AnalysisData data = new AnalysisData(AnalysisScene.ROLE_LOGIN.getKey());
            data.setZoneId("7")
                    .setRoleId("777")
                    .setRoleName("角色名777")
                    .setRoleClass("角色职业7777")
                    .setRoleLevel(77)
                    .setRoleComat(10077)
                    .setRoleVipLevel(7);
            XdSDK.uploadData(data);

        } else if ("支付".equals(name)) {

            XdPayParams orderInfo = XdPayParams.create();
            orderInfo.setProductId("arcanisgp.101");
            orderInfo.setProductName("商品id为1的商品");
            orderInfo.setMoney(100);
            orderInfo.setProductDesc("商品描述");
            // The order id is the current time in whole seconds as text. For example, 12345678 ms
            // becomes "12345".
            orderInfo.setCpOrderId("" + System.currentTimeMillis() / 1000L);
            orderInfo.setCpExpand("cp扩展参数,原样返回");
            orderInfo.setCurrency("HKD");
            XdSDK.pay(activity, orderInfo, new XdPayListener() {
                @Override
                public void onSucceed() {
                    DemoPageUtil.getIns().log("支付完成，仅作为参考，真实结果务必请以服务器结果为准");
                }

                @Override
                public void onFail(ErrorMsg errorMsg) {
                    DemoPageUtil.getIns().log("支付失败:" + errorMsg.getMsg());
                }

            });
        } else if ("海外支付".equals(name)) {

            // Builds the same product, amount, currency and listener as the 支付 branch.
            XdPayParams orderInfo = XdPayParams.create();
            orderInfo.setProductId("arcanisgp.101");
            orderInfo.setProductName("商品id为1的商品");
            orderInfo.setMoney(100);
            orderInfo.setProductDesc("商品描述");
            orderInfo.setCpOrderId("" + System.currentTimeMillis() / 1000L);
            orderInfo.setCpExpand("cp扩展参数,原样返回");
            orderInfo.setCurrency("HKD");
            XdSDK.pay(activity, orderInfo, new XdPayListener() {
                @Override
                public void onSucceed() {
                    DemoPageUtil.getIns().log("支付完成，仅作为参考，真实结果务必请以服务器结果为准");
                }

                @Override
                public void onFail(ErrorMsg errorMsg) {
                    DemoPageUtil.getIns().log("支付失败:" + errorMsg.getMsg());
                }

            });

        } else if ("ACTLOG".equals(name)) {

            // Instead of role fields, this upload carries five extras keyed by XdExtraType names.
            AnalysisData data = new AnalysisData(AnalysisScene.ACTLOG.getKey());
            data.addXdExtra(XdExtraType.LOG_MARK.getName(), "111");
            data.addXdExtra(XdExtraType.LOG_AMOUNT.getName(), "222");
            data.addXdExtra(XdExtraType.LOG_EXTEND1.getName(), "333");
            data.addXdExtra(XdExtraType.LOG_EXTEND2.getName(), "444");
            data.addXdExtra(XdExtraType.LOG_EXTEND3.getName(), "555");
            XdSDK.uploadData(data);

        } else if ("横幅广告开启".equals(name)) {

            AdvertParams advertParams = AdvertParams.create(AdvertType.BANNER);
            // Calls XdSDK.showAdvert directly, without XAndroidManager.execute.
            XdSDK.showAdvert(advertParams, new XdAdvertListener() {
                @Override
                public void onSucceed() {
                    DemoPageUtil.getIns().log("advert banner onSucceed");
                }

                @Override
                public void onFail(ErrorMsg errorMsg) {
                    DemoPageUtil.getIns().log("advert banner onFail");
                }

                @Override
                public void onClick() {
                    DemoPageUtil.getIns().log("advert banner onClick");
                }
            });
        } else if ("横幅广告关闭".equals(name)) {
            AdvertParams advertParams = AdvertParams.create(AdvertType.BANNER);
            // hideAdvert receives a newly created BANNER params object, not the one passed to
            // showAdvert.
            XdSDK.hideAdvert(advertParams);
        } else if ("激励广告".equals(name)) {
            AdvertParams advertParams = AdvertParams.create(AdvertType.REWARD);
            XdSDK.showAdvert(advertParams, new XdAdvertListener() {
                @Override
                public void onSucceed() {
                    DemoPageUtil.getIns().log("advert reward onSucceed");
                }

                @Override
                public void onFail(ErrorMsg errorMsg) {
                    DemoPageUtil.getIns().log("advert reward onFail");
                }

                @Override
                public void onClick() {
                    DemoPageUtil.getIns().log("advert reward onClick");
                }
            });
        } else if ("获取Google广告id".equals(name)) {
            String adid = XAndroidUtils.getAdid();
            String tips = "";
            // When XUtils.isEmpty reports no id, only a hint is shown. The clipboard is written
            // only when an id was found.
            if (XUtils.isEmpty(adid)) {
                tips = "获取到的Google广告id为空，请确认手机安装好Google框架后重试！如有问题请联系技术同学处理！";
            } else {
                tips = "获取到的Google广告id为:" + adid + ", 已复制到手机剪贴板！";
                setClipboard(adid);
            }
            showTips(tips);
            DemoPageUtil.getIns().log(tips);
        } else if ("Facebook秘钥散列获取".equals(name)) {
            try {
                // GET_SIGNATURES returns this app's own signing certificates. The loop handles
                // each one, so several signers produce several tips, log lines and clipboard
                // writes, and the clipboard keeps the last.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

                for (Signature signature : info.signatures) {
                    // In Java's security API, "SHA" names SHA-1. Its 20-byte digest becomes 28
                    // Base64 characters, and Base64.DEFAULT appends a line break, which
                    // setClipboard trims away.
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                    messageDigest.update(signature.toByteArray());
                    String key = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);// Hash
                    Log.e("FacebookKeyHash:", key);
                    String tips = "获取到的Facebook秘钥散列获取为:" + key + ", 已复制到手机剪贴板！";
                    setClipboard(key);
                    showTips(tips);
                    DemoPageUtil.getIns().log(tips);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (NoSuchAlgorithmException e) {
            }
        } else if ("获取包名对应MD5".equals(name)) {
            showPackageDigests(activity, name, false, "MD5");
        } else if ("获取包名所有指纹（MD5+SHA-1+SHA-256）".equals(name)) {
            showPackageDigests(activity, name, true, "MD5", "SHA-1", "SHA-256");
        } else if ("获取包名SHA-1指纹".equals(name)) {
            showPackageDigests(activity, name, true, "SHA-1");
        } else if ("获取包名SHA-256指纹".equals(name)) {
            showPackageDigests(activity, name, true, "SHA-256");
        } else if ("获取包名MD5指纹".equals(name)) {
            showPackageDigests(activity, name, true, "MD5");
        } else if ("获取包名Facebook秘钥散列".equals(name)) {
            // If no view with id 1000 exists, findViewById returns null and the getText call below
            // throws NullPointerException.
            EditText thisEditText = this.findViewById(1000);
            String packageNameString = thisEditText.getText().toString();

            // Empty input stops with a hint before any package lookup.
            if (XUtils.isEmpty(packageNameString)) {
                XAndroidUtils.showTips(activity, "请输入包名！");
                return;
            }
            XAndroidUtils.showTips(activity, "包名：" + packageNameString);

            try {
                // Uses the same digest as the own-package branch, applied to the typed package. An
                // unknown name raises NameNotFoundException and shows the retry hint.
                PackageInfo info = getPackageManager().getPackageInfo(packageNameString, PackageManager.GET_SIGNATURES);

                for (Signature signature : info.signatures) {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                    messageDigest.update(signature.toByteArray());
                    String key = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);// Hash
                    Log.e("FacebookKeyHash:", key);
                    String tips = "获取到的Facebook秘钥散列获取为:" + key + ", 已复制到手机剪贴板！";
                    setClipboard(key);
                    showTips(tips);
                    // An empty log line separates the results of successive signatures.
                    DemoPageUtil.getIns().log("");
                    DemoPageUtil.getIns().log(tips);
                }
            } catch (PackageManager.NameNotFoundException e) {
                XAndroidUtils.showTips(activity, "获取失败！请检查包名是否输入正确：" + packageNameString);
            } catch (NoSuchAlgorithmException e) {
                XAndroidUtils.showTips(activity, "获取失败！请检查包名是否输入正确：" + packageNameString);
            }
        }
    }

    /**
     * Like 获取包名Facebook秘钥散列: digests each signature of the package typed into the field (view
     * id 1000) with every algorithm, as colon-separated upper-case hex (a fingerprint) or plain
     * lower-case hex, then shows, logs and copies the result.
     */
    private void showPackageDigests(Activity activity, String name, boolean fingerprint, String... algorithms) {
        EditText thisEditText = this.findViewById(1000);
        String packageNameString = thisEditText.getText().toString();
        if (XUtils.isEmpty(packageNameString)) {
            XAndroidUtils.showTips(activity, "请输入包名！");
            return;
        }
        XAndroidUtils.showTips(activity, "包名：" + packageNameString);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageNameString, PackageManager.GET_SIGNATURES);
            // Each signature gets its own result string, tip and clipboard write, so with several
            // signers the clipboard ends with the last one.
            for (Signature signature : info.signatures) {
                StringBuilder key = new StringBuilder();
                for (String algorithm : algorithms) {
                    StringBuilder hex = new StringBuilder();
                    // A new MessageDigest is obtained for each algorithm and each signature, so no
                    // digest state carries over between them.
                    for (byte b : MessageDigest.getInstance(algorithm).digest(signature.toByteArray())) {
                        // With fingerprint, a colon goes before every byte except the first. For
                        // example, bytes 0x0A and 0xFF give "0A:FF"; without fingerprint they give
                        // "0aff".
                        hex.append(fingerprint && hex.length() > 0 ? ":" : "").append(String.format(fingerprint ? "%02X" : "%02x", b));
                    }
                    // With several algorithms, each hex string is prefixed by its name and the
                    // lines are joined by newlines, for example "MD5:…", then "SHA-1:…", then
                    // "SHA-256:…". A single algorithm gives bare hex.
                    key.append(key.length() > 0 ? "\n" : "").append(algorithms.length > 1 ? algorithm + ":" : "").append(hex);
                }
                Log.e(name, key.toString());
                // The label with its 获取包名 prefix removed names the result. For example,
                // 获取包名SHA-1指纹 becomes SHA-1指纹.
                String tips = "获取到的" + name.replace("获取包名", "") + "为:" + key + ", 已复制到手机剪贴板！";
                setClipboard(key.toString());
                showTips(tips);
                DemoPageUtil.getIns().log("");
                DemoPageUtil.getIns().log(tips);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            XAndroidUtils.showTips(activity, "获取失败！请检查包名是否输入正确：" + packageNameString);
        }
    }

    /**
     * setText and setPrimaryClip both receive the trimmed key. The primary clip is what the
     * clipboard keeps.
     */
    private void setClipboard(String key){
        // The clipboard service is taken from the application context, not from this activity.
        ClipboardManager clipboardManager = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Trimming removes surrounding whitespace, such as the line break that Base64.DEFAULT
        // leaves at the end of the Base64 hash.
        clipboardManager.setText(key.trim());
        // The clip is created with a null label.
        ClipData clip = ClipData.newPlainText(null, key.trim());
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * Each lifecycle override forwards to XdSDK only when sdkInited is true. Here and in
     * onRestart, onResume, onPause, onStop, onDestroy and onNewIntent, the SDK is called before
     * super.
     */
    @Override
    protected void onStart() {
        if (sdkInited) {
            XdSDK.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (sdkInited) {
            XdSDK.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (sdkInited) {
            XdSDK.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (sdkInited) {
            XdSDK.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (sdkInited) {
            XdSDK.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The demo page is torn down on every destroy, whether or not SDK init succeeded.
        DemoPageUtil.getIns().destroy();
        if (sdkInited) {
            XdSDK.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (sdkInited) {
            XdSDK.onNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs before the SDK sees the result, the reverse of the other forwarding
        // overrides.
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkInited) {
            XdSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results go only to super and are not passed to XdSDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every toast from this helper starts with "demo:" and uses the short duration.
     */
    protected void showTips(String tips) {
        Toast.makeText(this, "demo:" + tips, Toast.LENGTH_SHORT).show();
    }
}
