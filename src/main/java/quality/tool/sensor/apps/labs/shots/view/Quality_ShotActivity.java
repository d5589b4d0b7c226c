/*
 * Shows the saved shots in an EmptyRecyclerView, with a placeholder view when the list is empty,
 * and a toolbar spinner that reloads the list for one sensor type. One ShotDataSource is opened in
 * onCreate and closed in onDestroy, and it serves both the queries and the deletions that
 * ShotAdapter asks for. Swipes go through SwipeDeleteCallback to the adapter. The spinner's
 * positions line up one to one with FILTER_TYPES.
 */
package quality.tool.sensor.apps.labs.shots.view;

import android.hardware.Sensor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.sensors2.SensorItem;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.storage.ShotDataSource;
import quality.tool.sensor.apps.labs.shots.view.utils.EmptyRecyclerView;
import quality.tool.sensor.apps.labs.shots.view.utils.ShotAdapter;
import quality.tool.sensor.apps.labs.shots.view.utils.SpinnerItemAdapter;
import quality.tool.sensor.apps.labs.shots.view.utils.SwipeDeleteCallback;

/**
 * Lists the saved shots, newest first, filtered by the sensor chosen in the spinner. Rows are
 * shared, deleted or swiped away through ShotAdapter, which calls back into this activity.
 */
public class Quality_ShotActivity extends AppCompatActivity {

    /**
     * "All" (-1) first, then every sensor id a panel saves its shots under.
     */
    private static final int[] FILTER_TYPES = {
            -1,
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_LINEAR_ACCELERATION,
            Sensor.TYPE_GRAVITY,
            Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_ROTATION_VECTOR,
            Sensor.TYPE_MAGNETIC_FIELD,
            SensorUtils.TYPE_ORIENTATION,
            Sensor.TYPE_LIGHT,
            Sensor.TYPE_PRESSURE,
            Sensor.TYPE_PROXIMITY,
            Sensor.TYPE_RELATIVE_HUMIDITY,
            Sensor.TYPE_AMBIENT_TEMPERATURE,
            Sensor.TYPE_STEP_COUNTER,
            SensorUtils.TYPE_BATTERY,
            SensorUtils.TYPE_GPS
    };

    /**
     * Open from onCreate until onDestroy; every query and deletion here goes through it.
     */
    private ShotDataSource dataSource;
    /**
     * Built once; spinner selections swap its contents with setShots instead of making a new
     * adapter.
     */
    private ShotAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_shot_activity);

        dataSource = new ShotDataSource(this);
        // Must be opened before the first getShotsBySensor call just below.
        dataSource.open();

        // The first load uses -1, the all entry, which matches the spinner's first position.
        adapter = new ShotAdapter(this, dataSource.getShotsBySensor(-1));
        EmptyRecyclerView list = (EmptyRecyclerView) findViewById(R.id.shot_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // EmptyRecyclerView shows empty_view in place of the rows when the adapter has no items.
        list.setEmptyView(findViewById(R.id.empty_view));
        // Attaches the swipe handling to the list; SwipeDeleteCallback works only through the
        // adapter it is given.
        new ItemTouchHelper(new SwipeDeleteCallback(adapter)).attachToRecyclerView(list);

        // items[i] is built from FILTER_TYPES[i], so spinner position i stands for
        // FILTER_TYPES[i].
        SensorItem[] items = new SensorItem[FILTER_TYPES.length];
        for (int i = 0; i < FILTER_TYPES.length; i++) {
            items[i] = SensorUtils.createSensorItem(this, FILTER_TYPES[i]);
        }
        final SpinnerItemAdapter spinnerAdapter =
                new SpinnerItemAdapter(this, R.layout.tool_bar_spinner_title, items);
        Spinner spinner = (Spinner) findViewById(R.id.sensor_spinner);
        spinner.setAdapter(spinnerAdapter);
        // A Spinner also reports its first selection after layout, so position 0 is loaded a
        // second time here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives the item built from -1, so all shots are listed again; any
                // other position lists only the shots saved under that sensor id.
                int type = spinnerAdapter.getOption(position).getType();
                adapter.setShots(dataSource.getShotsBySensor(type));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Called by ShotAdapter when rows are deleted; this only changes the database, and the adapter
     * updates its own rows.
     */
    public void deleteShots(ArrayList ids) {
        dataSource.deleteShots(ids);
    }

    public void shareText(String text) {
        SensorUtils.shareText(this, text);
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, after which the adapter must not query or delete.
        dataSource.close();
        super.onDestroy();
    }
}
