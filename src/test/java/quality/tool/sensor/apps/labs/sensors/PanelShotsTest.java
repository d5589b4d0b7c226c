/*
 * Drives the app under Robolectric to check the shot and share buttons inside a panel's
 * main_linear sections. Each test fakes its input through TestDevice (a sensor, a sticky battery
 * broadcast or a location fix), starts Main_Activity, opens a panel, feeds values and clicks
 * buttons. Stored shots are read back through shots(), which opens a new ShotDataSource for each
 * query. Shared text is read back through BatteryGpsWifiTest.sharedText.
 */
package quality.tool.sensor.apps.labs.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quality.tool.sensor.apps.labs.TestDevice.idle;
import static quality.tool.sensor.apps.labs.TestDevice.text;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quality.tool.sensor.apps.labs.Main_Activity;
import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.TestDevice;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.storage.ShotDataSource;

/** Shots taken in a panel and the panel's share buttons. */
@RunWith(RobolectricTestRunner.class)
public class PanelShotsTest {

    /**
     * The Robolectric application is used both to send the sticky battery broadcast and as the
     * context of every ShotDataSource that shots() opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes a shot of the reading (1, 2, 3) and checks the new row, the stored names and values,
     * sharing and deletion. A later reading (4, 5, 6) arrives before the share, so the test can
     * tell the stored values from the live ones.
     */
    @Test
    public void shotButtonSavesTheValuesAndTheShotRowSharesAndDeletesIt() {
        Sensor accelerometer = TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, Sensor.TYPE_ACCELEROMETER).getView();
        TestDevice.send(accelerometer, 1f, 2f, 3f);
        LinearLayout sections = panel.findViewById(R.id.main_linear);
        // The child count before the shot is the baseline: it grows by one with the new row and
        // falls back after the delete.
        int count = sections.getChildCount();

        // The shot button of the first section captures its current values, and the new row is
        // found at index 1, right after that section.
        sections.getChildAt(0).findViewById(R.id.shot_button).performClick();
        assertEquals("Shot saved", ShadowToast.getTextOfLatestToast());
        assertEquals(count + 1, sections.getChildCount());
        View row = sections.getChildAt(1);
        // The row is named by its capture time as HH:MM:SS digits; only the pattern is checked
        // because the time comes from the clock.
        assertTrue(text(row, R.id.shot_name).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1.00 m/s²", text(row, R.id.x_value));
        assertEquals("3.00 m/s²", text(row, R.id.z_value));
        List<ShotData> saved = shots(Sensor.TYPE_ACCELEROMETER);
        assertEquals(1, saved.size());
        assertEquals(Arrays.asList("X:", "Y:", "Z:"), saved.get(0).getDataNames());
        assertEquals(Arrays.asList("1.00 m/s²", "2.00 m/s²", "3.00 m/s²"), saved.get(0).getDataValues());

        // The row shares the values of its shot, not the live ones.
        TestDevice.send(accelerometer, 4f, 5f, 6f);
        row.findViewById(R.id.share_button).performClick();
        // The shared text starts with the bracketed date and time of the shot, followed by one
        // line per axis holding the stored values 1, 2 and 3.
        assertTrue(sharedText(activity).matches(
                "\\[\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d]\nX: 1.00 m/s²\nY: 2.00 m/s²\nZ: 3.00 m/s²"));

        row.findViewById(R.id.delete_button).performClick();
        assertEquals(count, sections.getChildCount());
        assertEquals(-1, sections.indexOfChild(row));
        assertEquals(0, shots(-1).size());
    }

    /**
     * The shot button reads the section at getSeriesCount() - 1 and puts the row after it: the
     * battery's info section is first, the GPS panel's comes after its state section.
     */
    @Test
    public void shotsOfTheBatteryAndGpsPanelsStoreTheirOwnValues() {
        // The level is 45 of a scale of 50, so 90.0 %. The voltage 4200 shows as 4200 mV. The
        // temperature, which BatteryManager gives in tenths of a degree, shows as 31.2 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS stays off: Robolectric's GpsStatus listener shadow throws above API 30 (see BatteryGpsWifiTest).
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main_Activity activity = TestDevice.startMain();

        View battery = TestDevice.openPanel(activity, SensorUtils.TYPE_BATTERY).getView();
        LinearLayout sections = battery.findViewById(R.id.main_linear);
        sections.getChildAt(0).findViewById(R.id.shot_button).performClick();
        assertEquals("4200 mV", text(sections.getChildAt(1), R.id.voltage_value));
        ShotData shot = shots(SensorUtils.TYPE_BATTERY).get(0);
        assertEquals(Arrays.asList("Level:", "Voltage:", "Temperature:"), shot.getDataNames());
        assertEquals(Arrays.asList("90.0 %", "4200 mV", "31.2 °C"), shot.getDataValues());

        // The fix is passed straight to updateLocationViews because the GPS provider is off, so no
        // location arrives by itself.
        GpsFragment gps = (GpsFragment) TestDevice.openPanel(activity, SensorUtils.TYPE_GPS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.5);
        fix.setLongitude(-3.25);
        fix.setAltitude(120);
        gps.updateLocationViews(fix);
        sections = gps.getView().findViewById(R.id.main_linear);
        sections.getChildAt(1).findViewById(R.id.shot_button).performClick();
        // Latitude and longitude show with six decimals and altitude as whole metres; the row
        // shows the same text that is stored.
        assertEquals("-3.250000°", text(sections.getChildAt(2), R.id.longitude_value));
        shot = shots(SensorUtils.TYPE_GPS).get(0);
        assertEquals(Arrays.asList("Latitude:", "Longitude:", "Altitude:"), shot.getDataNames());
        assertEquals(Arrays.asList("10.500000°", "-3.250000°", "120 m"), shot.getDataValues());
    }

    /**
     * Shares the live info section and then the details fragment. The info text has no timestamp
     * line, unlike a shot row. In the details, the fake sensor gives a blank vendor, and zero for
     * version, power and resolution.
     */
    @Test
    public void infoAndDetailsShareButtonsShareThePanelText() {
        Sensor accelerometer = TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("BMI160 Accelerometer");
        shadowOf(accelerometer).setMaximumRange(19.5f);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, Sensor.TYPE_ACCELEROMETER).getView();
        TestDevice.send(accelerometer, 1f, -2f, 9.81f);
        idle(100);
        LinearLayout sections = panel.findViewById(R.id.main_linear);

        sections.getChildAt(0).findViewById(R.id.share_button).performClick();
        assertEquals("X: 1.00 m/s²\nY: -2.00 m/s²\nZ: 9.81 m/s²", sharedText(activity));

        panel.findViewById(R.id.details_fragment).findViewById(R.id.share_button).performClick();
        assertEquals("Name: BMI160 Accelerometer\nVendor: \nVersion: 0\nPower: 0.0 mA"
                + "\nResolution: 0.0000000000 m/s²\nMax range: 19.5000000000 m/s²", sharedText(activity));
    }

    /**
     * The source is opened for each query and closed in finally, so it is closed even when
     * getShotsBySensor throws.
     */
    private List<ShotData> shots(int sensor) {
        ShotDataSource source = new ShotDataSource(app);
        source.open();
        try {
            return source.getShotsBySensor(sensor);
        } finally {
            source.close();
        }
    }

    /**
     * Reuses the helper from BatteryGpsWifiTest, so both test classes read shared text the same
     * way.
     */
    private static String sharedText(Activity activity) {
        return BatteryGpsWifiTest.sharedText(activity);
    }
}
