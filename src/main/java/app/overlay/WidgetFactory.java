/*
 * Maps an integer widget type code to a new overlay widget built with the given Context and
 * returned as a MapLayer. Codes 0x1 to 0x10 each yield one widget class, and any other code
 * returns null, so callers must handle a missing widget. Code 0x7 is the only one whose class
 * depends on the app mode. Every call builds a fresh instance; nothing is cached or shared between
 * calls.
 */
package app.overlay;

import app.maps.layer.MapLayer;

import app.config.OemUtils;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.base.fw.gpstpl.widget.AltitudeWidget;
import com.dalterex.base.fw.gpstpl.widget.CarGroupWidget;
import com.dalterex.base.fw.gpstpl.widget.CarGroupWidget2;
import com.dalterex.base.fw.gpstpl.widget.CodeTableWidget;
import com.dalterex.base.fw.gpstpl.widget.CommCurveWidget;
import com.dalterex.base.fw.gpstpl.widget.CommTxtImgWidget;
import com.dalterex.base.fw.gpstpl.widget.CompassWidget;
import com.dalterex.base.fw.gpstpl.widget.GsensorWidget;
import com.dalterex.base.fw.gpstpl.widget.GyroEventWidget;
import com.dalterex.base.fw.gpstpl.widget.GyroTrackWidget;
import com.dalterex.base.fw.gpstpl.widget.LaneLineWidget2;
import com.dalterex.base.fw.gpstpl.widget.SpeedWidget;
import com.dalterex.base.fw.gpstpl.widget.TrackWidget;
import com.dalterex.base.fw.gpstpl.widget.TurnEventWidget;
import com.dalterex.base.fw.gpstpl.widget.UserInfoWidget;
import com.dalterex.base.fw.gpstpl.widget.skin.dynamic.DynamicSpeedWidget;
import com.dalterex.base.fw.gpstpl.widget.skin.passion.PassionHorizontalSpeedWidget;

public abstract class WidgetFactory
{
    public static MapLayer createWidget(int widgetType, Context context)
    {
        switch(widgetType)
        {
            case 0x1:
                return new CommTxtImgWidget(context);
            case 0x2:
                return new GsensorWidget(context);
            case 0x3:
                return new TrackWidget(context);
            case 0x4:
                return new SpeedWidget(context);
            case 0x5:
                return new CommCurveWidget(context);
            case 0x6:
                return new LaneLineWidget2(context);
            case 0x7:
                // For the app modes listed here, code 0x7 yields CarGroupWidget; for every other
                // mode it yields CarGroupWidget2.
                return (OemUtils.isAppMode(AppMode.papago, AppMode.Viidure, AppMode.carpotato, AppMode.pasens,
                        AppMode.hccamx, AppMode.honnmono, AppMode.finalcamx, AppMode.roadvideo, AppMode.feixiang, AppMode.iiwey
                        , AppMode.shengli, AppMode.alpine, AppMode.onguard, AppMode.qfhisi, AppMode.autosight, AppMode.autovue, AppMode.youche,
                        AppMode.carlover, AppMode.lenovo, AppMode.finnixdvr, AppMode.techtron, AppMode.km99, AppMode.kroad, AppMode.fitcamx,
                        AppMode.looci, AppMode.roadcam, AppMode.looking, AppMode.Viidure_daping, AppMode.focuscam) ? new CarGroupWidget(context)
                        : new CarGroupWidget2(context));
            case 0x8:
                return new GyroEventWidget(context);
            case 0x9:
                return new GyroTrackWidget(context);
            case 0xa:
                return new CodeTableWidget(context);
            case 0xb:
                return new AltitudeWidget(context);
            case 0xc:
                return new UserInfoWidget(context);
            case 0xd:
                return new CompassWidget(context);
            case 0xe:
                return new TurnEventWidget(context);
            case 0xf:
                // Codes 0xf and 0x10 give the skinned speed widgets, which are separate from the
                // plain SpeedWidget of code 0x4.
                return new DynamicSpeedWidget(context);
            case 0x10:
                return new PassionHorizontalSpeedWidget(context);
            // Unknown codes fall through to the null return below.
            default:
                break;
        }
        return null;
    }
}
