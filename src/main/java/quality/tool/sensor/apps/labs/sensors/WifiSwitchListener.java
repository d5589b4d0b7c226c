/*
 * Switch listener that turns Wi-Fi on or off to match the switch.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.net.wifi.WifiManager;
import android.widget.CompoundButton;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final WifiManager wifiManager;
    final WifiFragment fragment;
    WifiSwitchListener(WifiFragment fragment, WifiManager wifiManager) {
        this.fragment = fragment;
        this.wifiManager = wifiManager;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the new checked state straight through, so turning the switch off disables Wi-Fi
        // and turning it on enables it.
        wifiManager.setWifiEnabled(isChecked);
    }
}
