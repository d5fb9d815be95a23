/*
 * Base class for a data source that feeds a player. It holds public state that subclasses and the
 * presenter share: validity flags for GPS, AR and gyro data, timing fields, the loaded gyro track
 * and GPS points. Subclasses supply the mode, the per-time lookup, the callback and reset.
 */
package app.ar.datasource;

import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.player.BasePlayer;

import gyro.GyroTrack;
import exif.GpsFix;

import java.util.List;

/**
 * App内置的模版抽象
 */
public abstract class AbsTplDataSource {

    //数据获取模式
    public int mode = 0;
    public long lastTime = 0;
    public boolean gpsValid = false;
    public boolean arValid = false;
    public boolean gyroValid = false;
    public boolean enabled = true;
    public boolean paused = false;
    public long startTime = 0;
    public long baseTime = 0;
    public BasePlayer callback;
    public DefaultDataPresenter presenter;
    //当前模式的数据源
    public GyroTrack sourceData;
    public List<GpsFix> trackPoints;
    public VTrack track;
    public long lastSampleTime = 0;

    public abstract int getMode();

    /**
     * Subclasses return the presenter filled for the given playback time; what the boolean
     * argument changes is up to each subclass.
     */
    public abstract DefaultDataPresenter getDataAt(long time, boolean isUpdateDet);

    public abstract void setCallback(BasePlayer callback);

    public abstract void reset();

    public boolean isGpsDataValid(boolean showLog) {
        if (showLog) {
            LogUtils.logVerbose("AbsTplDataSource", "isGpsDataValid :" + gpsValid);
        }
        return gpsValid;
    }

    /**
     * True when at least one of the three validity flags is set; logging only reads the same
     * flags.
     */
    public boolean isAnyDataValid(boolean showLog) {
        if (showLog) {
            LogUtils.logVerbose("AbsTplDataSource", "isGpsDataValid :" + gpsValid +
                    ",isArDataValid:" + arValid + ",isGyroDataValid:" + gyroValid);
        }
        return gpsValid || arValid || gyroValid;
    }


}
