/*
 * Gives layout, id and drawable resource ids by name, all through one look-up in the context's own
 * package.
 */
package com.sagegame.util;

import android.content.Context;

/**
 * Resource ids by name, looked up in the app's own package.
 */
public class Res {

	private Context context;

	public Res(Context context) {
		this.context = context;
	}

	public int layout(String name) {
		return getIdentifier(name, "layout");
	}

	public int id(String name) {
		return getIdentifier(name, "id");
	}

	public int drawable(String name) {
		return getIdentifier(name, "drawable");
	}

	private int getIdentifier(String name, String type) {
		// Android returns 0 when no resource of that name and type exists, so a missing name
		// yields 0 rather than an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
