/*
 * Shows relative humidity from the humidity sensor and, when an ambient temperature sensor also
 * reports, a dew point and an absolute humidity derived from both readings. onActivityCreated
 * looks up the two sensors, builds the info, details and graph sections, and then fills the
 * details. onResume registers for both sensors, and onPause unregisters. Events from either sensor
 * update the shared humidity and temperature fields, and the derived values are recomputed only
 * once both fields are set. Shots store three name/value text pairs in a fixed order that
 * createShotView reads back by index.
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

public class HumidityFragment extends BasePanelFragment implements SensorEventListener {
	
	private Sensor humiditySensor;
	private Sensor temperatureSensor;
	private SensorManager sensorManager;
	
	private TextView relativeHumidityText;
	private TextView dewPointText;
	private TextView absoluteHumidityText;
	
	/**
	 * Both stay null until the matching sensor delivers its first event. onSensorChanged tests
	 * them before computing the derived values.
	 */
	Float humidity = null;
	Float temperature = null;
	
	/**
	 * Fixed "%" label, used for the displayed humidity, the details and the single graph series;
	 * humidity readings are never converted.
	 */
	private final String unit;
	
	// Dew point (Magnus approximation) from temperature and relative humidity in %
	private double dewPoint(double temperature, double humidity) {
		// Example at 20 °C and 50 %: b·T/(c+T) = 352.4/263.12 ≈ 1.3393 and ln(0.5) ≈ -0.6931, so
		// gammaH ≈ 0.6462.
		double b = 17.62;
		double c = 243.12;
		double gammaH = (Math.log(humidity/100) + b*temperature/(c + temperature)); 
		// Recomputes the same expression as gammaH, so the result is c·gammaH/(b−gammaH). In the
		// example that is 243.12 · 0.6462/16.9738 ≈ 9.26 °C.
		double denominator = b - (Math.log(humidity/100) +  b*temperature/(c + temperature)); 
		return c * (gammaH/denominator);
	}
	
	// Absolute humidity in g/m³ from temperature and relative humidity in %
	private double absoluteHumidity(double temperature, double humidity) {
		// Uses the same exponent as dewPoint. At 20 °C, exp(1.3393) ≈ 3.8164, giving xs ≈ 23.33.
		double xs = 6.112 * Math.exp(17.62*temperature/(243.12+temperature));
		double x = humidity/100 * xs;
		// Divides by the temperature in kelvin. At 50 %, x ≈ 11.66, so 216.7 · 11.66/293.15 ≈ 8.62
		// g/m³.
		double absoluteHumidity = (216.7 * (x/(273.15 + temperature)));
		return absoluteHumidity;
	}

	public HumidityFragment() {
		super();
		unit = "%";
	}
	
	@Override 
	protected View createInfoView(LayoutInflater inflater) {
		RelativeLayout result = (RelativeLayout) inflater.inflate(R.layout.quality_relative_humidity_fragment, null);
		// The three value views are cached because onSensorChanged and getShareText write to or
		// read them directly.
		relativeHumidityText = (TextView) result.findViewById(R.id.relative_humidity_value);
		dewPointText = (TextView) result.findViewById(R.id.dew_point_value);
		absoluteHumidityText = (TextView) result.findViewById(R.id.absolute_humidity_value);
		return result; 
	}
	
	@Override
	protected View createShotView(ShotData shotData, LayoutInflater inflater) {
		// Rebuilds the info layout from stored text. Indexes 0, 1 and 2 must match the order in
		// which createShot adds relative humidity, dew point and absolute humidity.
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.quality_relative_humidity_fragment, null);
		
		ImageView imageView = (ImageView)layout.findViewById(R.id.drop_image);
		// Replaces the image so a shot can be told apart from the live panel.
		imageView.setImageResource(R.drawable.ic_picture);
		
		TextView dewpoint = (TextView)layout.findViewById(R.id.dew_point_value);
		TextView absolutehumidity = (TextView)layout.findViewById(R.id.absolute_humidity_value);
		TextView relativehumidity = (TextView)layout.findViewById(R.id.relative_humidity_value);
		relativehumidity.setText(shotData.getDataValues().get(0));
		dewpoint.setText(shotData.getDataValues().get(1));
		absolutehumidity.setText(shotData.getDataValues().get(2));
		
		return layout;
	}
	
	@Override
	protected String getShareText(View shotView) {
		// Labels come from the passed view, but the values come from the live cached views, so the
		// text reflects the current readings.
		TextView humidityName = (TextView)shotView.findViewById(R.id.relative_humidity_name);
		TextView dewPoint = (TextView)shotView.findViewById(R.id.dew_point_name);
		TextView aHumidity = (TextView)shotView.findViewById(R.id.absolute_humidity_name);

		String result = "";
		result += humidityName.getText() + " "  + relativeHumidityText.getText() + "\n";
		result += dewPoint.getText() + " "  + dewPointText.getText() + "\n";;
		result += aHumidity.getText() + " "  + absoluteHumidityText.getText();
		
		return result;
	}
	
	@Override
	protected ShotData createShot(View shotFragmentView, Date timestamp) {
		// Names and values are collected in the same order so they pair up by index. That order is
		// what createShotView expects.
		ArrayList<String> nameList = new ArrayList<String>();
		TextView humidityName = (TextView)shotFragmentView.findViewById(R.id.relative_humidity_name);
		nameList.add(humidityName.getText().toString());
		TextView dewPointName = (TextView)shotFragmentView.findViewById(R.id.dew_point_name);
		nameList.add(dewPointName.getText().toString());
		TextView aHumidityName = (TextView)shotFragmentView.findViewById(R.id.absolute_humidity_name);
		nameList.add(aHumidityName.getText().toString());
		
		ArrayList<String> dataValues = new ArrayList<String>();
		TextView humidityValue = (TextView)shotFragmentView.findViewById(R.id.relative_humidity_value);
		dataValues.add(humidityValue.getText().toString());
		TextView dew = (TextView)shotFragmentView.findViewById(R.id.dew_point_value);
		dataValues.add(dew.getText().toString());
		TextView aHumidity = (TextView)shotFragmentView.findViewById(R.id.absolute_humidity_value);
		dataValues.add(aHumidity.getText().toString());
		
		ShotData data = new ShotData();
		// Stored under the humidity sensor type even though the dew point and absolute humidity
		// also depend on the temperature sensor.
		data.setSensorId(Sensor.TYPE_RELATIVE_HUMIDITY);
		data.setDate(timestamp);
		data.setDataNames(nameList);
		data.setDataValues(dataValues);
		
		return data;
	}
	
	@Override
	protected void showSensorDetails(Sensor s) {
		if (s == null) return;
		RelativeLayout detailsFragment = (RelativeLayout)mainLayout.findViewById(R.id.details_fragment);
		
		TextView maxRange = (TextView)detailsFragment.findViewById(R.id.max_range_value);
		TextView resolution = (TextView)detailsFragment.findViewById(R.id.resolution_value);
		// Resolution and range are shown in their raw values with "%", without unit conversion.
		resolution.setText(UnitConverter.formatScientific(s.getResolution()) + " " + unit);
		maxRange.setText(UnitConverter.formatScientific(s.getMaximumRange()) + " " + unit);
		
		TextView graphTitle = (TextView)mainLayout.findViewById(R.id.graph_right_title);
		graphTitle.setText(unit);
		// The maximum range is passed on as a graph point once the details are filled.
		addGraphPoint((double)s.getMaximumRange());
	}
	
	@Override
	protected void addGraphPoint(Double value) {
		// Overrides the inherited version and passes graphView's method a(value) together with a
		// fixed 0.0.
		graphView.a(value, 0.0d);
	}
	
	@Override
	protected View createDetailsView(LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout)inflater.inflate(R.layout.quality_details_fragment, null);
		// humiditySensor is assigned in onActivityCreated before addDetailsSection runs, so the
		// details see the looked-up sensor.
		SensorTextHelper.fillSensorDetails(humiditySensor, fragment);
		return fragment;
	}
	
	@Override
	protected String getDetailsText(View view) {
		return SensorTextHelper.getSensorDetailsText(view);
	}
	
	@Override
	protected List createSeries() {
		List<com.jjoe64.graphview.i> series = new ArrayList<com.jjoe64.graphview.i>();
		// A single entry labelled with the unit and built with an empty array. The legend is
		// turned off because there is only one entry.
		series.add(new com.jjoe64.graphview.i(unit, new com.jjoe64.graphview.j(Color.BLUE, 4),
				new com.jjoe64.graphview.e[0]));
		graphView.setShowLegend(false);
		return series;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
		// The temperature sensor is optional. When it is missing it stays null, and the dew point
		// and absolute humidity are never filled.
		temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLayout = (LinearLayout)getView().findViewById(R.id.main_linear);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0,12,0,0);
		addInfoSection(params, inflater);
		addDetailsSection(params, inflater);
		addGraphSection(params, inflater);	
		// Must run after addDetailsSection and addGraphSection, because it looks up
		// details_fragment and graph_right_title in mainLayout. getDefaultSensor returns null when
		// there is no humidity sensor, and the details then stay blank.
		showSensorDetails(humiditySensor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quality_common_fragment, container, false);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only registers the temperature sensor when one exists; humidity alone still updates the
		// relative humidity text.
		if(temperatureSensor != null)
			sensorManager.registerListener(this, temperatureSensor, SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, humiditySensor, SensorManager.SENSOR_DELAY_UI);
		scheduleRefresh();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Both sensors share this listener, so the event's sensor type decides which field is
		// updated. Temperature events update no text on their own.
		if(event.sensor.getType()==Sensor.TYPE_AMBIENT_TEMPERATURE) {
			temperature = event.values[0];
		} else if(event.sensor.getType()==Sensor.TYPE_RELATIVE_HUMIDITY) {
			humidity = event.values[0];			
			relativeHumidityText.setText(String.format("%.01f", humidity) + " " + unit);
			// Only humidity feeds the inherited firstValue. Temperature and the derived values are
			// not passed on.
			firstValue = humidity;
		}
		// Runs after either kind of event once both readings exist, so the derived values always
		// use the latest pair.
		if(temperature!=null && humidity!=null) {
			// dewPoint works in °C. The result is converted with the app's temperature preference
			// and labelled with the matching symbol, rounded to one decimal.
			dewPointText.setText(String.format("%.01f", UnitConverter.convertTemperature(getActivity(), (float)dewPoint(temperature, humidity))) + " " + UnitConverter.getTemperatureSymbol(getActivity()) ); 
			// Rounded to two decimals with a fixed "grams/m³" label; this value has no unit
			// conversion.
			absoluteHumidityText.setText(String.format("%.02f", absoluteHumidity(temperature, humidity)) + " grams/m\u00b3");
		}
	} 
}
