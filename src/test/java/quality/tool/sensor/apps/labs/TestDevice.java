/*
 * Provides the shared Robolectric setup for the app's tests. It registers shadow sensors and
 * starts Main_Activity through its full lifecycle. It lays the sensor list out so that every row
 * is bound, and taps a row to reach that sensor's panel. Everything runs on the main looper. idle
 * advances its virtual clock, and startMain and openPanel idle once before returning so that
 * posted work has run.
 */
package quality.tool.sensor.apps.labs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import quality.tool.sensor.apps.labs.sensors2.SensorUtils;

/**
 * Test helper: the device's sensors (Robolectric's shadows) and the app's main screen as a user
 * reaches it.
 */
public final class TestDevice {

    private TestDevice() {
    }

    public static Sensor addSensor(int type) {
        // Adding the sensor to the shadow SensorManager makes it visible to the app's sensor
        // queries. send needs the returned instance.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /** Sends one reading to the listeners registered for this sensor. */
    public static void send(Sensor sensor, float... values) {
        // The event carries a fixed timestamp of 1 and reaches only listeners registered for this
        // sensor. Values follow the sensor type's order, for example x, y, z for the
        // accelerometer.
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    public static void idle(long millis) {
        // idle(0) runs only tasks already due and leaves the clock where it is. Larger values also
        // run delayed tasks that fall due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Main_Activity startMain() {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        idle(0);
        return activity;
    }

    /** The row views of the sensor list, laid out so that every row exists. */
    public static RecyclerView sensorList(Main_Activity activity) {
        RecyclerView list = activity.findViewById(R.id.sensor_list);
        // A RecyclerView binds only the rows that fit, and findViewHolderForAdapterPosition
        // returns null for the others. 4000 pixels of height holds every row in these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Taps the row of this sensor type and returns the panel that it shows. */
    public static Fragment openPanel(Main_Activity activity, int type) {
        // The expected title is built by SensorUtils.createSensorItem for the type. It is matched
        // against each row's sensorTitle from position 1, skipping the header, and no match fails
        // the test.
        String title = SensorUtils.createSensorItem(activity, type).getTitle();
        RecyclerView list = sensorList(activity);
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.sensorTitle)).getText().toString())) {
                row.performClick();
                idle(0);
                return panel(activity);
            }
        }
        throw new AssertionError("no row for " + title);
    }

    public static Fragment panel(Main_Activity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.panel_container);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
