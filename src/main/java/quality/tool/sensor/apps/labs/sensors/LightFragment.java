/*
 * Shows the light sensor's illuminance in lux as one value with one graph series.
 * onActivityCreated finds the default light sensor, builds the info, details and graph sections in
 * main_linear and fills the details once. onResume only registers for events and calls
 * scheduleRefresh, so the details are not filled again, and onPause unregisters. Each event shows
 * the value with one decimal and stores it in firstValue. A shot keeps the shown name and value as
 * text, and createShotView rebuilds the light layout from that.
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

public class LightFragment extends BasePanelFragment implements SensorEventListener
{
  /**
   * Fixed unit for the reading, details, graph header and the series name.
   */
  private final String unitLabel = "lx";
  private TextView lightValueView;
  private Sensor sensor;
  private SensorManager sensorManager;

  @Override
  protected View createInfoView(LayoutInflater inflater)
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.quality_light_fragment, null);
    // Only the value view is kept; the name view is looked up again in createShot and
    // getShareText.
    lightValueView = ((TextView)localRelativeLayout.findViewById(R.id.illuminance_value));
    return localRelativeLayout;
  }

  @Override
  protected View createShotView(ShotData shotData, LayoutInflater inflater)
  {
    // Reuses the live panel's layout so a saved shot looks like it, with the image swapped for
    // ic_picture.
    RelativeLayout localRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.quality_light_fragment,null);
    ((ImageView)localRelativeLayout.findViewById(R.id.light_image)).setImageResource(R.drawable.ic_picture);
    ((TextView)localRelativeLayout.findViewById(R.id.illuminance_value)).setText(shotData.getDataValues().get(0));
    return localRelativeLayout;
  }

  @Override
  protected String getShareText(View localSensorDetailsView)
  {
    // The name comes from the view passed in, but the value from the live lightValueView field,
    // giving the name, a space, then text such as "312.5 lx".
    return ((TextView)localSensorDetailsView.findViewById(R.id.illuminance_name)).getText() + " " + this.lightValueView.getText();
  }

  @Override
  protected ShotData createShot(View infoView,Date date)
  {
    // Stores one name and one value, both as displayed text, so the value keeps its " lx" suffix.
    TextView nameView = (TextView)infoView.findViewById(R.id.illuminance_name);
    ArrayList dataNames = new ArrayList();
    dataNames.add(nameView.getText().toString());
    TextView valueView = (TextView)infoView.findViewById(R.id.illuminance_value);
    ArrayList dataValues = new ArrayList();
    dataValues.add(valueView.getText().toString());
    ShotData shot = new ShotData();
    // Must match the type passed to getDefaultSensor so the shot carries the light sensor's id.
    shot.setSensorId(Sensor.TYPE_LIGHT);
    shot.setDate(date);
    shot.setDataNames(dataNames);
    shot.setDataValues(dataValues);
    return shot;
  }

  @Override
  protected void showSensorDetails(Sensor sensor)
  {
    if (sensor == null) return;
    RelativeLayout details = (RelativeLayout)mainLayout.findViewById(R.id.details_fragment);
    TextView maxRange = (TextView)details.findViewById(R.id.max_range_value);
    TextView resolution = (TextView)details.findViewById(R.id.resolution_value);
    resolution.setText(UnitConverter.formatScientific(sensor.getResolution()) + " " + this.unitLabel);
    maxRange.setText(UnitConverter.formatScientific(sensor.getMaximumRange()) + " " + this.unitLabel);
    ((TextView)mainLayout.findViewById(R.id.graph_right_title)).setText(unitLabel);
    // The 0.0 goes to the addGraphPoint override below as the lower Y bound, not as a value from
    // the sensor.
    addGraphPoint(Double.valueOf(0.0D));
  }

  @Override
  protected void addGraphPoint(Double yBoundary)
  {
    // Replaces the base method without calling it: the Y axis is fixed to start at the given
    // value, 0 here, and the graph is made scalable.
    graphView.setManualYMinBound(yBoundary.doubleValue());
    graphView.setScalable(true);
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
    // A single series is named with the unit label, so the legend is turned off.
    series.add(new i(this.unitLabel,new j(Color.BLUE,4), new e[0]));
    graphView.setShowLegend(false);
    return series;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int i)
  {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // Details are filled once at the end of this method, after the sections they look up exist.
    super.onActivityCreated(savedInstanceState);
    sensorManager = ((SensorManager)getActivity().getSystemService("sensor"));
    // Null when the device has no light sensor; showSensorDetails then returns at once.
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    LayoutInflater localLayoutInflater = (LayoutInflater)getActivity().getSystemService("layout_inflater");
    this.mainLayout = ((LinearLayout)getView().findViewById(R.id.main_linear));
    // One 12-pixel top margin object serves all three sections.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams.setMargins(0,12,0,0);
    addInfoSection(localLayoutParams,localLayoutInflater);
    addDetailsSection(localLayoutParams,localLayoutInflater);
    addGraphSection(localLayoutParams,localLayoutInflater);
    // The only call to showSensorDetails in this class, so the details are not filled again on
    // resume.
    showSensorDetails(sensor);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
  {
    return layoutInflater.inflate(R.layout.quality_common_fragment, viewGroup, false);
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
    // Events arrive at the UI rate until onPause unregisters.
    sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_UI);
    scheduleRefresh();
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent)
  {
    float f = sensorEvent.values[0];
    // Only values[0] is read; one decimal in the default locale, so 312.46 shows as "312.5 lx".
    lightValueView.setText(String.format("%.01f", Float.valueOf(f)) + " " + this.unitLabel);
    // The raw lux value is stored, the same as the text shown.
    firstValue = f;
  }
}
