/*
 * Decodes status and command replies from a camera connection into the shared Device model and
 * posts EventBus notifications when state changes. dispatchMsg is the entry point: it routes by
 * mode and command ID to handleStatusMsg, loadMenuForDevice, or the playback and menu handlers.
 * handleStatusMsg reads a byte array at fixed positions, first through parseStatusData for the SD
 * card, then record, capture and mic state, stream URL, battery, file operations, sensor recording
 * and camera count. Static flags on SeldeRix are shared with other code; isCheckRecStatus, set on
 * card changes, triggers a one-time resync of recording state.
 */
package app.selderix;

import app.config.OemUtils;

import app.bootstrap.AppBootstrap;
import app.devicesettings.SeldeRix;
import app.devicesettings.GoPlusMgr;
import app.devicesettings.GoPlusUtils;
import app.util3.StringUtils;

import android.util.Log;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.RecordInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import org.greenrobot.eventbus.EventBus;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.GPXMLParse;
import tortenia.com.GPCamLib.MsgObj;

import java.io.File;
import java.util.ArrayList;

public class SeldeRixHandlerHelper {
  public static final String TAG = "SeldeRixHandlerHelper";
  /**
   * Set when a local mic toggle is sent in dispatchMsg; while set, status reports do not overwrite
   * the local mic value, and it clears once a report agrees with it.
   */
  public boolean micCmdPending = false;
  /**
   * Mode 3 packets go to playbackHandler and mode 4 (menu) packets go to menuHandler, a
   * PlaybackCallback.
   */
  public PlaybackHandler playbackHandler;
  public PlaybackCallback menuHandler;

  public SeldeRixHandlerHelper() {
    this.menuHandler = new PlaybackCallback();
    this.playbackHandler = new PlaybackHandler();
  }

  public final void parseStatusData(Device device, byte[] statusData) {
    Logger.logVerbose(TAG, "the dev status data length:" + statusData.length);
    // Byte 15 holds the storage state, so shorter arrays leave the card state untouched.
    if (statusData.length < 16) {
      return;
    }
    byte storageStatus = statusData[15];
    DeviceStatus devStatus = device.status;
    int previousSdcardState = devStatus.sdcardState;
    // State 0 is unplugged, 1 ready, 2 needs formatting; any other value stores 99 unchanged.
    if (storageStatus == 0) {
      devStatus.sdcardState = DeviceStatus.SDCARD_UNPLUGIN;
    } else if (storageStatus == 1) {
      devStatus.sdcardState = DeviceStatus.SDCARD_INIT_OK;
      if (statusData.length >= 24) {
        // Bytes 16-19 and 20-23 are read as ints and scaled by 1024; for example a free value of
        // 2048 becomes 2,097,152. Older 16-23 byte payloads update only the state.
        device.params.sdFree = ParseUtils.bytesToInt(statusData, 16) * 1024L;
        device.sdCapacity = ParseUtils.bytesToInt(statusData, 20) * 1024L;
      }
    } else if (storageStatus == 2) {
      devStatus.sdcardState = DeviceStatus.SDCARD_DAMAGE_NEEDFORMATE;
    } else {
      devStatus.sdcardState = 99;
    }
    // Only a transition into or out of the ready state posts an event and arms a recording resync
    // in handleStatusMsg.
    if (previousSdcardState != device.status.sdcardState) {
      Logger.logError(TAG, "tfcard, now:" + previousSdcardState + ", from dev:" + storageStatus);
      if (previousSdcardState == DeviceStatus.SDCARD_INIT_OK) {
        // out
        SeldeRix.isCheckRecStatus = true;
        EventBus.getDefault().post(new CameraEBusMsg<>(589832, Boolean.FALSE));
      } else if (device.status.sdcardState == DeviceStatus.SDCARD_INIT_OK) {
        // in
        SeldeRix.isCheckRecStatus = true;
        EventBus.getDefault().post(new CameraEBusMsg<>(589832, Boolean.TRUE));
      }
    }
  }

  public final int convertBatteryStatus(boolean charging, byte goplusStatus) {
    int status = 0;
    // Charging takes priority over the level; levels 0 to 3 map to empty through high and anything
    // else yields 0.
    if (charging) {
      return DeviceStatus.BATTERY_CHARGE;
    }
    if (goplusStatus == 3) {
      status = DeviceStatus.BATTERY_HIGH;
    } else if (goplusStatus == 2) {
      status = DeviceStatus.BATTERY_MED;
    } else if (goplusStatus == 1) {
      status = DeviceStatus.BATTERY_LOW;
    } else if (goplusStatus == 0) {
      status = DeviceStatus.BATTERY_EMPTY;
    } else {
      return 0;
    }
    return status;
  }

  public final void updateBatteryStatus(Device d, byte[] data) {
    // Keeps the low 7 bits of byte 2, since bit 7 carries the stream protocol; for example 0x83
    // gives 131 - 128 = 3, which is high. Bit 0 of byte 3 is the charging flag.
    byte goplusBatteryStatus =
        (byte) (((data[2] & 0xff) - ((data[2] & 0xff) >> 7) * 128) & 0xff);
    boolean charging = ((data[3] & 1) != 0);
    int batteryStatus = convertBatteryStatus(charging, goplusBatteryStatus);
    d.status.innerBatteryStatus = batteryStatus;
    // The inner status is always recorded, but the public battery status and its event only apply
    // to devices that have a battery.
    if (OemUtils.hasBattery(d)) {
      d.status.setBatteryStatus(batteryStatus);
      EventBus.getDefault()
          .post(new CameraEBusMsg<>(264453, d));
    }
  }

  public final void handleStatusMsg(Device d, MsgObj responseMsg) {
    byte[] dat = responseMsg.pbyData;
    // The SD card is parsed before the length check because it handles its own minimum of 16
    // bytes; everything below needs at least bytes 0-8.
    parseStatusData(d, dat);
    if (dat.length < 9) {
      return;
    }

    // mode-specific status
    int mode = dat[0] & 0xff;
    switch (mode) {
      case 0: // record
        {
          boolean isRecording = (dat[1] & 1) != 0;
          Logger.logError(
              TAG,
              "isRecording:"
                  + isRecording
                  + ", isCheckRecStatus:"
                  + SeldeRix.isCheckRecStatus);
          // Runs once after an SD card change: bytes 5-8 form a little-endian seconds count used
          // to restart recording info, then the flag is cleared.
          if (SeldeRix.isCheckRecStatus) {
            if (isRecording) {
              int secondsOfStarted =
                  ((dat[5] & 0xff))
                      + ((dat[6] & 0xff) << 8)
                      + ((dat[7] & 0xff) << 16)
                      + ((dat[8] & 0xff) << 24);
              d.recordInfo.started(secondsOfStarted);
            } else {
              d.recordInfo.stoped();
            }
            SeldeRix.isCheckRecStatus = false;
          }

          // update record time
          int recordTime =
              ((dat[5] & 0xff))
                  + ((dat[6] & 0xff) << 8)
                  + ((dat[7] & 0xff) << 16)
                  + ((dat[8] & 0xff) << 24);
          // Same little-endian bytes 5-8 as seconds, so 0x3C,0,0,0 gives 60 and times becomes
          // 60000 ms.
          d.recordInfo.times = recordTime * 1000;
          if (!isRecording) {
            // Throttled: started or stopped is reapplied at most once per 3000 ms, measured from
            // the shared ctrlRecStartTime, which is reset each time.
            if (System.currentTimeMillis() - SeldeRix.ctrlRecStartTime > 3 * 1000) {
              SeldeRix.ctrlRecStartTime = System.currentTimeMillis();
              d.recordInfo.stoped();
            }
          } else {
            if (System.currentTimeMillis() - SeldeRix.ctrlRecStartTime > 3 * 1000) {
              SeldeRix.ctrlRecStartTime = System.currentTimeMillis();
              d.recordInfo.started();
            }
          }

          // update microphone status
          boolean isMicOn = (dat[1] & 2) == 2;
          DeviceParamInfo p = d.params;
          int currentMicStatus = p.voiceMicrophone;
          // A report matching the local value ends any pending toggle, so only then can a
          // differing device value replace the local one and post an event.
          if ((currentMicStatus == 1) == isMicOn) {
            this.micCmdPending = false;
          }
          if (!this.micCmdPending) {
            if ((isMicOn ? 1 : 0) != currentMicStatus) {
              p.voiceMicrophone = isMicOn ? 1 : 0;
              EventBus.getDefault()
                  .post(new CameraEBusMsg<>(589830, Boolean.TRUE));
            }
            Logger.logError(TAG, "isMicOn:" + isMicOn);
          }
        }
        break;
      case 1: // capture
        {
          // Work mode is set to 0 here but may be overwritten below when the general mode update
          // runs.
          DalterexSDK.getModule(CameraService.class).curWorkMode = 0;
          boolean isCapturing = ((dat[1] & 1) != 0);
          Logger.logError(TAG, "isCapturing:" + isCapturing);
          SeldeRix.isCapturing = isCapturing;
          d.recordInfo.isStarted = false;
          boolean isMicOn = (dat[1] & 2) == 2;
          d.params.voiceMicrophone = isMicOn ? 1 : 0;
          Logger.logError(TAG, "isMicOn:" + isMicOn);
        }
        break;
      case 2: // playback
        {
          Logger.logError(TAG, "get status in mode: GPDEVICEMODE_Playback");
        }
        break;

      case 3: // menu
        {
          Logger.logError(TAG, "get status in mode: GPDEVICEMODE_Menu");
        }
        break;

      case 4: // usb
        {
          Logger.logError(TAG, "get status in mode: GPDEVICEMODE_USB");
        }
        break;
    }

    // current work mode
    mode = dat[0] & 0xFF;
    CameraService cameraService = DalterexSDK.getModule(CameraService.class);

    // While SeldeRix.curMode is 3, the device-reported mode is neither stored nor mapped into the
    // camera service.
    if (SeldeRix.curMode != 3) {
      cameraService.curWorkMode = GoPlusUtils.rotateValue(mode, false);
      SeldeRix.curMode = mode;
      Logger.logError(TAG, "the new mode from device:" + SeldeRix.getModeName(mode));
    }

    // current live url
    if (StringUtils.isBlank(d.streamLiveUrl)) {
      // The URL is built only once, while it is blank; bit 7 of byte 2 picks RTSP (1) or HTTP (0),
      // and each choice installs its own file-name mapping, with RTSP also checking the mapping.
      int streamProtocol = (dat[2] & 0xFF) >> 7;
      if (1 == streamProtocol) {
        d.streamLiveUrl = String.format("rtsp://%s:8080/?action=stream", d.ipAddrStr);

        // support file
        CamWrapper.getComWrapperInstance()
            .GPCamSetFileNameMapping(
                "A=MOVI,mov;J=PICT,jpg;L=LOCK,mov;S=SOSO,mov;V=MOVI,avi;K=LOCK,avi;O=SOSO,avi;T=LAPS,mov;P=PIR,mov;C=COMP,mov;m=MOVI,mp4;l=LOCK,mp4;s=SOSO,mp4,t=LAPS,mp4");
        CamWrapper.getComWrapperInstance().GPCamCheckFileMapping();
      } else {
        d.streamLiveUrl = String.format("http://%s:8080/?action=stream", d.ipAddrStr);

        // support file
        CamWrapper.getComWrapperInstance()
            .GPCamSetFileNameMapping("A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOSO,avi");
      }
    }

    // battery
    updateBatteryStatus(d, dat);

    // file op
    int fileOp = (dat[3] & 0xFF) >> 7;
    // Bit 7 of byte 3 allows file deletion; bit 0 of the same byte is the charging flag.
    d.status.isCanDeleteFile = (1 == fileOp);

    // sensor rec.
    if (dat.length >= 25) {
      // Byte 24 is the sensor-recording switch; an event is posted only when it changes.
      boolean isOn = (dat[24] == 1);
      RecordInfo recInfo = d.recordInfo;
      if (isOn != recInfo.isSensorRecOn) {
        recInfo.isSensorRecOn = isOn;
        EventBus.getDefault()
            .post(new CameraEBusMsg<>(264450, isOn));
      }
    }

    // multi cam.
    if (dat.length >= 27) {
      DeviceParamInfo p = d.params;
      // With no options a single camera is assumed, so a count of 1 with null options is not a
      // change. A count of 3 builds options "0","1","2"; counts below 2 clear them. Byte 26 is
      // stored as the selected index on every report.
      int currentSize = 1;
      if (p.camNumOptions != null) {
        currentSize = p.camNumOptions.length;
      }
      byte camNum = dat[25];
      int deviceMaxCameraSetting = dat[26];
      p.camNumIndex = deviceMaxCameraSetting;
      boolean x = currentSize != camNum;
      if (x) {
        if (camNum >= 2) {
          p.camNumOptions = new String[camNum];
          for (int nx = 0; nx < camNum; nx++) {
            d.params.camNumOptions[nx] = String.valueOf(nx);
          }
        } else {
          p.camNumOptions = null;
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(589833, null));
      }
    }
  }

  /**
   * Routes by mode first, then by command ID; unmatched combinations are ignored silently.
   */
  public void dispatchMsg(Device device, MsgObj msgObj) {
    int msgCode = msgObj.i32CMDIndex;
    int i32Type = msgObj.i32Type;
    int i32Mode = msgObj.i32Mode;
    int cmdId = msgObj.i32CMDID;
    int i32DataSize = msgObj.i32DataSize;
    byte[] pbyData = msgObj.pbyData;
    switch (i32Mode) {
      case 0:
        {
          switch (cmdId) {
            case 0:
              break;
            case 1:
              {
                // Mode 0 command 1 carries device status; command 2 reloads the menu XML; command
                // 7 resets the file-name mapping.
                handleStatusMsg(device, msgObj);
              }
              break;
            case 2:
              {
                loadMenuForDevice(device);
              }
              break;
            case 7:
              {
                CamWrapper.getComWrapperInstance()
                    .GPCamSetFileNameMapping("A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOSO,avi");
              }
              break;
          }
          break;
        }
      case 1:
        {
          Log.e("SeldeRixHandlerHelper", "CALNEREL_MODE_Record ... ");
          // Command 0 flips the local recording state and command 1 flips the mic value locally,
          // marking it pending until a status report confirms it.
          if (cmdId == 0) {
            // rec on/off
            RecordInfo recInfo = device.recordInfo;
            if (recInfo.isStarted) {
              recInfo.stoped();
            } else {
              recInfo.started();
            }
          } else if (cmdId == 1) {
            // mic on/off
            DeviceParamInfo p = device.params;
            p.voiceMicrophone =
                p.voiceMicrophone == 1
                    ? 0
                    : 1;
            this.micCmdPending = true;
          }
          break;
        }
      case 2:
        {
          Log.e("SeldeRixHandlerHelper", "CALNEREL_MODE_CapturePicture OK... ");
          break;
        }
      case 3:
        {
          Log.e("SeldeRixHandlerHelper", "CALNEREL_MODE_Playback ... ");
          // Playback and menu packets are forwarded with every raw field so those handlers can
          // decode them on their own.
          playbackHandler.handlePacket(msgCode, i32Type, i32Mode, cmdId, i32DataSize, pbyData);
          break;
        }
      case 4:
        {
          Log.v("SeldeRixHandlerHelper", "CALNEREL_MODE_Menu ... ");
          menuHandler.handlePacket(msgCode, i32Type, i32Mode, cmdId, i32DataSize, pbyData);
          break;
        }
    }
  }

  /**
   * Scans every setting for the one whose ID, decoded with Long.decode so hex strings work, equals
   * the version setting ID, and returns the name of its version value, or null when none is found.
   */
  public final String findFirmwareVersion(ArrayList loadMenuCategories) {
    if (loadMenuCategories != null && loadMenuCategories.size() > 0) {
      boolean hasVersion = false;
      for (int i = 0; i < loadMenuCategories.size(); i++) {
        for (int j = 0;
                j < ((GPXMLParse.GPXMLCategory) loadMenuCategories.get(i)).aryListGPXMLSettings.size();
                j++) {
          if (Long.decode(
                      ((GPXMLParse.GPXMLCategory) loadMenuCategories.get(i))
                          .aryListGPXMLSettings.get(j)
                          .strXMLSettingID)
                  == GPXMLParse.Version_Setting_ID) {
            String version =
                ((GPXMLParse.GPXMLCategory) loadMenuCategories.get(i))
                    .aryListGPXMLSettings.get(j)
                    .aryListGPXMLValues.get(GPXMLParse.Version_Value_Index)
                    .strXMLValueName;
            if (!StringUtils.isBlank(version)) {
              // A name such as "V1.2.3" splits into "" and "1.2.3"; each number fills one byte
              // from bit 24 downward, at most four, giving 0x01020300.
              String[] versionParts = version.split("V");
              if (2 == versionParts.length) {
                try {
                  String[] sublist = versionParts[1].split("\\.");
                  int shift = 24;
                  int packedVersion = 0;
                  for (int ns = 0; ns < sublist.length; ns++) {
                    packedVersion |= (Integer.valueOf(sublist[ns]) << shift);
                    shift -= 8;
                    if (shift < 0) {
                      break;
                    }
                  }
                  // Only versions above 0x01000000 set the new-file flag to true; "V1.0" packs to
                  // exactly 0x01000000 and passes hasVersion, which is false.
                  CamWrapper.getComWrapperInstance().setIsNewFile(packedVersion > 0x01000000 ? true : hasVersion);
                  return version;
                } catch (Exception e) {
                  // not a numeric version, the raw name is returned as is
                }
              }
              // A version without exactly one "V", or with non-numeric parts, is returned as is
              // without touching the new-file flag.
              return version;
            }
            // A blank version sets the new-file flag and the scan continues with later settings.
            CamWrapper.getComWrapperInstance().setIsNewFile(true);
          }
        }
      }
    }
    return null;
  }

  /**
   * Stores the parsed menu on the device and copies its firmware version when one is found;
   * returns false only when no categories could be loaded.
   */
  public final boolean loadMenuForDevice(Device device) {
    ArrayList<GPXMLParse.GPXMLCategory> mailMsg = loadMenuCategories();
    if (mailMsg == null || mailMsg.size() <= 0) {
      // error
      return false;
    }
    device.params.xmlGategory = mailMsg;
    String version = findFirmwareVersion(mailMsg);
    if (!StringUtils.isBlank(version)) {
      device.version = version;
    }
    return true;
  }

  /**
   * Parses Menu.xml from the temp cache, or Default_Menu.xml when it is absent, and caches the
   * result on GoPlusMgr.
   */
  public static ArrayList loadMenuCategories() {
    String menuFilePath = StorageMgr.TEMP_CACHE_FILE_PATH + "Menu.xml";
    File menuFile = new File(menuFilePath);

    // fall back to the default menu
    if (!menuFile.exists()) {
      menuFilePath = String.format(StorageMgr.TEMP_CACHE_FILE_PATH + "Default_Menu.xml");
      menuFile = new File(menuFilePath);
      if (!menuFile.exists()) {
        // error
        Logger.logError(TAG, "the menu file is not exist.");
        // With neither file present, whatever categories GoPlusMgr last cached are returned, which
        // may be null.
        return GoPlusMgr.getInstance().xmlCategories;
      }
    }

    // read menu data.
    GPXMLParse parser = new GPXMLParse();
    parser.GetCategories();
    ArrayList<GPXMLParse.GPXMLCategory> categories =
        parser.GetGPXMLInfo(menuFilePath);
    // The cache is replaced even when parsing yields an empty list.
    GoPlusMgr.getInstance().xmlCategories = categories;

    return categories;
  }
}
