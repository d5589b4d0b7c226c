/*
 * Checks each sensor panel as a user sees it. sensor() registers a fake sensor with a fixed
 * vendor, version and power and a chosen resolution and range. setUnit stores a unit preference
 * before the panel opens, and open() starts Main_Activity and shows the panel for a sensor type. A
 * reading is then sent, and the value texts, details, graph bounds and plotted points are compared
 * in the chosen unit. assertGraph waits for a refresh and reads the series points by reflection,
 * so tests call it after the text checks.
 */
package quality.tool.sensor.apps.labs.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quality.tool.sensor.apps.labs.TestDevice.text;

import android.hardware.Sensor;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import quality.tool.sensor.apps.labs.Main_Activity;
import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.TestDevice;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;

/**
 * The sensor panels (battery, GPS and Wi-Fi aside): each is opened from its row of the
 * sensor list, fed a reading, and read back as the user sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorPanelsTest {

    /** A device sensor with the details a panel shows: vendor "Acme", version 3, 0.5 mA. */
    private static Sensor sensor(int type, String name, float resolution, float range) {
        // Sensor has no public setters for vendor, version, power or resolution. The shadow sets
        // the name and range, and reflection writes the other values into the private fields.
        Sensor sensor = TestDevice.addSensor(type);
        shadowOf(sensor).setName(name);
        shadowOf(sensor).setMaximumRange(range);
        ReflectionHelpers.setField(sensor, "mVendor", "Acme");
        ReflectionHelpers.setField(sensor, "mVersion", 3);
        ReflectionHelpers.setField(sensor, "mPower", 0.5f);
        ReflectionHelpers.setField(sensor, "mResolution", resolution);
        return sensor;
    }

    private static void setUnit(String key, String value) {
        // commit() writes synchronously, so the preference is stored before open() creates the
        // panel that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    private static BasePanelFragment open(int type) {
        // Each call starts a new Main_Activity. The cast is to the base type, and each test then
        // checks the concrete fragment with instanceof.
        Main_Activity activity = TestDevice.startMain();
        return (BasePanelFragment) TestDevice.openPanel(activity, type);
    }

    /**
     * Vendor, version and power are fixed by sensor() and never depend on the unit. Name,
     * resolution and range are passed in already formatted for the panel.
     */
    private static void assertDetails(View panel, String name, String resolution, String range) {
        assertEquals(name, text(panel, R.id.name_value));
        assertEquals("Acme", text(panel, R.id.vendor_value));
        assertEquals("3", text(panel, R.id.version_value));
        assertEquals("0.5 mA", text(panel, R.id.power_value));
        assertEquals(resolution, text(panel, R.id.resolution_value));
        assertEquals(range, text(panel, R.id.max_range_value));
    }

    /**
     * Waits one refresh and checks that each series got new points with these values, one per X
     * step. (Robolectric's clock runs on while a panel opens or an animation plays, so earlier
     * refreshes plot the -1 the values hold before the first reading, and more than one may run.)
     */
    private static void assertGraph(BasePanelFragment panel, double... values) {
        // One expected value per series, so a panel that plots more or fewer series fails here
        // before any point is read.
        assertEquals(values.length, panel.series.size());
        int[] before = new int[values.length];
        for (int n = 0; n < values.length; n++) {
            before[n] = points(panel, n).size();
        }
        // Afterwards at least one new point per series must exist. Several refreshes may have run,
        // so every point after the baseline is checked, not only the last one.
        TestDevice.idle(90);
        for (int n = 0; n < values.length; n++) {
            List<com.jjoe64.graphview.e> points = points(panel, n);
            assertTrue("no new point in series " + n, points.size() > before[n]);
            for (int k = before[n]; k < points.size(); k++) {
                // For each new point, the first accessor must equal its index k in the list, and
                // the second must equal the expected value within 1e-3.
                assertEquals(k, points.get(k).a(), 0);
                assertEquals("series " + n, values[n], points.get(k).b(), 1e-3);
            }
        }
    }

    private static List<com.jjoe64.graphview.e> points(BasePanelFragment panel, int series) {
        return ReflectionHelpers.getField(panel.series.get(series), "points");
    }

    /** The manual Y bounds of the panel's graph. */
    private static void assertYBounds(BasePanelFragment panel, double max, double min) {
        // maxY and minY are private fields of the graph view, read by reflection.
        assertEquals(max, (double) ReflectionHelpers.getField(panel.graphView, "maxY"), 1e-3);
        assertEquals(min, (double) ReflectionHelpers.getField(panel.graphView, "minY"), 1e-3);
    }

    private static void assertXyz(View panel, String x, String y, String z) {
        assertEquals(x, text(panel, R.id.x_value));
        assertEquals(y, text(panel, R.id.y_value));
        assertEquals(z, text(panel, R.id.z_value));
    }

    /**
     * 1 m/s² is 3.28084 ft/s², so 1, -2 and 9.81 show as 3.28, -6.56 and 32.19. The 20 m/s² range
     * becomes 65.617 ft/s², which is also the ± Y bound of the graph, and the 0.5 resolution
     * becomes 1.6404 ft/s².
     */
    @Test
    public void accelerometerShowsAxesInFeetPerSecondSquared() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER, "BMA", 0.5f, 20f);
        setUnit("acceleration_unit", "acceleration_fts");
        BasePanelFragment panel = open(Sensor.TYPE_ACCELEROMETER);
        assertTrue(panel instanceof AccelerometerFragment);

        TestDevice.send(accelerometer, 1f, -2f, 9.81f);
        View view = panel.getView();
        assertXyz(view, "3.28 ft/s²", "-6.56 ft/s²", "32.19 ft/s²");
        assertDetails(view, "BMA", "1.6404199500 ft/s²", "65.6167980000 ft/s²");
        assertEquals("ft/s²", text(view, R.id.graph_right_title));
        assertYBounds(panel, 65.617, -65.617);
        assertGraph(panel, 3.281, -6.562, 32.185);
    }

    /**
     * Unitless components show with three decimals. The 1e-12 resolution appears in scientific
     * notation, while the range of 1 keeps ten decimals.
     */
    @Test
    public void rotationVectorShowsUnitlessComponents() {
        Sensor rotation = sensor(Sensor.TYPE_ROTATION_VECTOR, "Rot", 1e-12f, 1f);
        BasePanelFragment panel = open(Sensor.TYPE_ROTATION_VECTOR);
        assertTrue(panel instanceof RotationVectorFragment);

        TestDevice.send(rotation, 0.1f, 0.2f, -0.3f);
        View view = panel.getView();
        assertXyz(view, "0.100", "0.200", "-0.300");
        assertDetails(view, "Rot", "1.000e-12", "1.0000000000");
        assertGraph(panel, 0.1, 0.2, -0.3);
    }

    @Test
    public void linearAccelerationShowsAxesInMetresPerSecondSquared() {
        Sensor linear = sensor(Sensor.TYPE_LINEAR_ACCELERATION, "Lin", 0.25f, 40f);
        BasePanelFragment panel = open(Sensor.TYPE_LINEAR_ACCELERATION);
        assertTrue(panel instanceof LinearAccelerationFragment);

        TestDevice.send(linear, 0.5f, -1.25f, 2f);
        View view = panel.getView();
        assertXyz(view, "0.50 m/s²", "-1.25 m/s²", "2.00 m/s²");
        assertDetails(view, "Lin", "0.2500000000 m/s²", "40.0000000000 m/s²");
        assertEquals("m/s²", text(view, R.id.graph_right_title));
        assertGraph(panel, 0.5, -1.25, 2);
    }

    /**
     * The reading 9.80665 shows as 32.17 ft/s². The ± Y bound of 32.152 ft/s² is about 9.8 m/s² ×
     * 3.28084, so here the bound does not follow the 20 m/s² range as it does on the accelerometer
     * panel.
     */
    @Test
    public void gravityShowsAxesInFeetWithStandardGravityAsGraphHeight() {
        Sensor gravity = sensor(Sensor.TYPE_GRAVITY, "Grav", 0.5f, 20f);
        setUnit("acceleration_unit", "acceleration_fts");
        BasePanelFragment panel = open(Sensor.TYPE_GRAVITY);
        assertTrue(panel instanceof GravityFragment);

        TestDevice.send(gravity, 0f, 1f, 9.80665f);
        View view = panel.getView();
        assertXyz(view, "0.00 ft/s²", "3.28 ft/s²", "32.17 ft/s²");
        assertDetails(view, "Grav", "1.6404199500 ft/s²", "65.6167980000 ft/s²");
        assertYBounds(panel, 32.152, -32.152);
        assertGraph(panel, 0, 3.281, 32.174);
    }

    @Test
    public void gyroscopeShowsAxesInRadiansPerSecond() {
        Sensor gyroscope = sensor(Sensor.TYPE_GYROSCOPE, "Gyro", 0.125f, 35f);
        BasePanelFragment panel = open(Sensor.TYPE_GYROSCOPE);
        assertTrue(panel instanceof GyroscopeFragment);

        TestDevice.send(gyroscope, 0.1f, -0.2f, 3f);
        View view = panel.getView();
        assertXyz(view, "0.10 rad/s", "-0.20 rad/s", "3.00 rad/s");
        assertDetails(view, "Gyro", "0.1250000000 rad/s", "35.0000000000 rad/s");
        assertEquals("rad/s", text(view, R.id.graph_right_title));
        // The graph's labels: Y values rounded to two decimals, X values as they are.
        com.jjoe64.graphview.a_2 labels = ReflectionHelpers.getField(panel.graphView, "labelFormatter");
        assertEquals("3.14", labels.a(3.14159, false));
        assertEquals("2.0", labels.a(2, false));
        assertEquals("0.125", labels.a(0.125, true));
        assertGraph(panel, 0.1, -0.2, 3);
    }

    @Test
    public void magnetometerShowsFieldInMicrotesla() {
        Sensor magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD, "Mag", 0.5f, 2000f);
        BasePanelFragment panel = open(Sensor.TYPE_MAGNETIC_FIELD);
        assertTrue(panel instanceof MagnetometerFragment);

        TestDevice.send(magnetometer, 23.456f, -5f, 40f);
        View view = panel.getView();
        assertXyz(view, "23.46 µT", "-5.00 µT", "40.00 µT");
        assertDetails(view, "Mag", "0.5000000000 µT", "2000.0000000000 µT");
        assertEquals("µT", text(view, R.id.graph_right_title));
        assertGraph(panel, 23.456, -5, 40);
    }

    /**
     * Gravity (-0.5, 0.5, 0.7071)·g gives pitch asin(-0.5) = -30° and roll atan2(0.5, 0.7071) =
     * 35.26°; with the field (20, 0, -40) µT the heading is 17.02°. Shown in radians, while the
     * compass turns by -17.02° (it always uses degrees).
     */
    @Test
    public void orientationShowsPitchRollAzimuthAndTurnsTheCompass() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER, "Acc", 0.5f, 20f);
        Sensor magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD, "Mag", 0.5f, 2000f);
        setUnit("angle_unit", "angle_rad");
        BasePanelFragment panel = open(SensorUtils.TYPE_ORIENTATION);
        assertTrue(panel instanceof OrientationFragment);
        View view = panel.getView();

        TestDevice.send(accelerometer, -4.905f, 4.905f, 6.9367f);
        // With only the accelerometer reading, the value is still blank; it appears once the
        // magnetometer has reported as well.
        assertEquals("", text(view, R.id.x_value));
        TestDevice.send(magnetometer, 20f, 0f, -40f);
        assertEquals("Pitch :", text(view, R.id.x_name));
        // The pitch of -30°, the roll of 35.26° and the heading of 17.02° become -0.524, 0.615 and
        // 0.297 rad.
        assertXyz(view, "-0.524 rad", "0.615 rad", "0.297 rad");
        assertEquals("rad", text(view, R.id.graph_right_title));
        Object turn = view.findViewById(R.id.compass_image).getAnimation();
        // mToDegrees is read by reflection from the animation set on the compass image.
        assertEquals(-17.02f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 1e-4f);
        assertYBounds(panel, 2, -2);
        assertGraph(panel, -0.524, 0.615, 0.297);
    }

    @Test
    public void lightShowsIlluminanceOnAScalableGraphFromZero() {
        // The light graph has a scale detector and a minimum of 0, and manualMaxY is false, so the
        // panel does not fix its top.
        Sensor light = sensor(Sensor.TYPE_LIGHT, "Lux", 1f, 10000f);
        BasePanelFragment panel = open(Sensor.TYPE_LIGHT);
        assertTrue(panel instanceof LightFragment);

        TestDevice.send(light, 42.5f);
        View view = panel.getView();
        assertEquals("42.5 lx", text(view, R.id.illuminance_value));
        assertDetails(view, "Lux", "1.0000000000 lx", "10000.0000000000 lx");
        assertEquals("lx", text(view, R.id.graph_right_title));
        assertNotNull(ReflectionHelpers.getField(panel.graphView, "scaleDetector"));
        assertEquals(0, (double) ReflectionHelpers.getField(panel.graphView, "minY"), 0);
        assertFalse((boolean) ReflectionHelpers.getField(panel.graphView, "manualMaxY"));
        assertGraph(panel, 42.5);
    }

    @Test
    public void pressureShowsPsiAndAltitudeInFeet() {
        // Pressure is in hPa: 900 × 0.0145038 = 13.0534 psi. The 0.01 resolution becomes 0.000145
        // psi and the 1100 range 15.954 psi.
        Sensor barometer = sensor(Sensor.TYPE_PRESSURE, "Baro", 0.01f, 1100f);
        setUnit("pressure_unit", "pressure_psi");
        setUnit("distance_unit", "distance_ft");
        BasePanelFragment panel = open(Sensor.TYPE_PRESSURE);
        assertTrue(panel instanceof PressureFragment);

        TestDevice.send(barometer, 900f);
        View view = panel.getView();
        assertEquals("13.0534 psi", text(view, R.id.pressure_value));
        // 44330 m · (1 - (900 / 1013.25)^(1/5.255)) = 988.6 m = 3243.6 ft
        assertEquals("3244 ft", text(view, R.id.altitude_value));
        assertDetails(view, "Baro", "0.0001450377 psi", "15.9541511503 psi");
    }

    @Test
    public void proximityShowsDistanceInInches() {
        // Proximity is in cm, and the ft distance setting shows it in inches: 5 / 2.54 = 1.9685.
        // The value shows as 2.0 with one decimal, and the details show ten decimals.
        Sensor proximity = sensor(Sensor.TYPE_PROXIMITY, "Prox", 1f, 5f);
        setUnit("distance_unit", "distance_ft");
        BasePanelFragment panel = open(Sensor.TYPE_PROXIMITY);
        assertTrue(panel instanceof ProximityFragment);

        TestDevice.send(proximity, 5f);
        View view = panel.getView();
        assertEquals("2.0 in", text(view, R.id.proximity_value));
        assertDetails(view, "Prox", "0.3937007870 in", "1.9685039350 in");
    }

    /** 50 % at 20 °C: dew point 9.26 °C = 48.7 °F, absolute humidity 8.62 g/m³. */
    @Test
    public void humidityWithTemperatureShowsDewPointAndAbsoluteHumidity() {
        Sensor hygrometer = sensor(Sensor.TYPE_RELATIVE_HUMIDITY, "Hum", 0.5f, 100f);
        Sensor thermometer = sensor(Sensor.TYPE_AMBIENT_TEMPERATURE, "Temp", 0.5f, 85f);
        setUnit("temperature_unit", "temp_fahrenheit");
        BasePanelFragment panel = open(Sensor.TYPE_RELATIVE_HUMIDITY);
        assertTrue(panel instanceof HumidityFragment);
        View view = panel.getView();

        TestDevice.send(hygrometer, 50f);
        assertEquals("50.0 %", text(view, R.id.relative_humidity_value));
        // The dew point needs a temperature as well, so it stays blank until the thermometer
        // reports.
        assertEquals("", text(view, R.id.dew_point_value));
        TestDevice.send(thermometer, 20f);
        assertEquals("48.7 °F", text(view, R.id.dew_point_value));
        assertEquals("8.62 grams/m³", text(view, R.id.absolute_humidity_value));
        assertDetails(view, "Hum", "0.5000000000 %", "100.0000000000 %");
        // Relative humidity is plotted on a fixed scale from 0 to 100.
        assertYBounds(panel, 100, 0);
        assertGraph(panel, 50);
    }

    @Test
    public void ambientTemperatureShowsKelvinWithGraphFromZero() {
        // The texts show an offset of 273: 25 °C is 298.0 K and the 85 °C range is 358.0 K. The
        // 0.5 resolution stays 0.5 K because it is a difference, and the details here use one
        // decimal.
        Sensor thermometer = sensor(Sensor.TYPE_AMBIENT_TEMPERATURE, "Temp", 0.5f, 85f);
        setUnit("temperature_unit", "temp_kelvin");
        BasePanelFragment panel = open(Sensor.TYPE_AMBIENT_TEMPERATURE);
        assertTrue(panel instanceof AmbientTemperatureFragment);

        TestDevice.send(thermometer, 25f);
        View view = panel.getView();
        assertEquals("298.0 K", text(view, R.id.ambient_temperature_value));
        assertDetails(view, "Temp", "0.5 K", "358.0 K");
        assertEquals("K", text(view, R.id.graph_right_title));
        assertYBounds(panel, 358, 0);
        assertGraph(panel, 298);
    }

    /** A device without the panel's sensor: getDefaultSensor gives null, the details stay blank. */
    @Test
    public void panelsOpenWithBlankDetailsWhenTheDeviceLacksTheirSensor() {
        // No sensor is added. Each panel replaces the previous one through commitNow, which runs
        // the transaction at once, and each must still reach resumed with a blank name and
        // resolution.
        Main_Activity activity = TestDevice.startMain();
        BasePanelFragment[] panels = {new RotationVectorFragment(), new AccelerometerFragment(), new LinearAccelerationFragment(),
                new GravityFragment(), new GyroscopeFragment(), new MagnetometerFragment(), new LightFragment(), new PressureFragment(),
                new ProximityFragment(), new HumidityFragment(), new AmbientTemperatureFragment(), new StepFragment()};
        for (BasePanelFragment panel : panels) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.panel_container, panel).commitNow();
            assertTrue(panel.isResumed());
            assertEquals("", text(panel.getView(), R.id.name_value));
            assertEquals("", text(panel.getView(), R.id.resolution_value));
        }
    }

    @Test
    public void stepCounterShowsWholeSteps() {
        // The count shows as a whole number with no unit, and the resolution and range show with
        // one decimal.
        Sensor steps = sensor(Sensor.TYPE_STEP_COUNTER, "Steps", 1f, 1000f);
        BasePanelFragment panel = open(Sensor.TYPE_STEP_COUNTER);
        assertTrue(panel instanceof StepFragment);

        TestDevice.send(steps, 1234f);
        View view = panel.getView();
        assertEquals("1234", text(view, R.id.step_value));
        assertDetails(view, "Steps", "1.0", "1000.0");
    }
}
