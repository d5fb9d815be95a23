/*
 * Maps a numeric style index to a new renderer configuration built around the given template. It
 * holds no state: each call constructs a fresh object and passes the template unchanged to the
 * chosen constructor.
 */
package app.datastyle;

import app.config3.DataStyleTemplate;
import app.overlay2.ArcProgressStyle;
import app.overlay2.ArrowStyle;
import app.overlay2.BallStyle;
import app.overlay2.CurveStyle;
import app.overlay2.DashboardStyle;
import app.overlay2.DirectionStyle;
import app.overlay2.DrivedRouteStyle;
import app.overlay2.DualTextStyle;
import app.overlay2.ElementsStyle;
import app.overlay2.NavigationStyle;
import app.overlay2.PointerStyle;
import app.overlay2.ProgressPointerStyle;
import app.overlay2.SpeedPlateStyle;
import app.overlay2.Style12;
import app.overlay2.Style14;
import app.overlay2.TiltStyle;
import app.overlay2.WidgetConfig;

public abstract class StyleRendererFactory {
    /**
     * Indexes 1 to 16 each select one WidgetConfig subclass, e.g. 4 gives a DashboardStyle and 16
     * gives an ArcProgressStyle. Numbering starts at 1, so 0 is not a valid style.
     */
    public static WidgetConfig createRenderer(int index, DataStyleTemplate tpl) {
        switch (index) {
            case 1: /* ElementsStyle*/
                return new ElementsStyle(tpl);
            case 2:/* BallStyle */
                return new BallStyle(tpl);
            case 3:/* DrivedRouteStyle */
                return new DrivedRouteStyle(tpl);
            case 4:/* DashboardStyle */
                return new DashboardStyle(tpl);
            case 5:/* CurveStyle */
                return new CurveStyle(tpl);
            case 6:/* ArrowStyle */
                return new ArrowStyle(tpl);
            case 7:/* SpeedPlateStyle */
                return new SpeedPlateStyle(tpl);
            case 8:/* NavigationStyle */
                return new NavigationStyle(tpl);
            case 9:/* DirectionStyle */
                return new DirectionStyle(tpl);
            case 10:/* PointerStyle */
                return new PointerStyle(tpl);
            case 11:/* DualTextStyle */
                return new DualTextStyle(tpl);
            case 12:/* Style12 */
                return new Style12(tpl);
            case 13:/* ProgressPointerStyle */
                return new ProgressPointerStyle(tpl);
            case 14:/* Style14 */
                return new Style14(tpl);
            case 15:/* TiltStyle */
                return new TiltStyle(tpl);
            case 16:/* ArcProgressStyle */
                return new ArcProgressStyle(tpl);
            // Any index outside 1 to 16, including 0 and negatives, yields null, so callers must
            // check the result before use.
            default:
                return null;
        }
    }
}
