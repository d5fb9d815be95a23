/*
 * Sends camera commands for one device family through RemoteOptor, overriding the base sender
 * where this family needs extra steps. Settings handlers write the requested value into the passed
 * Device first, send a command that carries no other value, and put the old value back when the
 * reply's faultNo is nonzero. SD card formatting runs several steps in order: it stops recording,
 * picks the SD or EMMC command, waits for the card state to change, refreshes base info and
 * storage queries, and then posts a bus message. Simple settings write their property string onto
 * the shared Config_Simple_Setting constant just before sending it. Many calls block the calling
 * thread with ThreadUtils.sleep.
 */
package app.camera.sender;

import app.bootstrap.AppBootstrap;
import app.comm.RemoteOptor;
import app.config.OemUtils;
import app.detect.SettingItem;
import app.bus.MessageBus;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.Map;

import org.json.JSONObject;

public class MStarDevApiSender extends AbsDevApiSender {
	
    /**
     * Log tag used by setDeviceAccount and by the LING_DU branch of formatting; the OULI timeout
     * log passes the same text as a literal.
     */
    public final String tag = "MStarDevApiSender";

    /**
     * Looked up once from the SDK module registry when the sender is built; logon reads its
     * deviceRouter on every call.
     */
    public CameraService cameraService = DalterexSDK.getModule(CameraService.class);

    @Override
    public BaseMsg getMediaRecordStatus(Device info) {
        // 获取录制状态
        return RemoteOptor.sendCommand(info, AbsApi.Media_Video_GetRecordStatus);
    }

    @Override
    public BaseMsg getUpdateUploadUrl(Device device) {
        // No extra behaviour; the override only delegates.
        return super.getUpdateUploadUrl(device);
    }

    @Override
    public BaseMsg logon(Device device) {
        // Both router and UDP handler may be null, so each is checked before the handler is
        // resumed ahead of the base logon.
        if (cameraService.deviceRouter != null) {
            if (cameraService.deviceRouter.udpSocketHandler != null) {
                cameraService.deviceRouter.udpSocketHandler.resume();
            }
        }
        return super.logon(device);
    }

    @Override
    public BaseMsg logout(Device device) {
        // Plain delegation to the base logout.
        return super.logout(device);
    }

    @Override
    public BaseMsg sdcardPresentQuery(Device device) {
        // 查询SD卡
        BaseMsg ret = RemoteOptor.sendCommandWithParam(device, AbsApi.DEV_SDCARD_STATUS_QUERY, null);
        // 查询SD卡2
        RemoteOptor.sendCommandWithParam(device, AbsApi.DEV_SDCARD_STATUS_QUERY1, null);
        // 查询EMMC卡
        RemoteOptor.sendCommandWithParam(device, AbsApi.DEV_EMMC_STATUS_QUERY, null);
        return ret;
    }

    @Override
    public BaseMsg setDeviceAccount(Device device, String name, String pwd, boolean bName) {
        JSONObject data = new JSONObject();
        try {
            data.put("username", name);
            data.put("password", pwd);
        } catch (Exception e) {
            // A failure to build the JSON is only logged, and the possibly partial body is still
            // sent.
            LogUtils.logVerbose(tag, e.toString());
        }
        // Only the field being changed is checked. For example, bName=false with name "" and pwd
        // "abc" still sends, while bName=true with name "" returns -1 without contacting the
        // device.
        if ((bName && StringUtils.isEmpty(name)) || (!bName && StringUtils.isEmpty(pwd))) {
            return new BaseMsg(-1);
        }
        return RemoteOptor.sendCommandWithParam(device,
                bName ? AbsApi.Manage_Wifi_Name : AbsApi.Manage_Wifi_Password, data);
    }

    @Override
    public BaseMsg setDeviceSdcardFormat(Device device, int n) {
        // For these SPs the state is set to 13 before sending, so the polling loops below see 13
        // until a device update changes it.
        if (OemUtils.isSpIn(device, "LING_DU", "OULI")) {
            device.status.sdcardState = 13;
        }
        // 格式化之前，先停止录制
        if (device.recordInfo.isStarted) {
            setMediaRecordStatus(device, false);
        }
        AbsApi tType = AbsApi.Manage_Sdcard_Format;
        boolean isEmmc = false;
        // storageList.get(n) is evaluated only when multiple storages exist. Type "0" selects the
        // EMMC command and the emmcState checks later on.
        if (device.params.hasMultiStorage() && device.params.storageList.get(n).type.equals("0")) {
            tType = AbsApi.Manage_EMMC_Format;
            isEmmc = true;
        }
        BaseMsg ret = RemoteOptor.sendCommandWithParam(device, tType, Integer.valueOf(n));
        // OULI polls every 500 ms while the state stays 13, which allows at most 24 checks (12000
        // / 500) before the timeout branch.
        if (OemUtils.isSpIn(device, "OULI")) {
            //等待格式化结束，最多12秒
            int cnt = 12000;
            while (cnt > 0) {
                if (device.status.sdcardState == 13) {
                    cnt -= 500;
                    ThreadUtils.sleep(500);
                } else {
                    break;
                }
            }
            // On timeout the state is reset to 0 and ret keeps the device's own faultNo. Otherwise
            // the final state decides the result: 0 gives faultNo 0 and any other state gives -1.
            if (device.status.sdcardState == 13) {
                device.status.sdcardState = 0;
                LogUtils.logVerbose("MStarDevApiSender", "format time out 12s.");
            } else {
                ret.faultNo = device.status.sdcardState == 0 ? 0 : -1;
            }
        } else if (!"KAIYI".equalsIgnoreCase(device.sp)) {
            ret.faultNo = 0;
        }
        // Follow-up steps run only after a successful format.
        if (ret.isNoFault()) {
        	// Waits 2 s, clears the used-space figure and reloads base info before any state is
        	// polled.
        	ThreadUtils.sleep(2000);
        	device.params.sdUsed = 0;
            getDeviceBaseinfo(device);
            if (OemUtils.isSpIn(device, "LING_DU")) {
                // LING_DU waits up to 30000 ms in 2000 ms steps, which is 15 checks, for the 13
                // state set above to clear.
                int cnt = 30000;
                while (cnt > 0) {
                    if (device.status.sdcardState == 13) {
                        cnt -= 2000;
                        ThreadUtils.sleep(2000);
                    } else {
                        break;
                    }
                }
                if (device.status.sdcardState == 13) { //格式化超过30s仍未返回结束状态
                    LogUtils.logDebug(tag, "sdcard formating...");
                    device.status.sdcardState = 0;
                }
            }
            // The presence query is retried once after 2 s. State polling runs only if one of the
            // two attempts succeeds.
            BaseMsg sc = sdcardPresentQuery(device);
            if (!sc.isNoFault()) {
                ThreadUtils.sleep(2000);
                sc = sdcardPresentQuery(device);
            }
            if (sc.isNoFault()) {
                // Polls every 2 s while the chosen storage state is 13 or 99. The counter goes
                // 15000, 13000 … 1000, so there are at most 8 rounds (about 16 s), each followed
                // by a fresh query.
                int cnt = 15000;
                while (cnt > 0) {
                    if (isEmmc) {
                        if (device.status.emmcState != 13 && device.status.emmcState != 99) {
                            break;
                        }
                    } else {
                        if (device.status.sdcardState != 13 && device.status.sdcardState != 99) {
                            break;
                        }
                    }
                    ThreadUtils.sleep(2000);
                    cnt -= 2000;
                    sdcardPresentQuery(device);
                }
            }
            // The bus message is posted whenever the format result has no fault, even if the wait
            // loops timed out.
            MessageBus.getInstance().post(new CameraEBusMsg<>(263169, device));
        }
        // The result reflects the SP-specific faultNo changes above, not necessarily the device's
        // raw reply.
        return ret;
    }

    @Override
    public BaseMsg setInputSimpleItemAction(SettingItem si, Device device, String value) {
        AbsApi tType = AbsApi.Config_Simple_Setting;
        tType.description = String.format("set&property=%s&value=%s", si.key, value);
        BaseMsg ret = RemoteOptor.sendCommand(device, tType);
        if (ret.isSuccess()) {
            // si.text is updated only when isSuccess() holds, so a failed send leaves the shown
            // value unchanged.
            si.text = value;
        }
        return ret;
    }

    @Override
    public BaseMsg setMediaRecordStatus(Device info, boolean isStart) {
        if (!AppBootstrap.getInstance().moduleManager.createDeviceHandler(info).supportsRecordControl()) {
            return new BaseMsg();
        }
        // Refreshes the record status first so the comparison below uses current device data
        // rather than stale data.
        getMediaRecordStatus(info);
        // Asking for the state already in place also returns a default BaseMsg, with no command
        // and no delay.
        if (isStart == info.recordInfo.isStarted) {// 判定状态相同，不操作
            return new BaseMsg();
        }
        BaseMsg ret = super.setMediaRecordStatus(info, isStart);
        // 执行后延时1.5秒再返回
        ThreadUtils.sleep(1500);
        return ret;
    }

    /**
     * Tags 301 to 309 map to fields of info.edogRadarParam, and any other tag goes to the base
     * class.
     */
    @Override
    public BaseMsg setNormalItemAction(int tag, Device info, int input) {
        BaseMsg ret;
        switch (tag) {
            case 301:
                // The new value is stored on info before sending because the command receives only
                // the device. For example, tag 302 with old value 110 and input 120: the field
                // holds 120 during the send and goes back to 110 if faultNo is nonzero.
                int tmp_item = info.edogRadarParam.radarMode;
                info.edogRadarParam.radarMode = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_RadarMode);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.radarMode = tmp_item;
                }
                return ret;
            // Cases 302 to 309 repeat the same write, send and restore pattern, each for its own
            // field and command.
            case 302:
                tmp_item = info.edogRadarParam.highwaySpeedLimit;
                info.edogRadarParam.highwaySpeedLimit = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_HighwaySpeedLimit);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.highwaySpeedLimit = tmp_item;
                }
                return ret;
            case 303:
                tmp_item = info.edogRadarParam.city1SpeedLimit;
                info.edogRadarParam.city1SpeedLimit = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_City1SpeedLimit);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.city1SpeedLimit = tmp_item;
                }
                return ret;
            case 304:
                tmp_item = info.edogRadarParam.city2SpeedLimit;
                info.edogRadarParam.city2SpeedLimit = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_City2SpeedLimit);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.city2SpeedLimit = tmp_item;
                }
                return ret;
            case 305:
                tmp_item = info.edogRadarParam.radarSpeedLimit;
                info.edogRadarParam.radarSpeedLimit = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_RadarSpeedLimit);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.radarSpeedLimit = tmp_item;
                }
                return ret;
            case 306:
                tmp_item = info.edogRadarParam.radarMuteSpeed;
                info.edogRadarParam.radarMuteSpeed = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_RadarMuteSpeed);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.radarMuteSpeed = tmp_item;
                }
                return ret;
            case 307:
                tmp_item = info.edogRadarParam.radarOffSpeed;
                info.edogRadarParam.radarOffSpeed = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_RadarOffSpeed);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.radarOffSpeed = tmp_item;
                }
                return ret;
            case 308:
                tmp_item = info.edogRadarParam.area;
                info.edogRadarParam.area = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_AREA);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.area = tmp_item;
                }
                return ret;
            case 309:
                tmp_item = info.edogRadarParam.overspeedOffset;
                info.edogRadarParam.overspeedOffset = input;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_OverspeedOffset);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.overspeedOffset = tmp_item;
                }
                return ret;
        }
        // Tags outside 301 to 309 reach this line and are handled by the base sender.
        return super.setNormalItemAction(tag, info, input);
    }

    @Override
    public BaseMsg setNormalSwitchAction(int tag, Device info, boolean open) {
        BaseMsg ret;
        int tmp_open;
        int tmp_open1;
        switch (tag) {
            case 401:
                // Example: with autoMute 0 and open=true, the field is 1 during the send and
                // returns to 0 if the reply reports a fault.
                tmp_open = info.edogRadarParam.autoMute;
                info.edogRadarParam.autoMute = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_AutoMute);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.autoMute = tmp_open;
                }
                return ret;
            case 402:
                tmp_open = info.edogRadarParam.humanVoice;
                info.edogRadarParam.humanVoice = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_HumanVoice);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.humanVoice = tmp_open;
                }
                return ret;
            case 403:
                tmp_open = info.edogRadarParam.extraMute;
                info.edogRadarParam.extraMute = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_ExtraMute);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.extraMute = tmp_open;
                }
                return ret;
            case 404:
                tmp_open = info.edogRadarParam.demoMode;
                info.edogRadarParam.demoMode = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_DemoMode);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.demoMode = tmp_open;
                }
                return ret;
            case 405:
                tmp_open = info.edogRadarParam.speedCam;
                info.edogRadarParam.speedCam = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_SpeedCam);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.speedCam = tmp_open;
                }
                return ret;
            case 406:
                tmp_open = info.edogRadarParam.gps;
                info.edogRadarParam.gps = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_GPS);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.gps = tmp_open;
                }
                return ret;
            case 407:
                tmp_open = info.edogRadarParam.xband;
                info.edogRadarParam.xband = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_XBand);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.xband = tmp_open;
                }
                return ret;
            case 408:
                tmp_open = info.edogRadarParam.kband;
                info.edogRadarParam.kband = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_Kband);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.kband = tmp_open;
                }
                return ret;
            case 409:
                tmp_open = info.edogRadarParam.laser;
                info.edogRadarParam.laser = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_Laser);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.laser = tmp_open;
                }
                return ret;
            case 410:
                tmp_open = info.edogRadarParam.kris;
                info.edogRadarParam.kris = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_KRIS);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.kris = tmp_open;
                }
                return ret;
            // Tag 411 has no case here, so it falls through to the base implementation.
            case 412:
                tmp_open = info.edogRadarParam.binar;
                info.edogRadarParam.binar = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_BINAR);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.binar = tmp_open;
                }
                return ret;
            case 413:
                tmp_open = info.edogRadarParam.cordon;
                info.edogRadarParam.cordon = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_CORDON);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.cordon = tmp_open;
                }
                return ret;
            case 414:
                tmp_open = info.edogRadarParam.krechet;
                info.edogRadarParam.krechet = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_KRECHET);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.krechet = tmp_open;
                }
                return ret;
            case 415:
                tmp_open = info.edogRadarParam.robot;
                info.edogRadarParam.robot = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_ROBOT);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.robot = tmp_open;
                }
                return ret;
            case 416:
                tmp_open = info.edogRadarParam.radis;
                info.edogRadarParam.radis = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_RADIS);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.radis = tmp_open;
                }
                return ret;
            case 417:
                tmp_open = info.edogRadarParam.vizir;
                info.edogRadarParam.vizir = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_VIZIR);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.vizir = tmp_open;
                }
                return ret;
            case 418:
                tmp_open = info.edogRadarParam.arena;
                info.edogRadarParam.arena = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_ARENA);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.arena = tmp_open;
                }
                return ret;
            case 419:
                tmp_open = info.edogRadarParam.skat;
                info.edogRadarParam.skat = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_SKAT);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.skat = tmp_open;
                }
                return ret;
            case 420:
                tmp_open = info.edogRadarParam.oskon;
                info.edogRadarParam.oskon = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_OSKON);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.oskon = tmp_open;
                }
                return ret;
            case 421:
                tmp_open = info.edogRadarParam.cyclope;
                info.edogRadarParam.cyclope = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_CYCLOPE);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.cyclope = tmp_open;
                }
                return ret;
            case 422:
                tmp_open = info.edogRadarParam.vocord;
                info.edogRadarParam.vocord = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_VOCORD);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.vocord = tmp_open;
                }
                return ret;
            case 423:
                tmp_open = info.edogRadarParam.cw;
                info.edogRadarParam.cw = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_CW);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.cw = tmp_open;
                }
                return ret;
            case 424:
                tmp_open = info.edogRadarParam.sokol;
                info.edogRadarParam.sokol = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_SOKOL);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.sokol = tmp_open;
                }
                return ret;
            case 425:
                tmp_open = info.edogRadarParam.poliscan;
                info.edogRadarParam.poliscan = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_POLISCAN);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.poliscan = tmp_open;
                }
                return ret;
            case 426:
                tmp_open = info.edogRadarParam.lisd;
                info.edogRadarParam.lisd = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_LISD);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.lisd = tmp_open;
                }
                return ret;
            case 427:
                tmp_open = info.edogRadarParam.amata;
                info.edogRadarParam.amata = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_AMATA);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.amata = tmp_open;
                }
                return ret;
            case 428:
                // Uses tmp_open1 instead of tmp_open, but the save and restore behave the same as
                // in the other cases.
                tmp_open1 = info.edogRadarParam.strelka;
                info.edogRadarParam.strelka = open ? 1 : 0;
                ret = RemoteOptor.sendCommand(info, AbsApi.Alarm_Strelka);
                if (ret.faultNo != 0) {
                    info.edogRadarParam.strelka = tmp_open1;
                }
                return ret;
        }
        // Tag 411 and any other unmatched tag are passed to the base sender.
        return super.setNormalSwitchAction(tag, info, open);
    }

    @Override
    public BaseMsg setSelectSdCard(Device info, int arg) {
        // The ItemSpec objects in this map are changed in place, so later file-list requests use
        // the rewritten keys.
        Map<String, ItemSpec> settings = info.cmdMap.getSettings();
        String[] ln = new String[]{AbsApi.Album_Event_FileList.name(),
                AbsApi.Album_Photo_FileList.name(),
                AbsApi.Album_Video_FileList.name(),
                AbsApi.Album_Park_FileList.name()};
        info.params.sdcard = arg;
        String dirName = "sddir";
        String rDirName = "sdrear";
        // A storage of type "0" switches both prefixes to the EMMC names. Otherwise the SD names
        // set above are kept.
        if (info.params.storageList.get(arg).type.equals("0")) {
            dirName = "emmcdir";
            rDirName = "emmcrear";
        }
        // Missing specs and empty keys are skipped.
        for (String name : ln) {
            ItemSpec spec = settings.get(name);
            if (spec == null || StringUtils.isEmpty(spec.key)) {
                continue;
            }
            // The text before the first "&" is replaced. For example, "sddir&x" becomes
            // "emmcdir&x" for EMMC storage. Each non-empty key must contain "&", since indexOf
            // returns -1 and substring(-1) throws.
            int index = spec.key.indexOf("&");
            spec.key = dirName + spec.key.substring(index);
        }
        // The rear-camera file lists get the same rewrite but use the rear prefix.
        ln = new String[]{AbsApi.Album_Event_Rear_FileList.name(),
                AbsApi.Album_Photo_Rear_FileList.name(),
                AbsApi.Album_Video_Rear_FileList.name(),
                AbsApi.Album_Park_Rear_FileList.name()};
        for (String name : ln) {
            ItemSpec spec = settings.get(name);
            if (spec == null || StringUtils.isEmpty(spec.key)) {
                continue;
            }
            int index = spec.key.indexOf("&");
            spec.key = rDirName + spec.key.substring(index);
        }
        return new BaseMsg();
    }

    @Override
    public BaseMsg setSimpleItemAction(int settingId, Device info, int n) {
        // settingId indexes the shared setting table (a second page's items included), and n must
        // be a valid label index for the item.
        SettingItem si = DalterexSDK.settingTable.getAllItems().get(settingId);
        // When cmdMap is present it hears about the selection before the send and about the update
        // only after success.
        if (info.cmdMap != null) {
            info.cmdMap.onItemSelected(si);
        }
        String label;
        // Switch items get their label through getLabel(n). Other items read labels[n] directly,
        // which throws when n is out of range.
        if (si.resolveType() == SettingItem.TYPE_SWITCH) {
            label = si.getLabel(n);
        } else {
            label = si.labels[n];
        }
        String key = si.key;
        // Strips the prefix so the device receives the bare property name. For example,
        // "Camera.Menu.Brightness" becomes "Brightness".
        key = key.startsWith("Camera.Menu.") ? key.substring("Camera.Menu.".length()) : key;
        String desc = String.format("set&property=%s&value=%s", key, label);
        AbsApi tType = AbsApi.Config_Simple_Setting;
        // Like setInputSimpleItemAction, this writes onto the shared enum constant right before
        // sending.
        tType.description = desc;
        BaseMsg ret = RemoteOptor.sendCommand(info, tType);
        if (ret.isSuccess()) {
            // selectedIndex changes only on success, so a failed command leaves the previous
            // choice selected.
            si.selectedIndex = n;
            if (info.cmdMap != null) {
                info.cmdMap.onItemUpdated(si);
            }
        }
        return ret;
    }
}
