/*
 * Drives the battery, GPS and Wi-Fi panels of Main_Activity through Robolectric's shadows. Battery
 * data arrives as the sticky ACTION_BATTERY_CHANGED broadcast that sendBattery builds. GPS data
 * comes from simulated locations, from a GnssStatus placed in a static field, and from direct
 * calls to isBetterLocation. Wi-Fi data comes from the shadow WifiManager and WifiInfo. The
 * battery and Wi-Fi panels poll, so each change is followed by idle(1000) before the views are
 * read. Share taps are read back through sharedText.
 */
package quality.tool.sensor.apps.labs.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quality.tool.sensor.apps.labs.TestDevice.idle;
import static quality.tool.sensor.apps.labs.TestDevice.text;

import android.app.Activity;
import android.app.AppCompatCallbacks;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import quality.tool.sensor.apps.labs.Main_Activity;
import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.TestDevice;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;

/** The battery, GPS and Wi-Fi panels with their share buttons. */
@RunWith(RobolectricTestRunner.class)
public class BatteryGpsWifiTest {

    /**
     * Robolectric gives each test a fresh application, so these managers and the default
     * preferences start clean every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    // ---- battery ----

    @Test
    public void batteryPanelShowsTheStickyBroadcastSharesItAndOpensUsage() {
        // Level 45 of scale 50 is 90.0 %. The temperature extra is in tenths of a degree, so 312
        // shows as 31.2 °C. A voltage of 4200 is shown in mV.
        sendBattery(45, 50, 4200, 312, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_HEALTH_GOOD);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, SensorUtils.TYPE_BATTERY).getView();

        assertEquals("90.0 %", text(panel, R.id.percent_value));
        assertEquals("4200 mV", text(panel, R.id.voltage_value));
        assertEquals("31.2 °C", text(panel, R.id.temperature_value));
        assertEquals("Charging", text(panel, R.id.status_value));
        assertEquals("USB", text(panel, R.id.powersource_value));
        assertEquals("Good", text(panel, R.id.health_value));
        assertEquals("Li-ion", text(panel, R.id.technology_value));
        assertEquals(R.drawable.ic_battery_charging, imageOf(panel, R.id.battery_image));

        // Polled once a second: a new broadcast and the temperature unit show on the next tick.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("temperature_unit", "temp_fahrenheit").commit();
        // 20 of 100 is 20.0 %, and a voltage of 4 is shown as "4 V". With the Fahrenheit setting,
        // 31.2 × 9/5 + 32 = 88.16, shown as 88.2 °F.
        sendBattery(20, 100, 4, 312, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        // One second lets the panel's poll pick up both the new broadcast and the changed unit.
        idle(1000);
        assertEquals("20.0 %", text(panel, R.id.percent_value));
        assertEquals("4 V", text(panel, R.id.voltage_value));
        assertEquals("88.2 °F", text(panel, R.id.temperature_value));

        LinearLayout sections = panel.findViewById(R.id.main_linear);
        // The first section shares level, voltage and temperature. The second shares status, power
        // source, health and technology.
        sections.getChildAt(0).findViewById(R.id.share_button).performClick();
        assertEquals("Level: 20.0 %\nVoltage: 4 V\nTemperature: 88.2 °F", sharedText(activity));
        sections.getChildAt(1).findViewById(R.id.share_button).performClick();
        assertEquals("Status: Discharging\nPower source: Battery\nHealth: Good\nTechnology: Li-ion", sharedText(activity));

        panel.findViewById(R.id.usage_button).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void batteryStatusSourceAndHealthTextsCoverEveryValue() {
        // Passing -1 leaves out the status, plug and health extras, so the panel first sees a
        // broadcast without them.
        sendBattery(1, 1, 1, 1, -1, -1, -1);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, SensorUtils.TYPE_BATTERY).getView();

        // 99 is not a status constant, and it gives empty text with the plain battery icon. Only
        // Charging and Full use the charging icon.
        int[] statuses = {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_STATUS_NOT_CHARGING,
                BatteryManager.BATTERY_STATUS_UNKNOWN, 99};
        String[] statusTexts = {"Charging", "Discharging", "Full", "Not charging", "Unknown", ""};
        int[] icons = {R.drawable.ic_battery_charging, R.drawable.ic_battery, R.drawable.ic_battery_charging,
                R.drawable.ic_battery, R.drawable.ic_battery, R.drawable.ic_battery};
        for (int n = 0; n < statuses.length; n++) {
            sendBattery(1, 1, 1, 1, statuses[n], -1, -1);
            idle(1000);
            assertEquals(statusTexts[n], text(panel, R.id.status_value));
            assertEquals(statusTexts[n], icons[n], imageOf(panel, R.id.battery_image));
        }

        int[] sources = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, 0, -1};
        // A plugged value of 0 and a missing plugged extra both read as "Battery".
        String[] sourceTexts = {"AC charger", "USB", "Wireless", "Battery", "Battery"};
        for (int n = 0; n < sources.length; n++) {
            sendBattery(1, 1, 1, 1, -1, sources[n], -1);
            idle(1000);
            assertEquals(sourceTexts[n], text(panel, R.id.powersource_value));
        }

        int[] healths = {BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_HEALTH_OVERHEAT,
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_HEALTH_UNKNOWN,
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, -1};
        // A missing health extra shows empty text.
        String[] healthTexts = {"Cold", "Dead", "Good", "Overheat", "Over voltage", "Unknown", "Unspecified failure", ""};
        for (int n = 0; n < healths.length; n++) {
            sendBattery(1, 1, 1, 1, -1, -1, healths[n]);
            idle(1000);
            assertEquals(healthTexts[n], text(panel, R.id.health_value));
        }
    }

    // ---- GPS ----

    @Test
    public void gpsDisabledShowsPlaceholdersAndTheSettingsButtonOpensLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, SensorUtils.TYPE_GPS).getView();

        TextView state = panel.findViewById(R.id.gps_value);
        assertEquals("Disabled", state.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.sensor_off), state.getCurrentTextColor());
        assertEquals("--", text(panel, R.id.latitude_value));
        assertEquals("--", text(panel, R.id.longitude_value));
        assertEquals("--", text(panel, R.id.altitude_gps_value));
        // No maps package is installed in this test, so the panel has no usage_button.
        assertNull("no Google Maps button without maps", panel.findViewById(R.id.usage_button));

        panel.findViewById(R.id.location_preferences_button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Robolectric 4.18's ShadowLocationManager throws on addGpsStatusListener at any API level above
     * 30, whatever the app's targetSdkVersion, so the panel cannot resume with GPS on. It resumes
     * with GPS off, and the test registers the panel's own listener as onResume does.
     */
    @Test
    public void gpsFixesShowThePositionInTheChosenUnitsAndOpenGoogleMaps() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package with this name makes the panel offer its Google Maps button.
        shadowOf(app.getPackageManager()).installPackage(maps);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main_Activity activity = TestDevice.startMain();
        GpsFragment gps = (GpsFragment) TestDevice.openPanel(activity, SensorUtils.TYPE_GPS);
        View panel = gps.getView();
        // GPS is turned on only after the panel has resumed. The panel's own locationListener is
        // then registered by hand.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps.locationListener);

        shadowOf(locationManager).simulateLocation(fix(48.8584, 2.2945, 35.4));
        // idle(0) lets the update reach the views. Coordinates are shown with six decimals and a
        // degree sign, and an altitude of 35.4 m shows as 35 m.
        idle(0);
        assertEquals("48.858400°", text(panel, R.id.latitude_value));
        assertEquals("2.294500°", text(panel, R.id.longitude_value));
        assertEquals("35 m", text(panel, R.id.altitude_gps_value));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_unit", "location_dms")
                .putString("distance_unit", "distance_ft").commit();
        // With DMS and feet chosen, -33.8568 gives 0.8568 × 60 = 51.408, so 51'. Then 0.408 × 60 =
        // 24.48 gives 24''. 151.2153 gives 12' and 55''. An altitude of 10 m is 32.8 ft, shown as
        // 33.
        shadowOf(locationManager).simulateLocation(fix(-33.8568, 151.2153, 10));
        idle(0);
        assertEquals("- 33° 51' 24''", text(panel, R.id.latitude_value));
        assertEquals(" 151° 12' 55''", text(panel, R.id.longitude_value));
        assertEquals("33 ft", text(panel, R.id.altitude_gps_value));

        panel.findViewById(R.id.share_button).performClick();
        // The shared text joins the shown values, so the positive longitude keeps its leading
        // space after "Longitude: ".
        assertEquals("Latitude: - 33° 51' 24''\nLongitude:  151° 12' 55''\nAltitude: 33 ft", sharedText(activity));

        TextView mapsButton = panel.findViewById(R.id.usage_button);
        assertEquals("Open in Google Maps", mapsButton.getText().toString());
        mapsButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The geo URI carries the raw decimal coordinates rather than the DMS text, and the intent
        // is bound to the maps package.
        assertEquals("geo:-33.8568,151.2153?q=-33.8568,151.2153", intent.getDataString());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
    }

    @Test
    public void isBetterLocationRules() {
        GpsFragment gps = new GpsFragment();
        Location best = location("gps", 1_000_000, 10);
        // The reference location is GPS at time 1,000,000 ms with 10 m accuracy. The cases below
        // pin the age limit and the accuracy rules against it.
        int twoMinutes = GpsFragment.MAX_FIX_AGE_MS;

        assertTrue("anything beats no fix", gps.isBetterLocation(location("network", 0, 5000), null));
        assertTrue("over 2 min newer wins", gps.isBetterLocation(location("network", 1_000_000 + twoMinutes + 1, 5000), best));
        // A location exactly MAX_FIX_AGE_MS newer does not win on age alone. It is judged on
        // accuracy, and 5000 m against 10 m loses.
        assertFalse("exactly 2 min newer is judged", gps.isBetterLocation(location("network", 1_000_000 + twoMinutes, 5000), best));
        assertFalse("over 2 min older loses", gps.isBetterLocation(location("gps", 1_000_000 - twoMinutes - 1, 1), best));
        // An older location within the age limit wins only when strictly more accurate. 5 m beats
        // 10 m, but 10 m does not.
        assertTrue("older but more accurate", gps.isBetterLocation(location("network", 1_000_000 - 1000, 5), best));
        assertFalse("older and as accurate", gps.isBetterLocation(location("gps", 1_000_000 - 1000, 10), best));
        assertFalse("same time, same accuracy", gps.isBetterLocation(location("gps", 1_000_000, 10), best));
        assertTrue("newer, as accurate, other provider", gps.isBetterLocation(location("network", 1_000_001, 10), best));
        // The accuracy difference 10.9 - 10 = 0.9 counts as 0, so the newer location is as
        // accurate and wins.
        assertTrue("newer, under 1 m worse truncates to as accurate", gps.isBetterLocation(location("network", 1_000_001, 10.9f), best));
        assertFalse("newer, less accurate, other provider", gps.isBetterLocation(location("network", 1_000_001, 50), best));
        // From the same provider, a newer location may be up to 200 m less accurate. 210 - 10 =
        // 200 wins, and 211 - 10 = 201 loses.
        assertTrue("newer, less accurate, same provider", gps.isBetterLocation(location("gps", 1_000_001, 210), best));
        assertFalse("newer, over 200 m worse, same provider", gps.isBetterLocation(location("gps", 1_000_001, 211), best));
    }

    /**
     * The shadow cannot deliver satellites through GpsStatus at SDK 35: add/removeGpsStatusListener
     * throw above API 30, and LocationManager.getGpsStatus throws while the GpsStatus compat change
     * is on, which the platform turns off for apps targeting 26 but Robolectric does not. So the
     * test turns it off as the platform would, puts a GnssStatus where the platform keeps the last
     * one, and calls onGpsStatusChanged as the platform's listener transport does.
     */
    @Test
    public void satelliteStatusShowsUsedOfVisibleAndAnSnrColouredBarPerUsedSatellite() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main_Activity activity = TestDevice.startMain();
        GpsFragment gps = (GpsFragment) TestDevice.openPanel(activity, SensorUtils.TYPE_GPS);
        List<Integer> colours = new ArrayList<>();
        List<Float> tops = new ArrayList<>();
        drawBars(gps, colours, tops);
        // Before any satellite status arrives, the graph draws 12 bars and the first one is grey.
        assertEquals(12, colours.size());
        assertEquals("GraphColorProvider colours a 0 bar grey", Color.rgb(150, 150, 150), (int) colours.get(0));

        Compatibility.BehaviorChangeDelegate before = Compatibility.getBehaviorChangeDelegate();
        Class<?> transport = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.location.LocationManager$GpsStatusTransport");
        // Putting the change id in the first array turns the GpsStatus block off. The earlier
        // delegate was saved so that finally can restore it.
        AppCompatCallbacks.install(new long[] {144027538L /* BLOCK_GPS_STATUS_USAGE, after R */}, new long[0]);
        try {
            GnssStatus.Builder status = new GnssStatus.Builder();
            // Five used satellites with falling SNR from 50.5 to 10, plus one visible but unused
            // at 45, make the counter read 5 used of 6.
            float[] usedSnr = {50.5f, 50f, 30f, 20f, 10f};
            for (int n = 0; n < usedSnr.length; n++) {
                satellite(status, n + 1, usedSnr[n], true);
            }
            satellite(status, 20, 45f, false);
            ReflectionHelpers.setStaticField(transport, "sGnssStatus", status.build());
            gps.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);

            View panel = gps.getView();
            assertEquals("5/6", text(panel, R.id.graph_right_title));
            drawBars(gps, colours, tops);
            int[] bands = {R.color.green, R.color.yellow_green, R.color.yellow, R.color.orange, R.color.red};
            for (int n = 0; n < 12; n++) {
                // Bars 0 to 4 take green, yellow-green, yellow, orange and red in turn. Math.min
                // clamps the band index at 4, so bars 5 to 11 all expect red.
                assertEquals("bar " + n, ContextCompat.getColor(app, bands[Math.min(n, 4)]), (int) colours.get(n));
            }
            // A smaller top means a taller bar in the 300-pixel graph, so 50.5 must draw taller
            // than 50.
            assertTrue("taller bar for higher SNR", tops.get(0) < tops.get(1) && tops.get(1) < tops.get(2)
                    && tops.get(3) < tops.get(4) && tops.get(4) < tops.get(5));
            // Bar 5 and bar 11 share the same top, so the slots after the five used satellites
            // draw no height.
            assertEquals("unused slots are empty", tops.get(5), tops.get(11));

            // No satellite in the fix: the counts change, the bars stay.
            GnssStatus.Builder none = new GnssStatus.Builder();
            satellite(none, 7, 40f, false);
            ReflectionHelpers.setStaticField(transport, "sGnssStatus", none.build());
            gps.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            assertEquals("0/1", text(panel, R.id.graph_right_title));
            List<Integer> kept = new ArrayList<>(colours);
            drawBars(gps, colours, tops);
            // With no used satellite, the bars keep their previous colours and only the counter
            // text changes.
            assertEquals(kept, colours);
        } finally {
            // The static GnssStatus and the compat delegate are process-wide. They are reset even
            // when an assertion fails, so later tests do not inherit them.
            ReflectionHelpers.setStaticField(transport, "sGnssStatus", null);
            Compatibility.setBehaviorChangeDelegate(before);
        }
    }

    // ---- Wi-Fi ----

    @Test
    public void wifiPanelShowsStateAndDetailsSharesThemAndSwitchesWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo connection = shadowOf(info);
        connection.setSSID("HomeNet");
        connection.setBSSID("01:23:45:67:89:ab");
        connection.setRssi(-65);
        connection.setLinkSpeed(72);
        // Java bytes are signed, so 192 needs a cast to build 192.168.1.23.
        connection.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 23}));
        connection.setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifiManager).setConnectionInfo(info);
        wifiManager.setWifiEnabled(true);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, SensorUtils.TYPE_WIFI).getView();

        TextView state = panel.findViewById(R.id.wifi_value);
        assertEquals("Enabled", state.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.sensor_on), state.getCurrentTextColor());
        assertEquals(R.drawable.ic_wifi_3, imageOf(panel, R.id.wifi_image));
        TextView wifiSwitch = panel.findViewById(R.id.wifi_switch);
        assertTrue(((android.widget.Checkable) wifiSwitch).isChecked());
        LinearLayout rows = panel.findViewById(R.id.main_linear);
        // The details block must be the second child of main_linear, between the state row and the
        // settings button.
        assertEquals("details between info and settings button", R.id.wifi_details, rows.getChildAt(1).getId());
        // The SSID is taken from WifiInfo rather than typed, so any quoting WifiInfo adds does not
        // break the comparison. The next line only checks that the name is inside it.
        String details = "SSID: " + info.getSSID() + "\nBSSID: 01:23:45:67:89:ab\nRSSI: -65 dBm\nSpeed: 72 Mbps"
                + "\nIP address: 192.168.1.23\nMAC address: aa:bb:cc:dd:ee:ff";
        assertTrue(info.getSSID().contains("HomeNet"));
        assertEquals(details, "SSID: " + text(panel, R.id.SSID_value) + "\nBSSID: " + text(panel, R.id.BSSID_value)
                + "\nRSSI: " + text(panel, R.id.RSSI_value) + "\nSpeed: " + text(panel, R.id.speed_value)
                + "\nIP address: " + text(panel, R.id.ip_value) + "\nMAC address: " + text(panel, R.id.MAC_value));

        rows.getChildAt(1).findViewById(R.id.share_button).performClick();
        assertEquals(details, sharedText(activity));

        // The switch changes the Wi-Fi state at once. The state text and icon follow only after
        // the next one-second poll.
        wifiSwitch.performClick();
        assertFalse(wifiManager.isWifiEnabled());
        idle(1000);
        assertEquals("Disabled", state.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.sensor_off), state.getCurrentTextColor());
        assertEquals(R.drawable.ic_wifi_disable, imageOf(panel, R.id.wifi_image));
        wifiSwitch.performClick();
        assertTrue(wifiManager.isWifiEnabled());

        panel.findViewById(R.id.usage_button).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiIconFollowsRssiBandsAndTransitionalStates() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifiManager).setConnectionInfo(info);
        wifiManager.setWifiEnabled(true);
        Main_Activity activity = TestDevice.startMain();
        View panel = TestDevice.openPanel(activity, SensorUtils.TYPE_WIFI).getView();

        // Each pair pins an edge. -80 still gives icon 1 and -79 icon 2. The pairs -70/-69,
        // -60/-59 and -40/-39 mark the next edges.
        int[] rssi = {-90, -80, -79, -70, -69, -60, -59, -40, -39, -20};
        int[] icons = {R.drawable.ic_wifi_1, R.drawable.ic_wifi_1, R.drawable.ic_wifi_2, R.drawable.ic_wifi_2,
                R.drawable.ic_wifi_3, R.drawable.ic_wifi_3, R.drawable.ic_wifi_4, R.drawable.ic_wifi_4,
                R.drawable.ic_wifi_5, R.drawable.ic_wifi_5};
        for (int n = 0; n < rssi.length; n++) {
            shadowOf(info).setRssi(rssi[n]);
            idle(1000);
            assertEquals(rssi[n] + " dBm", icons[n], imageOf(panel, R.id.wifi_image));
        }

        // Enabling and disabling show the connected icon and an unknown state the disabled icon,
        // all in light grey.
        int[] states = {WifiManager.WIFI_STATE_ENABLING, WifiManager.WIFI_STATE_DISABLING, WifiManager.WIFI_STATE_UNKNOWN};
        String[] texts = {"Enabling", "Disabling", "Unknown"};
        int[] stateIcons = {R.drawable.ic_wifi_connected, R.drawable.ic_wifi_connected, R.drawable.ic_wifi_disable};
        TextView state = panel.findViewById(R.id.wifi_value);
        for (int n = 0; n < states.length; n++) {
            shadowOf(wifiManager).setWifiState(states[n]);
            idle(1000);
            assertEquals(texts[n], state.getText().toString());
            assertEquals(texts[n], ContextCompat.getColor(app, R.color.lightgray), state.getCurrentTextColor());
            assertEquals(texts[n], stateIcons[n], imageOf(panel, R.id.wifi_image));
        }
    }

    // ---- helpers ----

    private void sendBattery(int level, int scale, int voltage, int temperature, int status, int plugged, int health) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // -1 means the extra is left out, so the panel's handling of a missing value gets tested.
        // Any other value, including 0 and 99, is sent as given.
        if (status != -1) {
            battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        }
        if (plugged != -1) {
            battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        }
        if (health != -1) {
            battery.putExtra(BatteryManager.EXTRA_HEALTH, health);
        }
        app.sendStickyBroadcast(battery);
    }

    private static int imageOf(View root, int id) {
        // The drawable's shadow reports the resource it was created from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Consumes the next started activity, which must be a chooser wrapping ACTION_SEND, and
     * returns its text. Each call needs a share tap before it.
     */
    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Location fix(double latitude, double longitude, double altitude) {
        // Each location gets the current time and 5 m accuracy; only the coordinates differ
        // between calls.
        Location location = location(LocationManager.GPS_PROVIDER, System.currentTimeMillis(), 5);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        return location;
    }

    private static Location location(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    private static void satellite(GnssStatus.Builder status, int prn, float snr, boolean used) {
        // Elevation is fixed at 45 and azimuth at 90. The SNR goes in as the carrier-to-noise
        // density, and used sets whether the satellite counts toward the position. No carrier
        // frequency or baseband value is given.
        status.addSatellite(GnssStatus.CONSTELLATION_GPS, prn, snr, 45f, 90f, true, true, used, false, 0f, false, 0f);
    }

    /** Draws the panel's bar graph and records each bar's colour and top edge, left to right. */
    private static void drawBars(GpsFragment gps, final List<Integer> colours, final List<Float> tops) {
        // The lists are cleared first, so each call reflects exactly one draw.
        colours.clear();
        tops.clear();
        View graph = gps.graphView;
        graph.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 480, 300);
        // Each drawRect call is recorded instead of painted, so any rectangle the graph draws
        // counts as a bar. The count of 12 relies on the graph drawing nothing else through
        // drawRect.
        graph.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                colours.add(paint.getColor());
                tops.add(top);
            }
        });
    }
}
