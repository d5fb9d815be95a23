/*
 * Turns camera SDK callbacks into app state changes and notifications for one Device. register
 * stores the device and calls attachEventListener and attachPropertyListener, which create
 * listener objects and add them to the shared ListenerRegistry under numeric event and property
 * ids. unregister clears the device and removes the same set through the matching detach methods.
 * Each listener either updates fields on the stored Device and posts a CameraEBusMsg on
 * MessageBus, or enqueues a message carrying an EVENT_ code on the main-looper Handler. The device
 * field is the shared state that every device-touching listener checks, so those listeners change
 * nothing once unregister has cleared it.
 */
package app.camera.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import app.config.OemUtils;
import app.bus.MessageBus;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.type.ICatchCamEvent;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

public class CameraEventManager {
    /**
     * Message codes placed in Message.what on the handler. They are this class's own numbering and
     * are separate from the SDK ids passed to attachEventListener: EVENT_SD_CARD_FULL is 4, while
     * its listener is registered under SDK id 17.
     */
    public static final int EVENT_BATTERY_ELETRIC_CHANGED = 0;
    public static final int EVENT_CAPTURE_COMPLETED = 1;
    public static final int EVENT_CAPTURE_START = 3;
    public static final int EVENT_SD_CARD_FULL = 4;
    public static final int EVENT_VIDEO_OFF = 5;
    public static final int EVENT_VIDEO_ON = 6;
    public static final int EVENT_FILE_ADDED=7;
    public static final int EVENT_CONNECTION_FAILURE=8;
    public static final int EVENT_TIME_LAPSE_STOP=9;
    public static final int EVENT_SERVER_STREAM_ERROR=10;
    public static final int EVENT_FILE_DOWNLOAD=11;
    public static final int EVENT_VIDEO_RECORDING_TIME=12;
    public static final int EVENT_FW_UPDATE_COMPLETED=13;
    public static final int EVENT_FW_UPDATE_POWEROFF=14;
    public static final int EVENT_SEARCHED_NEW_CAMERA=15;
    public static final int EVENT_SDCARD_REMOVED=16;
    public static final int EVENT_SDCARD_INSERT=17;
    public static final int EVENT_VIDEO_PLAY_PTS=23;
    public static final int EVENT_VIDEO_PLAY_CLOSED=24;
    public static final int EVENT_FW_UPDATE_CHECK =25;//检测固件版本更新
    public static final int EVENT_FW_UPDATE_CHKSUMERR =26;//固件包升级校检失败
    public static final int EVENT_FW_UPDATE_NG =27;//固件更新失败
    /**
     * Set by register and cleared by unregister. Listeners read it on each callback and return
     * early when it is null. Several copy it into a local first, so clearing it between the check
     * and the use cannot cause a null dereference.
     */
    public Device device;
    /**
     * Bound to the main looper, so messages obtained through getHandler are queued on the main
     * thread whichever thread delivers the SDK callback.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Captured once when the manager is constructed, and every attach and detach goes through this
     * reference. A later replacement of sessionClients is therefore not seen here.
     */
    public ListenerRegistry listenerRegistry = ICatchConnectionManager.getInstance().sessionClients;

    /**
     * Holds the generic PropertyEventListener instances keyed by property id, so
     * detachPropertyListener can remove the same object it registered. The two special property
     * ids use dedicated fields instead and never enter this array.
     */
    public final SparseArray propertyListeners = new SparseArray();

    /**
     * Each field keeps the instance last registered for its id, and that is the object the detach
     * method later hands to removeEventListener. A null field means nothing is attached for that
     * id.
     */
    public SdCardFullListener sdCardFullListener;
    public BatteryListener batteryListener;
    public CaptureDoneListener captureDoneListener;
    public CaptureStartListener captureStartListener;
    public VideoOffListener videoOffListener;
    public FileAddedListener fileAddedListener;
    public VideoOnListener videoOnListener;
    public TimeLapseStopListener timeLapseStopListener;
    public FileDownloadListener fileDownloadListener;
    public VideoRecordingTimeListener videoRecordingTimeListener;
    public FwUpdateCompletedListener fwUpdateCompletedListener;
    public FwUpdateCheckListener fwUpdateCheckListener;
    public ConnectionFailureListener connectionFailureListener;
    public FwUpdatePoweroffListener fwUpdatePoweroffListener;
    public FwUpdateChecksumErrListener fwUpdateChecksumErrListener;
    public FwUpdateNgListener fwUpdateNgListener;
    public NoSdcardListener noSdcardListener;
    public SdcardInsertListener sdcardInsertListener;
    public SdcardErrorListener sdcardErrorListener;

    /**
     * Chooses a listener by property id. 20481 and 14081 get dedicated listener types stored in
     * fields. Any other id gets a PropertyEventListener that remembers its id and is indexed in
     * propertyListeners, and a second call for the same generic id replaces the array entry with
     * the new instance.
     */
    public void attachPropertyListener(final int propertyId) {
        if (propertyId == 20481) {//video recording time
            videoRecordingTimeListener=new VideoRecordingTimeListener();
            listenerRegistry.addPropertyListener(propertyId, videoRecordingTimeListener);
        } else if (propertyId == 14081) {//sdcard insert
            // The same field is used for event id 20, so attaching both the property and the event
            // leaves only the latest instance here.
            sdcardInsertListener=new SdcardInsertListener();
            listenerRegistry.addPropertyListener(propertyId, sdcardInsertListener);
        } else {
            PropertyEventListener listener = new PropertyEventListener(propertyId);
            propertyListeners.put(propertyId, listener);
            listenerRegistry.addPropertyListener(propertyId, listener);
        }
    }

    /**
     * Maps an SDK event id to its listener type, creates a fresh instance, stores it in the
     * matching field and registers it. Ids with no branch are ignored without error.
     */
    public void attachEventListener(final int eventId) {
        if (eventId == 17) { // SD CARD FULL
            sdCardFullListener = new SdCardFullListener();
            listenerRegistry.addEventListener(17, sdCardFullListener);
        } else if (eventId == 36) { // battery changed
            batteryListener = new BatteryListener();
            listenerRegistry.addEventListener(36, batteryListener);
        } else if (eventId == 82) { // capture start
            captureStartListener=new CaptureStartListener();
            listenerRegistry.addEventListener(82,captureStartListener);
        } else if (eventId == 35) { // capture complete
            captureDoneListener = new CaptureDoneListener();
            listenerRegistry.addEventListener(35, captureDoneListener);
        } else if (eventId==34){//video off
            videoOffListener=new VideoOffListener();
            listenerRegistry.addEventListener(34,videoOffListener);
        } else if (eventId==1){//file added
            fileAddedListener= new FileAddedListener();
            listenerRegistry.addEventListener(1, fileAddedListener);
        }
         else if (eventId==33){//video on
            videoOnListener= new VideoOnListener();
            listenerRegistry.addEventListener(33, videoOnListener);
        }
        else if (eventId==81){//time lapse stop
            timeLapseStopListener= new TimeLapseStopListener();
            listenerRegistry.addEventListener(81, timeLapseStopListener);
        }else if (eventId==103){//file download
            fileDownloadListener= new FileDownloadListener();
            listenerRegistry.addEventListener(103, fileDownloadListener);
        }else if (eventId==97){//FW update complete
            fwUpdateCompletedListener= new FwUpdateCompletedListener();
            listenerRegistry.addEventListener(97, fwUpdateCompletedListener);
        }else if (eventId==98){//FW poweroff
            fwUpdatePoweroffListener= new FwUpdatePoweroffListener();
            listenerRegistry.addEventListener(98, fwUpdatePoweroffListener);
        } else if (eventId==19){//no Sdcard
            noSdcardListener=new NoSdcardListener();
            listenerRegistry.addEventListener(19, noSdcardListener);
        } else if (eventId==74){//connection failure
            connectionFailureListener=new ConnectionFailureListener();
            listenerRegistry.addEventListener(74, connectionFailureListener);
        }else if (eventId==20){//sdcard insert
            sdcardInsertListener=new SdcardInsertListener();
            listenerRegistry.addEventListener(eventId, sdcardInsertListener);
        }else if (eventId==18){//sdcard error
            sdcardErrorListener=new SdcardErrorListener();
            listenerRegistry.addEventListener(eventId, sdcardErrorListener);
        }
        // These three checks sit outside the else-if chain. Their ids differ from every id in the
        // chain, so at most one branch of the whole method runs for a given call.
        if (eventId== 96){//固件检测
            fwUpdateCheckListener=new FwUpdateCheckListener();
            listenerRegistry.addEventListener(96, fwUpdateCheckListener);
        }
        if (eventId==99){//固件包升级校检失败
            fwUpdateChecksumErrListener=new FwUpdateChecksumErrListener();
            listenerRegistry.addEventListener(99, fwUpdateChecksumErrListener);
        }
        if (eventId==100){//固件更新失败
            fwUpdateNgListener=new FwUpdateNgListener();
            listenerRegistry.addEventListener(100, fwUpdateNgListener);
        }

    }

    /**
     * Undoes attachPropertyListener for the same id. Each path first checks for a registered
     * instance, so calling it for an id that was never attached does nothing.
     */
    public void detachPropertyListener(final int propertyId) {
        if (propertyId == 20481) {
            if(videoRecordingTimeListener!=null)
            {
                listenerRegistry.removePropertyListener(propertyId,videoRecordingTimeListener);
                videoRecordingTimeListener=null;
            }
        } else if (propertyId == 14081) {
            if(sdcardInsertListener!=null)
            {
                listenerRegistry.removePropertyListener(propertyId,sdcardInsertListener);
                sdcardInsertListener=null;
            }
        } else {
            // The cast is needed because propertyListeners is a raw SparseArray. get returns null
            // for an id that was never attached, and the check below covers that case.
            final PropertyEventListener listener = (PropertyEventListener) propertyListeners.get(propertyId);
            if (listener != null) {
                propertyListeners.remove(propertyId);
                listenerRegistry.removePropertyListener(propertyId, listener);
            }
        }
    }

    /**
     * Mirrors attachEventListener by removing the stored instance for the id from the registry.
     * For the ids in the else-if chain it also clears the field, so a repeated call finds null and
     * skips.
     */
    public void detachEventListener(final int eventId) {
        if (eventId == 17) {
            if (sdCardFullListener != null) {
                listenerRegistry.removeEventListener(17, sdCardFullListener);
                sdCardFullListener = null;
            }
        } else if (eventId == 36) {
            if (batteryListener != null) {
                listenerRegistry.removeEventListener(36, batteryListener);
                batteryListener = null;
            }
        } else if (eventId == 35) {
            if (captureDoneListener != null) {
                listenerRegistry.removeEventListener(35, captureDoneListener);
                captureDoneListener = null;
            }
        } else if (eventId == 82) {
            if (captureStartListener != null) {
                listenerRegistry.removeEventListener(82, captureStartListener);
                captureStartListener = null;
            }
        } else if (eventId == 34) {
            if (videoOffListener != null) {
                listenerRegistry.removeEventListener(34, videoOffListener);
                videoOffListener = null;
            }
        } else if (eventId==1){//file added
            if (fileAddedListener != null) {
                listenerRegistry.removeEventListener(1, fileAddedListener);
                fileAddedListener = null;
            }
        }else if (eventId==33){//video on
            if (videoOnListener != null) {
                listenerRegistry.removeEventListener(33, videoOnListener);
                videoOnListener = null;
            }
        }else if (eventId==81){//time lapse stop
            if(timeLapseStopListener != null){
                listenerRegistry.removeEventListener(81, timeLapseStopListener);
                timeLapseStopListener = null;
            }
        }else if (eventId==103){//onFileDownload
            if(fileDownloadListener != null){
                listenerRegistry.removeEventListener(103, fileDownloadListener);
                fileDownloadListener = null;
            }
        }else if (eventId==97){//FW update complete
            if(fwUpdateCompletedListener != null){
                listenerRegistry.removeEventListener(97, fwUpdateCompletedListener);
                fwUpdateCompletedListener = null;
            }
        }else if (eventId==98){//FW poweroff
            if(fwUpdatePoweroffListener != null){
                listenerRegistry.removeEventListener(98, fwUpdatePoweroffListener);
                fwUpdatePoweroffListener = null;
            }
        }else if (eventId==19) {//no Sdcard
            if(noSdcardListener != null){
                listenerRegistry.removeEventListener(19, noSdcardListener);
                noSdcardListener = null;
            }
        }else if (eventId==18) {//sdcard 错误
            if(sdcardErrorListener != null){
                listenerRegistry.removeEventListener(18, sdcardErrorListener);
                sdcardErrorListener = null;
            }
        }else if (eventId==74) {//connection failure
            if(connectionFailureListener != null){
                Log.d("1111","connectionFailureListener != null");
                listenerRegistry.removeEventListener(74, connectionFailureListener);
                connectionFailureListener = null;
            }
        }else if (eventId==20) {//sdcard insert
            // This field is shared with property 14081, so clearing it here also drops the
            // reference that detachPropertyListener uses for that property.
            listenerRegistry.removeEventListener(eventId, sdcardInsertListener);
            sdcardInsertListener = null;
        }
        // Unlike the chain above, these three branches leave their listener field set after
        // removal.
        if (eventId==96) {
            if (fwUpdateCheckListener != null) {
                listenerRegistry.removeEventListener(96, fwUpdateCheckListener);
            }
        }

        if (eventId==99) {
            if (fwUpdateChecksumErrListener != null) {
                listenerRegistry.removeEventListener(99, fwUpdateChecksumErrListener);
            }
        }
        if (eventId==100) {
            if (fwUpdateNgListener != null) {
                listenerRegistry.removeEventListener(100, fwUpdateNgListener);
            }
        }

    }

    /**
     * Stores the device before attaching, so any callback that arrives once a listener is added
     * already finds it. It then attaches six events and five properties. A null device leaves
     * everything untouched.
     */
    public void register(Device device) {
        if (device == null) return;
        this.device = device;
        attachEventListener(19);//no sdcard
        attachEventListener(20);//sd 卡插入
        attachEventListener(18);//sdcard错误
        attachEventListener(34);//video off
        attachEventListener(33);//video on
        attachEventListener(36);//battery changed
        // None of these ids is special-cased in attachPropertyListener, so each one gets a
        // PropertyEventListener whose switch handles it.
        attachPropertyListener(14086);//record stop
        attachPropertyListener(14088);//sensor rec on
        attachPropertyListener(14089);//sensor rec off
        attachPropertyListener(14096);//record status
        attachPropertyListener(145);//GPS 状态监听

        Logger.logVerbose("SDKEvent", "register icatch event.");
    }

    /**
     * Clears the device before detaching, so callbacks that arrive while listeners are being
     * removed return early. The guard makes a call with no prior register, or a second call, a
     * no-op. It detaches exactly the ids that register attaches.
     */
    public void unregister() {
        if (device == null) return;
        device = null;
        detachEventListener(19);//no sdcard
        detachEventListener(20);//sd 卡插入
        detachEventListener(18);//sdcard错误
        detachEventListener(34);//video off
        detachEventListener(33);//video on
        detachEventListener(36);//battery changed
        detachPropertyListener(14086);//record stop
        detachPropertyListener(14088);//sensor rec on
        detachPropertyListener(14089);//sensor rec off
        detachPropertyListener(14096);//record status
        detachPropertyListener(145);//GPS 状态监听
        Logger.logVerbose("SDKEvent", "unregister icatch event.");
    }

    /**
     * One class serves every generic property id. It dispatches on the id fixed at construction
     * and does not use the event's contents to choose a branch.
     */
    public class PropertyEventListener implements ICatchCameraListener {
        public final int propertyId;

        public PropertyEventListener(final int propertyId) {
            this.propertyId = propertyId;
        }

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            // Logging happens before the device check, so events are logged even after unregister.
            // %#x prints the id in hex with a 0x prefix, so 14086 logs as 0x3706.
            Logger.logDebug("SDKEvent", String.format("eventNotify iCatchCamEvent propertyId = %#x \n %s", propertyId, iCatchCamEvent.toString()));
            if (device == null) return;
            switch (propertyId) {
                case 14086://record stop
                    device.recordInfo.stoped();
                    break;
                case 14088://sensor rec on
                    device.recordInfo.isSensorRecOn = true;
                    // Sensor on and sensor off post the same code, with true or false as the
                    // payload, so subscribers tell them apart by the value.
                    MessageBus.getInstance().post(new CameraEBusMsg<>(264450, true));
                    break;
                case 14089://sensor rec off
                    device.recordInfo.isSensorRecOn = false;
                    MessageBus.getInstance().post(new CameraEBusMsg<>(264450, false));
                    break;
                case 14096://record status
                    // Posts the whole Device rather than a single field.
                    MessageBus.getInstance().post(new CameraEBusMsg<>(262145, device));
                    break;
                case 145://GPS status
                    // The status is overwritten with a fixed value whatever the event carries, and
                    // that stored value is what gets posted.
                    device.status.gpsStatus=-99;
                    MessageBus.getInstance().post(new CameraEBusMsg<>(589831, device.status.gpsStatus));
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Only enqueues a message and never reads device, so it needs no null guard.
     */
    public class SdCardFullListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            getHandler(CameraEventManager.this).obtainMessage(EVENT_SD_CARD_FULL).sendToTarget();
            Logger.logInfo("SDKEvent", "event: EVENT_SD_CARD_FULL");
        }
    }

    /**
     * Updates battery state on the device and posts the stored capacity. It returns early when
     * there is no device or when OemUtils.hasBattery reports the device has no battery.
     */
    public class BatteryListener implements ICatchCameraListener {
        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:BatteryStateListener intValue1:" + iCatchCamEvent.getIntValue1() + " intValue2:" + iCatchCamEvent.getIntValue2());
            if (device == null)
                return;
            // intValue1 is read as the capacity. intValue2 is only logged above.
            int capacity = iCatchCamEvent.getIntValue1();
            // When this check fails, both the state update and the bus post are skipped.
            if (!OemUtils.hasBattery(device)) {
                return;
            }
            // Above 100 only the status changes, to 5. The stored capacity keeps its previous
            // value, and that value is what the post below sends. For 80, the capacity becomes 80,
            // the status comes from getBatteryStatusByCapacity(80), and 80 is posted.
            if (capacity > 100) {
                /* 充电时 仪表显示充电 */
                device.status.setBatteryStatus(5);
            } else {
                /* 充电时 显示对应的剩余电量, 并计算状态 */
                device.status.setBatteryCapactiy(capacity);
                device.status.setBatteryStatus(device.status.getBatteryStatusByCapacity(capacity));
            }
            MessageBus.getInstance().post(new CameraEBusMsg<>(264454, device.status.batteryCapactiy));
        }
    }

    /**
     * Carries no payload; receivers of EVENT_CAPTURE_COMPLETED get only the code.
     */
    public class CaptureDoneListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:capture done");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_CAPTURE_COMPLETED).sendToTarget();
        }
    }

    public class CaptureStartListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:capture start");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_CAPTURE_START).sendToTarget();
        }
    }

    /**
     * Marks recording stopped only while recordInfo.isOperating is false. A video-off report that
     * arrives while isOperating is true leaves recordInfo as it is.
     */
    public class VideoOffListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            // Reads device once into d, so the null check and the use see the same object even if
            // unregister clears the field in between.
            Device d = device;
            if(d != null && !d.recordInfo.isOperating){
                d.recordInfo.stoped();
            }
            Logger.logInfo("SDKEvent", "--------------receive event:video off");
        }
    }

    public class FileAddedListener implements ICatchCameraListener {
        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:FileAddedListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FILE_ADDED).sendToTarget();
        }
    }

    /**
     * Counterpart of VideoOffListener: it calls started under the same null and isOperating
     * guards.
     */
    public class VideoOnListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Device d = device;
            if(d != null && !d.recordInfo.isOperating){
                d.recordInfo.started();
            }
            Logger.logInfo("SDKEvent", "--------------receive event:video on");
        }
    }

    /**
     * Enqueues EVENT_TIME_LAPSE_STOP with no payload and does not touch device.
     */
    public class TimeLapseStopListener implements ICatchCameraListener {
        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:TimeLapseStopListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_TIME_LAPSE_STOP).sendToTarget();
        }
    }

    //ICH_CAM_EVENT_FILE_DOWNLOAD
    public class FileDownloadListener implements ICatchCameraListener {

        /**
         * Unlike the other handler listeners, this one passes getFileValue1 from the event as the
         * message obj, so the receiver gets the file value with the code.
         */
        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:FileDownloadListener");
            Log.d("1111","receive event:FileDownloadListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FILE_DOWNLOAD,iCatchCamEvent.getFileValue1()).sendToTarget();
        }
    }

    /**
     * FwUpdateCompleted, FwUpdatePoweroff, FwUpdateCheck, FwUpdateChecksumErr and FwUpdateNg all
     * follow the same shape: log, then enqueue their EVENT_ code with no payload and without
     * reading device.
     */
    public class FwUpdateCompletedListener implements ICatchCameraListener {


        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive UpdateFWCompletedListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FW_UPDATE_COMPLETED).sendToTarget();
        }
    }

    public class FwUpdatePoweroffListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive UpdateFWPoweroffListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FW_UPDATE_POWEROFF).sendToTarget();
        }
    }

    /**
     * The three SD card listeners post the same bus code 589832 and differ only in the state they
     * store and send: 2 here, 0 for insert and 99 for error. Subscribers must read the payload to
     * tell them apart.
     */
    public class NoSdcardListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive NoSdcardListener");
            Device d = device;
            if (d == null) return;
            d.status.sdcardState= 2;//no sdcard
            MessageBus.getInstance().post(new CameraEBusMsg<>(589832, d.status.sdcardState));
        }
    }
    /**
     * Only enqueues EVENT_CONNECTION_FAILURE. It is not among the ids that register attaches, so
     * it runs only when attachEventListener(74) is called separately.
     */
    public class ConnectionFailureListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive event:ConnectionFailureListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_CONNECTION_FAILURE).sendToTarget();
        }
    }
    /**
     * Can be registered both as property 14081 and as event 20. Either source writes state 0 and
     * posts it.
     */
    public class SdcardInsertListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive InsertSdcardListener");
            Device d = device;
            if (d == null) return;
            d.status.sdcardState= 0;//sdcard insert
            MessageBus.getInstance().post(new CameraEBusMsg<>(589832, d.status.sdcardState));
        }
    }
    /**
     * Writes state 99 only when a device is stored, then posts it under the shared SD card code.
     */
    public class SdcardErrorListener implements ICatchCameraListener {

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive SdcardErrorListener");
            Device d = device;
            if (d == null) return;
            d.status.sdcardState= 99;//sdcard error
            MessageBus.getInstance().post(new CameraEBusMsg<>(589832, d.status.sdcardState));
        }
    }


    //检测固件版本更新
    public class FwUpdateCheckListener implements ICatchCameraListener{

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive UpdateFWCheckListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FW_UPDATE_CHECK).sendToTarget();
        }
    }

    public class FwUpdateChecksumErrListener implements ICatchCameraListener{

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive UpdateFWCHKSumErrListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FW_UPDATE_CHKSUMERR).sendToTarget();
        }
    }

    public class FwUpdateNgListener implements ICatchCameraListener{

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive UpdateFWNGListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_FW_UPDATE_NG).sendToTarget();
        }
    }


    /**
     * Registered under property 20481. It forwards no value from the event, only the
     * EVENT_VIDEO_RECORDING_TIME code.
     */
    public class VideoRecordingTimeListener implements ICatchCameraListener{

        @Override
        public void eventNotify(ICatchCamEvent iCatchCamEvent) {
            Logger.logInfo("SDKEvent", "--------------receive VideoRecordingTimeStartListener");
            getHandler(CameraEventManager.this).obtainMessage(EVENT_VIDEO_RECORDING_TIME).sendToTarget();
        }
    }


    /**
     * Static accessor that reads the public handler field at call time. Every inner listener
     * therefore sends to whichever Handler the manager holds when its event arrives.
     */
    public static Handler getHandler(CameraEventManager manager) {
        return manager.handler;
    }
}
