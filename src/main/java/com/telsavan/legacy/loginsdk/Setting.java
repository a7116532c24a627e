package com.telsavan.legacy.loginsdk;

import android.graphics.Color;

/**
 * Look of the login screens.
 */
public class Setting {

	/** Text colour of the code button, readable on its white background. */
	private static final int TEXT_COLOR = Color.rgb(0x15, 0x65, 0xC0);

	public static int getTextColor() {
		return TEXT_COLOR;
	}
}
