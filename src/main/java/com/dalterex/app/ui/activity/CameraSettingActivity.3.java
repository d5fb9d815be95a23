package com.dalterex.app.ui.activity;

import app.config.OemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import camera.features.FeatureListCache;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen that builds the camera setting rows. Each row's id is the first constructor argument, and
 * the same id is its key in itemMap.
 */
public class CameraSettingActivity extends AbsActionbarActivity {

    /**
     * Ids of 9000 and up are rows the app adds for itself, kept clear of the small ids used for
     * the other rows. 9002 is used as a bare literal both where its row is built and where it is
     * inserted.
     */
    public static final int GPS_SETTING_ITEM = 9000;
    public static final int SSID_SETTING_ITEM = 9001;
    public static final int TPMS_MULTI_ITEM = 9005;
    public static final int POWER_SUPPLY_ITEM = 9003;
    public static final int SD_CARD_SETTING_ITEM = 9004;

    public SettingItem speedSetupItem;
    public SettingItem item229;
    public SettingItem parkingModeItem;
    public SettingItem item9;
    public SettingItem item11;
    public SettingItem item12;
    public SettingItem item210;
    public SettingItem item230;
    public SettingItem quickVideoFrameRateItem;
    public SettingItem item8004;
    public SettingItem item8003;
    public SettingItem item8001;
    public SettingItem item8000;
    public SettingItem item301;
    public SettingItem item8002;
    public SettingItem item8005;
    public SettingItem item101;
    public SettingItem item102;
    public SettingItem item481;
    public SettingItem item260;
    public Device device;
    public SettingItem[] firstGroupItems;
    public SettingItem[] secondGroupItems;
    public SettingItem item201;
    public SettingItem item215;
    public SettingItem item202;
    public SettingItem item17;
    public SettingItem item209;
    // insertion order decides the order in which the items are shown
    public final Map<Integer, SettingItem> itemMap = new LinkedHashMap<>();

    /**
     * Precondition: device and device.params must already be set, because several rows read their
     * option and label arrays from device.params while being built. Every row is built first and
     * inserted afterwards, so the order of the put calls alone decides the display order.
     */
    public void initSettingItems() {
        String gpsText = getString(2131821691);
        // These rows use the short constructor with no hint text.
        SettingItem gpsItem = new SettingItem(GPS_SETTING_ITEM, 1, gpsText);
        String ssidText = getString(2131821688);
        SettingItem ssidItem = new SettingItem(SSID_SETTING_ITEM, 1, ssidText);
        String simText = getString(2131821831);
        SettingItem simItem = new SettingItem(9002, 1, simText);
        SettingItem tpmsMultiItem = new SettingItem(TPMS_MULTI_ITEM, 1, "TPMS");
        String powerText = getPowerSupplyText();
        SettingItem powerSupplyItem = new SettingItem(POWER_SUPPLY_ITEM, 1, powerText);
        String sdcardText = getString(2131821471);
        SettingItem sdCardItem = new SettingItem(SD_CARD_SETTING_ITEM, 1, sdcardText);
        String activePreRecText = getString(2131821954);
        SettingItem activeAndPreRecText = new SettingItem(43,
                2, 1, activePreRecText, null);
        String audioSettingText = getString(2131821990);
        SettingItem audioSettingItem = new SettingItem(44, 2, 1,
                audioSettingText, null);
        String rotateModeText = getString(2131821934);
        SettingItem rotateModeItem = new SettingItem(4, 2,
                1, rotateModeText, null);

        String gsensorSetupText = getString(2131821987);
        String gsensorSetupTextHint = getString(2131821988);
        SettingItem gsensorSetupItem = new SettingItem(33, 2,
                1, gsensorSetupText, gsensorSetupTextHint);
        String videoResolutionText = getString(2131822020);
        String videoResolutionHint = getString(2131822021);
        SettingItem videoResolutionItem = new SettingItem(34, 2, 1, videoResolutionText, videoResolutionHint);
        String speedSetupText = getString(2131822023);
        speedSetupItem = new SettingItem(5,
                2, 1, speedSetupText, null);
        String loopingVideoText = getString(2131821871);
        SettingItem loopingVideoItem = new SettingItem(20,
                2, 1, loopingVideoText, null);
        String upsideDownText = getString(2131821875);
        SettingItem upsideDownItem = new SettingItem(7, 2,
                1, upsideDownText, null);
        String parkMonitorText = getString(2131821917);
        SettingItem parkMonitorItem = new SettingItem(36, 2,
                1, parkMonitorText, null);
        String recVolumeText = getString(2131821890);
        SettingItem recVolumeItem = new SettingItem(10, 2,
                1, recVolumeText, null);
        String splashQualityText = getString(2131821991);
        String splashQualityTextHint = getString(2131821992);
        SettingItem splashQualityItem = new SettingItem(18, 2,
                1, splashQualityText, splashQualityTextHint);
        SettingItem item52 = new SettingItem(52, 2, 1,
                getString(2131821718), null);
        SettingItem item13 = new SettingItem(13, 2, 1,
                getString(2131821867), getString(2131821868));
        item11 = new SettingItem(11, 2, 1,
                getString(2131821921), null);
        item12 = new SettingItem(12, 2, 1,
                getString(2131822009), null);
        SettingItem item31 = new SettingItem(31, 2, 1, getString(2131821905), null);
        SettingItem item32 = new SettingItem(32, 2, 1, getString(2131821903), null);
        SettingItem item23 = new SettingItem(23, 2, 1, getString(2131821918), null);
        SettingItem item27 = new SettingItem(27, 2, 1, getString(2131821916), null);
        SettingItem item28 = new SettingItem(28, 2, 1, getString(2131821919), null);
        SettingItem item29 = new SettingItem(29, 2, 1, getString(2131821953), null);
        SettingItem item30 = new SettingItem(30, 2, 1, getString(2131821936), null);
        // Rows built with option and label arrays take them straight from device.params, so they
        // reflect whatever the device reported before this call.
        SettingItem rearMirror = new SettingItem(40, 2, 0,
                getString(2131821968),
                null,
                device.params.rearMirrorOptions, device.params.rearMirrorLabels);
        SettingItem item6 = new SettingItem(6, 2, 1, getString(2131821937), null);
        item17 = new SettingItem(17, 2, 1, getString(2131821977), null);
        SettingItem item16 = new SettingItem(16, 2, 1,
                getString(2131822000), getString(2131822001));
        SettingItem item25 = new SettingItem(25, 2, 1, getString(2131821929), null);
        SettingItem item26 = new SettingItem(26, 2, 1, getString(2131821910), null);
        SettingItem item35 = new SettingItem(35, 2, 1, getString(2131821830), null);
        SettingItem item37 = new SettingItem(37, 2, 1, getString(2131821899), null);
        SettingItem item41 = new SettingItem(41, 2, 1, getString(2131821920), null);
        SettingItem item15 = new SettingItem(15, 2, 1, getString(2131822005), null);
        SettingItem item21 = new SettingItem(21, 2, 1, getString(2131821993), null);
        SettingItem item22 = new SettingItem(22, 2, 1, getString(2131821956), null);
        SettingItem item42 = new SettingItem(42, 2, 1, getString(2131821829), null);
        // getItemText is given both a resource id and a key name, unlike the plain getString rows.
        SettingItem lowPowerProtect = new SettingItem(19,
                2, 1, getItemText(2131821943, "setting_table_name_park_protect"),
                getItemText(2131821944, "setting_table_name_park_protect_hit"));
        item9 = new SettingItem(9, 2, 1,
                getString(2131821959), getString(2131821965));
        SettingItem item45 = new SettingItem(45, 2, 1,
                getString(2131821969), getString(2131821970));
        SettingItem item46 = new SettingItem(46, 2, 1, getString(2131821909));
        SettingItem item47 = new SettingItem(47, 2, 1,
                getString(2131822010), getString(2131822011));
        SettingItem item429 = new SettingItem(429, 2, 1, getString(2131821904));
        SettingItem item430 = new SettingItem(430, 2, 1, getString(2131821932));
        SettingItem item431 = new SettingItem(431, 2, 1, getString(2131821957));
        SettingItem item432 = new SettingItem(432, 2, 1, getString(2131821897));
        SettingItem item48 = new SettingItem(48, 2, 1, getString(2131821886));
        SettingItem item49 = new SettingItem(49, 2, 1, getString(2131821878));
        SettingItem item50 = new SettingItem(50, 2, 1, getString(2131821896));
        SettingItem item51 = new SettingItem(51, 2, 1, getString(2131821994));
        SettingItem item38 = new SettingItem(38, 2, 1, getString(2131821892), null);
        SettingItem item39 = new SettingItem(39, 2, 1, getString(2131821887), null);
        item215 = new SettingItem(215, 2, 0,
                getString(2131821933), null);
        item209 = new SettingItem(209, 2, 0,
                getString(2131821989), "",
                2131231806, 2131231805);
        SettingItem item220 = new SettingItem(220, 2, 0,
                getString(2131821891), null);
        SettingItem item204 = new SettingItem(204, 2, 0,
                getString(2131821894), null);
        item201 = new SettingItem(201, 2, 0,
                getString(2131821974), null);
        SettingItem item205 = new SettingItem(205, 2, 0,
                getString(2131821971), getString(2131821972));
        SettingItem item208 = new SettingItem(208, 2, 0,
                getString(2131821870), null);
        SettingItem item14 = new SettingItem(14, 2, 0,
                getString(2131821973), null);
        SettingItem item239 = new SettingItem(239, 2, 0,
                getString(2131822014), getString(2131822015));

        item210 = new SettingItem(210, 2, 0,
                getString(2131822013),
                getString(2131822368),
                2131231361, 2131231360);

        SettingItem item222 = new SettingItem(222, 2, 0, getString(2131822017), null);
        SettingItem item219 = new SettingItem(219, 2, 0, getString(2131822006), null);
        SettingItem item218 = new SettingItem(218, 2, 0, getString(2131821874), null);
        SettingItem item232 = new SettingItem(232, 2, 0, getString(2131821888), null);
        SettingItem item234 = new SettingItem(234, 2, 0, getString(2131821889), null);
        SettingItem item233 = new SettingItem(233, 2, 0, getString(2131821893), null);
        SettingItem item235 = new SettingItem(235, 2, 0, getString(2131821890), null);
        SettingItem item236 = new SettingItem(236, 2, 0, getString(2131821895), null);
        SettingItem item249 = new SettingItem(249, 2, 0, getString(2131821716), null);
        // Shares its string resource with item6, so both rows show the same title. Item 235 shares
        // its title with item 10, and item 228 with item 35, in the same way.
        SettingItem item237 = new SettingItem(237, 2, 0, getString(2131821937), null);
        SettingItem item214 = new SettingItem(214, 2, 0, getString(2131822029), null);
        SettingItem item228 = new SettingItem(228, 2, 0, getString(2131821830), null);
        item202 = new SettingItem(202, 2, 0,
                getString(2131821983), getString(2131821984));
        SettingItem item223 = new SettingItem(223, 2, 0, getString(2131821915), null);
        SettingItem item224 = new SettingItem(224, 2, 0, getString(2131822008), null);
        SettingItem item231 = new SettingItem(231, 2, 0, getString(2131821900), null);
        SettingItem item216 = new SettingItem(216, 2, 0, getString(2131821978), null);

        SettingItem intoScreenSaver = new SettingItem(217, 2, 0,
                getItemText(2131821925, "setting_table_name_into_screen_saver"),
                getItemText(2131821979, "setting_table_name_screen_light_hint"));

        SettingItem intoScreenSaverSec = new SettingItem(250, 2, 0,
                getItemText(2131821926, "setting_table_name_into_screen_saver_sec"),
                getItemText(2131821979, "setting_table_name_screen_light_hint"));

        SettingItem item238 = new SettingItem(238, 2, 0, getString(2131822004), null);
        SettingItem item240 = new SettingItem(240, 2, 0, getString(2131822003), null);
        SettingItem item226 = new SettingItem(226, 2, 0, getString(2131821898), null);

        // In special OEM mode this row gets a different title resource. The hint argument becomes
        // 0 instead of a resource id, so the hint then depends on how getItemText treats 0.
        parkingModeItem = new SettingItem(221, 2,
                0, getItemText(OemUtils.isSpecialMode() ? 2131822061 : 2131821947,
                "setting_table_name_parking_mode"),
                getItemText(OemUtils.isSpecialMode() ? 0 : 2131821948,
                        "setting_table_name_parking_mode_hit"));

        SettingItem parkingSecurity = new SettingItem(
                203, 2, 0,
                getItemText(2131821951, "setting_table_name_parking_security"),
                getItemText(2131821952, "setting_table_name_parking_security_hit"),
                device.params.parkingSensorOptions, device.params.parkingSensorLabels);
        SettingItem videoDurationTime = new SettingItem(
                207, 2, 0,
                getItemText(OemUtils.isSpecialMode() ? 2131821732 : 2131821960,
                        "setting_table_name_qucikvideo_duration"),
                getItemText(2131821961, "setting_table_name_qucikvideo_duration_hit"));
        quickVideoFrameRateItem = new SettingItem(
                211, 2, 0,
                getItemText(2131821963, "setting_table_name_qucikvideo_framerate"),
                getItemText(2131821964, "setting_table_name_qucikvideo_framerate_hit"),
                device.params.timelapseRecFrameRateOptions, device.params.timelapseRecFrameRateLabels);

        item229 = new SettingItem(229, 2, 0,
                getString(2131822022),
                getString(2131821479));

        item230 = new SettingItem(230, 2, 0,
                getString(2131821927),
                getString(2131821928));

        item301 = new SettingItem(301, 2, 0,
                getString(2131821902));
        SettingItem item213 = new SettingItem(213, 2, 0, getString(2131821913));
        SettingItem item225 = new SettingItem(225, 2, 0, getString(2131821912));
        SettingItem slowMotionPlayItem = new SettingItem(241, 2, 0,
                getString(2131821985),
                null,
                device.params.slowMotionPlayOptions, device.params.slowMotionPlayLabels);
        SettingItem item242 = new SettingItem(242, 2, 0,
                getString(2131821980),
                getItemText(2131821979, "setting_table_name_screen_light_hint"));
        SettingItem item243 = new SettingItem(243, 2, 0, getString(2131821922));
        SettingItem item244 = new SettingItem(244, 2, 0,
                getString(2131821882), getString(2131821883));
        SettingItem item245 = new SettingItem(245, 2, 0, getString(2131822012));
        SettingItem item246 = new SettingItem(246, 2, 0, getString(2131821884));
        SettingItem item247 = new SettingItem(247, 2, 0, getString(2131821885));
        SettingItem item248 = new SettingItem(248, 2, 0, getString(2131821923));
        SettingItem item251 = new SettingItem(251, 2, 0, getString(2131821812));
        SettingItem item103 = new SettingItem(103, 2, 0, getString(2131821999));
        item260 = new SettingItem(260, 2, 0, getString(2131822069));
        item8004 = new SettingItem(8004, 2, 0, getString(2131821808));
        item8003 = new SettingItem(8003, 2, 0, getString(2131821958));
        item8000 = new SettingItem(8000, 2, 0, getString(2131822024));
        item8001 = new SettingItem(8001, 2, 0,
                getString(2131822028), getString(2131821935));
        item8002 = new SettingItem(8002, 2, 0, getString(2131821911));
        item8005 = new SettingItem(8005, 2, 0, getString(2131822042));
        item101 = new SettingItem(101, 2, 0, getString(2131821982));
        item102 = new SettingItem(102, 2, 0, getString(2131821975));
        item481 = new SettingItem(481, 2, 0, getString(2131822436));

        // A LinkedHashMap keeps the order of first insertion, and a later put on an existing key
        // replaces the value but leaves its position unchanged. To move a row, change where its
        // first put happens. Each key here must equal the id passed to that row's constructor.
        itemMap.put(GPS_SETTING_ITEM, gpsItem);
        itemMap.put(43, activeAndPreRecText);
        itemMap.put(44, audioSettingItem);
        itemMap.put(4, rotateModeItem);
        itemMap.put(215, item215);
        itemMap.put(209, item209);
        itemMap.put(33, gsensorSetupItem);
        itemMap.put(220, item220);
        itemMap.put(204, item204);
        itemMap.put(201, item201);
        itemMap.put(205, item205);
        itemMap.put(208, item208);
        itemMap.put(210, item210);
        itemMap.put(14, item14);
        itemMap.put(239, item239);
        itemMap.put(5, speedSetupItem);
        itemMap.put(20, loopingVideoItem);
        itemMap.put(7, upsideDownItem);
        itemMap.put(36, parkMonitorItem);
        itemMap.put(10, recVolumeItem);
        itemMap.put(430, item430);
        itemMap.put(222, item222);
        itemMap.put(18, splashQualityItem);
        itemMap.put(52, item52);
        itemMap.put(13, item13);
        itemMap.put(11, item11);
        itemMap.put(40, rearMirror);
        itemMap.put(12, item12);
        itemMap.put(31, item31);
        itemMap.put(23, item23);
        itemMap.put(27, item27);
        itemMap.put(28, item28);
        itemMap.put(29, item29);
        itemMap.put(30, item30);
        itemMap.put(218, item218);
        itemMap.put(45, item45);
        itemMap.put(241, slowMotionPlayItem);
        itemMap.put(46, item46);
        itemMap.put(50, item50);
        itemMap.put(51, item51);
        itemMap.put(SSID_SETTING_ITEM, ssidItem);
        itemMap.put(232, item232);
        itemMap.put(38, item38);
        itemMap.put(39, item39);
        itemMap.put(233, item233);
        itemMap.put(234, item234);
        itemMap.put(235, item235);
        itemMap.put(236, item236);
        itemMap.put(249, item249);
        itemMap.put(9002, simItem);
        itemMap.put(429, item429);
        itemMap.put(431, item431);
        itemMap.put(432, item432);
        itemMap.put(244, item244);
        itemMap.put(245, item245);
        itemMap.put(219, item219);
        // item 6 is placed here or further below depending on the app mode
        if (DalterexSDK.appMode.uiStyle != 0) {
            itemMap.put(6, item6);
        }
        itemMap.put(214, item214);
        itemMap.put(17, item17);
        itemMap.put(16, item16);
        itemMap.put(25, item25);
        itemMap.put(26, item26);
        itemMap.put(35, item35);
        itemMap.put(37, item37);
        itemMap.put(228, item228);
        itemMap.put(202, item202);
        itemMap.put(223, item223);
        itemMap.put(231, item231);
        itemMap.put(41, item41);
        itemMap.put(216, item216);
        itemMap.put(217, intoScreenSaver);
        itemMap.put(250, intoScreenSaverSec);
        itemMap.put(15, item15);
        itemMap.put(21, item21);
        itemMap.put(22, item22);
        itemMap.put(224, item224);
        itemMap.put(251, item251);
        itemMap.put(103, item103);
        // Item 225 follows the same pattern. For papago and gosafe it goes here, right after item
        // 103. For every other mode it is inserted near the end. The two checks must stay exact
        // opposites, or the row ends up missing or in a mode-dependent spot.
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
            itemMap.put(225, item225);
        }
        itemMap.put(240, item240);
        itemMap.put(42, item42);
        itemMap.put(34, videoResolutionItem);
        itemMap.put(238, item238);
        itemMap.put(242, item242);
        itemMap.put(32, item32);
        itemMap.put(8003, item8003);
        itemMap.put(8004, item8004);
        itemMap.put(243, item243);
        itemMap.put(226, item226);
        itemMap.put(48, item48);
        itemMap.put(49, item49);
        itemMap.put(246, item246);
        itemMap.put(247, item247);
        itemMap.put(248, item248);
        itemMap.put(230, item230);
        itemMap.put(481, item481);
        itemMap.put(TPMS_MULTI_ITEM, tpmsMultiItem);
        itemMap.put(260, item260);
        itemMap.put(POWER_SUPPLY_ITEM, powerSupplyItem);
        // Only the relative order of these two rows differs by mode. Peztio lists low power
        // protect before parking mode, and every other mode lists them the other way round.
        if (DalterexSDK.appMode == AppMode.peztio) {
            itemMap.put(19, lowPowerProtect);
            itemMap.put(221, parkingModeItem);
        } else {
            itemMap.put(221, parkingModeItem);
            itemMap.put(19, lowPowerProtect);
        }
        itemMap.put(47, item47);
        itemMap.put(203, parkingSecurity);
        itemMap.put(9, item9);
        itemMap.put(207, videoDurationTime);
        itemMap.put(211, quickVideoFrameRateItem);
        // Second half of the item 6 placement. It must stay the opposite of the earlier uiStyle
        // check.
        if (DalterexSDK.appMode.uiStyle == 0) {
            itemMap.put(6, item6);
        }
        itemMap.put(237, item237);
        itemMap.put(229, item229);
        // The model may be null. Calling equalsIgnoreCase on the literal keeps the check from
        // throwing and simply treats a null model as not matching.
        String model = device.getModel();
        // no power supply choice for these peztio devices
        if (DalterexSDK.appMode == AppMode.peztio && (device.devType == 4 || "A1".equalsIgnoreCase(model))) {
            itemMap.remove(POWER_SUPPLY_ITEM);
        }
        itemMap.put(SD_CARD_SETTING_ITEM, sdCardItem);
        itemMap.put(8000, item8000);
        itemMap.put(8001, item8001);
        itemMap.put(301, item301);
        itemMap.put(213, item213);
        AppMode appMode = DalterexSDK.appMode;
        // Counterpart of the earlier item 225 check, covering every mode except papago and gosafe.
        if (appMode != AppMode.papago && appMode != AppMode.gosafe) {
            itemMap.put(225, item225);
        }
        itemMap.put(8002, item8002);
        itemMap.put(8005, item8005);
        itemMap.put(101, item101);
        itemMap.put(102, item102);

        // These group arrays are separate from itemMap. Adding a row to the map does not add it to
        // a group, and a row can be in a group while missing from the map, as item 225 is in the
        // modes that skip it. Every row listed here was built with 1 as its third constructor
        // argument, while the second group holds rows built with 0. A new row should go into the
        // array that matches its argument. Rows such as item 8000 to item 8005, item 101, item
        // 102, item 260, item 301 and item 481 use 0 but are in neither array.
        firstGroupItems = new SettingItem[]{item31, item37, parkMonitorItem, videoResolutionItem, gsensorSetupItem,
                item32, item16, loopingVideoItem, lowPowerProtect, splashQualityItem, item17, item35, item26, item25,
                item30, item29, item28, item27, item23, item22, item21, item15, rotateModeItem, item9, recVolumeItem,
                item11, item13, item12, speedSetupItem, item6, upsideDownItem, item38, item39, item41, item42,
                activeAndPreRecText, audioSettingItem, item45, item46, item47, item429, item430, item431, item432,
                item48, item49, item50, item51, item52};

        // Order in these arrays is independent of the display order in itemMap.
        secondGroupItems = new SettingItem[]{
                videoDurationTime, item215, quickVideoFrameRateItem, item204, item220,
                item205, item209, item210, item14, item202,
                parkingSecurity, item208, item216, intoScreenSaver, item218,
                item219, parkingModeItem, item222, item223,
                item224, item226, item228, item229, item214,
                item213, item225, item232, item233, item234,
                item235, item236, item230, item238, item231,
                item237, item239, item240, slowMotionPlayItem, item242,
                item243, item244, item245, item246, item247,
                item248, item249, intoScreenSaverSec, item251, rearMirror,
                item103
        };

        // Runs only after every row exists and the map is complete, so the per-device feature
        // cache is refreshed against a fully built item set.
        FeatureListCache.getInstance().forDevice(device).update(device);
    }
}
