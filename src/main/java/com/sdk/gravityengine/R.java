package com.sdk.gravityengine;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int gravity_engine_tag_view_fragment_name = 0x7f030001;
        public static final int gravity_engine_tag_view_id = 0x7f030002;
        public static final int gravity_engine_tag_view_ignored = 0x7f030003;
        public static final int gravity_engine_tag_view_onclick_timestamp = 0x7f030004;
        public static final int gravity_engine_tag_view_properties = 0x7f030005;
        public static final int gravity_engine_tag_view_value = 0x7f030006;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f050000;

        private string() {
        }
    }
}
