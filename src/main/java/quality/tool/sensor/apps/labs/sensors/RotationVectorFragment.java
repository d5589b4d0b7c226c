/*
 * Shows the rotation vector sensor as a panel of three sections built on BasePanelFragment: live
 * x, y and z text, the sensor's details, and a three-line graph. onActivityCreated looks up the
 * sensor and builds the sections, and onResume registers this fragment as the listener that
 * onPause removes. Each event writes the text views and hands the three values to the base class's
 * firstValue, secondValue and thirdValue fields for the graph. Saved shots are built from the info
 * view and tagged with the rotation vector type.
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

import com.jjoe64.graphview.e;
import com.jjoe64.graphview.i;
import com.jjoe64.graphview.j;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.details.SensorTextHelper;
import quality.tool.sensor.apps.labs.details.UnitConverter;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.view.utils.ShotUtils;

/**
 * Rotation vector panel: the x, y and z of the rotation vector sensor.
 */
public class RotationVectorFragment extends BasePanelFragment implements SensorEventListener {
	/**
	 * Null on a device without a rotation vector sensor; showSensorDetails then returns early.
	 */
	private Sensor rotationVector;
	private SensorManager sensorManager;
	/**
	 * Read in onActivityCreated, again in onResume when still null, and again on every sensor
	 * event.
	 */
	private SharedPreferences preferences;
	
	private TextView xValueView;
	private TextView yValueView;
	private TextView zValueView;

	private ImageView image;

	/**
	 * Holds the three value views that onSensorChanged writes; the image is fixed to the rotation
	 * icon.
	 */
	@Override
	protected View createInfoView(LayoutInflater inflater) {
		RelativeLayout result = (RelativeLayout) inflater.inflate(R.layout.quality_xyz_fragment, null);
		image = (ImageView) result.findViewById(R.id.image);
		xValueView = (TextView) result.findViewById(R.id.x_value);
		yValueView = (TextView) result.findViewById(R.id.y_value);
		zValueView = (TextView) result.findViewById(R.id.z_value);
		image.setImageResource(R.drawable.ic_rotation);
		return result;
	}
	
	@Override
	protected View createShotView(ShotData shotData, LayoutInflater inflater) {
		// Shots use the shared x, y and z layout, so the text for sharing also comes from the
		// shared getXyzText.
		return ShotUtils.createXyzView(shotData, inflater);
	}
	
	@Override
	protected String getShareText(View shotView) {
		return SensorTextHelper.getXyzText(shotView);
	}
	
	@Override
	protected ShotData createShot(View shotFragmentView, Date timestamp) {
		// Tagged as TYPE_ROTATION_VECTOR, matching the sensor actually read.
		return ShotUtils.buildShotFromView(shotFragmentView, Sensor.TYPE_ROTATION_VECTOR, timestamp);
	}
	
	@Override
	protected void showSensorDetails(Sensor sensor) {
		// Guards the sensor calls below, since getDefaultSensor can return null.
		if (sensor == null) return;
		// Reads mainLayout, so this must run after onActivityCreated has assigned it.
		RelativeLayout detailsFragment = (RelativeLayout)mainLayout.findViewById(R.id.details_fragment);
		TextView maxRange = (TextView)detailsFragment.findViewById(R.id.max_range_value);
		TextView resolution = (TextView)detailsFragment.findViewById(R.id.resolution_value);
		// Both numbers go through formatScientific rather than a fixed decimal format.
		resolution.setText(UnitConverter.formatScientific(sensor.getResolution()));
		maxRange.setText(UnitConverter.formatScientific(sensor.getMaximumRange()));
		// Adds a fixed point of 1 rather than the maximum range. This also runs on every resume,
		// so each resume adds another point.
		addGraphPoint(1.0);
	}
	
	/**
	 * rotationVector is assigned before addDetailsSection runs in onActivityCreated, so the
	 * details are filled from the looked-up sensor, which may still be null.
	 */
	@Override
	protected View createDetailsView(LayoutInflater inflater) {
		RelativeLayout detailsFragment = (RelativeLayout)inflater.inflate(R.layout.quality_details_fragment, null);
		SensorTextHelper.fillSensorDetails(rotationVector, detailsFragment);
		return detailsFragment;
	}
	
	@Override
	protected String getDetailsText(View view) {
		return SensorTextHelper.getSensorDetailsText(view);
	}
	
	@Override
	protected List createSeries() {
		// Each series is built with its label, a colour and an empty array, and they are returned
		// in x, y, z order.
		List<i> series = new ArrayList<i>();
		// Three series in x, y, z order.
		series.add(new i("x", new j(Color.BLUE, 4), new e[0]));
		series.add(new i("y", new j(Color.RED, 4), new e[0])); 
		series.add(new i("z", new j(Color.GREEN, 4), new e[0]));
		return series;
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * Order matters: the sensor and mainLayout are set before the sections are added and before
	 * showSensorDetails reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLayout = (LinearLayout)getView().findViewById(R.id.main_linear);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params object with a 12 pixel top margin is shared by all three sections, so they
		// are evenly spaced.
		params.setMargins(0,12,0,0);
		addInfoSection(params, inflater);
		addDetailsSection(params, inflater);
		addGraphSection(params, inflater);		
		// getDefaultSensor returns null when the device has no rotation vector sensor; the details
		// then stay blank.
		showSensorDetails(rotationVector);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.quality_common_fragment, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerListener in onResume, so no events arrive while the panel is paused.
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}
		// Refreshes the details and graph on each resume, before listening starts again.
		showSensorDetails(rotationVector);
		// Registers at the UI delivery rate, which is enough for text updates.
		sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_UI);
		scheduleRefresh();
	}
	
	/**
	 * Uses only values[0] to values[2]; the event array can carry more entries, and those are
	 * ignored.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Rotation vector components have no unit, so they are shown with three decimals and no
		// suffix.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// For example, x = 0.70710677 shows as 0.707. String.format uses the default locale, so
		// the decimal mark can be a comma.
		xValueView.setText(String.format("%.3f", x));
		yValueView.setText(String.format("%.3f", y));
		zValueView.setText(String.format("%.3f", z));
		// Passes the three axes to the base class for the graph.
		firstValue = x;
		secondValue = y;
		thirdValue = z;
	} 
}
