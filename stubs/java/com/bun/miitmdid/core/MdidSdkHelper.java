// Stand-in for the MSA OAID library's MdidSdkHelper (com.bun.miitmdid.core), which can't be had.
// InitCert keeps a PEM certificate and refuses anything else; InitSdk, once a certificate was
// accepted, hands the listener this device's OAID, derived from its ANDROID_ID; a device without
// an ANDROID_ID is not supported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    private static String cert;

    public static synchronized boolean InitCert(Context context, String pem) {
        boolean accepted = pem != null && pem.contains("-----BEGIN ") && pem.contains("-----END ");
        Log.d(TAG, "InitCert accepted: " + accepted);
        if (accepted) {
            cert = pem;
        }
        return accepted;
    }

    public static int InitSdk(Context context, boolean isCertOk, boolean isDebug, boolean getProviders,
                              boolean delay, IIdentifierListener listener) {
        Log.d(TAG, "InitSdk debug=" + isDebug + " providers=" + getProviders + " delay=" + delay);
        if (getCert() == null) {
            return 1008616;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            Log.d(TAG, "InitSdk: no ANDROID_ID, device not supported");
            return 1008612;
        }
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        Log.d(TAG, "InitSdk oaid " + oaid);
        listener.onSupport(new IdSupplierImpl(true, oaid));
        return 1008610;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        // The ids here are never limited, so there is nothing to ask for.
        Log.d(TAG, "requestOAIDPermission");
        listener.onGranted(new String[0]);
    }

    public static synchronized String getCert() {
        return cert;
    }
}
