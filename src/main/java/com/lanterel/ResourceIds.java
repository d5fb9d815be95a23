package com.lanterel;

public final class ResourceIds {
    private ResourceIds() {}

    /**
     * Holds the app_name string resource ID.
     */
    public static final class string {
        /**
         * Fixed integer ID for the app_name string; it must match the resource table built for
         * this app.
         */
        public static final int app_name = 2131820635;

        private string() {}
    }
}
