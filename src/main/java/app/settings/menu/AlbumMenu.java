/*
 * Adds eight file-listing commands to apiMap in initBaseApis, each keyed by the name of its AbsApi
 * constant; the other two overrides only call the superclass. The puts run after
 * super.initBaseApis, so they replace any same-named entry.
 */
package app.settings.menu;

import com.dalterex.app.core.custom.api.AbsApi;

import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

public class AlbumMenu extends CameraMenuConfig{

    @Override
    public void removeUnsupportedApis() {
        super.removeUnsupportedApis();
    }

    @Override
    public void initDefaultApis() {
        super.initDefaultApis();

    }

    @Override
    public void initBaseApis() {
        super.initBaseApis();
        // Mid lists use trddir, one per folder property: Event, Photo, Normal for videos and
        // Parking.
        apiMap.put(AbsApi.Album_Event_Mid_FileList.name(),
                new ItemSpec("trddir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_Mid_FileList.name(),
                new ItemSpec("trddir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_Mid_FileList.name(),
                new ItemSpec("trddir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_Mid_FileList.name(),
                new ItemSpec("trddir&property=Parking&format=all"));


        // Outside lists use fthdir over the same four folder properties.
        apiMap.put(AbsApi.Album_Event_Outside_FileList.name(),
                new ItemSpec("fthdir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_Outside_FileList.name(),
                new ItemSpec("fthdir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_Outside_FileList.name(),
                new ItemSpec("fthdir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_Outside_FileList.name(),
                new ItemSpec("fthdir&property=Parking&format=all"));
    }
}
