package com.dalterex.web;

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

        public static final int acitonbar_layout_ver = R.id.acitonbar_layout_ver;
        public static final int dlg_layout = R.id.dlg_layout;
        public static final int include_title_back = R.id.include_title_back;
        public static final int iv_customer_service_tag = R.id.iv_customer_service_tag;
        public static final int ll_customer_service_contain = R.id.ll_customer_service_contain;
        public static final int parentLayout = R.id.parentLayout;
        public static final int refresh_btn = R.id.refresh_btn;
        public static final int title_text = R.id.title_text;
        public static final int tv_submit_log = R.id.tv_submit_log;
        public static final int wait_progress = R.id.wait_progress;
        public static final int web_view_fragment = R.id.web_view_fragment;
    }

    /** Layouts (R.layout). */
    public static final class layout {

        private layout() {
        }

        public static final int activity_common_web = R.layout.activity_common_web;
        public static final int activity_cs_webview_layout = R.layout.activity_cs_webview_layout;
        public static final int activity_helper_web_layout = R.layout.activity_helper_web_layout;
        public static final int activity_webview_layout = R.layout.activity_webview_layout;
    }
}
