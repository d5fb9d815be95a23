/*
 * Carries one tyre's pressure, temperature and voltage readings with their units and status codes,
 * and formats them for display in a unit the caller picks. Pressure is converted only when it is
 * stored in kPa, and temperature only from °C to °F; otherwise the stored value is shown as is.
 * The unit getters return the requested unit name for the unit types they know, whatever was
 * stored.
 */
package com.dalterex.app.core.modules.camera.model;

import java.util.Locale;

public class TiredInfo {

    public static final int HIGH_STATUS = 0x01;
    public static final int LOW_STATUS = 0x02;
    public static final int LEAK_STATUS = 0x03;
    public static final int NORMAL_STATUS = 0x0;

    public float voltValue;
    public String voltUnit;
    public float temperature;
    public String tempUnit;
    public String tiredStr;
    public String tireUnit;
    public long updateTime;
    public boolean isFront;
    public boolean isValid = true;
    public boolean isManualAdd = false;

    /**
     *  0x00 正常
     *  0x01 胎压高
     *  0x02 胎压低
     *  0x03 胎压漏气
     */
    public int tireStatus = NORMAL_STATUS;
    /**
     *  0x00 正常
     *  0x01 高温
     *  0x02 低温
     *  0x03 漏气
     */
    public int tempStatus = NORMAL_STATUS;
    /**
     *  0x00 正常
     *  0x01 高压
     */
    public int voltStatus = NORMAL_STATUS;

    public String getTiredStr(int unitType) {
        return this.getTiredStr(unitType, "%.2f");
    }

    public String getTiredStr(int unitType, String format) {
        /*目标单位 1:bar 2:psi 3:kgf*/
        if ("kPa".equalsIgnoreCase(tireUnit)) {
            //当前原始单位KPa
            float temp = Float.parseFloat(tiredStr);
            float result = 0;
            if (unitType == 1) {
                result = temp / 100;
                return String.format(Locale.ENGLISH, format, result);
            } else if (unitType == 2) {
                return String.format(Locale.ENGLISH, format, temp * 0.145);
            } else if (unitType == 3) {
                result = temp / 98;
                return String.format(Locale.ENGLISH, format, result);
            }
        }

        // Reached for non-kPa units or an unknown unitType, and returns the raw string
        // unformatted.
        return tiredStr;
    }

    public String getTireUnit(int unitType) {
        // Unit types other than 1-3 keep the stored unit name.
        String result = tireUnit;
        if (unitType == 1) {
            result = "bar";
        } else if (unitType == 2) {
            result = "psi";
        } else if (unitType == 3) {
            result = "kgf";
        }
        return result;
    }

    public String getTempStr(int unitType) {
        return getTempStr(unitType, "%.2f");
    }

    public String getTempStr(int unitType, String format) {

        if ("°C".equalsIgnoreCase(tempUnit) && unitType
                == 2) {
            // Example: 25 °C with unitType 2 gives 1.8*25+32 = 77.00 with the default format.
            double fTemp = 1.8 * temperature + 32;
            return String.format(Locale.ENGLISH, format, fTemp);
        } else {
            return String.format(Locale.ENGLISH, format, temperature);
        }
    }

    public String getTempUnit(int unitType) {
        String result = tempUnit;
        if (unitType == 2) {
            result = "°F";
        } else if (unitType == 1) {
            result = "°C";
        }
        return result;
    }

    public int statusFromStr(String status) {
        // Only "H" and "L" are recognised, so LEAK_STATUS is never produced here; a null status
        // throws, because a String switch calls hashCode.
        switch(status) {
            case "H":
                return HIGH_STATUS;
            case "L":
                return LOW_STATUS;
            default:
                return NORMAL_STATUS;
        }
    }




}
