/*
 * Pressure panel that shows live barometric pressure, an altitude estimated from it and the
 * sensor's details, using the base class's info and details sections. onActivityCreated builds the
 * sections once. onResume reads the unit setting again, refreshes the details and registers for
 * readings, and onPause stops them. Each reading updates the two text views kept by
 * createInfoView. Snapshots store pressure and then altitude as text, and createShotView reads
 * them back in that same order.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class PressureFragment extends BasePanelFragment implements SensorEventListener {

    private SensorManager sensorManager;
    /**
     * Set by createInfoView and rewritten on every sensor event.
     */
    private TextView altitudeView;
    private TextView pressureView;
    private Sensor sensor;

    /**
     * Read again on each resume, so a unit changed elsewhere shows once the panel returns.
     */
    private String pressureUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The common layout supplies the main_linear container used here and the scrollView that
        // the base class pads.
        return inflater.inflate(R.layout.quality_common_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pressureUnit = UnitConverter.getPressureUnit(getActivity());

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no pressure sensor; showSensorDetails and the details view
        // then leave the details blank.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // mainLayout must be set before the section calls, because they append to it.
        mainLayout = (LinearLayout) getView().findViewById(R.id.main_linear);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 12, 0, 0);

        // The info section is added first so that it sits above the details section.
        addInfoSection(layoutParams, inflater);
        addDetailsSection(layoutParams, inflater);

        // Must run after the details section is added, since it looks up details_fragment inside
        // mainLayout.
        showSensorDetails(sensor);


    }

    @Override
    protected View createInfoView(LayoutInflater inflater) {
        // The same layout is reused by createShotView; the references kept here are the live views
        // that onSensorChanged updates.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.quality_pressure_fragment, null);

        pressureView = (TextView) layout.findViewById(R.id.pressure_value);
        altitudeView = (TextView) layout.findViewById(R.id.altitude_value);
        return layout;
    }

    @Override
    protected View createShotView(ShotData shot, LayoutInflater inflater) {
        // A separate inflation, so the live views stay untouched; its image is replaced with
        // ic_picture.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.quality_pressure_fragment, null);

        ImageView imageView = (ImageView) layout.findViewById(R.id.pressure_image);
        imageView.setImageResource(R.drawable.ic_picture);
        TextView altitudeValue = (TextView) layout.findViewById(R.id.altitude_value);
        TextView pressureValue = (TextView) layout.findViewById(R.id.pressure_value);

        // Index 0 holds pressure and index 1 holds altitude, the order createShot writes them.
        pressureValue.setText(shot.getDataValues().get(0));
        altitudeValue.setText(shot.getDataValues().get(1));

        return layout;
    }

    @Override
    protected String getShareText(View view) {
        TextView pressureName = (TextView) view.findViewById(R.id.pressure_name);
        TextView altitudeName = (TextView) view.findViewById(R.id.altitude_name);
        // Labels come from the given view but values come from the live fields, so a share always
        // reports the current readings.
        String shareText = pressureName.getText() + " " + pressureView.getText() + "\n" + altitudeName.getText() + " " + altitudeView.getText();
        return shareText;
    }

    @Override
    protected ShotData createShot(View shotView, Date date) {
        List names = new ArrayList();
        TextView pressureName = (TextView) shotView.findViewById(R.id.pressure_name);
        TextView altitudeName = (TextView) shotView.findViewById(R.id.altitude_name);
        // Names and values are added in the same pressure-then-altitude order so their indexes
        // line up.
        names.add(pressureName.getText().toString());
        names.add(altitudeName.getText().toString());

        List values = new ArrayList();
        TextView pressureValue = (TextView) shotView.findViewById(R.id.pressure_value);
        TextView altitudeValue = (TextView) shotView.findViewById(R.id.altitude_value);
        values.add(pressureValue.getText().toString());
        values.add(altitudeValue.getText().toString());

        ShotData shot = new ShotData();
        // The sensor type constant records which panel the shot came from.
        shot.setSensorId(Sensor.TYPE_PRESSURE);
        shot.setDate(date);
        shot.setDataNames(names);
        shot.setDataValues(values);

        return shot;
    }

    @Override
    protected void showSensorDetails(Sensor sensor) {
        // With no pressure sensor, the detail fields keep whatever the layout holds.
        if (sensor == null) return;
        RelativeLayout details = (RelativeLayout) mainLayout.findViewById(R.id.details_fragment);
        TextView maxRange = (TextView) details.findViewById(R.id.max_range_value);
        TextView resolution = (TextView) details.findViewById(R.id.resolution_value);

        // Both figures go through the same conversion as live readings, so pressureUnit applies to
        // them too.
        double resolutionConverted = UnitConverter.convertPressure(getActivity(), sensor.getResolution());
        double maxRangeConverted = UnitConverter.convertPressure(getActivity(), sensor.getMaximumRange());
        resolution.setText(UnitConverter.formatScientific(resolutionConverted) + " " + pressureUnit);
        maxRange.setText(UnitConverter.formatScientific(maxRangeConverted) + " " + pressureUnit);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    @Override
    public void onResume() {
        // The base class's padding adjustment runs first.
        super.onResume();
        pressureUnit = UnitConverter.getPressureUnit(getActivity());
        showSensorDetails(sensor);
        // Each event then arrives in onSensorChanged at a rate suited to UI updates.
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

        // For TYPE_PRESSURE, values[0] is atmospheric pressure in hPa.
        float ph = event.values[0];
        // Altitude is measured against standard sea-level pressure of 1013.25 hPa, so a reading of
        // 1013.25 gives 0 and lower readings give positive heights.
        float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, ph);
        float altConverted = (float) UnitConverter.convertDistance(getActivity(), altitude, false);

        pressureView.setText(String.valueOf(UnitConverter.formatPressure(getActivity(), (float) UnitConverter.convertPressure(getActivity(), ph))) + " " + pressureUnit);
        // %.0f rounds to whole units; for example, 123.6 becomes "124".
        altitudeView.setText(String.format("%.0f", altConverted) + " " + UnitConverter.getDistanceUnit(getActivity(), false));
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
