/*
 * Proximity panel that shows the live distance from the proximity sensor in the chosen distance
 * unit, along with the sensor's details. onActivityCreated builds the info and details sections.
 * onResume reads the unit again, refreshes the details and registers for readings, and onPause
 * unregisters. Snapshots hold a single name and a single value at index 0.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.details.SensorTextHelper;
import quality.tool.sensor.apps.labs.details.UnitConverter;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

public class ProximityFragment extends BasePanelFragment implements SensorEventListener {
    private SensorManager sensorManager;
    private TextView proximityView;
    private Sensor sensor;
    /**
     * Distance unit that UnitConverter returns with its second argument true; it is read again on
     * each resume.
     */
    private String unit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The common layout supplies main_linear and the scrollView that the base class pads.
        return inflater.inflate(R.layout.quality_common_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unit = UnitConverter.getDistanceUnit(getActivity(), true);
        this.sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Null when no proximity sensor is present; showSensorDetails and the details view then
        // leave the details blank.
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // mainLayout must be set before the section calls append to it.
        mainLayout = (LinearLayout) getView().findViewById(R.id.main_linear);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 12, 0, 0);

        addInfoSection(layoutParams, inflater);
        addDetailsSection(layoutParams, inflater);

        // Runs after the details section exists, because it looks up details_fragment inside
        // mainLayout.
        showSensorDetails(sensor);
    }

    @Override
    protected View createInfoView(LayoutInflater inflater) {
        // The reference kept here is the live view that onSensorChanged updates.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.proximity_fragment, null);
        proximityView = (TextView) layout.findViewById(R.id.proximity_value);
        return layout;
    }

    @Override
    protected View createShotView(ShotData shot, LayoutInflater inflater) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.proximity_fragment, null);

        ImageView imageView = (ImageView) layout.findViewById(R.id.proximity_image);
        // A separate inflation whose image is replaced with ic_picture; the live view is not
        // touched.
        imageView.setImageResource(R.drawable.ic_picture);
        TextView proximityValue = (TextView) layout.findViewById(R.id.proximity_value);
        // Index 0 is the only value that createShot stores.
        proximityValue.setText(shot.getDataValues().get(0));

        return layout;
    }

    @Override
    protected String getShareText(View view) {
        TextView proximityName = (TextView) view.findViewById(R.id.proximity_name);
        // The label comes from the given view and the value from the live field, so a share
        // reports the current reading.
        String shareText = proximityName.getText() + " " + proximityView.getText();
        return shareText;
    }

    @Override
    protected ShotData createShot(View shotView, Date date) {
        List names = new ArrayList();
        TextView proximityName = (TextView) shotView.findViewById(R.id.proximity_name);
        names.add(proximityName.getText().toString());

        List values = new ArrayList();
        TextView proximityValue = (TextView) shotView.findViewById(R.id.proximity_value);
        values.add(proximityValue.getText().toString());

        ShotData shot = new ShotData();
        // The sensor type constant records which panel the shot came from.
        shot.setSensorId(Sensor.TYPE_PROXIMITY);
        shot.setDate(date);
        shot.setDataNames(names);
        shot.setDataValues(values);

        return shot;
    }

    @Override
    protected void showSensorDetails(Sensor sensor) {
        // With no proximity sensor, the detail fields keep whatever the layout holds.
        if (sensor == null) return;
        RelativeLayout details = (RelativeLayout) mainLayout.findViewById(R.id.details_fragment);
        TextView maxRange = (TextView) details.findViewById(R.id.max_range_value);
        TextView resolution = (TextView) details.findViewById(R.id.resolution_value);

        // The same conversion as live readings is used, so unit applies to both figures.
        resolution.setText(UnitConverter.formatScientific(UnitConverter.convertDistance(getActivity(), sensor.getResolution(), true)) + " " + unit);
        maxRange.setText(UnitConverter.formatScientific(UnitConverter.convertDistance(getActivity(), sensor.getMaximumRange(), true)) + " " + unit);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    @Override
    public void onResume() {
        super.onResume();
        unit = UnitConverter.getDistanceUnit(getActivity(), true);
        showSensorDetails(sensor);
        // Readings then arrive in onSensorChanged at a rate suited to UI updates.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener from every sensor it was registered with.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_PROXIMITY, values[0] is a distance in centimeters, converted here to the chosen
        // unit.
        float proximity = (float) UnitConverter.convertDistance(getActivity(), event.values[0], true);
        // %.01f keeps one decimal; for example, 5 becomes "5.0".
        proximityView.setText(String.format("%.01f", proximity) + " " + unit);
    }

    @Override
    protected View createDetailsView(LayoutInflater inflater) {
        RelativeLayout detailsView = (RelativeLayout) inflater.inflate(R.layout.quality_details_fragment, null);
        // Called from addDetailsSection; sensor may be null here.
        SensorTextHelper.fillSensorDetails(sensor, detailsView);
        return detailsView;
    }

    @Override
    protected String getDetailsText(View view) {
        String detailsText = SensorTextHelper.getSensorDetailsText(view);
        return detailsText;
    }
}
