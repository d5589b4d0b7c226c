/*
 * Shows live gravity-sensor readings for x, y and z in the acceleration unit stored under
 * "acceleration_unit" in the default shared preferences, with "acceleration_ms" when unset.
 * onActivityCreated reads the unit, finds the default gravity sensor and builds the info, details
 * and graph sections inside main_linear. onResume reads the unit again, fills the details and
 * graph header, registers for events and calls scheduleRefresh, and onPause unregisters. Each
 * onSensorChanged converts the three values, shows them and stores them in firstValue, secondValue
 * and thirdValue, while shots and share text come from ShotUtils and SensorTextHelper.
 */
package quality.tool.sensor.apps.labs.sensors;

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

public class GravityFragment extends BasePanelFragment implements SensorEventListener
{
  private TextView xValueView;
  private TextView yValueView;
  private TextView zValueView;
  private ImageView imageView;
  /**
   * Default gravity sensor, or null when the device has none; showSensorDetails then leaves the
   * details as they are.
   */
  private Sensor sensor;
  private SensorManager sensorManager;
  private SharedPreferences preferences;
  /**
   * Preference value picking the unit; every conversion takes it, and showSensorDetails compares
   * it to "acceleration_fts".
   */
  private String unitKey;
  /**
   * Symbol appended to each shown value; only onActivityCreated and onResume derive it from
   * unitKey.
   */
  private String unitLabel;

  @Override
  protected View createInfoView(LayoutInflater inflater)
  {
    // The x, y and z views are kept in fields because onSensorChanged writes to them on every
    // event.
    RelativeLayout localRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.quality_xyz_fragment, null);
    imageView = ((ImageView)localRelativeLayout.findViewById(R.id.image));
    xValueView = ((TextView)localRelativeLayout.findViewById(R.id.x_value));
    yValueView = ((TextView)localRelativeLayout.findViewById(R.id.y_value));
    zValueView = ((TextView)localRelativeLayout.findViewById(R.id.z_value));
    imageView.setImageResource(R.drawable.ic_gravity);
    return localRelativeLayout;
  }

  @Override
  protected View createShotView(ShotData shotData, LayoutInflater inflater)
  {
    return ShotUtils.createXyzView(shotData,inflater);
  }

  @Override
  protected String getShareText(View localSensorDetailsView)
  {
    return SensorTextHelper.getXyzText(localSensorDetailsView);
  }

  @Override
  protected ShotData createShot(View localSensorDetailsView,Date date)
  {
    // The type must match the one passed to getDefaultSensor, so saved shots carry this panel's
    // sensor id.
    return ShotUtils.buildShotFromView(localSensorDetailsView,Sensor.TYPE_GRAVITY,date);
  }

  /**
   * Leaves the details blank for a null sensor. Needs the details and graph sections to be in
   * mainLayout already. Resolution and maximum range go through the same unitKey as live
   * readings, so every label can share unitLabel.
   */
  @Override
  protected void showSensorDetails(Sensor sensor)
  {
    if (sensor == null) return;
    RelativeLayout localRelativeLayout = (RelativeLayout)mainLayout.findViewById(R.id.details_fragment);
    TextView maxRangeView = (TextView)localRelativeLayout.findViewById(R.id.max_range_value);
    TextView resolutionView = (TextView)localRelativeLayout.findViewById(R.id.resolution_value);
    // Android reports gravity in m/s², so resolution and range are converted before scientific
    // formatting, and the suffix then matches the readings.
    resolutionView.setText(UnitConverter.formatScientific(UnitConverter.convertAcceleration(unitKey,sensor.getResolution())) + " " + unitLabel);
    maxRangeView.setText(UnitConverter.formatScientific(UnitConverter.convertAcceleration(unitKey,sensor.getMaximumRange())) + " " + unitLabel);
    // standard gravity in the selected unit (ft/s² or m/s²)
    double graphHeight = "acceleration_fts".equals(unitKey) ? 32.15223102 : 9.8;
    ((TextView)mainLayout.findViewById(R.id.graph_right_title)).setText(unitLabel);
    // The graph gets a fixed gravity value rather than the sensor's range: 32.15223102 is 9.8
    // divided by 0.3048 m per foot, and any key other than "acceleration_fts", including the
    // default, gives 9.8.
    addGraphPoint(Double.valueOf(graphHeight));
  }

  @Override
  protected View createDetailsView(LayoutInflater inflater)
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.quality_details_fragment, null);
    SensorTextHelper.fillSensorDetails(sensor,localRelativeLayout);
    return localRelativeLayout;
  }

  @Override
  protected String getDetailsText(View localSensorDetailsView)
  {
    return SensorTextHelper.getSensorDetailsText(localSensorDetailsView);
  }

  @Override
  protected List createSeries()
  {
    ArrayList series = new ArrayList();
    // Entries are in x, y, z order, the same order onSensorChanged uses for firstValue,
    // secondValue and thirdValue.
    series.add(new i("x",new j(Color.BLUE,4), new e[0]));
    series.add(new i("y",new j(Color.RED,4), new e[0]));
    series.add(new i("z",new j(Color.GREEN,4), new e[0]));
    return series;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy ){}

  @Override
  public void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // The unit is read before the sections are built, because the details and readings are
    // formatted with unitKey and unitLabel.
    unitKey = preferences.getString("acceleration_unit", "acceleration_ms");
    unitLabel = UnitConverter.getAccelerationSymbol(unitKey);
    sensorManager = (SensorManager)getActivity().getSystemService("sensor");
    // The sensor is looked up before the sections are added, since createDetailsView reads this
    // field.
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService("layout_inflater");
    mainLayout = ((LinearLayout)getView().findViewById(R.id.main_linear));
    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    // One 12-pixel top margin object is passed to all three sections.
    mParams.setMargins(0, 12, 0, 0);
    addInfoSection(mParams , inflater);
    addDetailsSection(mParams ,inflater);
    addGraphSection(mParams ,inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
  {
    return inflater.inflate(R.layout.quality_common_fragment, viewGroup, false);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Stops events while the panel is hidden; onResume registers again.
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    super.onResume();
    // Reuses the instance from onActivityCreated and gets one only if none is set yet.
    if (preferences == null)
    {
      preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }
    // Read again on each resume, so a unit changed while paused shows up in the labels and
    // details.
    unitKey = preferences.getString("acceleration_unit", "acceleration_ms");
    unitLabel = UnitConverter.getAccelerationSymbol(unitKey);
    showSensorDetails(sensor);
    // Events arrive at the UI rate until onPause unregisters.
    sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_UI);
    scheduleRefresh();
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent)
  {
    // unitKey is read again on each event, so conversion follows the current setting, while
    // unitLabel keeps the symbol set by the last onActivityCreated or onResume.
    preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    unitKey = preferences.getString("acceleration_unit", "acceleration_ms");
    float x = (float)UnitConverter.convertAcceleration(unitKey,sensorEvent.values[0]);
    float y = (float)UnitConverter.convertAcceleration(unitKey,sensorEvent.values[1]);
    float z = (float)UnitConverter.convertAcceleration(unitKey,sensorEvent.values[2]);
    // "%.02f" rounds to two decimals in the default locale; for example 9.806 becomes "9.81"
    // followed by a space and unitLabel.
    xValueView.setText(String.format("%.02f", Float.valueOf(x)) + " " + unitLabel);
    yValueView.setText(String.format("%.02f", Float.valueOf(y)) + " " + unitLabel);
    zValueView.setText(String.format("%.02f", Float.valueOf(z)) + " " + unitLabel);
    // Converted values are stored, not raw ones, so they match the text shown.
    firstValue = x;
    secondValue = y;
    thirdValue = z;
  }
}
