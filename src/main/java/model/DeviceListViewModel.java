package model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the saved-device list screen: renames groups of devices and reports each changed
 * device so its row can be redrawn.
 */
public class DeviceListViewModel extends ViewModel {

    public final MutableLiveData<Device> deviceUpdates = new MutableLiveData<>();

    public LiveData<Device> getDeviceUpdates() {
        return deviceUpdates;
    }

    /**
     * Gives every device the new name and stores the ones already saved (with a database id), off
     * the main thread; each renamed device is then reported on the main thread.
     */
    public void renameDevices(List<Device> devices, String newName) {
        if (devices == null) {
            return;
        }
        TaskLauncher.startTask(() -> {
            List<Device> saved = new ArrayList<>();
            for (Device device : devices) {
                device.deviceName = newName;
                if (device.id != null && device.id > 0) {
                    saved.add(device);
                }
            }
            if (!saved.isEmpty()) {
                DalterexSDK.getModule(CameraService.class).updateDevices(saved);
            }
            BackgroundTask.MAIN_HANDLER.post(() -> {
                for (Device device : devices) {
                    deviceUpdates.setValue(device);
                }
            });
        });
    }
}
