/*
 * Builds the sensor list from the device's sensors plus four app-defined entries, and swaps the
 * matching panel into panel_container when a row or an info menu item is picked. createPanel
 * decides both which hardware sensors get a row and which fragment a row opens. The ShotDataSource
 * is opened in onCreate and closed in onDestroy, so saveShot and deleteShots only work between the
 * two. The list has a header at position 0, so adapter position p maps to sensorItems index p - 1.
 */
package quality.tool.sensor.apps.labs;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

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
import quality.tool.sensor.apps.labs.sensors2.OnItemClickListener;
import quality.tool.sensor.apps.labs.sensors2.SensorAdapter;
import quality.tool.sensor.apps.labs.sensors2.SensorItem;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.storage.ShotDataSource;
import quality.tool.sensor.apps.labs.shots.view.Quality_ShotActivity;

/**
 * The main screen: the list of sensors with a panel, and the panel of the selected row. The panels
 * save, share and delete their shots through this activity.
 */
public class Main_Activity extends AppCompatActivity implements OnItemClickListener {

    /**
     * Row order: the hardware sensors that have a panel, in the order they pass
     * filterUniqueSensors, then orientation, battery, GPS and Wi-Fi last.
     */
    private final List<SensorItem> sensorItems = new ArrayList<>();
    private SensorAdapter sensorAdapter;
    /**
     * Open from onCreate until onDestroy; the panels reach it only through saveShot and
     * deleteShots.
     */
    private ShotDataSource shotDataSource;

    /**
     * The panel for a Sensor.TYPE_ or SensorUtils.TYPE_ value, or null when there is none.
     */
    static Fragment createPanel(int sensorType) {
        // Returns a new fragment on each call. A hardware type with no case here, such as a sensor
        // type this switch does not list, gets null and therefore no row in onCreate.
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                return new AccelerometerFragment();
            case Sensor.TYPE_ROTATION_VECTOR:
                return new RotationVectorFragment();
            case Sensor.TYPE_LINEAR_ACCELERATION:
                return new LinearAccelerationFragment();
            case Sensor.TYPE_GRAVITY:
                return new GravityFragment();
            case Sensor.TYPE_GYROSCOPE:
                return new GyroscopeFragment();
            case Sensor.TYPE_MAGNETIC_FIELD:
                return new MagnetometerFragment();
            case Sensor.TYPE_LIGHT:
                return new LightFragment();
            case Sensor.TYPE_PRESSURE:
                return new PressureFragment();
            case Sensor.TYPE_PROXIMITY:
                return new ProximityFragment();
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                return new HumidityFragment();
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                return new AmbientTemperatureFragment();
            case Sensor.TYPE_STEP_COUNTER:
                return new StepFragment();
            // The SensorUtils constants share this switch with the Sensor.TYPE_ values, so a value
            // equal to one of those would be a duplicate case label and would not compile.
            case SensorUtils.TYPE_ORIENTATION:
                return new OrientationFragment();
            case SensorUtils.TYPE_BATTERY:
                return new BatteryFragment();
            case SensorUtils.TYPE_GPS:
                return new GpsFragment();
            case SensorUtils.TYPE_WIFI:
                return new WifiFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_main_activity);
        // Opened before the list is built and before onItemClick(1) creates the first panel, so
        // that panel can already save shots.
        shotDataSource = new ShotDataSource(this);
        shotDataSource.open();

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // A panel is created here only to test for null and then discarded; it is never shown.
        for (Sensor sensor : (List<Sensor>) SensorUtils.filterUniqueSensors(sensorManager.getSensorList(Sensor.TYPE_ALL))) {
            if (createPanel(sensor.getType()) != null) {
                sensorItems.add(SensorUtils.createSensorItem(this, sensor.getType()));
            }
        }
        // These four rows are added whether or not the hardware exists, so the list always has at
        // least four items and onItemClick(1) always finds sensorItems.get(0).
        int[] otherTypes = {SensorUtils.TYPE_ORIENTATION, SensorUtils.TYPE_BATTERY, SensorUtils.TYPE_GPS, SensorUtils.TYPE_WIFI};
        for (int type : otherTypes) {
            sensorItems.add(SensorUtils.createSensorItem(this, type));
        }

        RecyclerView sensorList = (RecyclerView) findViewById(R.id.sensor_list);
        sensorList.setLayoutManager(new LinearLayoutManager(this));
        // Row clicks come back to this activity through onItemClick.
        sensorAdapter = new SensorAdapter(sensorItems, this);
        sensorList.setAdapter(sensorAdapter);
        // After recreation the fragment manager restores the panel that was showing, so the first
        // row is picked only on a fresh start.
        if (savedInstanceState == null) {
            // Position 0 is the header, so the first sensor row is 1.
            onItemClick(1);
        }
    }

    /**
     * Every item in sensorItems either passed the createPanel null check or is one of the four
     * extra types, which all have a case, so showPanel never gets null from here. For example,
     * position 1 gives sensorItems.get(0), the first row.
     */
    @Override
    public void onItemClick(int position) {
        sensorAdapter.toggleSelection(position);
        showPanel(createPanel(sensorItems.get(position - 1).getType()));
    }

    /**
     * replace removes whatever panel was in panel_container, so at most one panel is shown at a
     * time; commit runs the change later on the main thread, not at once.
     */
    private void showPanel(Fragment panel) {
        getSupportFragmentManager().beginTransaction().replace(R.id.panel_container, panel).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_shots:
                startActivity(new Intent(this, Quality_ShotActivity.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_phone_info:
                // The info screens are not rows of the list, so no row stays highlighted while
                // they are shown.
                sensorAdapter.clearSelection();
                showPanel(new PhoneInfoFragment());
                return true;
            case R.id.menu_system_info:
                sensorAdapter.clearSelection();
                showPanel(new SystemInfoFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the shot and returns its row id, or -1 when the insert fails.
     */
    public long saveShot(ShotData shot) {
        return shotDataSource.insertShot(shot);
    }

    /**
     * Shares the text through the system chooser.
     */
    public void shareText(String text) {
        SensorUtils.shareText(this, text);
    }

    /**
     * Deletes the shots with these ids.
     */
    public void deleteShots(ArrayList ids) {
        // The ids are passed as a raw list, unchanged.
        shotDataSource.deleteShots(ids);
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy; after this, saveShot and deleteShots must not be called.
        shotDataSource.close();
        super.onDestroy();
    }
}
