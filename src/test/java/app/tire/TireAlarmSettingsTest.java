/*
 * Tests the tyre alarm view model against the saved tyre config. Setup sets the SDK context, saves
 * a fresh default config and reloads the model, so each test starts from the defaults. Tests pick
 * a unit, move a limit row by its label index and then read the saved config back. The checks show
 * that values are stored in bar and °C whatever unit is shown, and that the rows' labels follow
 * the chosen unit.
 */
package app.tire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.detect.SettingItem;

import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tyre alarm settings screen (jobs.md 1.R, SpedalTireSettingActivity's model): the user's unit,
 * limits and switches are kept in bar/°C and saved; the limit rows are shown in the chosen unit.
 */
@RunWith(RobolectricTestRunner.class)
public class TireAlarmSettingsTest {
    private TireAlarmViewModel settings;

    @Before
    public void openScreen() {
        DalterexSDK.context = RuntimeEnvironment.getApplication();   // as the start's initBase sets it
        new TireConfig().save();
        settings = new TireAlarmViewModel();
        settings.reload();
    }

    private SettingItem row(String key) {
        // Rows are keyed by the hash of their key string, so the lookup hashes the same string.
        return settings.getItemsLiveData().getValue().get(key.hashCode());
    }

    @Test
    public void limitPickedInPsiIsSavedInBar() {
        settings.selectTireValue("tirePressure", 1);           // psi
        assertEquals(2, TireConfig.Companion.getCurrent().getTirePressure());
        SettingItem frontHigh = row("tire_front_tall");
        assertEquals("0", frontHigh.labels[0]);
        assertEquals("203", frontHigh.labels[frontHigh.labels.length - 1]);

        // Index 50 on the psi row is 50 psi, saved as 50 / 14.5038 ≈ 3.447 bar.
        settings.adjustThreshold("tire_front_tall", 50);       // 50 psi
        assertEquals(50 / 14.5038f, TireConfig.Companion.getCurrent().getTireFrontTall(), 0.01f);
        // An unknown key must leave the saved limit unchanged.
        settings.adjustThreshold("no_such_row", 3);
        assertEquals(50 / 14.5038f, TireConfig.Companion.getCurrent().getTireFrontTall(), 0.01f);
    }

    @Test
    public void fahrenheitLimitIsSavedInCelsius() {
        settings.selectTireValue("tireTemperature", 1);        // °F
        String[] labels = row("tireTemperature_tall").labels;
        assertEquals("32.0", labels[0]);
        // Index 1440 is 32 + 144.0 = 176 °F, saved as (176 − 32) × 5/9 = 80 °C.
        settings.adjustThreshold("tireTemperature_tall", 1440); // 32 + 144.0 °F
        assertEquals(80f, TireConfig.Companion.getCurrent().getTireTemperatureTall(), 0.01f);
    }

    @Test
    public void warnSwitchRestoresFixedLimitsAndAlarmSwitchesAreSaved() {
        settings.adjustThreshold("tire_behind_low", 5);
        // Turning this warning on resets both rear limits to 3.2 and 1.8 bar, replacing the value
        // set just above.
        settings.onAlarmToggled(TireAlarmViewModel.KEY_TIRE_BEHIND_WARN, true);
        settings.onAlarmToggled("alarm_voice", false);

        TireConfig saved = TireConfig.Companion.getCurrent();
        assertArrayEquals(new float[]{3.2f, 1.8f}, new float[]{saved.getTireBehindTall(), saved.getTireBehindLow()}, 0.001f);
        assertEquals(0, saved.getAlarmVoice());
        assertEquals(1, saved.getAlarmDialog());
        // The low row's selected label follows the restored 1.8 bar.
        assertEquals("1.8", row("tire_behind_low").labels[row("tire_behind_low").selectedIndex]);
    }
}
