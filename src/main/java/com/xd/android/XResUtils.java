/*
 * Turns a resource name and type into the integer id that the app's own package declares for it.
 * Each public method fixes the type and passes the name and Context to Resources.getIdentifier.
 */
package com.xd.android;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class XResUtils {

    public static int getLayoutID(String name, Context context) {
        return getResId(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return getResId(name, "id", context);
    }

    public static int getColorID(String name, Context context) {
        return getResId(name, "color", context);
    }

    /**
     * getIdentifier returns 0 when the package has no resource of that name and type, so callers
     * get 0 rather than an exception.
     */
    private static int getResId(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
