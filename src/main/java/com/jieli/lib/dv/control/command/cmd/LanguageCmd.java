/*
 * Sets or reads the device language through LANGUAGE as a PUT. The constants are the string codes
 * "1" to "22"; whichever value is stored in languageCode goes out unchanged under "lag", and a
 * reply writes the "lag" text back into the same field. Nothing checks a set or parsed value
 * against the constants.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：多国语言切换
 */
public class LanguageCmd extends BaseCmd {
    /**
     * Codes are strings so they can be passed straight to setLanguageCode and into the
     * string-valued parameter map.
     */
    public static final String ZH_CN = "1";
    public static final String ZH_TW = "2";
    public static final String JA_JP = "3";
    public static final String KO_KR = "4";
    public static final String EN_US = "5";
    public static final String FR_LU = "6";
    public static final String DE_DE = "7";
    public static final String IT_IT = "8";
    public static final String NL_NL = "9";
    public static final String PT_PT = "10";
    public static final String ES_ES = "11";
    public static final String SV_SE = "12";
    public static final String CS_CZ = "13";
    public static final String DA_DK = "14";
    public static final String PL_PL = "15";
    public static final String RU_RU = "16";
    public static final String TR_TR = "17";
    public static final String HE_IL = "18";
    public static final String TH_TH = "19";
    public static final String HU_HU = "20";
    public static final String RO_RO = "21";
    public static final String AR_AR = "22";


    private String languageCode;

    public LanguageCmd() {
        super("LANGUAGE", "PUT");
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Before any setLanguageCode call or reply, the value sent here is null.
        params.put("lag",languageCode);
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A reply without "lag" gives an empty string, which matches none of the constants.
        languageCode = object.optString("lag");
        return 0;
    }
}
