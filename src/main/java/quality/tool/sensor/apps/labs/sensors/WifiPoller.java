/*
 * One polling step for WifiFragment. It reads the system WifiManager and pushes the icon, the
 * status label and its colour, and the connection details into the fragment. It then re-posts
 * itself on the fragment's handler every second until onDestroyView removes it.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.net.wifi.WifiManager;

class WifiPoller implements Runnable {

    final WifiFragment fragment;

    WifiPoller(WifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Requires the fragment to be attached, because the WifiManager is fetched through
        // getActivity() on every run.
        WifiManager wifiManager = (WifiManager) fragment.getActivity().getSystemService(Context.WIFI_SERVICE);

        fragment.updateWifiIcon(wifiManager);
        fragment.wifiValue.setText(fragment.getStatusText(wifiManager.getWifiState()));
        fragment.wifiValue.setTextColor(fragment.getStatusColor(wifiManager.getWifiState()));

        // Details are refreshed after the status, and this may insert the detail card on the first
        // run.
        fragment.updateConnectionInfo(wifiManager);
        // Wait [timeout] milliseconds, then show updated sensor readings.
        fragment.handler.postDelayed(this, 1000 /* timeout */);
    }
}
