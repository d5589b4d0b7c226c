/*
 * Calls UnitConverter's static conversion and formatting methods directly, with each unit chosen
 * through the application's default SharedPreferences. setUnit commits synchronously, so the
 * converter sees the new unit on its next call. Keys left unset give the defaults.
 */
package quality.tool.sensor.apps.labs.details;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The unit rules the panels rest on, for the settings that the panel tests leave out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void setUnit(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    private String pressure(String unit) {
        setUnit(UnitConverter.PRESSURE_UNIT, unit);
        // Converts the standard atmosphere, 1013.25 hPa, formats it, and appends the symbol for
        // the current pressure setting.
        return UnitConverter.formatPressure(context, UnitConverter.convertPressure(context, 1013.25))
                + " " + UnitConverter.getPressureUnit(context);
    }

    @Test
    public void standardAtmosphereInEveryPressureUnit() {
        assertEquals("1013.25 hPa", pressure(UnitConverter.PRESSURE_HPA));
        assertEquals("760.00 mmHg", pressure(UnitConverter.PRESSURE_MMHG));
        // 1.01325 bar is shown as 1.0133. hPa and mmHg use two decimals, while bar, atm and psi
        // use four.
        assertEquals("1.0133 bar", pressure(UnitConverter.PRESSURE_BAR));
        assertEquals("1.0000 atm", pressure(UnitConverter.PRESSURE_ATM));
        assertEquals("14.6959 psi", pressure(UnitConverter.PRESSURE_PSI));
    }

    /** Unset settings mean °C, metres and degrees; metric distances are not converted. */
    @Test
    public void defaultUnitsLeaveValuesAsTheyAre() {
        assertEquals(25.0, UnitConverter.convertTemperature(context, 25f), 0);
        assertEquals("°C", UnitConverter.getTemperatureSymbol(context));
        // The boolean picks the small unit: true gives cm and false gives m. Neither value changes
        // under the metric default.
        assertEquals(5.0, UnitConverter.convertDistance(context, 5, true), 0);
        assertEquals("cm", UnitConverter.getDistanceUnit(context, true));
        assertEquals(988.0, UnitConverter.convertDistance(context, 988, false), 0);
        assertEquals("m", UnitConverter.getDistanceUnit(context, false));
        // π/2 radians is 90 degrees, formatted with one decimal.
        assertEquals("90.0", UnitConverter.formatAngle(UnitConverter.ANGLE_DEGREE,
                UnitConverter.convertAngle(UnitConverter.ANGLE_DEGREE, Math.PI / 2)));
        assertEquals("°", UnitConverter.getAngleSymbol(UnitConverter.ANGLE_DEGREE));
    }

    /** Fixed notation from 1e-11 up and for zero; tiny and negative values in scientific. */
    @Test
    public void scientificFormatBranches() {
        assertEquals("0.0000000000", UnitConverter.formatScientific(0));
        assertEquals("0.5000000000", UnitConverter.formatScientific(0.5));
        // 1e-12 is below 1e-11, so it is written in scientific notation with three decimals. -3
        // also goes scientific because it is negative.
        assertEquals("1.000e-12", UnitConverter.formatScientific(1e-12));
        assertEquals("-3.000e+00", UnitConverter.formatScientific(-3));
    }

    /** -10.76265° is 10° 45' 45.54'' south/west: seconds are truncated. */
    @Test
    public void locationInDegreesOrDegreesMinutesSeconds() {
        assertEquals("10.750000°", UnitConverter.formatLocation(context, 10.75));
        setUnit(UnitConverter.LOCATION_UNIT, UnitConverter.LOCATION_DMS);
        assertEquals(" 10° 45' 0''", UnitConverter.formatLocation(context, 10.75));
        // Positive values start with a space and negative ones with "- ". For -10.76265, 0.76265 ×
        // 60 = 45.759 gives 45 minutes. Then 0.759 × 60 = 45.54 gives 45 seconds.
        assertEquals("- 10° 45' 45''", UnitConverter.formatLocation(context, -10.76265));
    }
}
