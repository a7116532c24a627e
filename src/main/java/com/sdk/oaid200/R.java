package com.sdk.oaid200;

/**
 * 符号表（资源映射）
 */
public final class R {

    public static final class color {
        public final static int tm = 0x7f020000;
        private color() {
        }
    }

    public static final class string {
        public final static int app_name = 0x7f060000;

        public final static int identifier_hiad_str_2 = 0x7f060003;
        public final static int identifier_hiad_str_3 = 0x7f060004;

        private string() {
        }
    }

    private R() {
        // utility class
    }
}
