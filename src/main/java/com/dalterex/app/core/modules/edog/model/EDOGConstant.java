/*
 * Groups constants for three device families, numbered 1 to 3 by the DEV_TYPE codes. Each family
 * has its own nested class holding its Bluetooth name prefix, its model names and its brand
 * strings.
 */
package com.dalterex.app.core.modules.edog.model;

public class EDOGConstant {
    public static final int DEV_TYPE_SAD = 1;
    public static final int DEV_TYPE_SLX = 2;
    public static final int DEV_TYPE_XGC = 3;

    public static class SADEDog {
        public static final String EDOG_BT_PREFIX  = "BT_EDOG";
        /**
         * EDOG_MODEL equals the prefix itself, and EDOG_MODEL_CN appends _CN to it, giving
         * BT_EDOG_CN.
         */
        public static final String EDOG_MODEL = EDOG_BT_PREFIX;
        public static final String EDOG_DEV_MODEL = "E1_OS";
        public static final String EDOG_DEV_MODEL_CN = "E1";
        public static final String EDOG_MODEL_CN = EDOG_BT_PREFIX+"_CN";
        public static final String EDOG_BRAND = "SUANDA";
    }

    public static class SLXEDog {
        public static final String EDOG_BT_PREFIX  = "BLE_DOG";
        public static final String EDOG_MODEL_CN = EDOG_BT_PREFIX;
        public static final String EDOG_DEV_MODEL_CN = "D1";
        public static final String EDOG_BRAND = "SULIANXING";
    }

    public static class XGCDog {
        public static final String EDOG_BT_PREFIX  = "BT_DOG";
        /**
         * This family keeps two separate brand strings.
         */
        public static final String PPG_EDOG_BRAND = "HIT";
        public static final String PPG_EDOG_BRAND1 = "PAPAGO";
    }
}
