/*
 * Checks TireConfig's alarm limits, its pressure and temperature unit conversions, and its JSON
 * save and load. Each test builds its own config and asserts the results.
 */
package app.tire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tyre alarms: a reading in bar is checked against the front or rear limits (1 high, 2 low) and
 * the temperature limit; settings are shown and typed in the unit the user picked.
 */
@RunWith(RobolectricTestRunner.class)
public class TireConfigTest {

    @Test
    public void pressureAndTemperatureAlarmsUseTheirOwnLimits() {
        // Arguments six to nine are the front high, front low, rear high and rear low pressure
        // limits, and the tenth is the temperature limit.
        TireConfig config = new TireConfig(1, 1, 1, 1, 1, 3.0f, 2.0f, 3.5f, 2.5f, 70f);

        // True selects the front limits: 3.1 is over the front high of 3.0 but under the rear high
        // of 3.5.
        assertEquals(1, config.checkHeight(3.1f, true));
        assertEquals(0, config.checkHeight(3.1f, false));
        // 2.2 is under the rear low of 2.5 but over the front low of 2.0.
        assertEquals(2, config.checkHeight(2.2f, false));
        assertEquals(0, config.checkHeight(2.2f, true));
        assertEquals(0, config.checkHeight(3.0f, true));   // the limit itself raises no alarm

        assertEquals(1, config.checkTemperature(70.5f));
        assertEquals(0, config.checkTemperature(70f));
    }

    @Test
    public void unitConversionsRoundTripAndUnknownUnitKeepsBar() {
        TireConfig config = new TireConfig();
        // 2 bar becomes 29.0076 here, a factor of 14.5038.
        assertEquals(29.0076f, config.toPressureUnit(2f, 2), 0.001f);
        assertEquals(200f, config.toPressureUnit(2f, 4), 0.001f);
        assertEquals(2f, config.fromPressureUnit(config.toPressureUnit(2f, 3), 3), 0.0001f);
        assertEquals(2f, config.toPressureUnit(2f, 9), 0f);
        // 65 times 9/5 plus 32 gives 149.
        assertEquals(149f, config.toFahrenheit(65f, 2), 0.001f);
        assertEquals(65f, config.toCelsius(149f, 2), 0.001f);
        assertEquals(1400f, config.pressureRange(4).getSecond(), 0f);
    }

    @Test
    public void savedSettingsMissingKeysFallBackToDefaults() throws Exception {
        TireConfig saved = TireConfig.Companion.fromJson(new TireConfig(0, 1, 0, 2, 2, 4f, 1f, 4f, 1f, 80f).toJson());
        assertEquals(0, saved.getAlarmDialog());
        assertEquals(4f, saved.getTireFrontTall(), 0.0001f);
        assertEquals(80f, saved.getTireTemperatureTall(), 0.0001f);

        // Keys missing from the JSON take the class's default constants, not zero.
        TireConfig partial = TireConfig.Companion.fromJson("{\"tire_front_low\":1.5}");
        assertEquals(1.5f, partial.getTireFrontLow(), 0.0001f);
        assertEquals(TireConfig.TIRE_DEFAULT_HEIGHT, partial.getTireFrontTall(), 0f);
        assertEquals(TireConfig.TEMPERATURE_DEFAULT, partial.getTireTemperatureTall(), 0f);
    }
}
