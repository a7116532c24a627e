/*
 * Callback receiving the host activity and the clicked button's label.
 */
package com.sdk.justfordemo;

import android.app.Activity;

public interface IBtnClickListener {
    public void onClick(Activity activity, String btnName);
}
