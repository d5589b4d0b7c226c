/*
 * Click handler that opens the system Wi-Fi settings screen from the fragment.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    
    final WifiFragment fragment;
    WifiSettingsClickListener(WifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
