/*
 * Process-wide service that owns at most one active AbsEDogApiSender and forwards device calls to
 * it. connectByMacAddress must run first: it picks or reuses the sender for a type code. Until
 * then, the forwarding methods return null or false or do nothing. It also owns the
 * BluetoothHelper handed to each sender, and it offers static helpers that read track files and
 * find the recorded span that contains a given time.
 */
package com.dalterex.app.core.modules.edog.service;

import app.bootstrap.AppBootstrap;

import app.util3.TimeUtils;
import app.util3.StringUtils;

import callback.CheckTrackAction;

import android.util.Pair;

import androidx.annotation.Nullable;

import app.ble.BluetoothHelper;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EdgoBzServices extends AbsService
{
    /**
     * Lazy singleton with double-checked locking on AppBootstrap.class; volatile makes the fully
     * built instance visible to other threads.
     */
    private static volatile EdgoBzServices instance;
    private final CameraService cameraService;
    /**
     * Changed only in connectByMacAddress, and null until the first connect with type 1, 2 or 3.
     */
    private AbsEDogApiSender eDogApiSender;

    public static EdgoBzServices getInstance()
    {
        if(instance == null)
        {
            synchronized (AppBootstrap.class)
            {
                if(instance == null)
                {
                    instance = new EdgoBzServices();
                }
            }
        }

        return instance;
    }

    public EdgoBzServices()
    {
        super(DalterexSDK.context);
        cameraService = DalterexSDK.getModule(CameraService.class);
    }

    @Override
    public void init()
    {

    }

    @Override
    public void initDelay()
    {

    }


    @Override
    public void onDestroy()
    {

    }

    /**
     * Lists names in StorageMgr.USER_TRACK_PATH that start with EDOG_, strips the extension and
     * splits on underscores. The second-to-last part is a yyyyMMddHHmmss start time and the last
     * part is a duration in seconds, so EDOG_<stamp>_90.ext gives (start, start + 90000 ms). Names
     * with fewer than three parts are skipped, and a null listing gives an empty list.
     */
    public static List<Pair<Long, Long>> fetchLocalAllEDogTrackDuration()
    {
        List<Pair<Long, Long>> edogFiles = new ArrayList<>();
        File todayFolder = new File(StorageMgr.USER_TRACK_PATH);
        FilenameFilter videoFilter = (dir, name) -> name.startsWith("EDOG_");
        SimpleDateFormat filenameDataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String[] videoFiles = todayFolder.list(videoFilter);
        if(videoFiles != null)
        {
            for(String videoFileName : videoFiles)
            {
                String removeExt = FileUtils2.removeExtension(videoFileName);
                String[] strings = removeExt.split("_");
                if(strings.length >= 3)
                {
                    long sta = TimeUtils.parseTime(strings[strings.length - 2], filenameDataFormat);
                    int duration = StringUtils.parseIntSafe(strings[strings.length - 1]);
                    long end = sta + duration * 1000L;
                    edogFiles.add(Pair.create(sta, end));
                }
            }
        }

        return edogFiles;
    }
    /**
     * Returns the first span whose inclusive range holds expectTime, so among overlapping spans
     * the one earlier in the list wins; returns null for a null list or when nothing matches.
     */
    public static Pair<Long, Long> findDurationLimit(List<Pair<Long, Long>> edogFiles, long expectTime)
    {
        if(edogFiles == null)
        {
            return null;
        }
        for (Pair<Long, Long> edogFile : edogFiles)
        {
            if(expectTime >= edogFile.first
                && expectTime <= edogFile.second)
            {
                return edogFile;
            }
        }
        return null;
    }

    /**
     * Reuses the current sender when its type matches; otherwise it maps 1, 2 and 3 to new SAD,
     * SLX and XGC senders. Any other code returns false and leaves the existing sender in place. A
     * new sender replaces the old one before connecting, so it stays current even if the connect
     * fails.
     */
    public boolean connectByMacAddress(String mac, int deviceType)
    {
        AbsEDogApiSender eDogSender;
        if (this.eDogApiSender != null
            && this.eDogApiSender.getDeviceType() == deviceType)
        {
            eDogSender = eDogApiSender;
            return eDogSender.connectByMacAddress(mac);
        }

        if (deviceType == 1)
        {
            eDogSender = new SADEDogApiSender(this, cameraService, bluetoothHelper);
        }
        else if (deviceType == 2)
        {
            eDogSender = new SLXDogApiSender(this, cameraService, bluetoothHelper);
        }
        else if (deviceType == 3)
        {
            eDogSender = new XGCDogApiSender(this, cameraService, bluetoothHelper);
        }
        else
        {
            eDogSender = null;
        }

        if (eDogSender == null)
        {
            return false;
        }


        this.eDogApiSender = eDogSender;
        return eDogSender.connectByMacAddress(mac);
    }

    public void fetchLiveGpsData(boolean forceRefresh)
    {
        if(this.eDogApiSender != null)
        {
            this.eDogApiSender.fetchLiveGpsData(forceRefresh);
        }
    }

    /**
     * Field initializers run before the constructor body, so this exists by the time
     * connectByMacAddress passes it to a new sender.
     */
    public  final BluetoothHelper bluetoothHelper = new BluetoothHelper(DalterexSDK.context);
    public Device getDeviceInfo(Device device)
    {
        if(this.eDogApiSender != null)
        {
            return this.eDogApiSender.getDeviceInfo(device);
        }
        return null;
    }

    @Nullable
    public Device loadDeviceSettingInfo()
    {
        if(this.eDogApiSender != null)
        {
            return this.eDogApiSender.loadDeviceSettingInfo();
        }
        return null;
    }

    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request)
    {
        if(this.eDogApiSender != null)
        {
            return this.eDogApiSender.setDeviceSettingInfo(request);
        }
        return false;
    }

    public boolean sysGpsData(boolean forceAll)
    {
        if(this.eDogApiSender != null)
        {
            return this.eDogApiSender.sysGpsData(forceAll);
        }

        return false;
    }

    public void updateDevice(Device edogDevice)
    {
        if(this.eDogApiSender != null)
        {
            this.eDogApiSender.updateDevice(edogDevice);
        }
    }

    /**
     * Logs the start and turns off BluetoothHelper.printW, then returns the current sender's
     * result. Only when there is no sender does it turn printW back on, log the elapsed
     * milliseconds and return false.
     */
    public boolean uploadVersion(Device device, Version version,
                                 CheckTrackAction checkTrackAction)
    {
        long st = System.currentTimeMillis();
        LogUtils.logDebug(TAG, "uploadVersion start " + version.localPath);
        BluetoothHelper.printW = false;
        if(this.eDogApiSender != null)
        {
            return this.eDogApiSender.uploadVersion(device, version, checkTrackAction);
        }
        BluetoothHelper.printW = true;
        LogUtils.logDebug(TAG, "uploadVersion end" +
            version.localPath + " cos: " + (System.currentTimeMillis() - st));
        return false;
    }

    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request, boolean forceLight, boolean waitAccResult)
    {
        if(this.eDogApiSender != null)
        {
            return this.eDogApiSender.setDeviceSettingInfo(request, forceLight, waitAccResult);
        }
        return false;
    }
}
