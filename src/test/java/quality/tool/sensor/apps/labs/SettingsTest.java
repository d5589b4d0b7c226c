/*
 * Opens SettingsActivity under Robolectric and checks its preference screen. It covers the summary
 * shown for each unit list, the defaults written for keys never stored, and a unit picked through
 * the list dialog. That unit must be stored under its key and then used by the accelerometer
 * panel. The screen, the tests and the panel all share the application's default
 * SharedPreferences.
 */
package quality.tool.sensor.apps.labs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import quality.tool.sensor.apps.labs.sensors.AccelerometerFragment;

/** The six unit lists of the settings, their summaries, and a panel following the choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void unitListsShowSummariesAndAChosenUnitReachesThePanel() {
        SettingsFragment settings = openSettings();
        assertEquals("Celsius (°C)", summary(settings, "temperature_unit"));
        assertEquals("Metres per second squared (m/s²)", summary(settings, "acceleration_unit"));
        assertEquals("Metres (m, cm)", summary(settings, "distance_unit"));
        assertEquals("Hectopascal (hPa)", summary(settings, "pressure_unit"));
        assertEquals("Degrees (°)", summary(settings, "angle_unit"));
        assertEquals("Degrees, minutes, seconds", summary(settings, "location_unit"));

        // Tap the acceleration row (the second) and pick its second entry in the dialog.
        ListView rows = settings.getView().findViewById(android.R.id.list);
        // The ListView is measured and laid out at 480 by 2000 so that its row views exist.
        // Without this, getChildAt(1) has no row to return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 in the dialog's list is its second entry, the feet-per-second-squared unit,
        // as the asserts below confirm.
        dialog.getListView().performItemClick(null, 1, 1);
        // The pick posts the dismissal to the dialog's window, which Robolectric leaves unattached.
        dialog.dismiss();
        // Runs the work posted by the pick so that the value and summary are updated before they
        // are read.
        TestDevice.idle(0);
        ListPreference acceleration = (ListPreference) settings.findPreference("acceleration_unit");
        assertEquals("Feet per second squared (ft/s²)", acceleration.getSummary().toString());
        assertEquals("acceleration_fts", acceleration.getValue());
        assertEquals("acceleration_fts", preferences().getString("acceleration_unit", null));

        Sensor accelerometer = TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        Main_Activity main = TestDevice.startMain();
        AccelerometerFragment panel = (AccelerometerFragment) TestDevice.openPanel(main, Sensor.TYPE_ACCELEROMETER);
        // 9.80665 m/s² divided by 0.3048 m per foot is about 32.174 ft/s², shown as 32.17. -1 m/s²
        // becomes -3.28 ft/s².
        TestDevice.send(accelerometer, 9.80665f, 0f, -1f);
        View view = panel.getView();
        assertEquals(String.format("%.02f ft/s²", 32.17f), TestDevice.text(view, R.id.x_value));
        assertEquals(String.format("%.02f ft/s²", -3.28f), TestDevice.text(view, R.id.z_value));
    }

    /** A stored unit is shown as the list's summary; a unit never stored is written with its default. */
    @Test
    public void storedUnitIsTheSummaryAndMissingOnesAreStored() {
        // These values are committed before the screen opens, so its summaries come from stored
        // values rather than defaults.
        preferences().edit().putString("pressure_unit", "pressure_psi").putString("location_unit", "location_degree").commit();
        SettingsFragment settings = openSettings();
        assertEquals("Pound per square inch (psi)", summary(settings, "pressure_unit"));
        assertEquals("pressure_psi", ((ListPreference) settings.findPreference("pressure_unit")).getValue());
        assertEquals("Decimal degrees", summary(settings, "location_unit"));
        // Neither temperature_unit nor angle_unit was stored beforehand. Opening the screen wrote
        // their defaults.
        assertEquals("temp_celsius", preferences().getString("temperature_unit", null));
        assertEquals("angle_degree", preferences().getString("angle_unit", null));
    }

    private static SettingsFragment openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestDevice.idle(0);
        // The settings fragment is a framework fragment, so it is found through getFragmentManager
        // in the content container. The main screen uses the support manager instead.
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String summary(SettingsFragment settings, String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
