package com.dalterex.idev.sdk.refrigerator;

/**
 * Aliases of this module's R ids under the names the module's code uses; each field is the
 * R constant of the same name.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /** View ids (R.id). */
    public static final class ViewIds {

        private ViewIds() {
        }

        public static final int et_des = R.id.et_des;
        public static final int nav_host = R.id.nav_host;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_des = R.id.tv_des;
        public static final int tv_temp_unit_c = R.id.tv_temp_unit_c;
        public static final int tv_temp_unit_f = R.id.tv_temp_unit_f;
        public static final int tv_title = R.id.tv_title;
        public static final int vertical_line = R.id.vertical_line;
    }

    /** Layouts (R.layout). */
    public static final class layout {

        private layout() {
        }

        public static final int activity_refrigerator_home = R.layout.activity_refrigerator_home;
        public static final int dialog_common = R.layout.dialog_common;
        public static final int dialog_rename = R.layout.dialog_rename;
        public static final int dialog_select_temp_unit = R.layout.dialog_select_temp_unit;
    }
}
