/*
 * Drives the two info screens of Main_Activity's options menu under Robolectric. Device values are
 * planted through shadows before startMain, a menu click goes through onOptionsItemSelected, and
 * TestDevice.idle runs the queued main-thread work, including the fragment commit and any timed
 * refresh. The panel's text views are then compared with the planted values.
 */
package quality.tool.sensor.apps.labs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import quality.tool.sensor.apps.labs.details.SystemInfoFragment;
import quality.tool.sensor.apps.labs.sensors.PhoneInfoFragment;

/** The phone info and system info screens of the options menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void phoneInfoShowsTelephonyValuesAndRefreshesEverySecond() {
        // The permission is granted before the activity starts, so the phone panel can read the
        // telephony values.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("356938035643809");
        telephony.setSimSerialNumber("8991101200003204510");
        telephony.setSubscriberId("310260000000000");
        telephony.setSimOperator("310260");
        Main_Activity activity = TestDevice.startMain();

        // The click goes through onOptionsItemSelected, which clears the row selection and commits
        // a PhoneInfoFragment.
        shadowOf(activity).clickMenuItem(R.id.menu_phone_info);
        // commit() runs later on the main thread, so the panel is looked up only after this idle.
        TestDevice.idle(0);
        PhoneInfoFragment phone = (PhoneInfoFragment) TestDevice.panel(activity);
        View view = phone.getView();
        assertEquals("356938035643809", TestDevice.text(view, R.id.IMEI_value));
        assertEquals("8991101200003204510", TestDevice.text(view, R.id.SIM_value));
        assertEquals("310260000000000", TestDevice.text(view, R.id.IMSI_value));
        assertEquals("310260", TestDevice.text(view, R.id.opc_value));

        // Only the operator changes; after one second the shown value must follow it, which proves
        // the panel reads the values again.
        telephony.setSimOperator("26201");
        TestDevice.idle(1000);
        assertEquals("26201", TestDevice.text(view, R.id.opc_value));

        // Leaving the screen stops the poller (it would reach a detached fragment otherwise).
        shadowOf(activity).clickMenuItem(R.id.menu_system_info);
        // Three seconds covers several refresh periods after the switch, and the panel must then
        // be the system screen.
        TestDevice.idle(3000);
        assertEquals(SystemInfoFragment.class, TestDevice.panel(activity).getClass());
    }

    @Test
    public void systemInfoShowsBuildValues() {
        // Set before startMain so the values are in place when the fragment reads them.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Sensor One");
        ShadowBuild.setDevice("one");
        ShadowBuild.setBrand("acme-brand");
        ShadowBuild.setProduct("one_eea");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setBoard("kona");
        ShadowBuild.setId("TQ3A.230901.001");
        // These three are set as static fields of Build directly through ReflectionHelpers.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "one-user 14");
        ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "BL-7");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER123");
        Main_Activity activity = TestDevice.startMain();

        // Same path as the phone screen: menu click, then idle so the commit runs before the panel
        // is read.
        shadowOf(activity).clickMenuItem(R.id.menu_system_info);
        TestDevice.idle(0);
        View view = TestDevice.panel(activity).getView();
        assertEquals("Acme", TestDevice.text(view, R.id.info_manufacturer_value));
        assertEquals("Sensor One", TestDevice.text(view, R.id.info_model_value));
        assertEquals("one", TestDevice.text(view, R.id.info_device_value));
        assertEquals("acme-brand", TestDevice.text(view, R.id.info_brand_value));
        assertEquals("one_eea", TestDevice.text(view, R.id.info_product_value));
        assertEquals("qcom", TestDevice.text(view, R.id.info_hardware_value));
        assertEquals("kona", TestDevice.text(view, R.id.info_board_value));
        assertEquals("TQ3A.230901.001", TestDevice.text(view, R.id.info_id_value));
        assertEquals("one-user 14", TestDevice.text(view, R.id.info_display_value));
        assertEquals("BL-7", TestDevice.text(view, R.id.info_bootloader_value));
        assertEquals("SER123", TestDevice.text(view, R.id.info_serial_value));
    }
}
