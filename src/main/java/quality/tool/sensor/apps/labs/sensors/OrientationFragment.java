/*
 * Computes pitch, roll and azimuth from the accelerometer and magnetometer, shows them in the
 * angle unit set by the "angle_unit" preference, turns a compass image toward the heading and
 * graphs the three angles. Both sensors report to the same onSensorChanged, which caches each
 * sensor's latest values. Once both are present, it builds a rotation matrix, remaps it for the
 * screen rotation and converts the resulting angles. rotationAngle carries the compass's last
 * angle from one event to the next so each animation starts where the previous one ended.
 * onActivityCreated builds the info, compass and graph sections, onResume re-reads the unit and
 * registers both sensors, and onPause unregisters them.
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
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.view.utils.ShotUtils;

public class OrientationFragment extends BasePanelFragment implements
		SensorEventListener {

	private TextView xValueView, yValueView, zValueView;
	private ImageView xyzImage;
	private ImageView compassImage;
	private TextView xNameView, yNameView,
			zNameView;

	private SensorManager sensorManager;
	private Sensor magnetometer, accelerometer;
	/**
	 * Compass angle in degrees at the end of the last animation; it is not wrapped to 0–360 and
	 * may grow past either end.
	 */
	private float rotationAngle = 0f;
	/**
	 * Latest copies of each sensor's readings; both stay null until that sensor has reported once,
	 * and no angles are computed before then.
	 */
	private float[] geomagneticValues = null;
	private float[] gravityValues = null;
	private String angleUnit;

	private SharedPreferences preferences;

	/**
	 * Remap the values depending on the current device rotation.
	 */
	private float[] remapForRotation(float values[]) {
		// values is a 3×3 rotation matrix of nine floats; a separate output array is needed
		// because remapCoordinateSystem cannot write into its own input.
		float[] result = new float[9];
		int remapX = SensorManager.AXIS_X;
		int remapY = SensorManager.AXIS_Y;
		switch (getActivity().getWindowManager().getDefaultDisplay()
				.getRotation()) {
		// At ROTATION_90 the device's Y axis becomes the screen's X and its −X becomes the
		// screen's Y, so the angles follow the turned screen; ROTATION_0 keeps the default X and
		// Y.
		case Surface.ROTATION_90:
			remapX = SensorManager.AXIS_Y;
			remapY = SensorManager.AXIS_MINUS_X;
			break;
		case Surface.ROTATION_180:
			remapX = SensorManager.AXIS_MINUS_X;
			remapY = SensorManager.AXIS_MINUS_Y;
			break;
		case Surface.ROTATION_270:
			remapX = SensorManager.AXIS_MINUS_Y;
			remapY = SensorManager.AXIS_X;
			break;
		}
		SensorManager.remapCoordinateSystem(values, remapX, remapY, result);
		return result;
	}

	@Override
	protected View createInfoView(LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.quality_xyz_fragment, null);
		xyzImage = (ImageView) fragment.findViewById(R.id.image);
		xValueView = (TextView) fragment.findViewById(R.id.x_value);
		yValueView = (TextView) fragment.findViewById(R.id.y_value);
		zValueView = (TextView) fragment.findViewById(R.id.z_value);
		xyzImage = (ImageView) fragment.findViewById(R.id.image);
		xNameView = (TextView) fragment.findViewById(R.id.x_name);
		yNameView = (TextView) fragment.findViewById(R.id.y_name);
		zNameView = (TextView) fragment.findViewById(R.id.z_name);
		// Rows x, y and z carry pitch, roll and azimuth, the same order in which onSensorChanged
		// writes them.
		xNameView.setText(getString(R.string.pitch) + " :");
		yNameView.setText(getString(R.string.roll) + " :");
		zNameView.setText(getString(R.string.azimuth) + " :");
		xyzImage.setImageResource(R.drawable.ic_orientation);
		return fragment;
	}

	private void addCompassView(LinearLayout.LayoutParams params,
			LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.quality_compass_fragment, null);
		fragment.setLayoutParams(params);
		// Added straight to mainLayout between the info and graph sections; compassImage must be
		// set before the first sensor event, and onActivityCreated runs before onResume registers
		// the listeners.
		mainLayout.addView(fragment);
		compassImage = (ImageView) fragment.findViewById(R.id.compass_image);
	}

	@Override
	protected View createShotView(ShotData shotData, LayoutInflater inflater) {
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.quality_xyz_fragment, null);
		ImageView xyzImage = (ImageView) fragment.findViewById(R.id.image);
		TextView xShotNameView = (TextView) fragment.findViewById(R.id.x_name);
		TextView yShotNameView = (TextView) fragment.findViewById(R.id.y_name);
		TextView zShotNameView = (TextView) fragment.findViewById(R.id.z_name);

		TextView xShotValueView = (TextView) fragment
				.findViewById(R.id.x_value);
		TextView yShotValueView = (TextView) fragment
				.findViewById(R.id.y_value);
		TextView zShotValueView = (TextView) fragment
				.findViewById(R.id.z_value);
		xyzImage.setImageResource(R.drawable.ic_picture);
		xShotNameView.setText(getString(R.string.pitch_info));
		yShotNameView.setText(getString(R.string.roll_info));
		zShotNameView.setText(getString(R.string.azimuth_info));
		// Values are read by position 0, 1 and 2 as pitch, roll and azimuth, so a shot needs at
		// least three values in that order.
		xShotValueView.setText(shotData.getDataValues().get(0));
		yShotValueView.setText(shotData.getDataValues().get(1));
		zShotValueView.setText(shotData.getDataValues().get(2));
		return fragment;
	}

	@Override
	protected String getShareText(View panelView) {
		return SensorTextHelper.getXyzText(panelView);
	}

	@Override
	protected ShotData createShot(View panelView, Date date) {
		// Built from the panel view under the orientation id from SensorUtils rather than a
		// platform sensor type.
		return ShotUtils.buildShotFromView(panelView, SensorUtils.TYPE_ORIENTATION, date);
	}

	@Override
	protected void showSensorDetails(Sensor sensor) {
		// The sensor argument is not used; only the graph's right title is set, to the angle unit
		// symbol.
		TextView rightGraphTitle = (TextView) mainLayout
				.findViewById(R.id.graph_right_title);
		rightGraphTitle.setText(angleUnit);
	}

	@Override
	protected List createSeries() {
		List<com.jjoe64.graphview.i> series = new ArrayList<com.jjoe64.graphview.i>();
		series.add(new com.jjoe64.graphview.i(getString(R.string.pitch),
				new com.jjoe64.graphview.j(Color.BLUE, 4), new com.jjoe64.graphview.e[] {}));
		series.add(new com.jjoe64.graphview.i(getString(R.string.roll),
				new com.jjoe64.graphview.j(Color.RED, 4), new com.jjoe64.graphview.e[] {}));
		series.add(new com.jjoe64.graphview.i(getString(R.string.azimuth),
				new com.jjoe64.graphview.j(Color.GREEN, 4), new com.jjoe64.graphview.e[] {}));
		graphView.getGraphViewStyle().e(180);
		return series;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// "angle_degree" is the default when the preference is unset; getAngleSymbol maps the id
		// to the symbol shown after each value.
		angleUnit = UnitConverter.getAngleSymbol(preferences.getString("angle_unit", "angle_degree"));
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// Either sensor may be null when the device lacks it.
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		LayoutInflater service = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLayout = (LinearLayout)getView().findViewById(R.id.main_linear);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 12, 0, 0);
		
		addInfoSection(params, service);
		addCompassView(params, service);
		addGraphSection(params, service);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) { 
		return inflater.inflate(R.layout.quality_common_fragment, container, false); 
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregister both listeners
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(preferences==null)
			preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Read on every resume so that a unit changed while paused applies to the labels and the
		// graph height.
		String angleUnitId = preferences.getString("angle_unit", "angle_degree");
		angleUnit = UnitConverter.getAngleSymbol(angleUnitId);
		// Listen to both the magnetic field and accelerometer sensors.
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		// Pitch, roll and azimuth in degrees lie within ±180, so the graph height is 180; any
		// other unit id gets 2.
		if("angle_degree".equals(angleUnitId)) {
			Double graphHeight = 180D;
			addGraphPoint(graphHeight);
		}
		else {
			Double graphHeight = 2D;
			addGraphPoint(graphHeight);
		}
		
		// Passes null because showSensorDetails ignores its argument.
		showSensorDetails(null);
		
		scheduleRefresh();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Cloned because the framework can reuse the event's values array for later events.
			gravityValues = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagneticValues = event.values.clone();
		}

		// Once both (accelerometer and magnetometer) have sent the vales, we
		// can calculate rotation matrix.
		if (gravityValues != null && geomagneticValues != null) {
			float[] rotationMatrix = new float[9];
			// getRotationMatrix returns false when the readings cannot give a matrix, for instance
			// in free fall, and then nothing on screen changes; the inclination matrix is not
			// kept.
			if (SensorManager.getRotationMatrix(rotationMatrix, new float[9],
					gravityValues, geomagneticValues)) {

				// Remap values
				String angleUnitId = PreferenceManager
						.getDefaultSharedPreferences(getActivity())
						.getString("angle_unit", "angle_degree");
				
				// Remapped before getOrientation so the angles match the current screen rotation.
				rotationMatrix = remapForRotation(rotationMatrix);

				// Perform orientation calculations using the rotation matrix
				// and the user's preference.
				float[] orientationValues = new float[3];
				// getOrientation fills azimuth, pitch and roll at indexes 0, 1 and 2, in radians,
				// and convertAngle turns them into the preferred unit.
				SensorManager.getOrientation(rotationMatrix, orientationValues);
				float pitch = (float) UnitConverter.convertAngle(
						angleUnitId, orientationValues[1]);
				float roll = (float) UnitConverter.convertAngle(
						angleUnitId, orientationValues[2]);
				float azimuth = (float) UnitConverter.convertAngle(
						angleUnitId, orientationValues[0]);
				// The compass always turns in degrees, whatever the display unit; both branches
				// round to two decimals, so 123.456 becomes round(12345.6) / 100 = 123.46.
				double mDegree = 0;
				// Use the azimuth angle as the compass angle.
				// Note that we want to use degrees for the compass angle.
				if ("angle_degree".equals(angleUnitId))
					mDegree = Math.round(azimuth * 100.0) / 100.0;
				else {
					mDegree = UnitConverter.convertAngle(
							"angle_degree", orientationValues[0]);
					mDegree = Math.round(mDegree * 100) / 100.0;
				}

				xValueView.setText(UnitConverter.formatAngle(angleUnitId,
						pitch) + " " + angleUnit);
				yValueView.setText(UnitConverter.formatAngle(angleUnitId,
						roll) + " " + angleUnit);
				zValueView.setText(UnitConverter.formatAngle(angleUnitId,
						azimuth) + " " + angleUnit);

				// Animate the compass.
				// Keep the last angle so that the animation doesn't turn in a
				// random direction, and end at the equivalent angle nearest to it.
				float toAngle = rotationAngle + (float) Math.IEEEremainder(-mDegree - rotationAngle, 360);
				// Worked example: with rotationAngle at −350 and a heading of 20, the target is
				// −20; IEEEremainder(330, 360) is −30, so toAngle is −380, reached by a 30° turn
				// instead of a 330° one.
				RotateAnimation ra = new RotateAnimation(rotationAngle,
						toAngle, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				// setFillAfter keeps the end rotation after the 210 ms animation, so the next
				// animation starts from the angle saved in rotationAngle.
				ra.setDuration(210);
				ra.setFillAfter(true);
				compassImage.startAnimation(ra);
				rotationAngle = toAngle;

				// The inherited fields receive the latest three angles in the display unit.
				firstValue = pitch;
				secondValue = roll;
				thirdValue = azimuth;

			}
		}
	}

}
