/*
 * Parses a dashboard template from JSON into widget objects and restores each widget's enabled
 * state from preferences saved under the template code. It checks that an unknown widget type is
 * dropped and that the cover path is resolved against the template folder. A screen scale applied
 * to a cloned widget must change only the clone.
 */
package app.datastyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalterex.app.core.fw.db.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config3.DataStyleTemplate;
import app.overlay2.DashboardStyle;
import app.overlay2.Style12;
import app.overlay2.WidgetConfig;

@RunWith(RobolectricTestRunner.class)
public class DataStyleTemplateTest {

    /**
     * Three entries: a type 4 speed dashboard with frame 100#200#400#300, an unknown type 99, and
     * a type 12 widget spanning 0#0#1920#1080.
     */
    private static final String TPL = "{\"name\":\"Sport\",\"code\":\"sport1\",\"cover\":\"cover.png\",\"ui\":["
            + "{\"widget_type\":4,\"key\":\"speed\",\"name\":\"Speed\",\"frame\":\"100#200#400#300\",\"sub_type\":0,\"text_a_size\":60},"
            + "{\"widget_type\":99,\"key\":\"unknown\",\"frame\":\"0#0#10#10\"},"
            + "{\"widget_type\":12,\"key\":\"user\",\"frame\":\"0#0#1920#1080\",\"icon_size\":80}]}";

    private DataStyleTemplate parse(String savedStates) throws Exception {
        // The key is built from the template's code "sport1", so parseTemplate finds these saved
        // states for this template.
        PrefsHelper.init(ApplicationProvider.getApplicationContext(), "tpl-test");
        PrefsHelper.put("sport1-data_tpl_config_tagstring", savedStates);
        DataStyleTemplate tpl = new DataStyleTemplate("/sdcard/tpl/sport1");
        tpl.parseTemplate(new JSONObject(TPL));
        return tpl;
    }

    @Test
    public void templateBuildsKnownWidgetsAndRestoresSavedStates() throws Exception {
        DataStyleTemplate tpl = parse("{\"speed\":false}");

        // The type 99 entry yields no widget, so three entries give two widgets.
        assertEquals(2, tpl.widgets.size());
        assertTrue(tpl.widgets.get(0) instanceof DashboardStyle);
        assertTrue(tpl.widgets.get(1) instanceof Style12);
        assertEquals("/sdcard/tpl/sport1/cover.png", tpl.coverPath);
        // Only "speed" is saved as false. The second widget has no saved entry and stays enabled.
        assertFalse(tpl.widgets.get(0).enabled);
        assertTrue(tpl.widgets.get(1).enabled);
        assertEquals(2, tpl.listWidgetStates().size());
        assertTrue(tpl.widgets.get(1).isFullWidth() && tpl.widgets.get(1).isFullHeight());
    }

    @Test
    public void scaledCopyFitsScreenAndLeavesTemplateAlone() throws Exception {
        DataStyleTemplate tpl = parse("{}");
        // At 960×540 the scale halves every value: the frame 100#200#400#300 becomes 50, 100, 200,
        // 150, and text size 60 becomes 30.
        tpl.computeScreenScale(960, 540);

        // Scaling the clone leaves the template's own widget at 60, as the last assertion checks.
        DashboardStyle speed = (DashboardStyle) tpl.widgets.get(0).clone();
        speed.applyScale();

        assertEquals(50, speed.posX);
        assertEquals(100, speed.posY);
        assertEquals(200, speed.width);
        assertEquals(150, speed.height);
        assertEquals(30, speed.textASize);
        assertEquals(60, ((DashboardStyle) tpl.widgets.get(0)).textASize);
    }
}
