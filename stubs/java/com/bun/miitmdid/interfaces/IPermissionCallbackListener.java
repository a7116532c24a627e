// Stand-in for the MSA OAID library's IPermissionCallbackListener (com.bun.miitmdid), which can't
// be had.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> permissions);

    void onAskAgain(List<String> permissions);
}
