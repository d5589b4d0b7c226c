/*
 * Shows the live ambient temperature in the unit chosen by the activity's setting, along with a
 * details section holding the sensor's converted resolution and maximum range and a graph sized
 * from that range. onActivityCreated picks the sensor, falling back to the older TYPE_TEMPERATURE
 * type when no ambient sensor exists, and builds the info, details and graph sections into
 * mainLayout in that order. onResume refreshes the unit label, fills the details and registers for
 * events, and onPause unregisters. Each event is converted and written both to the info text and
 * to the inherited firstValue field, and shots and share text are read back from the panel's name
 * and value text views.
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

public class AmbientTemperatureFragment extends BasePanelFragment implements
		SensorEventListener {

	/**
	 * Value text of the info section, set in createInfoView; onSensorChanged and getShareText both
	 * use it, so the info section must be built before either runs.
	 */
	private TextView temperatureView;

	private SensorManager sensorManager;
	/**
	 * May be null when the device has neither temperature sensor type.
	 */
	private Sensor ambientSensor;
	/**
	 * Unit symbol from the temperature setting, read again on every resume so that a setting
	 * changed while paused shows up in the details and the graph title.
	 */
	private String unitLabel;

	@Override
	protected View createInfoView(LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.ambient_temperature_fragment, null);
		temperatureView = (TextView) fragment
				.findViewById(R.id.ambient_temperature_value);
		return fragment;
	}

	@Override
	protected View createShotView(ShotData shotData, LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.ambient_temperature_fragment, null);
		ImageView sensorImage = (ImageView) fragment.findViewById(R.id.ambient_image);
		TextView temperatureValue = (TextView) fragment
				.findViewById(R.id.ambient_temperature_value);
		sensorImage.setImageResource(R.drawable.ic_picture);
		// Only the first data value is shown, and shots from createShot hold exactly one name and
		// one value.
		temperatureValue.setText(shotData.getDataValues().get(0));
		return fragment;
	}

	@Override
	protected String getShareText(View panelView) {
		TextView temperatureNameView = (TextView) panelView
				.findViewById(R.id.ambient_temperature_name);
		// The name comes from the given panel but the value comes from the live info view, so the
		// shared text carries the current reading.
		String sensorText = temperatureNameView.getText() + " " + temperatureView.getText();
		return sensorText;
	}

	@Override
	protected ShotData createShot(View panelView, Date date) {
		TextView ambientNameView = (TextView) panelView
				.findViewById(R.id.ambient_temperature_name);
		String ambientName = ambientNameView.getText().toString();
		TextView ambientValueView = (TextView) panelView
				.findViewById(R.id.ambient_temperature_value);
		String ambientValue = ambientValueView.getText().toString();
		List<String> dataNames = new ArrayList<String>();
		dataNames.add(ambientName);
		List<String> dataValues = new ArrayList<String>();
		dataValues.add(ambientValue);
		ShotData shotData = new ShotData();
		// The ambient type id is stored even when the fallback TYPE_TEMPERATURE sensor supplied
		// the reading.
		shotData.setSensorId(Sensor.TYPE_AMBIENT_TEMPERATURE);
		shotData.setDate(date);
		shotData.setDataNames(dataNames);
		shotData.setDataValues(dataValues);
		return shotData;
	}

	@Override
	protected View createDetailsView(LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.quality_details_fragment, null);
		// Filled from ambientSensor as chosen in onActivityCreated; showSensorDetails later
		// overwrites the range and resolution with converted values.
		SensorTextHelper.fillSensorDetails(ambientSensor, fragment);
		return fragment;
	}

	@Override
	protected void showSensorDetails(Sensor sensor) {
		if (sensor == null) return;
		TextView maximumRangeView, resolutionView;
		// Looks the details section up in mainLayout, so addDetailsSection must have run first.
		RelativeLayout detailsView = (RelativeLayout) mainLayout
				.findViewById(R.id.details_fragment);
		maximumRangeView = (TextView) detailsView
				.findViewById(R.id.max_range_value);
		resolutionView = (TextView) detailsView
				.findViewById(R.id.resolution_value);

		// Converted using the activity's temperature setting and shown with one decimal. The
		// resolution is a step, so the unit's zero offset is taken off again. The maximum range
		// also becomes the graph height.
		double resolution = 0, maxRange = 0;
		// For a converter of the form a·x + b, subtracting convert(0) = b leaves a·resolution:
		// with a = 9/5 and b = 32, a resolution of 0.1 gives 32.18 − 32 = 0.18, shown as 0.2.
		resolution = UnitConverter.convertTemperature(getActivity(),
				sensor.getResolution()) - UnitConverter.convertTemperature(getActivity(), 0);
		maxRange = UnitConverter.convertTemperature(getActivity(),
				sensor.getMaximumRange());
		// "%.01f" rounds to one decimal using the default locale, so the decimal separator may be
		// a comma.
		resolutionView.setText(String.format("%.01f", resolution) + " "
				+ unitLabel);
		maximumRangeView.setText(String.format("%.01f", maxRange) + " "
				+ unitLabel);

		TextView rightGraphView = (TextView) mainLayout
				.findViewById(R.id.graph_right_title);
		rightGraphView.setText(unitLabel);
		// This runs on every resume, so the graph range follows the current unit.
		Double graphHeight = maxRange;
		addGraphPoint(graphHeight);
	}

	@Override
	protected String getDetailsText(View panelView) {
		return SensorTextHelper.getSensorDetailsText(panelView);
	}

	/**
	 * Takes the height as the upper bound and derives the lower one; for any unit but Kelvin the
	 * range is mirrored, so a height of 85 gives a lower bound of −85.
	 */
	@Override
	protected void addGraphPoint(Double graphHeight) {
		// Kelvin values are never negative, so the lower bound stays at zero
		Double lowerBound = "K".equals(unitLabel) ? 0 : -graphHeight;
		// A NaN height, which a NaN maximum range would produce, is skipped rather than passed on.
		if (graphHeight.isNaN()==false) {
			graphView.a(graphHeight, lowerBound);
		}
	}

	@Override
	protected List createSeries() {
		List<com.jjoe64.graphview.i> series = new ArrayList<com.jjoe64.graphview.i>();
		series.add(new com.jjoe64.graphview.i(unitLabel,	new com.jjoe64.graphview.j(Color.BLUE, 4),
				new com.jjoe64.graphview.e[] {}));
		graphView.setShowLegend(false);
		return series;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the sections below are built, so createSeries, which names its series after
		// it, has a label if it is called during them.
		unitLabel = UnitConverter.getTemperatureSymbol(getActivity());
		// Get an instance of the SensorManager
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);

		// find sensors
		if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null)
			ambientSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
		else
			ambientSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_TEMPERATURE);

		LayoutInflater service = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getView() is the quality_common_fragment layout inflated in onCreateView, which holds
		// main_linear.
		mainLayout = (LinearLayout) getView()
				.findViewById(R.id.main_linear);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, so each section gets a 12-pixel gap above it regardless of screen
		// density.
		params.setMargins(0, 12, 0, 0);

		// The call order fixes the vertical order of the sections.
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

	/**
	 * Accuracy changes are ignored, and final keeps subclasses from handling them.
	 */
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
		// Read again before showSensorDetails so the converted details and the graph title use the
		// current unit.
		unitLabel = UnitConverter.getTemperatureSymbol(getActivity());
		// Without a temperature sensor (null) the details stay blank.
		showSensorDetails(ambientSensor);
		sensorManager.registerListener(this, ambientSensor,
				SensorManager.SENSOR_DELAY_UI);
		scheduleRefresh();
	}

	/**
	 * values[0] is the temperature in degrees Celsius for both temperature sensor types, and it is
	 * converted with the current setting.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		double temperature = UnitConverter.convertTemperature(
				getActivity(), event.values[0]);
		firstValue = (float) temperature;
		// The symbol is looked up on each event rather than taken from unitLabel, so the text
		// matches the unit used in the conversion above.
		temperatureView.setText(String.format("%.01f", temperature) + " "
				+ UnitConverter.getTemperatureSymbol(getActivity()));
	}

}
