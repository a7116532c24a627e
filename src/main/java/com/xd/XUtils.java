/*
 * Shared helpers built on one static Jackson ObjectMapper. They turn an object into JSON text,
 * check strings and arrays for null or empty, and format text with MessageFormat. They also build
 * a GET query string from a DTO's JSON fields.
 */
package com.xd;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class XUtils {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static String toJson(Object o) {
        try {
            // Serialization failures are rethrown as an unchecked IllegalArgumentException, so
            // callers need no try block.
            return mapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean isEmpty(String s) {
        // Empty means null or length 0; a string of spaces such as " " counts as not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(Object[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isNotEmpty(Object[] arr) {
        return !isEmpty(arr);
    }

    public static String format(String pattern, Object... args) {
        // MessageFormat fills {0}-style slots, so format("{0} of {1}", 3, 5) gives "3 of 5";
        // single quotes in the pattern quote text.
        return MessageFormat.format(pattern, args);
    }

    /**
     * baseUrl + "?" + the dto's JSON fields, URL-encoded, e.g. "http://h/payView?appid=1&uid=2".
     */
    @SuppressWarnings("unchecked")
    public static String getUrlWithParams(String baseUrl, Object dto) {
        // LinkedHashMap keeps the order Jackson gives the fields, so the query keys follow the
        // DTO's serialization order.
        Map<String, Object> fields = mapper.convertValue(dto, LinkedHashMap.class);
        StringBuilder sb = new StringBuilder(baseUrl).append("?");
        try {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                // An & goes before every pair but the first. This works because encoded values
                // never end in a raw '?', so the check only matches right after the base URL.
                if (sb.charAt(sb.length() - 1) != '?') {
                    sb.append("&");
                }
                Object value = e.getValue();
                // A null value becomes "key=". Nested objects come through as maps and are written
                // with String.valueOf, so {a=1} is encoded as text.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
