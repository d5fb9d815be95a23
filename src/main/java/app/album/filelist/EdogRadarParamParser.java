/*
 * Copies radar alarm settings that a remote device reports as a string map into that device's
 * EdogRadarParam object. For each setting, applyRadarParams finds the device's command spec by an
 * AbsApi constant name and lowercases the spec's tag to use as the key into paramMap. It then
 * converts the text in one of three ways: a position in an options list, a signed integer, or an
 * on/off flag stored as 1 or 0. A setting keeps its old value when its spec is absent, its tag is
 * blank or its reported value is blank, so a partial map updates only what it carries.
 * checkCameraMenuPos reads one fixed key from a map of the same shape.
 */
package app.album.filelist;

import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;

import java.util.Locale;
import java.util.Map;

/**
 * Holds no fields of its own; everything it writes lives in the Device passed in, so the same
 * instance can be reused for any number of devices.
 */
public class EdogRadarParamParser {


    /**
     * update EdogRadarParam from paramMap
     * @param paramMap param from remote device
     */
    public void applyRadarParams(Device device, Map<String, String> paramMap) {
        // param refers to the device's own object, so every assignment below changes
        // device.edogRadarParam itself. The option arrays read further down come from this same
        // object, so they need to be filled before this call for any option value to match.
        EdogRadarParam param = device.edogRadarParam;

        // The settings map is keyed by AbsApi constant names via name(), and it decides which
        // settings this device supports: a constant with no entry is skipped, and its field in
        // param is not touched.
        Map<String, ItemSpec> cmdSpecMap = device.cmdMap.getSettings();

        ItemSpec itemRadarMode = cmdSpecMap.get(AbsApi.Alarm_RadarMode.name());
        // The tag must be non-blank before toLowerCase is called on it; without a usable tag there
        // is no key to look up, so the setting keeps its previous value.
        if (null != itemRadarMode && !StringUtils.isBlank(itemRadarMode.tag)) {
            String valueOfParamName = paramMap.get(itemRadarMode.tag.toLowerCase(Locale.ENGLISH));
            // The blank check comes before any conversion, so an empty value leaves radarMode as
            // it was instead of resetting it to 0.
            if (!StringUtils.isBlank(valueOfParamName)) {
                // radarMode stores the position that indexOf finds for the reported text in
                // radarModeOptions, not the text itself.
                int index = DeviceParamInfo.indexOf(param.radarModeOptions, valueOfParamName);
                // A result of -1 is stored as 0, which selects the first option. For example, with
                // three options and a value matching the second, 1 is stored; with an unmatched
                // value, 0 is stored, the same as a genuine match on the first option.
                param.radarMode = (index == -1) ? 0 : index;
            }
        }

        // The highway, city and radar speed limits and the overspeed offset use the numeric
        // conversion rather than an options list, so they hold the reported number itself.
        ItemSpec itemHighwaySpeedLimit = cmdSpecMap.get(AbsApi.Alarm_HighwaySpeedLimit.name());
        if (null != itemHighwaySpeedLimit && !StringUtils.isBlank(itemHighwaySpeedLimit.tag)) {
            String valueOfParamName = paramMap.get(itemHighwaySpeedLimit.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                // Text that isSignedNumber accepts goes through Integer.valueOf; any other
                // non-blank text stores -1. For example, if "90" is accepted, 90 is stored. A
                // reported "-1" also stores -1, so afterwards that value and rejected text look
                // the same.
                param.highwaySpeedLimit = StringUtils.isSignedNumber(valueOfParamName) ? Integer.valueOf(valueOfParamName) : -1;
            }
        }


        // Each city limit has its own spec and tag, so a device can support one city limit without
        // the other.
        ItemSpec itemCity1SpeedLimit = cmdSpecMap.get(AbsApi.Alarm_City1SpeedLimit.name());
        if (null != itemCity1SpeedLimit && !StringUtils.isBlank(itemCity1SpeedLimit.tag)) {
            String valueOfParamName = paramMap.get(itemCity1SpeedLimit.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.city1SpeedLimit = StringUtils.isSignedNumber(valueOfParamName) ? Integer.valueOf(valueOfParamName) : -1;
            }
        }

        // city2SpeedLimit shares nothing with the block above. Each block reads its own key and
        // writes one distinct field, so the order of the blocks does not change the result.
        ItemSpec itemCity2SpeedLimit = cmdSpecMap.get(AbsApi.Alarm_City2SpeedLimit.name());
        if (null != itemCity2SpeedLimit && !StringUtils.isBlank(itemCity2SpeedLimit.tag)) {
            String valueOfParamName = paramMap.get(itemCity2SpeedLimit.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.city2SpeedLimit = StringUtils.isSignedNumber(valueOfParamName) ? Integer.valueOf(valueOfParamName) : -1;
            }
        }

        // radarSpeedLimit follows the same signed-number rule, with -1 for text isSignedNumber
        // rejects.
        ItemSpec itemRadarSpeedLimit = cmdSpecMap.get(AbsApi.Alarm_RadarSpeedLimit.name());
        if (null != itemRadarSpeedLimit && !StringUtils.isBlank(itemRadarSpeedLimit.tag)) {
            String valueOfParamName = paramMap.get(itemRadarSpeedLimit.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.radarSpeedLimit = StringUtils.isSignedNumber(valueOfParamName) ? Integer.valueOf(valueOfParamName) : -1;
            }
        }

        // The mute speed, off speed and area settings are option-list settings like radarMode.
        // Each keeps a position in its own options array.
        ItemSpec itemRadarMuteSpeed = cmdSpecMap.get(AbsApi.Alarm_RadarMuteSpeed.name());
        if (null != itemRadarMuteSpeed && !StringUtils.isBlank(itemRadarMuteSpeed.tag)) {
            String valueOfParamName = paramMap.get(itemRadarMuteSpeed.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                int index = DeviceParamInfo.indexOf(param.radarMuteSpeedOptions, valueOfParamName);
                // An unmatched mute speed becomes 0, the first entry of radarMuteSpeedOptions,
                // rather than keeping the earlier choice.
                param.radarMuteSpeed = (index == -1) ? 0 : index;
            }
        }

        // radarOffSpeed is matched against radarOffSpeedOptions, a separate array from the
        // mute-speed options, so the same text can map to different positions in the two fields.
        ItemSpec itemRadarOffSpeedSpec = cmdSpecMap.get(AbsApi.Alarm_RadarOffSpeed.name());
        if (null != itemRadarOffSpeedSpec && !StringUtils.isBlank(itemRadarOffSpeedSpec.tag)) {
            String valueOfParamName = paramMap.get(itemRadarOffSpeedSpec.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                int index = DeviceParamInfo.indexOf(param.radarOffSpeedOptions, valueOfParamName);
                param.radarOffSpeed = (index == -1) ? 0 : index;
            }
        }

        // area uses the same lookup against areaOptions, with 0 as the fallback position.
        ItemSpec itemAreaSpec = cmdSpecMap.get(AbsApi.Alarm_AREA.name());
        if (null != itemAreaSpec && !StringUtils.isBlank(itemAreaSpec.tag)) {
            String valueOfParamName = paramMap.get(itemAreaSpec.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                int index = DeviceParamInfo.indexOf(param.areaOptions, valueOfParamName);
                param.area = (index == -1) ? 0 : index;
            }
        }

        // overspeedOffset returns to the numeric form, so a negative reported offset is kept as a
        // negative number.
        ItemSpec itemOverspeedOffset = cmdSpecMap.get(AbsApi.Alarm_OverspeedOffset.name());
        if (null != itemOverspeedOffset && !StringUtils.isBlank(itemOverspeedOffset.tag)) {
            String valueOfParamName = paramMap.get(itemOverspeedOffset.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                // As with the speed limits, -1 marks text that isSignedNumber rejects.
                param.overspeedOffset = StringUtils.isSignedNumber(valueOfParamName) ? Integer.valueOf(valueOfParamName) : -1;
            }
        }

        // Every setting from here to the end of the method is an on/off flag stored as 1 or 0.
        ItemSpec itemAutoMute = cmdSpecMap.get(AbsApi.Alarm_AutoMute.name());
        if (null != itemAutoMute && !StringUtils.isBlank(itemAutoMute.tag)) {
            String valueOfParamName = paramMap.get(itemAutoMute.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                // Only "ON" or "1", in any letter case, give 1. Every other non-blank text, such
                // as "OFF", "0", "2" or "true", gives 0, so an unrecognised value turns the flag
                // off rather than leaving it as it was.
                param.autoMute = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // humanVoice uses the same two accepted spellings; for example, "on" gives 1 and "yes"
        // gives 0.
        ItemSpec itemHumanVoice = cmdSpecMap.get(AbsApi.Alarm_HumanVoice.name());
        if (null != itemHumanVoice && !StringUtils.isBlank(itemHumanVoice.tag)) {
            String valueOfParamName = paramMap.get(itemHumanVoice.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.humanVoice = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // extraMute is set independently of autoMute; each reads its own tag, so the device can
        // report one without the other.
        ItemSpec itemExtraMute = cmdSpecMap.get(AbsApi.Alarm_ExtraMute.name());
        if (null != itemExtraMute && !StringUtils.isBlank(itemExtraMute.tag)) {
            String valueOfParamName = paramMap.get(itemExtraMute.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.extraMute = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // demoMode follows the same flag rule. A blank value leaves the current flag untouched,
        // while any non-blank value other than ON or 1 clears it.
        ItemSpec itemDemoMode = cmdSpecMap.get(AbsApi.Alarm_DemoMode.name());
        if (null != itemDemoMode && !StringUtils.isBlank(itemDemoMode.tag)) {
            String valueOfParamName = paramMap.get(itemDemoMode.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.demoMode = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // speedCam is stored the same way: 1 only for "ON" or "1".
        ItemSpec itemSpeedCam = cmdSpecMap.get(AbsApi.Alarm_SpeedCam.name());
        if (null != itemSpeedCam && !StringUtils.isBlank(itemSpeedCam.tag)) {
            String valueOfParamName = paramMap.get(itemSpeedCam.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.speedCam = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // The gps flag is parsed like the others and does not affect any other field.
        ItemSpec itemGPS = cmdSpecMap.get(AbsApi.Alarm_GPS.name());
        if (null != itemGPS && !StringUtils.isBlank(itemGPS.tag)) {
            String valueOfParamName = paramMap.get(itemGPS.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.gps = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // The band flags below each come from their own spec entry. A device whose settings map
        // lacks one of them keeps that field at whatever value it held before.
        ItemSpec itemXBand = cmdSpecMap.get(AbsApi.Alarm_XBand.name());
        if (null != itemXBand && !StringUtils.isBlank(itemXBand.tag)) {
            String valueOfParamName = paramMap.get(itemXBand.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.xband = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemKband = cmdSpecMap.get(AbsApi.Alarm_Kband.name());
        if (null != itemKband && !StringUtils.isBlank(itemKband.tag)) {
            String valueOfParamName = paramMap.get(itemKband.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.kband = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // laser uses the same case-insensitive match, so "On" and "oN" both give 1.
        ItemSpec itemLaser = cmdSpecMap.get(AbsApi.Alarm_Laser.name());
        if (null != itemLaser && !StringUtils.isBlank(itemLaser.tag)) {
            String valueOfParamName = paramMap.get(itemLaser.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.laser = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // The flags from here to the end share the on/off rule. Supporting another one takes an
        // AbsApi constant, a settings entry for it and a matching field in EdogRadarParam, and
        // each writes only its own field.
        ItemSpec itemKRIS = cmdSpecMap.get(AbsApi.Alarm_KRIS.name());
        if (null != itemKRIS && !StringUtils.isBlank(itemKRIS.tag)) {
            String valueOfParamName = paramMap.get(itemKRIS.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.kris = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemBINAR = cmdSpecMap.get(AbsApi.Alarm_BINAR.name());
        if (null != itemBINAR && !StringUtils.isBlank(itemBINAR.tag)) {
            String valueOfParamName = paramMap.get(itemBINAR.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.binar = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemCORDON = cmdSpecMap.get(AbsApi.Alarm_CORDON.name());
        if (null != itemCORDON && !StringUtils.isBlank(itemCORDON.tag)) {
            String valueOfParamName = paramMap.get(itemCORDON.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.cordon = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemKRECHET = cmdSpecMap.get(AbsApi.Alarm_KRECHET.name());
        if (null != itemKRECHET && !StringUtils.isBlank(itemKRECHET.tag)) {
            String valueOfParamName = paramMap.get(itemKRECHET.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.krechet = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // robot is set to 1 only for "ON" or "1"; a numeric value such as "2" still gives 0.
        ItemSpec itemROBOT = cmdSpecMap.get(AbsApi.Alarm_ROBOT.name());
        if (null != itemROBOT && !StringUtils.isBlank(itemROBOT.tag)) {
            String valueOfParamName = paramMap.get(itemROBOT.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.robot = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemRADIS = cmdSpecMap.get(AbsApi.Alarm_RADIS.name());
        if (null != itemRADIS && !StringUtils.isBlank(itemRADIS.tag)) {
            String valueOfParamName = paramMap.get(itemRADIS.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.radis = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemVIZIR = cmdSpecMap.get(AbsApi.Alarm_VIZIR.name());
        if (null != itemVIZIR && !StringUtils.isBlank(itemVIZIR.tag)) {
            String valueOfParamName = paramMap.get(itemVIZIR.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.vizir = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemARENA = cmdSpecMap.get(AbsApi.Alarm_ARENA.name());
        if (null != itemARENA && !StringUtils.isBlank(itemARENA.tag)) {
            String valueOfParamName = paramMap.get(itemARENA.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.arena = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // skat follows the same rule; an empty string leaves it unchanged, while "0" sets it to 0.
        ItemSpec itemSKAT = cmdSpecMap.get(AbsApi.Alarm_SKAT.name());
        if (null != itemSKAT && !StringUtils.isBlank(itemSKAT.tag)) {
            String valueOfParamName = paramMap.get(itemSKAT.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.skat = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemOSKON = cmdSpecMap.get(AbsApi.Alarm_OSKON.name());
        if (null != itemOSKON && !StringUtils.isBlank(itemOSKON.tag)) {
            String valueOfParamName = paramMap.get(itemOSKON.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.oskon = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemCYCLOPE = cmdSpecMap.get(AbsApi.Alarm_CYCLOPE.name());
        if (null != itemCYCLOPE && !StringUtils.isBlank(itemCYCLOPE.tag)) {
            String valueOfParamName = paramMap.get(itemCYCLOPE.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.cyclope = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemVOCORD = cmdSpecMap.get(AbsApi.Alarm_VOCORD.name());
        if (null != itemVOCORD && !StringUtils.isBlank(itemVOCORD.tag)) {
            String valueOfParamName = paramMap.get(itemVOCORD.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.vocord = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // cw is parsed like every other flag; its value does not depend on any earlier block.
        ItemSpec itemCW = cmdSpecMap.get(AbsApi.Alarm_CW.name());
        if (null != itemCW && !StringUtils.isBlank(itemCW.tag)) {
            String valueOfParamName = paramMap.get(itemCW.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.cw = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemSOKOL = cmdSpecMap.get(AbsApi.Alarm_SOKOL.name());
        if (null != itemSOKOL && !StringUtils.isBlank(itemSOKOL.tag)) {
            String valueOfParamName = paramMap.get(itemSOKOL.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.sokol = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemPOLISCAN = cmdSpecMap.get(AbsApi.Alarm_POLISCAN.name());
        if (null != itemPOLISCAN && !StringUtils.isBlank(itemPOLISCAN.tag)) {
            String valueOfParamName = paramMap.get(itemPOLISCAN.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.poliscan = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // lisd, like the flags before it, is written only when its tag exists and its value is
        // non-blank.
        ItemSpec itemLISD = cmdSpecMap.get(AbsApi.Alarm_LISD.name());
        if (null != itemLISD && !StringUtils.isBlank(itemLISD.tag)) {
            String valueOfParamName = paramMap.get(itemLISD.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.lisd = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        ItemSpec itemAMATA = cmdSpecMap.get(AbsApi.Alarm_AMATA.name());
        if (null != itemAMATA && !StringUtils.isBlank(itemAMATA.tag)) {
            String valueOfParamName = paramMap.get(itemAMATA.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.amata = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }

        // This is the last block. The method returns nothing and gives no sign of which fields
        // changed; only the mutated param shows the result.
        ItemSpec itemStrelka = cmdSpecMap.get(AbsApi.Alarm_Strelka.name());
        if (null != itemStrelka && !StringUtils.isBlank(itemStrelka.tag)) {
            String valueOfParamName = paramMap.get(itemStrelka.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(valueOfParamName)) {
                param.strelka = (valueOfParamName.equalsIgnoreCase("ON") || valueOfParamName.equalsIgnoreCase("1")) ? 1 : 0;
            }
        }
    }

    // Only checks the Camera.Menu.Pos value; the result is not used.
    public void checkCameraMenuPos(Device device, Map<String, String> paramMap) {
        // The fixed key is lowercased with Locale.ENGLISH, the same way applyRadarParams
        // lowercases tags, so it matches the lowercase keys expected in paramMap.
        StringUtils.isBlank(paramMap.get("Camera.Menu.Pos".toLowerCase(Locale.ENGLISH)));
    }
}
