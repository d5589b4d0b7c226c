/*
 * Shows live accelerometer readings in a panel made of info, details and graph sections,
 * converting each value into the acceleration unit stored under "acceleration_unit" in the default
 * shared preferences. onActivityCreated reads the unit, looks up the default accelerometer and
 * then builds the sections in a fixed order. onResume reads the unit again, fills the details and
 * registers for updates, and onPause unregisters. Each sensor event converts the three axes,
 * writes them as text and stores them in the inherited firstValue, secondValue and thirdValue
 * fields. Shot views, shots and share text come from the ShotUtils and SensorTextHelper helpers.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import quality.tool.sensor.apps.labs.shots.view.utils.ShotUtils;

public class AccelerometerFragment extends BasePanelFragment implements
		SensorEventListener {

	private TextView xValueView;
	private TextView yValueView;
	private TextView zValueView;
	private ImageView accelerometerImage;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Preference value naming the unit. It is passed to every UnitConverter call, so the displayed
	 * values and the details always use the same unit.
	 */
	private String accelerationUnit;
	/**
	 * Symbol derived from accelerationUnit. It is appended after every displayed number and is
	 * also used as the graph's right-hand title.
	 */
	private String unitLabel;

	private SharedPreferences preferences;

	@Override
	protected View createInfoView(LayoutInflater inflater) {
		// Inflated without a parent; the inherited addInfoSection attaches it. The three value
		// views are cached so onSensorChanged can write to them without lookups.
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.quality_xyz_fragment, null);
		accelerometerImage = (ImageView) fragment.findViewById(R.id.image);
		xValueView = (TextView) fragment.findViewById(R.id.x_value);
		yValueView = (TextView) fragment.findViewById(R.id.y_value);
		zValueView = (TextView) fragment.findViewById(R.id.z_value);
		accelerometerImage.setImageResource(R.drawable.ic_accelerometer);
		return fragment;
	}

	@Override
	protected View createShotView(ShotData shotData, LayoutInflater inflater) {
		return ShotUtils.createXyzView(shotData, inflater);
	}

	@Override
	protected String getShareText(View panelView) {
		return SensorTextHelper.getXyzText(panelView);
	}

	@Override
	protected ShotData createShot(View panelView, Date date) {
		// The shot is built from whatever text the panel shows, so it carries values already
		// converted and labelled in the current unit.
		return ShotUtils.buildShotFromView(panelView, Sensor.TYPE_ACCELEROMETER, date);
	}

	@Override
	protected View createDetailsView(LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.quality_details_fragment, null);
		// Relies on accelerometer being set first: onActivityCreated assigns it before it calls
		// addDetailsSection.
		SensorTextHelper.fillSensorDetails(accelerometer, fragment);
		return fragment;
	}

	@Override
	protected String getDetailsText(View panelView) {
		return SensorTextHelper.getSensorDetailsText(panelView);
	}

	/**
	 * A null sensor leaves the details blank. Resolution and maximum range are converted to the
	 * chosen unit. The converted range also sets the graph height, so the graph scale follows the
	 * unit.
	 */
	@Override
	protected void showSensorDetails(Sensor sensor) {
		if (sensor == null) return;
		TextView maximumRangeView, resolutionView;
		RelativeLayout detailsView = (RelativeLayout) mainLayout
				.findViewById(R.id.details_fragment);
		maximumRangeView = (TextView) detailsView
				.findViewById(R.id.max_range_value);
		resolutionView = (TextView) detailsView
				.findViewById(R.id.resolution_value);

		// A sensor reporting resolution 0.0012 in the default unit shows as
		// formatScientific(0.0012) followed by the unit label.
		double resolution = 0, maxRange = 0;
		resolution = UnitConverter.convertAcceleration(
				accelerationUnit, sensor.getResolution());
		maxRange = UnitConverter.convertAcceleration(
				accelerationUnit, sensor.getMaximumRange());
		resolutionView.setText(UnitConverter.formatScientific(resolution)
				+ " " + unitLabel);
		maximumRangeView.setText(UnitConverter.formatScientific(maxRange)
				+ " " + unitLabel);

		TextView rightGraphView = (TextView) mainLayout
				.findViewById(R.id.graph_right_title);
		rightGraphView.setText(unitLabel);

		// Runs on every onResume, so each return to the fragment passes the range in the current
		// unit to addGraphPoint again.
		Double graphHeight = maxRange;
		addGraphPoint(graphHeight);
	}

	@Override
	protected List createSeries() {
		// Three entries labelled "x", "y" and "z" with blue, red and green and an empty array
		// each. Their order follows firstValue, secondValue and thirdValue as set in
		// onSensorChanged.
		List<com.jjoe64.graphview.i> series = new ArrayList<com.jjoe64.graphview.i>();
		series.add(new com.jjoe64.graphview.i("x", new com.jjoe64.graphview.j(Color.BLUE, 4),
				new com.jjoe64.graphview.e[] {}));
		series.add(new com.jjoe64.graphview.i("y", new com.jjoe64.graphview.j(Color.RED, 4),
				new com.jjoe64.graphview.e[] {}));
		series.add(new com.jjoe64.graphview.i("z", new com.jjoe64.graphview.j(Color.GREEN, 4),
				new com.jjoe64.graphview.e[] {}));
		return series;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Without a stored choice the unit key falls back to "acceleration_ms".
		accelerationUnit = preferences.getString("acceleration_unit", "acceleration_ms");
		unitLabel = UnitConverter.getAccelerationSymbol(accelerationUnit);
		// Get an instance of the SensorManager
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);

		// Null when the device has no accelerometer; showSensorDetails then returns early and the
		// details stay blank.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		LayoutInflater service = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mainLayout must be set before the add*Section calls and before showSensorDetails, which
		// look up details_fragment and graph_right_title inside it.
		mainLayout = (LinearLayout) getView().findViewById(R.id.main_linear);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 12-pixel top margin separates each section from the one above, because the same params
		// object is used for all three.
		params.setMargins(0, 12, 0, 0);

		addInfoSection(params, service);
		addDetailsSection(params, service);
		addGraphSection(params, service);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quality_common_fragment,
				container, false);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregister this listener
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guards the case where the preferences were not loaded yet, so the unit lookup below
		// cannot hit null.
		if (preferences == null)
			preferences = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
		// The unit is read again on every resume, so a unit changed in settings takes effect when
		// the user returns, both in the details and in the labels.
		accelerationUnit = preferences.getString("acceleration_unit",
				"acceleration_ms");
		unitLabel = UnitConverter.getAccelerationSymbol(accelerationUnit);
		
		showSensorDetails(accelerometer);
		// Updates arrive at SENSOR_DELAY_UI rate until onPause unregisters this listener.
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_UI);
		
		scheduleRefresh();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Get the preferences object.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		accelerationUnit = preferences.getString("acceleration_unit",
				"acceleration_ms");
		// Get the acceleration unit and acceleration values.
		float x = (float) UnitConverter.convertAcceleration(
				accelerationUnit, event.values[0]);
		float y = (float) UnitConverter.convertAcceleration(
				accelerationUnit, event.values[1]);
		float z = (float) UnitConverter.convertAcceleration(
				accelerationUnit, event.values[2]);
		// "%.02f" rounds to two decimals in the default locale: 9.80665 becomes "9.81", followed
		// by the unit symbol.
		xValueView.setText(String.format("%.02f", x) + " " + unitLabel);
		yValueView.setText(String.format("%.02f", y) + " " + unitLabel);
		zValueView.setText(String.format("%.02f", z) + " " + unitLabel);

		// Hands the converted axis values to the inherited fields; createSeries orders the series
		// to match.
		firstValue = x;
		secondValue = y;
		thirdValue = z;
	}
}
