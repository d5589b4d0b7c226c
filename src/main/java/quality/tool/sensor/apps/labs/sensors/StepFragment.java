/*
 * Shows the step counter's current count in an info section and the sensor's details in a details
 * section; this panel has no graph. onActivityCreated looks up the default step counter and builds
 * both sections. onResume registers for updates, and onPause unregisters. Each event writes the
 * count as a whole number. Shots hold a single name/value text pair, which createShotView reads
 * back at index 0.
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

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.details.SensorTextHelper;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

public class StepFragment extends BasePanelFragment implements SensorEventListener {
	private Sensor stepCounter;
	private SensorManager sensorManager;

	/**
	 * Cached live value view, written by onSensorChanged and read by getShareText.
	 */
	private TextView stepValue;

	@Override
	protected View createInfoView(LayoutInflater inflater) {
		RelativeLayout result = (RelativeLayout) inflater.inflate(R.layout.quality_step_fragment, null);
		stepValue = (TextView) result.findViewById(R.id.step_value);
		return result; 
	}
	
	@Override
	protected View createShotView(ShotData shotData, LayoutInflater inflater) {
		// Rebuilds the step layout from a shot, marks it with the picture image and shows the
		// single stored value.
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.quality_step_fragment, null);
		
		ImageView imageView = (ImageView)layout.findViewById(R.id.step_image);
		imageView.setImageResource(R.drawable.ic_picture);
		TextView step = (TextView)layout.findViewById(R.id.step_value);
		step.setText(shotData.getDataValues().get(0));
		
		return layout;
	}
	
	@Override
	protected String getShareText(View shotView) {
		TextView stepName = (TextView)shotView.findViewById(R.id.step_name);
		// The label comes from the passed view, but the count comes from the live stepValue field,
		// so the text reflects the current count.
		String text = stepName.getText() + " " + stepValue.getText();
		return text;
	}

	@Override
	protected ShotData createShot(View shotFragmentView, Date timestamp) {
		ArrayList<String> nameList = new ArrayList<String>();
		TextView stepName = (TextView)shotFragmentView.findViewById(R.id.step_name);
		nameList.add(stepName.getText().toString());
		ArrayList<String> dataValues = new ArrayList<String>();
		// This local shadows the field, so the shot reads the value view inside the passed view,
		// not the live one.
		TextView stepValue = (TextView)shotFragmentView.findViewById(R.id.step_value);
		dataValues.add(stepValue.getText().toString());
		ShotData data = new ShotData();
		// Tagged with the step counter type so the stored shot can be matched to this sensor.
		data.setSensorId(Sensor.TYPE_STEP_COUNTER);
		data.setDate(timestamp);
		data.setDataNames(nameList);
		data.setDataValues(dataValues);
		return data;
	}

	@Override
	protected View createDetailsView(LayoutInflater inflater) {
		// stepCounter is assigned in onActivityCreated before addDetailsSection calls this method.
		RelativeLayout fragment = (RelativeLayout)inflater.inflate(R.layout.quality_details_fragment, null);
		SensorTextHelper.fillSensorDetails(stepCounter, fragment);
		TextView maxRange = (TextView)fragment.findViewById(R.id.max_range_value);
		TextView resolution = (TextView)fragment.findViewById(R.id.resolution_value);
		// Written after fillSensorDetails, so these plain Float.toString values are what these two
		// fields finally show. Without a step counter (null) they stay blank.
		if (stepCounter == null) return fragment;
		resolution.setText(Float.toString(stepCounter.getResolution()));
		maxRange.setText(Float.toString(stepCounter.getMaximumRange()));
		return fragment;
	}
	
	@Override
	protected String getDetailsText(View view) {
		return SensorTextHelper.getSensorDetailsText(view);
	}

    @Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLayout = (LinearLayout)getView().findViewById(R.id.main_linear);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0,12,0,0);
		// Only the info and details sections are added, so nothing here calls showSensorDetails or
		// adds graph points.
		addInfoSection(params, inflater);
		addDetailsSection(params, inflater);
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
		// Only registration happens here, at SENSOR_DELAY_UI rate; onPause removes it.
		sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The float count is cast to int, which drops any fraction: 1234.0 shows as "1234", with
		// no unit.
		int value = (int) event.values[0];
		stepValue.setText(Integer.toString(value));
	}
}
