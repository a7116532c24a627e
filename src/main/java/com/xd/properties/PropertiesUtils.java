/*
 * Loads a properties file from the app's assets as UTF-8 text and returns null on I/O errors
 * instead of throwing.
 */
package com.xd.properties;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesUtils {

    /** Reads assets/assetName; null when the file is missing. */
    public static Properties loadProperties(Context context, String assetName) {
        // Reading through a UTF-8 Reader keeps non-ASCII values intact, where load(InputStream)
        // would read them as ISO-8859-1.
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }
}
