package app.ar.datasource;

import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.player.BasePlayer;

import gyro.GyroTrack;

import java.util.List;

/**
 * App内置的模版抽象
 */
public abstract class AbsTplDataSource {

    //数据获取模式
    public int mode = 0;
    public long lastTime = 0;
    public boolean isGpsDataValid = false;
    public boolean isArDataValid = false;
    public boolean isGyroDataValid = false;
    public boolean enabled = true;
    public boolean paused = false;
    public long startTime = 0;
    public long baseTime = 0;
    public BasePlayer callback;
    public DefaultDataPresenter presenter;
    //当前模式的数据源
    public GyroTrack sourceData;
    public List dataList;
    public VTrack track;
    public long lastSampleTime = 0;

    public abstract int getMode();

    public abstract DefaultDataPresenter getDataAt(long time, boolean isUpdateDet);

    public abstract void setCallback(BasePlayer callback);

    public abstract void reset();

    /**
     * Returns the flag as stored; showLog only controls verbose logging.
     */
    public boolean isGpsDataValid(boolean showLog) {
        if (showLog) {
            LogUtils.logVerbose("AbsTplDataSource", "isGpsDataValid :" + isGpsDataValid);
        }
        return isGpsDataValid;
    }

    public boolean isAnyDataValid(boolean showLog) {
        if (showLog) {
            LogUtils.logVerbose("AbsTplDataSource", "isGpsDataValid :" + isGpsDataValid +
                    ",isArDataValid:" + isArDataValid + ",isGyroDataValid:" + isGyroDataValid);
        }
        // True when at least one of the GPS, AR or gyro flags is set.
        return isGpsDataValid || isArDataValid || isGyroDataValid;
    }


}
