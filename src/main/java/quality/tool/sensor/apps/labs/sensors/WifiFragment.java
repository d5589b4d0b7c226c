/*
 * Shows Wi-Fi status in a vertical container. It adds an info card and a settings card, then polls
 * every second through WifiPoller on a main-thread Handler, updating the icon, the status text and
 * colour, and a detail card. The detail card is inserted at index 1 on the first poll and reused
 * after that. The switch shows the enabled state, and its listener is attached only after that
 * state is set. Pending polls are removed when the view is destroyed.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import quality.tool.sensor.apps.labs.R;

public class WifiFragment extends Fragment{
    
    /**
     * Created in onActivityCreated; WifiPoller re-posts itself on it, and onDestroyView clears it.
     */
    Handler handler;
    
    /**
     * Package-visible because WifiPoller writes the status text and colour straight into it.
     */
    TextView wifiValue;
    
    /**
     * Assigned only in updateConnectionInfo; getShareText reads them, so it needs at least one
     * poll with a non-null WifiInfo.
     */
    private TextView ssidValue, bssidValue, rssiValue, speedValue, ipValue, macValue;
    
    private SwitchCompat wifiSwitch;

    protected LinearLayout container;  
    private ImageView wifiImage;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {        
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.quality_common_fragment, container, false);
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (LinearLayout) getView().findViewById(R.id.main_linear);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 12, 0, 0);
        
        // Both cards are added to the end of the container in this order; the detail card is later
        // inserted at index 1.
        addInfoLayout(layoutInflater,layoutParams);
        addUsageLayout(layoutParams,layoutInflater);
        
        handler = new Handler();
        // A zero delay still queues the first poll, so it runs after this method returns and after
        // the cards exist.
        handler.postDelayed(refreshTask, 0); 
        
    }

    private void addUsageLayout(LinearLayout.LayoutParams layoutParams, LayoutInflater layoutInflater) {
        RelativeLayout usageLayout = (RelativeLayout) layoutInflater.inflate(R.layout.quality_common_usage, null);
        usageLayout.setLayoutParams(layoutParams);
        
        Button button = (Button) usageLayout.findViewById(R.id.usage_button);
        button.setText(R.string.wifi_usage);

        container.addView(usageLayout);      
        
        // The usage button opens the system Wi-Fi settings screen.
        button.setOnClickListener(new WifiSettingsClickListener(this));
    }

    private void addInfoLayout(LayoutInflater layoutInflater, LayoutParams layoutParams) {
        RelativeLayout newInfo = (RelativeLayout) layoutInflater.inflate(R.layout.quality_info_wifi_fragment, null);
        newInfo.setLayoutParams(layoutParams);

        container.addView(newInfo);
        wifiValue = (TextView) newInfo.findViewById(R.id.wifi_value);
        wifiImage = (ImageView) newInfo.findViewById(R.id.wifi_image);
        wifiSwitch = (SwitchCompat) newInfo.findViewById(R.id.wifi_switch);
    }
    
    
    
    /**
     * Runs on every poll. It finds the detail card through the activity by id, creates it only
     * when it is missing, and then refreshes all six fields from the current WifiInfo. When
     * WifiInfo is null, nothing changes.
     */
    void updateConnectionInfo(WifiManager wifiManager) {       
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        
        if (wifiInfo != null){
            RelativeLayout detailLayout = (RelativeLayout) getActivity().findViewById(R.id.wifi_details);
            
            if (detailLayout == null){
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
                LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 12, 0, 0);

                detailLayout = (RelativeLayout) layoutInflater.inflate(R.layout.quality_details_wifi_fragment, null);
                detailLayout.setLayoutParams(layoutParams);
                // Index 1 places the card right after the first child of the container.
                container.addView(detailLayout, 1);
            }

            // The share listener is rebound on every poll, replacing the old one with one tied to
            // the same card.
            bindShareButton(getActivity(),detailLayout);
            
            bssidValue = (TextView) detailLayout.findViewById(R.id.BSSID_value);
            ssidValue = (TextView) detailLayout.findViewById(R.id.SSID_value);
            rssiValue = (TextView) detailLayout.findViewById(R.id.RSSI_value);
            speedValue = (TextView) detailLayout.findViewById(R.id.speed_value);
            ipValue = (TextView) detailLayout.findViewById(R.id.ip_value);
            macValue = (TextView) detailLayout.findViewById(R.id.MAC_value);
            
            bssidValue.setText(wifiInfo.getBSSID());
            ssidValue.setText(wifiInfo.getSSID());
            // Example: an RSSI of -55 shows as "-55 dBm"; the link speed shows as, for example,
            // "72 Mbps".
            rssiValue.setText(wifiInfo.getRssi() + " dBm");
            speedValue.setText(wifiInfo.getLinkSpeed() + " Mbps");
            ipValue.setText(formatIp(wifiInfo.getIpAddress()));
            macValue.setText(wifiInfo.getMacAddress());
            
        }        
    }
    
    /**
     * Treats the int as holding the first octet in its lowest byte. Example: 0x0A01A8C0 is written
     * little-endian as C0 A8 01 0A, which formats as 192.168.1.10. getByAddress with a null host
     * only wraps the bytes and does no lookup; "--" is returned if it throws.
     */
    private String formatIp(int ip){
        ByteBuffer bytes = ByteBuffer.allocate(4);
        bytes.order(ByteOrder.LITTLE_ENDIAN);        
        bytes.putInt(ip);
        String formattedIp = "--";
        
        try {
            formattedIp = InetAddress.getByAddress(null,bytes.array()).getHostAddress();
        } catch (UnknownHostException e) {
            // ignored
        }
        
        return formattedIp;
        
    }
    
    
    private void bindShareButton(Activity activity, View detailLayout) {        
        ImageButton shareButton = (ImageButton) detailLayout.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new WifiShareListener(this, activity, detailLayout));        
    }

    
    /**
     * Joins each label TextView with its value, with a single space between them and one line per
     * field, and no trailing newline. The values are whatever the last poll wrote.
     */
    protected String getShareText(View detailLayout) {
        return ((TextView) detailLayout.findViewById(R.id.SSID_name)).getText() + " " + ssidValue.getText() + "\n" + 
               ((TextView) detailLayout.findViewById(R.id.BSSID_name)).getText() + " " + bssidValue.getText() + "\n" +
               ((TextView) detailLayout.findViewById(R.id.RSSI_name)).getText() + " " + rssiValue.getText() + "\n" +
               ((TextView) detailLayout.findViewById(R.id.speed_name)).getText() + " " + speedValue.getText() + "\n" +
               ((TextView) detailLayout.findViewById(R.id.ip_name)).getText() + " " + ipValue.getText() + "\n" +
               ((TextView) detailLayout.findViewById(R.id.MAC_name)).getText() + " " + macValue.getText();
                
    }    

    private void updateSwitch(WifiManager wifiManager){
        
        // Called from onResume before the switch listener is attached, so this setChecked does not
        // reach setWifiEnabled.
        if (wifiManager.isWifiEnabled()){
            wifiSwitch.setChecked(true);
        } else {
            wifiSwitch.setChecked(false);
        }        
    }
    
    /**
     * Maps a WifiManager state to its label; any other value yields an empty string.
     */
    String getStatusText(int wifiStatus){
        String status = ""; 
        if (wifiStatus == WifiManager.WIFI_STATE_UNKNOWN) {
            status = getString(R.string.wifi_status_unknown);
        } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLED){
            status = getString(R.string.wifi_status_enabled);
        } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLING){
            status = getString(R.string.wifi_status_enabling);
        } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLED){
            status = getString(R.string.wifi_status_disabled);
        } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLING){
            status = getString(R.string.wifi_status_disabling);
        }           
        return status;
    }
    
    /**
     * With Wi-Fi enabled, RSSI picks one of five bars: up to -80 dBm (or no connection info) gives
     * 1, -79 to -70 gives 2, -69 to -60 gives 3, -59 to -40 gives 4, and above -40 gives 5.
     * Example: -65 gives ic_wifi_3. A state not listed here leaves the icon as it was.
     */
    void updateWifiIcon(WifiManager wifiManager){
        
        int wifiStatus = wifiManager.getWifiState();
        
        if (wifiStatus == WifiManager.WIFI_STATE_UNKNOWN) {
            wifiImage.setImageResource(R.drawable.ic_wifi_disable);
            
        } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLED){          
            
            Integer rssi = null;            
            if (wifiManager.getConnectionInfo() != null) {
                rssi = wifiManager.getConnectionInfo().getRssi();
            } 
            
            if (rssi == null){
                wifiImage.setImageResource(R.drawable.ic_wifi_1);                
            } else if (rssi <= -80){
                wifiImage.setImageResource(R.drawable.ic_wifi_1);
            } else if (rssi <= -70){
                wifiImage.setImageResource(R.drawable.ic_wifi_2);
            } else if (rssi <= -60){
                wifiImage.setImageResource(R.drawable.ic_wifi_3);
            } else if (rssi <= -40){
                wifiImage.setImageResource(R.drawable.ic_wifi_4);
            } else {
                wifiImage.setImageResource(R.drawable.ic_wifi_5);
            }
            
            
        } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLING){
            wifiImage.setImageResource(R.drawable.ic_wifi_connected);   
            
        } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLED){
            wifiImage.setImageResource(R.drawable.ic_wifi_disable);
            
        } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLING){
            wifiImage.setImageResource(R.drawable.ic_wifi_connected);
            
        }        
    }
    
    /**
     * Only the disabled and enabled states get their own colours; the enabling, disabling and
     * unknown states keep light gray.
     */
    int getStatusColor(int wifiStatus){
        int color = getResources().getColor(R.color.lightgray);
        
        if (wifiStatus == WifiManager.WIFI_STATE_DISABLED) {
            color = getResources().getColor(R.color.sensor_off);
        } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLED) {
            color = getResources().getColor(R.color.sensor_on);
        } 
        
        return color;
    }
    
    
    /**
     * Built once with the fragment; the same instance is posted and later removed, so
     * removeCallbacks matches it.
     */
    private Runnable refreshTask = new WifiPoller(this); 
    
    @Override
    public void onDestroyView() {
        // Stops the one-second polling; otherwise WifiPoller would keep touching views and
        // getActivity() after the view is gone.
        handler.removeCallbacks(refreshTask);  
        super.onDestroyView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Detaching the listener lets the next onResume set the switch state without toggling
        // Wi-Fi.
        wifiSwitch.setOnCheckedChangeListener(null);        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        updateSwitch(wifiManager);
        // Attached after updateSwitch, so only the user's toggles turn Wi-Fi on or off.
        wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this, wifiManager));
    }
    
}
