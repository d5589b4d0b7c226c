/*
 * Drives the main screen through Robolectric to check its sensor list and its panels. Each test
 * registers shadow sensors with TestDevice before starting Main_Activity, then lays the
 * RecyclerView out so that every row is bound. Adapter position 0 is the "Sensors" header, so the
 * local helpers scan from position 1. A selection is checked two ways: only the tapped row shows
 * its selected_overlay, and the fragment in the panel container is the class that panelFor maps
 * the row's title to.
 */
package quality.tool.sensor.apps.labs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quality.tool.sensor.apps.labs.details.SystemInfoFragment;
import quality.tool.sensor.apps.labs.sensors.AccelerometerFragment;
import quality.tool.sensor.apps.labs.sensors.AmbientTemperatureFragment;
import quality.tool.sensor.apps.labs.sensors.BatteryFragment;
import quality.tool.sensor.apps.labs.sensors.GpsFragment;
import quality.tool.sensor.apps.labs.sensors.GravityFragment;
import quality.tool.sensor.apps.labs.sensors.GyroscopeFragment;
import quality.tool.sensor.apps.labs.sensors.HumidityFragment;
import quality.tool.sensor.apps.labs.sensors.LightFragment;
import quality.tool.sensor.apps.labs.sensors.LinearAccelerationFragment;
import quality.tool.sensor.apps.labs.sensors.MagnetometerFragment;
import quality.tool.sensor.apps.labs.sensors.OrientationFragment;
import quality.tool.sensor.apps.labs.sensors.PhoneInfoFragment;
import quality.tool.sensor.apps.labs.sensors.PressureFragment;
import quality.tool.sensor.apps.labs.sensors.ProximityFragment;
import quality.tool.sensor.apps.labs.sensors.RotationVectorFragment;
import quality.tool.sensor.apps.labs.sensors.StepFragment;
import quality.tool.sensor.apps.labs.sensors.WifiFragment;
import quality.tool.sensor.apps.labs.shots.view.Quality_ShotActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listShowsHeaderUniqueSensorsWithPanelThenTheFourExtras() {
        // Registering the accelerometer twice and adding a heart-rate sensor checks two things.
        // Duplicate types merge into one row, and this type gets no row. Five registrations give
        // three sensor rows.
        TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        TestDevice.addSensor(Sensor.TYPE_PRESSURE);
        TestDevice.addSensor(Sensor.TYPE_HEART_RATE);
        TestDevice.addSensor(Sensor.TYPE_LIGHT);
        Main_Activity activity = TestDevice.startMain();
        RecyclerView list = TestDevice.sensorList(activity);

        assertEquals("Sensors", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        List<String> titles = titles(list);
        // Three sensor rows plus Orientation, Battery, GPS and Wi-Fi make 7 titles. The header is
        // not counted because titles starts at position 1.
        assertEquals(7, titles.size());
        // The sensor rows are compared as a set, so this test does not fix their order. Only the
        // four extra rows have a fixed order, at the end.
        assertEquals(new HashSet<>(Arrays.asList("Accelerometer", "Pressure", "Light")), new HashSet<>(titles.subList(0, 3)));
        assertEquals(Arrays.asList("Orientation", "Battery", "GPS", "Wi-Fi"), titles.subList(3, 7));
        // The first sensor row starts selected with its panel.
        assertEquals(Arrays.asList(1), overlaysShown(list));
        // titles.get(0) is the row at adapter position 1, which starts selected, so its panel must
        // already be showing without a tap.
        assertEquals(panelFor(titles.get(0)), TestDevice.panel(activity).getClass());
    }

    @Test
    public void tapSelectsOnlyThatRowAndShowsItsPanel() {
        // Twelve types, each with a panel. With the four extras the list holds 16 rows after the
        // header, which is the count checked below.
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_LINEAR_ACCELERATION,
                Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT,
                Sensor.TYPE_PRESSURE, Sensor.TYPE_PROXIMITY, Sensor.TYPE_RELATIVE_HUMIDITY,
                Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_STEP_COUNTER};
        for (int type : types) {
            TestDevice.addSensor(type);
        }
        // GPS off: Robolectric above SDK 30 refuses the GpsStatus listener that the GPS panel adds.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The battery's sticky broadcast, which a device always has.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Main_Activity activity = TestDevice.startMain();
        RecyclerView list = TestDevice.sensorList(activity);
        assertEquals(types.length + 4, titles(list).size());

        // The last row, then the others top down: each tap moves the selection from another row, and
        // GPS (second to last) comes last, as Robolectric also refuses the listener removal on its pause.
        int last = list.getAdapter().getItemCount() - 1;
        // With 17 adapter items, last is 16. The loop taps position 16 (Wi-Fi) first and then
        // positions 1 to 15, so GPS at 15 is the final tap. Row 1 is selected at launch, so
        // tapping it first would not show that a tap moves the selection.
        for (int i = 0; i <= last - 1; i++) {
            int position = i == 0 ? last : i;
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            String title = ((TextView) row.findViewById(R.id.sensorTitle)).getText().toString();
            row.performClick();
            TestDevice.idle(0);
            // Fetching the list again measures and lays it out anew, so the rebound rows show the
            // new selection before the overlays are read.
            list = TestDevice.sensorList(activity);
            // The title is the assertion message, so a failure names the row. Exactly one overlay,
            // at the tapped position, may be visible.
            assertEquals(title, Arrays.asList(position), overlaysShown(list));
            assertEquals(title, panelFor(title), TestDevice.panel(activity).getClass());
        }
    }

    @Test
    public void optionsMenuOpensShotsAndSettingsAndShowsPhoneAndSystemInfo() {
        TestDevice.addSensor(Sensor.TYPE_LIGHT);
        Main_Activity activity = TestDevice.startMain();
        // The test calls the callback directly, so a PopupMenu supplies a Menu for it to inflate
        // into. A true return means the menu is to be shown.
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Shots", menu.findItem(R.id.menu_shots).getTitle().toString());
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
        assertEquals("Phone info", menu.findItem(R.id.menu_phone_info).getTitle().toString());
        assertEquals("System info", menu.findItem(R.id.menu_system_info).getTitle().toString());

        // clickMenuItem returns true when the item was handled. Shots and Settings each start an
        // activity, and startedClass reads them back in that order.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_shots));
        assertEquals(Quality_ShotActivity.class.getName(), startedClass(activity));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));

        // Phone info and System info start no activity. They swap the panel fragment once idle(0)
        // runs the posted transaction, and they clear the row selection.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_phone_info));
        TestDevice.idle(0);
        assertEquals(PhoneInfoFragment.class, TestDevice.panel(activity).getClass());
        assertEquals("no row stays selected", new ArrayList<Integer>(), overlaysShown(TestDevice.sensorList(activity)));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_system_info));
        TestDevice.idle(0);
        assertEquals(SystemInfoFragment.class, TestDevice.panel(activity).getClass());
        // startedClass has already consumed the Shots and Settings intents, so null here shows
        // that the two info items started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Light is the only sensor row, at position 1, so tapping it restores a selection there.
        Fragment light = TestDevice.openPanel(activity, Sensor.TYPE_LIGHT);
        assertEquals(LightFragment.class, light.getClass());
        assertEquals(Arrays.asList(1), overlaysShown(TestDevice.sensorList(activity)));
    }

    /**
     * Pops the next recorded activity start. Each call consumes one intent, so calls must follow
     * the order in which the starts happened. If nothing was started, getComponent on null throws
     * and the test fails.
     */
    private static String startedClass(Main_Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /**
     * The list must already be laid out by TestDevice.sensorList. Otherwise
     * findViewHolderForAdapterPosition returns null for rows that were not bound.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            titles.add(TestDevice.text(list.findViewHolderForAdapterPosition(i).itemView, R.id.sensorTitle));
        }
        return titles;
    }

    /**
     * Returns the adapter positions whose selected_overlay is VISIBLE. An empty list means no row
     * is selected.
     */
    private static List<Integer> overlaysShown(RecyclerView list) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selected_overlay).getVisibility() == View.VISIBLE) {
                shown.add(i);
            }
        }
        return shown;
    }

    /** The panel class each row title must show. */
    private static Class<?> panelFor(String title) {
        // The default case fails the test on any title without a known panel. A new row type needs
        // a case here before the tap test can pass.
        switch (title) {
            case "Accelerometer": return AccelerometerFragment.class;
            case "Rotation vector": return RotationVectorFragment.class;
            case "Linear acceleration": return LinearAccelerationFragment.class;
            case "Gravity": return GravityFragment.class;
            case "Gyroscope": return GyroscopeFragment.class;
            case "Magnetic field": return MagnetometerFragment.class;
            case "Light": return LightFragment.class;
            case "Pressure": return PressureFragment.class;
            case "Proximity": return ProximityFragment.class;
            case "Relative humidity": return HumidityFragment.class;
            case "Ambient temperature": return AmbientTemperatureFragment.class;
            case "Step counter": return StepFragment.class;
            case "Orientation": return OrientationFragment.class;
            case "Battery": return BatteryFragment.class;
            case "GPS": return GpsFragment.class;
            case "Wi-Fi": return WifiFragment.class;
            default: throw new AssertionError("unexpected row " + title);
        }
    }
}
