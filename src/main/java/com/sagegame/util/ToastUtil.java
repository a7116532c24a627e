/*
 * Shows a message at once; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.sagegame.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void createToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
