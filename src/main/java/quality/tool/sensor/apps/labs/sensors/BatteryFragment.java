/*
 * Shows live battery readings in a panel fragment. onActivityCreated appends the info section, the
 * details section and a usage button to mainLayout. It then posts a BatteryUpdater that rereads
 * the battery broadcast every second and writes formatted text into the TextViews captured by
 * createInfoView and createDetailsView. Every get...Text method reads one extra from
 * batteryIntent, so the updater must set that field before they run. Shots store percent, voltage
 * and temperature in a fixed order that createShotView reads back by index, and onDestroyView ends
 * the update loop by removing the posted task.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.details.UnitConverter;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

public class BatteryFragment extends BasePanelFragment {          
    /**
     * Info-section value views, assigned in createInfoView and written on each update tick, so
     * they must exist before the first BatteryUpdater run.
     */
    TextView percentValue;
    TextView voltageValue;
    TextView temperatureValue;
    TextView statusValue;
    TextView powerSourceValue;
    /**
     * Details-section value views, assigned in createDetailsView and also written on every tick.
     */
    TextView healthValue;
    TextView technologyValue;
    
    /**
     * Swapped between the charging and normal icons by updateBatteryImage.
     */
    private ImageView batteryImage;

    /**
     * Created in onActivityCreated; BatteryUpdater reposts itself through this handler.
     */
    Handler handler;
    /**
     * A single Runnable instance, so removeCallbacks in onDestroyView matches the task that was
     * posted and reposted.
     */
    private Runnable updateTask = new BatteryUpdater(this);
    
    /**
     * Latest battery-changed broadcast, replaced by BatteryUpdater at the start of each run; it is
     * null until the first run.
     */
    Intent batteryIntent;
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the shared container; the sections are added in onActivityCreated, where
        // getView() is already available.
        return inflater.inflate(R.layout.quality_common_fragment, container, false);
    }
    
    final String getPercentText() {
        // Level divided by scale, times 100, in float arithmetic because of the cast; for example,
        // level 45 with scale 50 gives 90.0.
        float p = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                / (float) batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100;

        // Formats with one decimal place using the default locale, so the separator may be a
        // comma, e.g. "90,0 %".
        String value = String.format("%.01f", p);
        String unit = "%";

        return value + " " + unit;
    }
    
    /**
     * Inflates a button row, applies the shared params and appends it after the other sections; a
     * tap opens the system power usage summary through UsageClickListener.
     */
    private void addUsageButton(LayoutParams params, LayoutInflater inflater) {
        RelativeLayout btnLayout = (RelativeLayout) inflater.inflate(
                R.layout.quality_common_usage, null);

        btnLayout.setLayoutParams(params);

        Button button = (Button) btnLayout.findViewById(R.id.usage_button);

        button.setText(R.string.battery_usage);

        mainLayout.addView(btnLayout);

        button.setOnClickListener(new UsageClickListener(this));
    }
    
    final String getVoltageText() {
        int v = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

        // Values below 10 are labelled volts and all others millivolts, e.g. 4 gives "4 V" and
        // 4200 gives "4200 mV".
        String unit = v < 10 ? "V" : "mV";

        return Integer.toString(v) + " " + unit;
    }

    final String getTemperatureText() {
        // The extra is in tenths of a degree Celsius, so 312 becomes 31.2 before UnitConverter
        // converts it to the unit the user chose.
        double temperature = UnitConverter.convertTemperature(getActivity(),
                batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f);

        String value = String.format("%.01f", temperature);
        String unit = UnitConverter.getTemperatureSymbol(getActivity());

        return value + " " + unit;
    }

    private boolean isCharging() {
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full battery also counts as charging, so it keeps the charging icon.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        return isCharging;
    }
    
    final void updateBatteryImage() {
        if (isCharging()) {
            batteryImage.setImageResource(R.drawable.ic_battery_charging);
        } else {
            batteryImage.setImageResource(R.drawable.ic_battery);
        }
    }
    
    final String getStatusText() {
        int status;
        String value;

        status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // Stays empty for any status other than the five constants checked below.
        value = "";

        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            value = getString(R.string.status_charging);
        } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            value = getString(R.string.status_discharging);
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            value = getString(R.string.status_full);
        } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            value = getString(R.string.status_notcharging);
        } else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            value = getString(R.string.status_unknown);
        }

        return value;
    }

    final String getPowerSourceText() {
        int plugged;
        String value;

        plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Starts with the battery-source label; only the three plug constants below replace it, so
        // any other value, including the -1 default, shows the battery source.
        value = getString(R.string.source_battery);

        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            value = getString(R.string.source_ac);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            value = getString(R.string.source_usb);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            value = getString(R.string.source_wireless);
        }

        return value;
    }

    final String getHealthText() {
        int health;
        String value;

        health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

        // Stays empty for any health code that is not matched below.
        value = "";

        if (health == BatteryManager.BATTERY_HEALTH_COLD) {
            value = getString(R.string.health_cold);
        } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            value = getString(R.string.health_dead);
        } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            value = getString(R.string.health_good);
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            value = getString(R.string.health_overheat);
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            value = getString(R.string.health_over_voltage);
        } else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            value = getString(R.string.health_unknown);
        } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            value = getString(R.string.health_unspecified_failure);
        }

        return value;
    }

    final String getTechnologyText() {
        // Passed through unchanged from the broadcast, without a default.
        return batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    @Override
    protected View createInfoView(LayoutInflater inflater) {
        // Keeps references to the image and to the three value views that BatteryUpdater writes.
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.quality_battery_fragment, null);
        
        batteryImage = (ImageView) view.findViewById(R.id.battery_image);
        percentValue = (TextView) view.findViewById(R.id.percent_value);
        voltageValue = (TextView) view.findViewById(R.id.voltage_value);
        temperatureValue = (TextView) view.findViewById(R.id.temperature_value);

        return view;
    }

    @Override
    protected View createShotView(ShotData data, LayoutInflater inflater) {
        // Rebuilds the same layout for a stored shot, shows a picture icon in place of the live
        // battery image, and fills values 0 to 2 in the order createShot wrote them.
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.quality_battery_fragment, null);
        
        ImageView image = (ImageView) view.findViewById(R.id.battery_image);
        
        image.setImageResource(R.drawable.ic_picture);
        
        TextView percentView = (TextView) view.findViewById(R.id.percent_value);
        TextView voltageView = (TextView) view.findViewById(R.id.voltage_value);
        TextView temperatureView = (TextView) view.findViewById(R.id.temperature_value);

        percentView.setText(data.getDataValues().get(0));
        voltageView.setText(data.getDataValues().get(1));
        temperatureView.setText(data.getDataValues().get(2));
        
        return view;
    }
    
    @Override
    protected String getShareText(View view) {
        // Labels come from the passed view and values from the live fields, giving one "label
        // value" line for each reading.
        return ((TextView) view.findViewById(R.id.percent_name)).getText() + " "
            + percentValue.getText() + "\n"
            + ((TextView) view.findViewById(R.id.voltage_name)).getText() + " "
            + voltageValue.getText() + "\n"
            + ((TextView) view.findViewById(R.id.temperature_name)).getText() + " "
            + temperatureValue.getText();
    }
    
    @Override
    protected ShotData createShot(View view, Date date) {        
        // Names and values are added in percent, voltage, temperature order; createShotView
        // depends on that order when it restores the values.
        ArrayList<String> names = new ArrayList<String>();
        names.add(((TextView) view.findViewById(R.id.percent_name)).getText().toString());
        names.add(((TextView) view.findViewById(R.id.voltage_name)).getText().toString());
        names.add(((TextView) view.findViewById(R.id.temperature_name)).getText().toString());
        
        ArrayList<String> values = new ArrayList<String>();
        values.add(((TextView) view.findViewById(R.id.percent_value)).getText().toString());
        values.add(((TextView) view.findViewById(R.id.voltage_value)).getText().toString());
        values.add(((TextView) view.findViewById(R.id.temperature_value)).getText().toString());
        
        ShotData data = new ShotData();
        data.setSensorId(SensorUtils.TYPE_BATTERY);
        data.setDate(date);
        data.setDataNames(names);
        data.setDataValues(values);
        
        return data;
    }
    
    @Override
    protected View createDetailsView(LayoutInflater inflater) {
        // Keeps the four details value views so that BatteryUpdater can fill them on every tick.
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.quality_battery_details_fragment, null);
        
        statusValue = (TextView) view.findViewById(R.id.status_value);
        powerSourceValue = (TextView) view.findViewById(R.id.powersource_value);
        healthValue = (TextView) view.findViewById(R.id.health_value);
        technologyValue = (TextView) view.findViewById(R.id.technology_value);

        return view;
    }
    
    @Override
    protected String getDetailsText(View view) {        
        // Unlike getShareText, this reads both the labels and the values from the passed view.
        return ((TextView) view.findViewById(R.id.status_name)).getText() + " "
                + ((TextView) view.findViewById(R.id.status_value)).getText() + "\n"
                + ((TextView) view.findViewById(R.id.powersource_name)).getText() + " "
                + ((TextView) view.findViewById(R.id.powersource_value)).getText() + "\n"
                + ((TextView) view.findViewById(R.id.health_name)).getText() + " "
                + ((TextView) view.findViewById(R.id.health_value)).getText() + "\n"
                + ((TextView) view.findViewById(R.id.technology_name)).getText() + " "
                + ((TextView) view.findViewById(R.id.technology_value)).getText();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        LayoutInflater inflater = (LayoutInflater) getActivity()
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
       // mainLayout is shared with the base class, and every add...Section call appends to it, so
       // it must be assigned first.
       mainLayout = (LinearLayout) getView().findViewById(R.id.main_linear);
       
       // One params object is shared by all three sections: full width, wrapped height and a
       // 12-pixel top margin.
       LayoutParams params = new LayoutParams(
               LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
       
       params.setMargins(0, 12, 0, 0);
       
       // The call order sets the on-screen order: info, then details, then the usage button.
       addInfoSection(params, inflater);
       addDetailsSection(params, inflater);
       addUsageButton(params, inflater);

       handler = new Handler();
       // A zero delay runs the first update on the next pass of the message loop, after every
       // value view above exists.
       handler.postDelayed(updateTask, 0);
    }   
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {        
        // The task is removed before the view is torn down, so no pending update writes to views
        // that no longer exist.
        handler.removeCallbacks(updateTask); 
        super.onDestroyView();
    }
}
