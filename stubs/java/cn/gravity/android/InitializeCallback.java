// Stand-in for Gravity Engine's InitializeCallback (cn.gravity.android), which can't be had.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String message, JSONObject response);

    void onSuccess(JSONObject clientInfo, JSONObject accountInfo);
}
