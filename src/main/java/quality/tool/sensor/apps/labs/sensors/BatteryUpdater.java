/*
 * Runnable that refreshes every BatteryFragment value view and then reposts itself on the
 * fragment's handler one second later. This forms the polling loop that onDestroyView stops. Each
 * run first replaces fragment.batteryIntent, because every text getter reads from it.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Intent;
import android.content.IntentFilter;

    class BatteryUpdater implements Runnable {
        final BatteryFragment fragment;

        BatteryUpdater(BatteryFragment batteryFragment) {
            fragment = batteryFragment;
        }

        @Override
        public void run() {
        	IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        	// A null receiver returns the last sticky battery broadcast
        	fragment.batteryIntent = fragment.getActivity().registerReceiver(null, batteryFilter);
            
        	// The icon and all seven texts are set from the same snapshot taken just above.
        	fragment.updateBatteryImage();

        	fragment.percentValue.setText(fragment.getPercentText());
        	fragment.voltageValue.setText(fragment.getVoltageText());
        	fragment.temperatureValue.setText(fragment.getTemperatureText());
        	fragment.statusValue.setText(fragment.getStatusText());
        	fragment.powerSourceValue.setText(fragment.getPowerSourceText());
        	fragment.healthValue.setText(fragment.getHealthText());
        	fragment.technologyValue.setText(fragment.getTechnologyText());

            // Repeats about once a second until the fragment removes this task.
            fragment.handler.postDelayed(this, 1000);
        }
        
    }
