package nello;

import app.nello.protocol.CmdCodes;
import app.nello.protocol.NelloCmd;

import java.nio.ByteBuffer;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.TransportMsg;

/**
 * Command sender of Nello cameras (devApiType 5): the commands go over NelloManager's socket
 * (port 10080) as NelloCmd packets; a command with a reply code waits for that reply, and the
 * reply's errCode becomes the faultNo. A setting is stored on the device only when it succeeded.
 */
public class NelloDevApiSender extends AbsDevApiSender {

    public BaseMsg send(NelloCmd cmd) {
        TransportMsg rsp = NelloManager.getInstance().sendCommand(cmd);
        return new BaseMsg(rsp.errCode);
    }

    @Override
    public BaseMsg setMediaRecordStatus(Device device, boolean isStart) {
        BaseMsg msg = send(NelloCmd.createCmd(isStart ? CmdCodes.CMD_RECORD_RESUME : CmdCodes.CMD_RECORD_STOP));
        if (msg.isNoFault()) {
            device.recordInfo.isStarted = isStart;
        }
        return msg;
    }

    /** Card figures come as 0x8007's reply: total and free MB, big-endian. */
    @Override
    public BaseMsg sdcardPresentQuery(Device device) {
        TransportMsg rsp = NelloManager.getInstance().sendCommand(NelloCmd.createCmdWithArg(CmdCodes.CMD_GET_SD_INFO, CmdCodes.CMD_GET_SD_INFO_REPLY));
        if (rsp.data != null) {
            device.sdCapacity = ByteBuffer.wrap(rsp.data).getInt(0) * 1024L * 1024L;
            device.params.sdFree = ByteBuffer.wrap(rsp.data).getInt(4) * 1024L * 1024L;
        }
        return new BaseMsg(rsp.errCode);
    }

    @Override
    public BaseMsg setDeviceSdcardFormat(Device device, int index) {
        return send(NelloCmd.createCmdWithArg(CmdCodes.CMD_FORMAT_SD_CARD, CmdCodes.CMD_FORMAT_SD_CARD_REPLY));
    }

    @Override
    public BaseMsg setAudioRecord(Device device, boolean enable) {
        BaseMsg msg = send(NelloCmd.buildFromValue(CmdCodes.CMD_SETFUNC_AUDIORECORD,
                CmdCodes.CMD_SETFUNC_AUDIORECORD_REPLY, enable ? "1" : "0", NelloCmd.DATA_TYPE_INT));
        if (msg.isNoFault()) {
            device.params.audioRecord = enable ? 1 : 0;
        }
        return msg;
    }

    /** index picks one of the speaker options that NelloSettingRouter sets. */
    @Override
    public BaseMsg setVoiceSpeakerLevel(Device device, int index) {
        BaseMsg msg = send(NelloCmd.buildFromValue(CmdCodes.CMD_SETFUNC_PLAY_VOLUME,
                CmdCodes.CMD_SETFUNC_PLAY_VOLUME_REPLY, device.params.voiceSpeakerOptions[index], NelloCmd.DATA_TYPE_INT));
        if (msg.isNoFault()) {
            device.params.voiceSpeaker = index;
        }
        return msg;
    }

    /** index picks one of the G-sensor options that NelloSettingRouter sets. */
    @Override
    public BaseMsg setSnapshotSensor(Device device, int index) {
        BaseMsg msg = send(NelloCmd.buildFromValue(CmdCodes.CMD_SETFUNC_GSENSOR_LEVEL,
                CmdCodes.CMD_SETFUNC_GSENSOR_LEVEL_REPLY, device.params.gSensorOptions[index], NelloCmd.DATA_TYPE_INT));
        if (msg.isNoFault()) {
            device.params.gSensor = index;
        }
        return msg;
    }
}
