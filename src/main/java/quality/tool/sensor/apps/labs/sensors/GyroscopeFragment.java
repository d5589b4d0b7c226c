/*
 * Shows live gyroscope readings for x, y and z in rad/s, the unit Android reports for this sensor,
 * so no conversion is done. onActivityCreated finds the default gyroscope and builds the info,
 * details and graph sections in main_linear. onResume fills the details and graph header,
 * registers for events at UI rate and calls scheduleRefresh, and onPause unregisters. Each event
 * writes the three values to the text views and stores them in firstValue, secondValue and
 * thirdValue.
 */
package quality.tool.sensor.apps.labs.sensors;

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

public class GyroscopeFragment extends BasePanelFragment implements SensorEventListener
{
  /**
   * Fixed label for readings, details and graph header, since no unit setting applies here.
   */
  private final String unitLabel = "rad/s";
  private TextView xValueView;
  private TextView yValueView;
  private TextView zValueView;
  private ImageView imageView;
  /**
   * Null when the device has no gyroscope; showSensorDetails then returns at once.
   */
  private Sensor sensor;
  private SensorManager sensorManager;

  @Override
  protected View createInfoView(LayoutInflater inflater)
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.quality_xyz_fragment,null);
    imageView = ((ImageView)localRelativeLayout.findViewById(R.id.image));
    // Kept in fields because onSensorChanged writes to them on every event.
    xValueView = ((TextView)localRelativeLayout.findViewById(R.id.x_value));
    yValueView = ((TextView)localRelativeLayout.findViewById(R.id.y_value));
    zValueView = ((TextView)localRelativeLayout.findViewById(R.id.z_value));
    imageView.setImageResource(R.drawable.ic_gyroscope);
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
    // The type must match the one passed to getDefaultSensor so saved shots carry the gyroscope's
    // id.
    return ShotUtils.buildShotFromView(localSensorDetailsView, Sensor.TYPE_GYROSCOPE, date);
  }

  /**
   * Leaves the details blank for a null sensor. Needs the details and graph sections to be in
   * mainLayout already. The maximum range, in rad/s, is both displayed and handed to addGraphPoint.
   */
  @Override
  protected void showSensorDetails(Sensor sensor)
  {
    if (sensor == null) return;
    RelativeLayout localRelativeLayout = (RelativeLayout)mainLayout.findViewById(R.id.details_fragment);
    TextView maxRangeView = (TextView)localRelativeLayout.findViewById(R.id.max_range_value);
    TextView resolutionView = (TextView)localRelativeLayout.findViewById(R.id.resolution_value);
    // Resolution is shown raw, already in rad/s.
    resolutionView.setText(UnitConverter.formatScientific(sensor.getResolution()) + " " + this.unitLabel);
    double maxRange = sensor.getMaximumRange();
    maxRangeView.setText(UnitConverter.formatScientific(maxRange) + " " + this.unitLabel);
    ((TextView)mainLayout.findViewById(R.id.graph_right_title)).setText(unitLabel);
    // The unconverted maximum range goes to the graph; for example a 34.9 rad/s range passes 34.9.
    addGraphPoint(Double.valueOf(maxRange));
  }

  @Override
  protected View createDetailsView(LayoutInflater inflater)
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.quality_details_fragment, null);
    SensorTextHelper.fillSensorDetails(sensor,localRelativeLayout);
    return localRelativeLayout;
  }

  @Override
  protected List createSeries()
  {
    ArrayList series = new ArrayList();
    // Entries follow the x, y, z order used for firstValue, secondValue and thirdValue.
    series.add(new i("x",new j(Color.BLUE,4), new e[0]));
    series.add(new i("y",new j(Color.RED,4), new e[0]));
    series.add(new i("z",new j(Color.GREEN,4), new e[0]));
    return series;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy){}

  @Override
  public void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    sensorManager = ((SensorManager)getActivity().getSystemService("sensor"));
    // Looked up before the sections are added, since createDetailsView reads this field.
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService("layout_inflater");
    mainLayout = ((LinearLayout)getView().findViewById(R.id.main_linear));
    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // One 12-pixel top margin object serves all three sections.
    mParams.setMargins(0, 12, 0, 0);
    addInfoSection(mParams, inflater);
    addDetailsSection(mParams, inflater);
    addGraphSection(mParams, inflater);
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
    // Stops events while hidden; onResume registers again.
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Details are filled on each resume before registering, so they are set before new readings
    // arrive.
    showSensorDetails(sensor);
    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    scheduleRefresh();
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent)
  {
    float x = sensorEvent.values[0];
    float y = sensorEvent.values[1];
    float z = sensorEvent.values[2];
    // Two decimals in the default locale; for example 0.1234 shows as "0.12 rad/s".
    xValueView.setText(String.format("%.02f",x) + " " + this.unitLabel);
    yValueView.setText(String.format("%.02f",y) + " " + this.unitLabel);
    zValueView.setText(String.format("%.02f",z) + " " + this.unitLabel);
    // Raw rad/s values are stored, the same as the text shown.
    firstValue = x;
    secondValue = y;
    thirdValue = z;
  }
}
