package com.sagegame.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class DialogUtil {

	/** A dialog holding only a spinning progress bar. */
	public static Dialog createLoadingDialog(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(new ProgressBar(activity));
		return dialog;
	}
}
