package com.sdk.toutiao;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int applog_tag_ignore = 2130903040;
        public static final int applog_tag_view_exposure_observe_flag = 2130903041;
        public static final int applog_tag_view_id = 2130903042;
        public static final int applog_tag_view_name = 2130903043;
        public static final int text_tip = 2130903049;
        private id() {
        }
    }

    public static final class layout {
        public static final int applog_activity_simulate = 2130968576;
        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131034112;
        private string() {
        }
    }

    public static final class style {
        public static final int TranslucentTheme = 2131099648;
        private style() {
        }
    }
}
