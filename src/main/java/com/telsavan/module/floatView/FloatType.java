package com.telsavan.module.floatView;

/**
 * The server's float_type is the ordinal: 0 NONE (no float window), 1 NAVIGATION (the bar with
 * account, customer and logout), 2 INDEX (the logo opens the index page).
 */
public enum FloatType {
	NONE,
	NAVIGATION,
	INDEX
}
