/*
 * Builds the table of settings that a camera device can show, keyed by integer, by filling the
 * inherited items and groupedItems maps during construction. The constructor runs
 * addCameraSettings. That method adds the general entries and fills one nested ordered map for the
 * AI group, then calls addNetworkSettings and addTireSettings, so all of them run once per
 * instance in that order. Network entries are added only when the device passes a vendor check.
 * onItemAdded is a hook from the parent table, and it acts only on the tire interchange key, for
 * which it posts a bus message.
 */
package app.camera.settings;

import app.config.OemUtils;

import app.detect.SettingItem;
import app.detect.SettingsTable;

import app.bus.MessageBus;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each entry pairs an integer key with a SettingItem whose first argument is the setting's string
 * key. The next two integer arguments are shared by runs of related items. The inherited state
 * used here is device plus the items and groupedItems maps, and all of them must be usable as soon
 * as the constructor body starts.
 */
public class CameraSettings extends SettingsTable {
    public CameraSettings(Device device) {
        // super must run first because the add methods write straight into the inherited maps and
        // addNetworkSettings reads device.
        super(device);
        // The whole table is filled at construction. addCameraSettings is public and not final, so
        // a subclass override would run here, before that subclass's own field initializers.
        addCameraSettings();
    }

    /**
     * Compares the key without regard to case. The literal is the receiver, so a null key just
     * fails the comparison instead of throwing. Only the tire interchange item from
     * addTireSettings leads to a post; every other item is ignored.
     */
    @Override
    public void onItemAdded(SettingItem setting) {
        // The tire interchange item needs a dedicated event to be posted
        if ("tireInter_change".equalsIgnoreCase(setting.key)) {
            // The message carries only its numeric code and a null payload, so subscribers get no
            // item data from it.
            CameraEBusMsg msg = new CameraEBusMsg(265735, null);
            MessageBus.getDefault().post(msg);
        }
    }

    /**
     * Adds ten entries for address, port, APN, phone and plate details, all sharing second
     * argument 9002 with the general camera entries. It is final, so subclasses cannot replace it,
     * and addCameraSettings calls it near its end.
     */
    public final void addNetworkSettings() {
        // When the vendor check fails nothing is added, so these keys are absent from the table
        // rather than present with some other state.
        if (OemUtils.isSpIn(device, "PAINUOTE")) {
            items.put(1480014044, new SettingItem("ip_address", 9002, 5, R.string.txt_net_ip_address, -1));
            items.put(1996252313, new SettingItem("ip_port", 9002, 5, R.string.txt_net_port, -1));
            items.put(1110389931, new SettingItem("apn_name", 9002, 5, R.string.txt_net_apn_name, -1));
            items.put(1184111629, new SettingItem("apn_account", 9002, 5, R.string.txt_net_apn_account, -1));
            items.put(1406887099, new SettingItem("apn_password", 9002, 5, R.string.txt_net_apn_password, -1));
            items.put(106642798, new SettingItem("phone", 9002, 5, R.string.txt_phone, -1));
            items.put(1286174866, new SettingItem("plate_number", 9002, 5, R.string.car_plate_number, -1));
            // Plate color, protocol and SIM rate use third argument 0, while the seven entries
            // above use 5. The camera list's own plate number entry at key 465 also uses 5.
            items.put(-107395846, new SettingItem("plate_color", 9002, 0, R.string.car_plate_color, -1));
            items.put(1380264164, new SettingItem("platform_protocol", 9002, 0, R.string.platform_command_protocol_type, -1));
            items.put(1690690271, new SettingItem("sim_speed", 9002, 0, R.string.txt_simcard_rate, -1));
        }
    }

    /**
     * Adds tire pressure and temperature entries with second argument 9005, plus three speed and
     * voltage entries that use 9002 like the general camera items. There is no device check here,
     * so these keys appear in every table.
     */
    public final void addTireSettings() {
        items.put(252, new SettingItem("pressure_unit", 9005, 0, R.string.tyre_pressure_unit, -1));
        items.put(253, new SettingItem("high_pressure_value", 9005, 0, R.string.warning_high_pressure, -1));
        items.put(254, new SettingItem("low_pressure_value", 9005, 0, R.string.warning_low_pressure, -1));
        // tireInter_change is the key onItemAdded watches. Its third argument is 1, while the
        // neighbouring unit and threshold entries use 0.
        items.put(-1370650629, new SettingItem("tireInter_change", 9005, 1, R.string.tire_interchange, -1));
        items.put(255, new SettingItem("temperature_unit", 9005, 0, R.string.tyre_temperature_unit, -1));
        items.put(256, new SettingItem("high_temperature_value", 9005, 0, R.string.warning_high_temperature, -1));
        // over_speed_alarm shares its title resource with the osw_speed entry in the AI group, but
        // the two have different keys and different second arguments.
        items.put(-160347794, new SettingItem("over_speed_alarm", 9002, 0, R.string.over_speed_alarm, -1));
        items.put(1215591319, new SettingItem("adjust_speed", 9002, 0, R.string.adjust_speed, -1));
        items.put(-1116081264, new SettingItem("voltage_adjust", 9002, 0, R.string.voltage_adjust, -1));
    }

    /**
     * Fills items in runs by second argument: 9002, then 9003, then 9000, then 9001. After those
     * come one more 9000 entry, the AI group, and finally the network and tire entries.
     */
    public void addCameraSettings() {
        items.put(251, new SettingItem("ir_mode", 9002, 0, R.string.infared_mode, -1));
        items.put(34, new SettingItem("voice_control", 9002, 0, R.string.set_voice_control, R.string.set_voice_control_summary));
        items.put(236, new SettingItem("wb", 9002, 0, R.string.set_video_wb, -1));
        items.put(436, new SettingItem("fast_record", 9002, 0, R.string.set_fast_record, -1));
        items.put(448, new SettingItem("denoise", 9002, 1, R.string.set_video_denoise, -1));
        items.put(240, new SettingItem("time_format", 9002, 0, R.string.set_time_format, -1));
        items.put(231, new SettingItem("drive_alert_time", 9002, 0, R.string.set_drive_alert_time, -1));
        items.put(462, new SettingItem("summer_timer", 9002, 1, R.string.set_summer_time, -1));
        items.put(216, new SettingItem("screen_brightness", 9002, 0, R.string.set_screen_brightness, -1));
        items.put(453, new SettingItem("sound_indicator", 9002, 1, R.string.sound_indicator, -1));
        items.put(-1174801889, new SettingItem("gps_data", 9002, 1, R.string.set_gps_data, -1));
        // A few entries use the seven-argument form. It takes a literal title and an empty second
        // text instead of resource ids, followed by two nulls.
        items.put(470, new SettingItem("five_g_wifi", 9002, 1, "5G Wi-Fi", "", null, null));
        items.put(-2091848231, new SettingItem("wifi_channel", 9002, 0, R.string.wifi_channel, -1));
        items.put(-239853734, new SettingItem("fill_light", 9002, 0, R.string.fill_light, -1));
        items.put(242, new SettingItem("screensaver", 9002, 1, R.string.setting_title_screensaver, R.string.setting_message_screensaver));
        items.put(-1353861844, new SettingItem("wifi_boot_starter", 9002, 1, R.string.setting_start_wifi, -1));
        items.put(-1269299113, new SettingItem("screen_saver_type", 9002, 0, R.string.screen_saver_type, -1));
        items.put(465, new SettingItem("car_plate", 9002, 5, R.string.car_plate_number, -1));
        items.put(238, new SettingItem("timezone", 9002, 0, R.string.set_timezone, -1));
        // This title is an escaped literal in the same seven-argument form, so it is not looked up
        // through string resources.
        items.put(-1618084241, new SettingItem("video_lock", 9002, 0, "\u89c6\u9891\u9501\u5b9a", "", null, null));

        items.put(229, new SettingItem("lowbat_protect", 9003, 0, R.string.set_lowbat_protect,
                R.string.set_lowbat_protect_summary));
        // Here the first resource is the one named as a summary and the second the one named as a
        // title, the reverse of the pairing used for lowbat_protect above.
        items.put(2075102822, new SettingItem("lowfps_rec", 9003, 0, R.string.low_fps_summary, R.string.low_fps_title));


        items.put(54, new SettingItem("hour_type", 9000, 1, R.string.camera_settings_hour_type, -1));
        items.put(457, new SettingItem("interior_record", 9000, 1, R.string.set_interior_rec, -1));
        items.put(40, new SettingItem("back_mirror", 9000, 0, R.string.back_view_mode, -1));
        items.put(241, new SettingItem("slow_action", 9000, 1, R.string.slow_action, -1));
        items.put(20, new SettingItem("anti_shake", 9000, 1, R.string.anti_shake, -1));
        items.put(7, new SettingItem("auto_record", 9000, 1, R.string.when_start, -1));
        items.put(222, new SettingItem("osd_option", 9000, 0, R.string.osd_essential_groups, -1));
        items.put(52, new SettingItem("gps_osd", 9000, 1, R.string.camera_settings_gps_osd, -1));
        items.put(892343821, new SettingItem("video_flip_mirror", 9000, 0, R.string.video_flip_mirror, -1));
        items.put(478, new SettingItem("rear_flip", 9000, 1, R.string.set_rear_flip, -1));
        items.put(479, new SettingItem("inside_mirror", 9000, 1, R.string.set_inside_mirror, -1));
        items.put(51, new SettingItem("status_light", 9000, 1, R.string.status_light, -1));
        items.put(2083679281, new SettingItem("front_rotate", 9000, 0, R.string.front_orientation, -1));
        items.put(-925180581, new SettingItem("rotate", 9000, 0, R.string.rotate, -1));
        items.put(239, new SettingItem("file_format", 9000, 0, R.string.file_format, -1));
        items.put(501274553, new SettingItem("coordinate_osd", 9000, 1, R.string.coordinate_osd, -1));
        items.put(56, new SettingItem("angle_stamp", 9000, 1, R.string.angle_stamp, -1));
        items.put(18, new SettingItem("speed_osd", 9000, 1, R.string.camera_settings_speed_osd, -1));
        items.put(57, new SettingItem("azimuth_stamp", 9000, 1, R.string.azimuth_stamp, -1));
        items.put(58, new SettingItem("altitude_stamp", 9000, 1, R.string.altitude_stamp, -1));
        items.put(59, new SettingItem("pressure_stamp", 9000, 1, R.string.pressure_stamp, -1));
        items.put(-1091571017, new SettingItem("bsd_stamp", 9000, 1, R.string.bsd_stamp, -1));
        items.put(103158, new SettingItem("hdr", 9000, 1, R.string.hdr_recording, -1));
        items.put(-2006579519, new SettingItem("left_ir_mode", 9000, 0, "Left IR Light Control", "", null, null));
        items.put(-1173994538, new SettingItem("right_ir_mode", 9000, 0, "Right IR Light Control", "", null, null));
        items.put(-1065876599, new SettingItem("left_record", 9000, 1, "Left Camera Record", "", null, null));
        items.put(-2147397676, new SettingItem("right_record", 9000, 1, "Right Camera Record", "", null, null));
        items.put(1277692269, new SettingItem("pre_record", 9000, 1, R.string.camera_pre_record, -1));
        items.put(50, new SettingItem("cycle_record", 9000, 1, R.string.camera_cycle_record, -1));
        items.put(-2000965812, new SettingItem("rear_record", 9000, 1, R.string.camera_settings_record_title, R.string.camera_settings_record_summary));
        items.put(477, new SettingItem("screen_display_mode", 9000, 0, "Screen Display Mode", "", null, null));

        // Photo
        items.put(204, new SettingItem("image_size", 9001, 0, R.string.image_size, -1));
        items.put(249, new SettingItem("delay_shot", 9001, 0, R.string.delay_shot, -1));
        items.put(441, new SettingItem("continue_shot", 9001, 0, R.string.continue_shot, -1));
        items.put(257, new SettingItem("shot_timelapse_rate", 9001, 0, R.string.continue_shot_timelapse_rate, -1));
        items.put(258, new SettingItem("shot_timelapse_time", 9001, 0, R.string.continue_shot_timelapse_time, -1));

        // interior_mirror carries the 9000 value of the recording entries but is added after the
        // photo entries. Its position matters only if the items map keeps insertion order.
        items.put(480, new SettingItem("interior_mirror", 9000, 1, R.string.set_interior_mirror, -1));

        // AI
        items.put(1646115797, new SettingItem("setting.group.ai", 9002, 8, R.string.set_param_ai_setting, -1));
        //AI常用设置
        LinkedHashMap<Integer, SettingItem> map = new LinkedHashMap<>();
        // The empty map is registered first and filled afterwards. Because groupedItems holds the
        // same reference, the later puts are visible through it. Its key equals the key of the
        // setting.group.ai entry above, which ties that item to these children. LinkedHashMap
        // keeps the children in the order they are put.
        groupedItems.put(1646115797, map);
        // live_correct uses a resource-id form with two trailing nulls. It shares third argument 8
        // with the group entry, while every other child uses 0 or 7.
        map.put(7013, new SettingItem("live_correct", 9100, 8, R.string.set_param_live_correct, -1, null,null));
        map.put(7012, new SettingItem("car_type", 9100, 0, R.string.set_param_adjust_car_type, -1));
        map.put(7000, new SettingItem("car_width", 9100, 7, R.string.set_param_adjust_car_width, -1));
        map.put(7004, new SettingItem("camera_to_ground", 9100, 0, R.string.set_param_adjust_camera_to_ground, -1));
        map.put(7005, new SettingItem("car_head_to_camera", 9100, 0, R.string.set_param_adjust_car_head_to_camera, -1));
        map.put(7006, new SettingItem("camera_to_middle", 9100, 0, R.string.set_param_adjust_camera_to_middle, -1));
        map.put(7001, new SettingItem("fcw_speed", 9100, 0, R.string.set_param_fcw_speed, -1));
        map.put(7002, new SettingItem("pcw_speed", 9100, 0, R.string.set_param_pcw_speed, -1));
        map.put(7003, new SettingItem("ldw_speed", 9100, 0, R.string.set_param_ldw_speed, -1));
        map.put(-258315005, new SettingItem("plw_speed", 9100, 0, R.string.set_param_ldw_speed, -1));
        map.put(-22276001, new SettingItem("ldw_sensitivity", 9100, 0, R.string.set_param_ldw_sensitivity, -1));
        map.put(-2012576270, new SettingItem("hmw_sensitivity", 9100, 0, R.string.set_param_hmw_sensitivity, -1));
        map.put(27906362, new SettingItem("fcw_sensitivity", 9100, 0, R.string.set_param_fcw_sensitivity, -1));
        map.put(938658886, new SettingItem("rcw_sensitivity", 9100, 0, R.string.set_param_rcw_sensitivity, -1));
        map.put(-2076444732, new SettingItem("pcw_sensitivity", 9100, 0, R.string.set_param_pcw_sensitivity, -1));
        map.put(-732712592, new SettingItem("fmw_sensitivity", 9100, 0, R.string.set_param_fmw_sensitivity, -1));
        map.put(7007, new SettingItem("ldw_en", 9100, 0, R.string.set_param_ldw_sensitivity, -1));
        map.put(7008, new SettingItem("hmw_en", 9100, 0, R.string.set_param_hmw_sensitivity, -1));
        // These three pass raw integer resource ids instead of R.string names. To change their
        // titles you have to find those ids by value.
        map.put(7009, new SettingItem("fcw_en", 9100, 0, 2131821742, -1));
        map.put(7010, new SettingItem("pcw_en", 9100, 0, 2131821747, -1));
        map.put(7011, new SettingItem("fmw_en", 9100, 0, 2131821744, -1));
        map.put(-1765326930, new SettingItem("adas_draw", 9100, 0, R.string.set_param_adas_draw, -1));
        map.put(-846763417, new SettingItem("tdw_sensitivity", 9100, 0, R.string.set_param_tdw_sensitivity, -1));
        map.put(370885875, new SettingItem("dw_sensitivity", 9100, 0, R.string.set_param_dw_sensitivity, -1));
        map.put(1377441092, new SettingItem("sw_sensitivity", 9100, 0, R.string.set_param_sw_sensitivity, -1));
        map.put(-1400850329, new SettingItem("pw_sensitivity", 9100, 0, R.string.set_param_pw_sensitivity, -1));
        map.put(-842201384, new SettingItem("srw_sensitivity", 9100, 0, R.string.set_param_dms_srw_sensitivity, -1));
        map.put(-614513253, new SettingItem("vrw_sensitivity", 9100, 0, R.string.set_param_vic_vrw_sensitivity, -1));
        map.put(-1361280016, new SettingItem("rudder_direction", 9100, 0, R.string.set_param_tuning_rudder_direction, -1));
        map.put(-475793575, new SettingItem("dms_draw", 9100, 0, R.string.set_param_dms_draw, -1));
        map.put(-1651785814, new SettingItem("lca_sensitivity", 9100, 0, R.string.set_param_lca_sensitivity, -1));
        map.put(-367172149, new SettingItem("rdms_draw", 9100, 0, R.string.set_param_rdms_draw, -1));
        map.put(1916319534, new SettingItem("rcw_speed", 9100, 0, R.string.set_param_rcw_speed, -1));
        map.put(1825899922, new SettingItem("lca_speed", 9100, 0, R.string.set_param_lca_speed, -1));
        map.put(44220943, new SettingItem("tdw_speed", 9100, 0, R.string.set_param_tdw_speed, -1));
        map.put(-744458853, new SettingItem("dw_speed", 9100, 0, R.string.set_param_dw_speed, -1));
        map.put(-372107604, new SettingItem("sw_speed", 9100, 0, R.string.set_param_sw_speed, -1));
        map.put(-1305571313, new SettingItem("pw_speed", 9100, 0, R.string.set_param_pw_speed, -1));
        map.put(481216320, new SettingItem("srw_speed", 9100, 0, R.string.set_param_srw_speed, -1));
        map.put(-646179773, new SettingItem("vrw_speed", 9100, 0, R.string.set_param_vrw_speed, -1));
        // osw_speed reuses the over_speed_alarm title, which addTireSettings also gives to its own
        // over_speed_alarm entry in items.
        map.put(863909915, new SettingItem("osw_speed", 9100, 0, R.string.over_speed_alarm, -1));

        // Network and tire entries are added last, after the AI group is complete. Both methods
        // write only to items, never to the grouped map, so nothing here changes the AI children.
        addNetworkSettings();
        addTireSettings();
    }
}
