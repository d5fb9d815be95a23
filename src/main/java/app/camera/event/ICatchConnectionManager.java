/*
 * Holds the single shared camera connection: a transport, a camera session and a panorama session
 * over one address, plus the client wrappers built from them. connectTo is the entry point. It
 * tears down any live connection, adopts the camera service's connected device and its capability,
 * then calls connect. connect prepares the transport and both sessions, retrying once on
 * exception, and initClients builds the clients and registers settingsLoader. destroy reverses
 * this and can post a disconnect message. connectState (0 connected, 1 not) and destroyed track
 * the lifecycle. Most fields are public, and other classes read them directly, as
 * CapabilityFactory does with propertyClient.
 */
package app.camera.event;

import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.dalterex.app.core.custom.impl.soc.icatch.sdkapi.PanoramaPreviewPlayback;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import app.bus.MessageBus;
import app.stream.InfoSocClient;
import app.stream.CameraParamTable;
import app.stream.StateClient;
import app.stream.PlaybackClient;
import app.stream.PancamPreviewClient;
import app.stream.PancamControlClient;
import app.stream.PancamInfoClient;
import app.camera.capability2.CapabilityBase;

public class ICatchConnectionManager {
    public static final String TAG ="ICatchMgr";
    public static ICatchConnectionManager instance = null;
    public boolean enabled = true;
    /**
     * Starts true, so a destroy before the first successful connectTo returns at once. connectTo
     * sets it false only after a connect succeeds.
     */
    public boolean destroyed = true;
    public boolean busy = false;
    public boolean isAllowDownThumb = true;
    public ListenerRegistry sessionClients;

    public Device device;
    /**
     * Set only by refreshConnectionState, to 2, 3 or 4, and pushed to sessionClients.
     */
    public int connectionStatus;
    public int connectState = 1; // 0 表示已连接，1 表示未连接
    public CameraSessionHolder cameraConnection;
    public PanoramaSession panoramaConnection;
    public ICatchINETTransport transport;

    public InfoSocClient infoClient;
    public CameraParamTable propertyClient;
    public CameraParamTable settingClient;
    public StateClient stateClient;
    public PlaybackClient playbackClient;
    public PancamPreviewClient panoramaClient;
    public PanoramaPreviewPlayback panoramaPreview;
    public PancamControlClient panoramaControl;
    public PancamInfoClient panoramaInfo;
    public CapabilityBase capability;
    public PropertyReader propertyReader;
    public CameraEventManager settingsLoader;

    /**
     * Created lazily under the class lock. The second null check stops two threads that both
     * passed the first check from creating two instances.
     */
    public static ICatchConnectionManager getInstance(){
        if(instance == null){
            synchronized (ICatchConnectionManager.class){
                if(instance == null){
                    instance = new ICatchConnectionManager();
                }
            }
        }
        return instance;
    }

    public void refreshConnectionState() {
        // Checks in a fixed order: mode 2 first, then 4, then 3, with 2 as the default. A camera
        // supporting only modes 4 and 3 gets 4. This needs stateClient and sessionClients from a
        // successful connect.
        if (stateClient.supportsMode2()) {
            connectionStatus = 2;
        }else if (stateClient.supportsMode4()) {
            connectionStatus = 4;
        }else if (stateClient.supportsMode3()) {
            connectionStatus = 3;
        }else {
            connectionStatus = 2;
        }
        sessionClients.setConnectionStatus(connectionStatus);
    }

    public final boolean connect(String address) {
        boolean ck = false;
        Logger.logDebug("ICatchMgr","start to connet to device.");
        // Fresh holders on every call. connectTo tears down the previous ones first through
        // destroy.
        cameraConnection = new CameraSessionHolder();
        panoramaConnection = new PanoramaSession();
        // 创建网络模式的transport对象
        transport = new ICatchINETTransport(address);
        // Reset first, so any failure below makes the method return false.
        connectState = 1;
        try {
            transport.prepareTransport();
            // 开启会话
            ck = cameraConnection.prepareSession(transport, true);
            // Short-circuits, so the panorama session is prepared only when the camera session
            // succeeded.
            ck = ck && panoramaConnection.prepareSession(transport);
            if(ck){
                sessionClients = new ListenerRegistry(cameraConnection.getSession().getControlClient(),
                        ICatchCameraSession.getCameraAssist(transport));
                connectState = 0;
                initClients();
            }
        }catch (Exception e){
            Logger.logErrorException("ICatchMgr",e);
            Logger.logDebug("ICatchMgr","start to connet to device again.");
            try {
                transport.prepareTransport();
                // 开启会话
                ck = cameraConnection.prepareSession(transport, true);
                ck = ck && panoramaConnection.prepareSession(transport);
                if(ck){
                    sessionClients = new ListenerRegistry(cameraConnection.getSession().getControlClient(),
                            ICatchCameraSession.getCameraAssist(transport));
                    connectState = 0;
                    initClients();
                }
            }catch (Exception e1){
                Logger.logErrorException("ICatchMgr",e1);
            }
        }
        // The result comes from connectState rather than ck, so it is true only if the client
        // setup branch ran.
        return connectState == 0;
    }

    /** Destroys the transport and both sessions, after a disconnect or a failed connect. */
    private void destroySessions() {
        try {
            if (transport != null) {
                transport.destroyTransport();
            }
            if (cameraConnection != null) {
                cameraConnection.destroySession();
                // Both sessions are created together in connect, so the camera check covers the
                // panorama one too.
                panoramaConnection.destroySession();
                cameraConnection = null;
                panoramaConnection = null;
            }
        }catch (Exception e){
            Logger.logErrorException("ICatchMgr",e);
        }
    }

    /**
     * 断开客户端与相机的连接
     */
    public synchronized void destroy(boolean notifyDisconnect){
        // Repeated calls are no-ops until a later connectTo succeeds and clears the flag.
        if (destroyed)  return;
        Logger.logDebug("ICatchMgr","icatch mgr destroy...");
        connectState = 1;

        // Unregisters the settings listener before its sessions are destroyed.
        settingsLoader.unregister();

        destroySessions();
        if(notifyDisconnect && device!=null){
            // The disconnect message needs both the flag and a known device. connectTo passes
            // false, so a reconnect posts nothing.
            MessageBus.getDefault().post(new CameraEBusMsg<>(262658, device));
        }
        device = null;
        capability = null;
        destroyed = true;
        Logger.logDebug("ICatchMgr","icatch mgr destroy done");
    }

    public final void initClients(){
        Logger.logDebug("ICatchMgr","initClient");
        ICatchCameraSession cameraSession = cameraConnection.getSession();
        ICatchPancamSession pancamSession = panoramaConnection.getSession();
        try {
            infoClient = new InfoSocClient(cameraSession.getInfoClient());
            // Property and setting access share one table object, so a change through either name
            // is seen by both.
            settingClient = propertyClient = new CameraParamTable(cameraSession.getPropertyClient(), cameraSession.getControlClient());;
            stateClient = new StateClient(cameraSession.getStateClient());
            playbackClient = new PlaybackClient(cameraSession.getPlaybackClient());
            panoramaClient = new PancamPreviewClient(pancamSession);
            panoramaPreview = new PanoramaPreviewPlayback(pancamSession);
            panoramaControl = new PancamControlClient(pancamSession);
            panoramaInfo = new PancamInfoClient(pancamSession);
            playbackClient.setPropertyClient(propertyClient);
            settingsLoader = new CameraEventManager();
            // Registers with the device that connectTo stored before calling connect. That device
            // may be null.
            settingsLoader.register(device);

        } catch (Exception e) {
            Logger.logErrorException("ICatchMgr",e);
        }
        // Outside the try, so it runs even when a client constructor threw, using whatever
        // settingClient holds then.
        propertyReader = new PropertyReader(settingClient);
    }

    public synchronized boolean connectTo(String address){
        // Tears down any live connection without posting a disconnect message.
        destroy(false);
        Device curDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // The device and its capability are adopted only when the camera service reports one as
        // connected.
        if(curDevice!=null && curDevice.isConnected()){
            device = curDevice;
            capability = CapabilityFactory.getCapability(curDevice);
        }
        boolean ok = connect(address);
        // On failure both sessions are destroyed and the device is cleared, while destroyed stays
        // true. A later destroy therefore skips its work.
        if(!ok){
            destroySessions();
            device = null;
            capability = null;
            return false;
        }
        destroyed = false;
        return true;
    }
    public boolean isConnected(){
        return connectState == 0;
    }
    public boolean reconnect(){
        if(device!=null) {
            Logger.logError(TAG,"iCatch reset connection.");
            // Reuses the stored device's address. connectTo then takes the device again from the
            // camera service.
            return connectTo(device.ipAddrStr);
        }
        return false;
    }
    public synchronized void updateDevice(Device device) {
        if (null == device){
            return;
        }
        Logger.logDebug(TAG,"update device :" + device.deviceName + "，uuid:" +
                device.devUuid);
        // Acts only when the uuid differs. The capability is then re-chosen through
        // CapabilityFactory's cache, and the settings listener is rebound to the new device.
        if (null == this.device || !this.device.devUuid.equals(device.devUuid)) {
            this.device = device;
            capability = CapabilityFactory.getCapability(device);
            //先解绑！然后利用新的device重新绑定！
            settingsLoader.unregister();
            settingsLoader.register(this.device);
        }
    }

}
