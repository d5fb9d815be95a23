/*
 * Serves the AR camera Binder interface to one registered client and, as a FrameRenderer, passes
 * decoded frames to it through shared memory. The constructor registers the instance in
 * CameraService as arCameraBinder. registerCameraStateCallback stores the client id and callback,
 * while openCamera and closeCamera start and stop the service's RTSP demuxer. When configure
 * receives the video size it allocates a MemoryFile, writes its header and hands a duplicated
 * descriptor to the client through onOpened; drawFrame then copies each frame after the 20-byte
 * header whenever the header allows a write.
 */
package app.camera.arstream;

import app.render.FrameRenderer;
import app.util.memfile.MemFileUtil;
import app.util3.StringUtils;

import android.os.MemoryFile;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.autonavi.amapauto.gdarcameraservice.DataType;
import com.autonavi.amapauto.gdarcameraservice.IGDCameraService;
import com.autonavi.amapauto.gdarcameraservice.IGDCameraStateCallBack;
import com.autonavi.amapauto.gdarcameraservice.IGDSize;
import com.autonavi.amapauto.gdarcameraservice.ImageFormat;
import com.autonavi.amapauto.gdarcameraservice.SharedMemUtils;
import com.autonavi.amapauto.gdarcameraservice.model.ArCameraOpenResultParam;
import com.autonavi.amapauto.gdarcameraservice.model.GDArCameraParam;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.IOException;

public class ArCameraStub extends IGDCameraService.Stub implements FrameRenderer {

    public final String tag = this.getClass().getSimpleName();

    public String clientId;
    public boolean cameraOpened = false;
    public IGDCameraStateCallBack stateCallback;
    public GDArCameraParam cameraParam;
    public CameraService cameraService;
    public Device currentDevice;
    public MemoryFile sharedMemory;
    /**
     * Local copy of the 20-byte header at the start of sharedMemory, used to check and set the
     * read and write state around each frame.
     */
    public byte[] shmHeader = new byte[20];
    /**
     * Scratch buffer for reordering frame data in drawFrame; only configure with image format 0
     * allocates it, at a quarter of width times height bytes.
     */
    public byte[] lastFrame;

    /**
     * Takes the connected device once at construction; notifyCameraConnected and
     * notifyCameraDisconnected update it afterwards.
     */
    public ArCameraStub() {
        cameraService = DalterexSDK.getModule(CameraService.class);
        currentDevice = cameraService.curConnectedDevice;
        cameraService.arCameraBinder = this;
    }

    @Override
    public boolean closeCamera(String clientId) {
        Logger.logVerbose(tag, "closeCamera, clientId:" + clientId);
        // cameraOpened is cleared even when closing the demuxer fails; the caller gets the
        // demuxer's result.
        boolean closeResult = cameraService.closeRtspDemuxer();
        cameraOpened = false;
        return closeResult;
    }

    @Override
    public IGDSize getRecommendSize(String clientId) {
        Logger.logVerbose(tag, "getRecommendSize, clientId:" + clientId);
        // Each call builds a new Binder object that reports 640 by 480.
        return new IGDSize.Stub() {
            @Override
            public int getHeight() {
                return 480;
            }

            @Override
            public int getWidth() {
                return 640;
            }
        };
    }

    /**
     * A blank clientId, as after unregisterCameraStateCallback, makes configure, drawFrame,
     * notifyCameraClosed and notifyCameraConnected skip the client; notifyCameraDisconnected
     * checks stateCallback instead.
     */
    public boolean isClientValid() {
        return StringUtils.isNotBlank(clientId);
    }

    @Override
    public boolean initCamera(String clientId, GDArCameraParam gdArCameraParam, Surface surface) {
        Logger.logVerbose(tag, "initCamera, clientId:" + clientId + ",gdArCameraParam:" + gdArCameraParam + ",surface:" + surface);
        // The parameters are only stored and logged; configure builds the client's result from the
        // video info it receives.
        cameraParam = gdArCameraParam;
        Logger.logInfo(tag, "initCamera, dataType:" + cameraParam.dataType + ",imageFormat:" + cameraParam.imageFormat);
        return true;
    }

    @Override
    public boolean isCameraConnected(String clientId) {
        boolean isDevConnected = cameraService.isCurDevConnected();
        Logger.logVerbose(tag, "isCameraConnected, clientId:" + clientId + ",isDevConnected:" + isDevConnected);
        return isDevConnected;
    }

    @Override
    public boolean isCameraOpened(String clientId) {
        Log.v(tag, "isCameraOpened, clientId:" + clientId + ", isCameraOpened:" + cameraOpened);
        return cameraOpened;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isSupportArNavi(String clientId) {
        Logger.logVerbose(tag, "isSupportArNavi, clientId:" + clientId);
        return true;
    }

    @Override
    public boolean openCamera(String clientId) {
        Logger.logVerbose(tag, "openCamera, openRtspDemuxer clientId:" + clientId + ",cameraService.isArValid:" + cameraService.isArValid);
        // When the service marks AR as not valid, the demuxer is not started and the client gets
        // false; cameraOpened is set later by configure, not here.
        if (!cameraService.isArValid) {
            return false;
        }
        return cameraService.openRtspDemuxer();
    }

    @Override
    public boolean registerCameraStateCallback(String clientId, IGDCameraStateCallBack gdCameraStateCallBack) {
        Logger.logVerbose(tag, "registerCameraStateCallback, clientId:" + clientId + ",gdCameraStateCallBack:" + gdCameraStateCallBack);
        this.clientId = clientId;
        stateCallback = gdCameraStateCallBack;
        return true;
    }

    @Override
    public boolean unInitCamera(String clientId) {
        Logger.logVerbose(tag, "unInitCamera, clientId:" + clientId);
        return true;
    }

    @Override
    public boolean unregisterCameraStateCallback(String clientId, IGDCameraStateCallBack gdCameraStateCallBack) {
        Logger.logVerbose(tag, "unregisterCameraStateCallback, clientId:" + clientId + ",gdCameraStateCallBack:" + gdCameraStateCallBack);
        // Clearing clientId also stops frame delivery in drawFrame, not just the callbacks.
        this.clientId = null;
        stateCallback = null;
        return false;
    }

    @Override
    public void drawFrame(byte[] data, int size) {
        // Frames are dropped until a client is registered and configure has created the shared
        // memory.
        if (isClientValid() && sharedMemory != null) {
            // With a 640 by 480 frame in format 0, smlen is 76800, so the 76800-byte blocks at
            // offsets 307200 and 384000 trade places, with lastFrame as the temporary; this runs
            // only once lastFrame has been allocated.
            if (lastFrame != null) {
                int smlen = lastFrame.length;
                int remoteStart = smlen * 4;
                int localStart = smlen * 5;
                System.arraycopy(data, remoteStart, lastFrame, 0, smlen);//backup to last,
                System.arraycopy(data, localStart, data, remoteStart, smlen);//local replace remote
                System.arraycopy(lastFrame, 0, data, localStart, smlen);//local = last
            }
            try {
                // The header is read back first because the other side of the shared memory can
                // change it; writing only when canWrite allows keeps a frame from being
                // overwritten while it is read.
                sharedMemory.readBytes(shmHeader, 0, 0, shmHeader.length);
                if (SharedMemUtils.canWrite(shmHeader)) {
                    // The frame is written before the header is marked readable, so the flag never
                    // appears before the data is in place.
                    sharedMemory.writeBytes(data, 0, shmHeader.length, size);
                    SharedMemUtils.setCanRead(shmHeader);
                    sharedMemory.writeBytes(shmHeader, 0, 0, shmHeader.length);
                } else {
                    Log.w(tag, "drop one img.");
                }
            } catch (Exception e) {
                Logger.logErrorException(tag, e);
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void configure(int imageWidth, int imageHeight, int imageFormat, int videoFps) {
        // cameraOpened is set before the client check, so isCameraOpened reports true even with no
        // registered client.
        cameraOpened = true;
        if (isClientValid()) {
            Logger.logVerbose(tag, "onVideoInfo, width:" + imageWidth + ",imgHeight:" + imageHeight + ",imageFormat:" + imageFormat);
            ArCameraOpenResultParam cameraOpenResultParam = new ArCameraOpenResultParam();
            // Format and data type are always reported as YV12 and YUV whatever imageFormat is
            // passed in; only the size depends on it.
            cameraOpenResultParam.imageFormat = ImageFormat.YV12.getFormat();
            cameraOpenResultParam.imageWidth = imageWidth;
            cameraOpenResultParam.imageHeight = imageHeight;
            cameraOpenResultParam.dataType = DataType.YUV.getType();
            try {
                // For 640 by 480, format 28 gives 1228800 bytes, format 0 gives 460800, and 44 or
                // any other value gives 614400.
                int imageSize = imageWidth * imageHeight;
                switch (imageFormat) {
                    case 28: {
                        imageSize *= 4;
                        break;
                    }
                    case 0: {
                        imageSize = imageSize * 3 / 2;
                        lastFrame = new byte[imageSize / 6];
                        break;
                    }
                    case 44:
                    default:
                        imageSize *= 2;
                        break;
                }
                cameraOpenResultParam.imageSize = imageSize;
                // Twenty extra bytes hold the header ahead of the frame data, matching the offset
                // drawFrame writes at.
                sharedMemory = new MemoryFile("vii_share_mem", imageSize + 20);
                SharedMemUtils.initHeader(shmHeader);
                sharedMemory.writeBytes(shmHeader, 0, 0, shmHeader.length);
                // The client receives a duplicated file descriptor for the memory region together
                // with the size and format.
                stateCallback.onOpened(MemFileUtil.dupFileDescriptor(sharedMemory), cameraOpenResultParam, "vii_share_mem");
            } catch (RemoteException | IOException e) {
                Logger.logErrorException(tag, e);
            }
        }
    }

    public void notifyCameraClosed() {
        cameraOpened = false;
        // Dropping the reference makes drawFrame skip frames until the next configure creates new
        // shared memory.
        sharedMemory = null;
        if (isClientValid()) {
            try {
                stateCallback.onClosed(0, "ok");
            } catch (RemoteException e) {
                Logger.logErrorException(tag, e);
            }
        }

    }

    public void notifyCameraConnected(Device connectedDevice) {
        currentDevice = connectedDevice;
        if (isClientValid()) {
            try {
                stateCallback.onConnected();
            } catch (RemoteException e) {
                Logger.logErrorException(tag, e);
            }
        }

    }

    public void notifyCameraDisconnected(Device connectedDevice) {
        // Compared by reference, so only the same Device object clears currentDevice.
        if (connectedDevice == currentDevice) {
            currentDevice = null;
        }

        try {
            // The demuxer is closed whether or not a client is registered.
            cameraService.closeRtspDemuxer();
            // no client may be registered at this point
            if (stateCallback != null) {
                stateCallback.onDisconnected();
            }
        } catch (RemoteException e) {
            Logger.logErrorException(tag, e);
        }

    }

}
