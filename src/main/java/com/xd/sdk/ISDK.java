package com.xd.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.xd.framework.XdInitListener;

/**
 * An SDK the framework loads from xdConfig.properties, inits and hands every event and lifecycle
 * call to.
 */
public interface ISDK {
    void init(XdInitListener listener);

    SDKType getType();

    void uploadData(AnalysisData data);

    String getSdkChannelId();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
