/*
 * Click handler for the button added by BatteryFragment.addUsageButton; it opens the system power
 * usage summary screen.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Intent;
import android.view.View;

    class UsageClickListener implements View.OnClickListener {
        final BatteryFragment fragment;

        UsageClickListener(BatteryFragment batteryFragment) {
            fragment = batteryFragment;
        }

        @Override
        public void onClick(View view) {
            // The launch goes through the fragment, so it is started from the fragment's host
            // activity.
            fragment.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        }
    }
