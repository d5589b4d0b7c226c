/*
 * Magnetometer screen built on BasePanelFragment. It supplies the hooks the base class calls: the
 * info view with x/y/z text, shot views and shot data, share and details text, and three graph
 * series. onActivityCreated takes the default magnetic-field sensor, sets the inherited
 * mainLayout, adds the info, details and graph sections, then fills in resolution and range.
 * onResume registers this fragment as the listener at UI rate and calls scheduleRefresh, and
 * onPause unregisters it. Each sensor event writes formatted µT text and stores the three raw
 * values in the inherited firstValue, secondValue and thirdValue.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.graphics.Color;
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
import quality.tool.sensor.apps.labs.shots.view.utils.ShotUtils;

public class MagnetometerFragment extends BasePanelFragment implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor sensor;
	
	private TextView xValue;
	private TextView yValue;
	private TextView zValue;
	
	private ImageView magnetImage;
	
	/**
	 * Android reports magnetic field values in microtesla, so this label is added to every
	 * reading, the range text and the graph title.
	 */
	private final String unit = "µT";
	
	@Override
	protected View createInfoView(LayoutInflater inflater) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.quality_xyz_fragment, null);
		// The views are kept in fields because onSensorChanged updates them on every event.
		magnetImage = (ImageView)layout.findViewById(R.id.image);
		
		xValue = (TextView)layout.findViewById(R.id.x_value);
		yValue = (TextView)layout.findViewById(R.id.y_value);
		zValue = (TextView)layout.findViewById(R.id.z_value);
		
		magnetImage.setImageResource(R.drawable.ic_magnet);
		
		return layout;
	}

	@Override
	protected View createShotView(ShotData shot, LayoutInflater inflater) {
		return ShotUtils.createXyzView(shot, inflater);
	}

	@Override
	protected String getShareText(View infoView) {
		return SensorTextHelper.getXyzText(infoView);
	}

	@Override
	protected ShotData createShot(View shotView, Date date) {
		// The shot is tagged with TYPE_MAGNETIC_FIELD so it is recorded as a magnetometer reading.
		return ShotUtils.buildShotFromView(shotView, Sensor.TYPE_MAGNETIC_FIELD, date);
	}

	@Override
	protected void showSensorDetails(Sensor sensor) {
		// getDefaultSensor returns null on devices without a magnetometer. The resolution, range
		// and graph title are then left as inflated.
		if (sensor == null) return;
		// The inherited mainLayout is the main_linear container set in onActivityCreated, so this
		// method must run after the sections are added.
		RelativeLayout detailsLayout = (RelativeLayout)this.mainLayout.findViewById(R.id.details_fragment);
		TextView maxRangeValue = (TextView)detailsLayout.findViewById(R.id.max_range_value);
		TextView resolutionValue = (TextView)detailsLayout.findViewById(R.id.resolution_value);
		
		// Both values go through formatScientific, so a resolution like 0.15 prints as
		// "0.1500000000 µT".
		resolutionValue.setText(UnitConverter.formatScientific(sensor.getResolution()) + " " + unit);
		maxRangeValue.setText(UnitConverter.formatScientific(sensor.getMaximumRange()) + " " + unit);
		
		TextView graphRightTitle = (TextView)this.mainLayout.findViewById(R.id.graph_right_title);
		graphRightTitle.setText(unit);
		
		double maxY = 200;		
		this.addGraphPoint(maxY);
	}

	@Override
	protected View createDetailsView(LayoutInflater inflater) {
		// fillSensorDetails reads the sensor field, so the details stay blank if this runs before
		// onActivityCreated assigns it.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.quality_details_fragment, null);
		SensorTextHelper.fillSensorDetails(sensor, layout);
		return layout;
	}

	@Override
	protected String getDetailsText(View detailsView) {
		return SensorTextHelper.getSensorDetailsText(detailsView);
	}

	@Override
	protected List<com.jjoe64.graphview.i> createSeries() {
		List<com.jjoe64.graphview.i> series = new ArrayList<com.jjoe64.graphview.i>();
		
		series.add(new com.jjoe64.graphview.i("x", new com.jjoe64.graphview.j(Color.BLUE, 4),
				new com.jjoe64.graphview.e[0]));
		series.add(new com.jjoe64.graphview.i("y", new com.jjoe64.graphview.j(Color.RED, 4),
				new com.jjoe64.graphview.e[0]));
		series.add(new com.jjoe64.graphview.i("z", new com.jjoe64.graphview.j(Color.GREEN, 4),
				new com.jjoe64.graphview.e[0]));
		
		return series;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is assigned before the sections are added, because createDetailsView and
		// showSensorDetails depend on it.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		LayoutInflater inflater  = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLayout = (LinearLayout)getView().findViewById(R.id.main_linear);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This is a 12-pixel top margin shared by all three sections.
		params.setMargins(0, 12, 0, 0);
		
		addInfoSection(params, inflater);
		addDetailsSection(params, inflater);
		addGraphSection(params, inflater);
		
		showSensorDetails(sensor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quality_common_fragment, container, false);
		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Unregistering while paused stops events from reaching the text views. It pairs with the
		// registration in onResume.
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// SENSOR_DELAY_UI asks for a rate suited to updating the screen, slower than game or
		// fastest.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		scheduleRefresh();
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// values[0..2] are the field strength along the device's x, y and z axes, in µT.
		float x = sensorEvent.values[0];
	    float y = sensorEvent.values[1];
	    float z = sensorEvent.values[2];
		// Two decimals, so 23.456 is shown as "23.46 µT".
		String valueFormat = "%.02f";
		xValue.setText(String.format(valueFormat,x) + " " + unit);
		yValue.setText(String.format(valueFormat,y) + " " + unit);
		zValue.setText(String.format(valueFormat,z) + " " + unit);
		
		firstValue = x;
		secondValue = y;
		thirdValue = z;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
