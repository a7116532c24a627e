// Stand-in for the union platform's ActivityProxyImlp (com.dalrevex.platform), which can't be had:
// the host calls these on its activity's lifecycle; they do nothing unless a plug-in overrides them.
package com.dalrevex.platform.core;

import android.content.Intent;
import android.os.Bundle;

public class ActivityProxyImlp {
    public void onCreate() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
