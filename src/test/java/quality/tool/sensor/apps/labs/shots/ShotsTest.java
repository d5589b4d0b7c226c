/*
 * Tests, under Robolectric, the shot store and the shots screen built on it. The store test
 * inserts seven shots out of time order, all carrying awkward text. It then checks that reading by
 * sensor, with -1 for every sensor, gives them newest first with text and dates intact, and that
 * deleting removes only the given ids. The screen test drives the activity through its list,
 * spinner filter, share button, delete button and a finger swipe. After each action it checks that
 * the screen and the database agree.
 */
package quality.tool.sensor.apps.labs.shots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.TestDevice;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.storage.ShotDataSource;
import quality.tool.sensor.apps.labs.shots.view.Quality_ShotActivity;

/** The shots screen and the storage rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ShotsTest {

    /**
     * The month is 1-based and turned into Calendar's 0-based month, and the fifth argument is
     * milliseconds, not minutes. clear() zeroes every field, so utc(2019, 12, 31, 23, 999) is
     * 23:00:00.999 UTC.
     */
    private static Date utc(int year, int month, int day, int hour, int millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0, 0);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTime();
    }

    private static ShotData shot(int sensorId, Date date, List<String> names, List<String> values) {
        ShotData shot = new ShotData();
        shot.setSensorId(sensorId);
        shot.setDate(date);
        shot.setDataNames(names);
        shot.setDataValues(values);
        return shot;
    }

    private static ShotDataSource openStore() {
        ShotDataSource store = new ShotDataSource(RuntimeEnvironment.getApplication());
        store.open();
        return store;
    }

    /**
     * Keeps the list's order, so comparing the result with an expected list checks the sort as
     * well as membership; an element that is not a ShotData throws ClassCastException.
     */
    private static List<Long> ids(List<?> shots) {
        List<Long> ids = new ArrayList<>();
        for (Object shot : shots) {
            ids.add(((ShotData) shot).getId());
        }
        return ids;
    }

    @Test
    public void storeKeepsTextSortsNewestFirstFiltersBySensorAndDeletesOnlyGivenIds() {
        // The default zone is swapped only for the check and restored in finally, so a failed
        // assertion cannot leave New York as the zone for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            checkStore();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void checkStore() {
        ShotDataSource store = openStore();
        // Names and values hold commas, quotes, an apostrophe, brackets, a backslash, non-ASCII
        // symbols, an empty string and extra spaces, and each must come back exactly as stored.
        List<String> names = Arrays.asList("Temp, air (°C)", "Area m²", "O'Neil \"quoted\" [1]", "", " spaced  out ");
        List<String> values = Arrays.asList("21,5 °C", "3 m²", "it's \\ \"x\"", "", "a, b, c");
        // Inserted out of order; day 9 < day 10, Dec 31 < Jan 1, and in New York 05:00:00.500 UTC is
        // 01:00:00.500 EDT, before 06:00:00.100 UTC = 01:00:00.100 EST: the stored text must sort as time.
        long day9 = store.insertShot(shot(Sensor.TYPE_LIGHT, utc(2020, 2, 9, 23, 5), names, values));
        long newYearsEve = store.insertShot(shot(Sensor.TYPE_ACCELEROMETER, utc(2019, 12, 31, 23, 999), names, values));
        long day10 = store.insertShot(shot(Sensor.TYPE_LIGHT, utc(2020, 2, 10, 1, 0), names, values));
        long newYear = store.insertShot(shot(SensorUtils.TYPE_GPS, utc(2020, 1, 1, 0, 1), names, values));
        long september = store.insertShot(shot(Sensor.TYPE_LIGHT, utc(2019, 9, 30, 12, 0), names, values));
        long winterTime = store.insertShot(shot(Sensor.TYPE_GYROSCOPE, utc(2019, 11, 3, 6, 100), names, values));
        long summerTime = store.insertShot(shot(Sensor.TYPE_GYROSCOPE, utc(2019, 11, 3, 5, 500), names, values));

        List<?> all = store.getShotsBySensor(-1);
        // Expected order by instant: Feb 10 01:00, Feb 9 23:00, Jan 1 00:00:00.001, Dec 31
        // 23:00:00.999, Nov 3 06:00:00.100, Nov 3 05:00:00.500, then Sep 30.
        assertEquals(Arrays.asList(day10, day9, newYear, newYearsEve, winterTime, summerTime, september), ids(all));
        ShotData first = (ShotData) all.get(0);
        assertEquals(names, first.getDataNames());
        assertEquals(values, first.getDataValues());
        assertEquals(utc(2020, 2, 10, 1, 0), first.getDate());
        assertEquals(Sensor.TYPE_LIGHT, first.getSensorId());
        // Index 3 is the New Year's Eve shot, and its 999 ms must survive storage.
        assertEquals(utc(2019, 12, 31, 23, 999), ((ShotData) all.get(3)).getDate());

        // A single sensor's shots keep the same newest-first order as the full list.
        assertEquals(Arrays.asList(day10, day9, september), ids(store.getShotsBySensor(Sensor.TYPE_LIGHT)));
        assertEquals(Arrays.asList(newYear), ids(store.getShotsBySensor(SensorUtils.TYPE_GPS)));
        assertEquals(utc(2019, 11, 3, 5, 500), ((ShotData) all.get(5)).getDate());
        // A sensor with no shots gives an empty list, which isEmpty() can be called on.
        assertTrue(store.getShotsBySensor(Sensor.TYPE_PRESSURE).isEmpty());

        // The ids come from three different sensors, and a mutable ArrayList is passed rather than
        // the fixed-size Arrays.asList view.
        store.deleteShots(new ArrayList<>(Arrays.asList(day9, newYear, summerTime)));
        assertEquals(Arrays.asList(day10, newYearsEve, winterTime, september), ids(store.getShotsBySensor(-1)));
        store.close();
    }

    /**
     * Measures and lays out at a fixed 480 by 4000 so that every row gets a view holder. Without
     * this, findViewHolderForAdapterPosition has nothing to return.
     */
    private static RecyclerView layOut(Quality_ShotActivity activity) {
        RecyclerView list = activity.findViewById(R.id.shot_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException if the position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Down time and event time are both now, and the event is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void shotsScreenShowsFiltersSharesDeletesAndSwipesRows() {
        ShotDataSource store = openStore();
        Date older = utc(2019, 12, 31, 23, 0);
        Date newer = utc(2020, 1, 1, 8, 0);
        store.insertShot(shot(Sensor.TYPE_LIGHT, older,
                Arrays.asList("Illuminance"), Arrays.asList("12,5 lx")));
        long accelId = store.insertShot(shot(Sensor.TYPE_ACCELEROMETER, newer,
                Arrays.asList("X axis", "Y axis", "Z axis"), Arrays.asList("0.1 m/s²", "-2 m/s²", "9.8 m/s²")));

        Quality_ShotActivity activity = Robolectric.buildActivity(Quality_ShotActivity.class).setup().get();
        TestDevice.idle(0);
        View empty = activity.findViewById(R.id.empty_view);
        RecyclerView list = layOut(activity);
        // Two shots are stored, so the empty view stays hidden.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // newest first: the accelerometer row, with its time, icon and three name/value pairs
        View top = row(list, 0);
        assertEquals(SensorUtils.formatTimestamp(newer), TestDevice.text(top, R.id.shot_name));
        assertEquals(R.drawable.ic_accelerometer,
                shadowOf(((ImageView) top.findViewById(R.id.image_sensor)).getDrawable()).getCreatedFromResId());
        assertEquals("X axis|0.1 m/s²|Y axis|-2 m/s²|Z axis|9.8 m/s²",
                TestDevice.text(top, R.id.first_name) + "|" + TestDevice.text(top, R.id.first_value) + "|"
                        + TestDevice.text(top, R.id.second_name) + "|" + TestDevice.text(top, R.id.second_value) + "|"
                        + TestDevice.text(top, R.id.third_name) + "|" + TestDevice.text(top, R.id.third_value));

        // the spinner's light entry reloads the list with the light shot only
        Spinner spinner = activity.findViewById(R.id.sensor_spinner);
        // Stays -1 if no spinner entry has the light sensor's title; if several match, the last
        // one wins.
        int lightEntry = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (SensorUtils.createSensorItem(activity, Sensor.TYPE_LIGHT).getTitle()
                    .equals(((quality.tool.sensor.apps.labs.sensors2.SensorItem) spinner.getItemAtPosition(i)).getTitle())) {
                lightEntry = i;
            }
        }
        spinner.setSelection(lightEntry);
        TestDevice.idle(0);
        list = layOut(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        View lightRow = row(list, 0);
        assertEquals("Illuminance", TestDevice.text(lightRow, R.id.first_name));
        // The light shot has one name/value pair, so the second name slot shows empty text.
        assertEquals("", TestDevice.text(lightRow, R.id.second_name));

        // share sends formatShot's text with the label as stored
        lightRow.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the bracketed timestamp, a newline, then the name and value joined by
        // a space, with "12,5 lx" unchanged.
        assertEquals("[" + SensorUtils.formatTimestamp(older) + "]\nIlluminance 12,5 lx",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // delete removes the row from screen and database; the empty view takes the list's place
        lightRow.findViewById(R.id.delete_button).performClick();
        TestDevice.idle(0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Only the accelerometer shot is left in the database.
        assertEquals(Arrays.asList(accelId), ids(store.getShotsBySensor(-1)));

        // back to "all": a finger swipe across the remaining row deletes it
        spinner.setSelection(0);
        TestDevice.idle(0);
        list = layOut(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        View swiped = row(list, 0);
        // The vertical centre of the row, so every move stays on it.
        float y = swiped.getTop() + swiped.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        // Moves run from x = 380 down to 0 in steps of 20, twenty in all, after a down at 400: a
        // leftward drag across the whole 480-wide list.
        for (int x = 380; x >= 0; x -= 20) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 0, y);
        // Idling, laying out again and idling once more all happen before the checks, so any work
        // queued by the swipe has a chance to finish.
        TestDevice.idle(2000);
        layOut(activity);
        TestDevice.idle(2000);
        // list is still the view found after the spinner reset, so this count reflects the swipe's
        // removal.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(store.getShotsBySensor(-1).isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
        store.close();
    }
}
