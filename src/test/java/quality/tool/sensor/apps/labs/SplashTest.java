/*
 * Checks the splash screen's start-up flow: the location permission request, the dialog or toast
 * on refusal, and the launch of Main_Activity. Time runs on the main looper through idleFor or
 * TestDevice.idle, so the delays are measured in virtual milliseconds. The activity shadow records
 * every started intent. mainStarts drains them and counts only Main_Activity launches, so each
 * assertion sees the starts since the previous call.
 */
package quality.tool.sensor.apps.labs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * The tests pass 0 for a granted permission, which is PackageManager.PERMISSION_GRANTED, and
     * DENIED for a refused one.
     */
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void startOpensMainActivityWithTheSensorList() {
        TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        TestDevice.addSensor(Sensor.TYPE_LIGHT);
        TestDevice.addSensor(Sensor.TYPE_GYROSCOPE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(FINE, COARSE);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Both permissions were granted before launch, so the splash requests none.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // The main screen is built from the intent the splash started, as it would open on a
        // device.
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = TestDevice.sensorList(controller.get());
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            rows.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sensorTitle)).getText()).append('\n');
        }
        System.out.println("Main_Activity shows:\n" + rows);
        // Three sensors plus the four extra rows give 7 rows after the header.
        assertEquals(7, list.getAdapter().getItemCount() - 1);
    }

    /** Missing permissions: both are asked for; the granted answer opens Main_Activity once, 3 s after the ad failed. */
    @Test
    public void grantedAnswerOpensMainActivityOnceAfterTheAdFailure() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request code 102 is passed back to onRequestPermissionsResult in the tests below.
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[] {FINE, COARSE}, request.requestedPermissions);
        // Eleven seconds pass with the answer pending and no launch, so no timer opens the main
        // screen before the answer.
        TestDevice.idle(11000);
        assertEquals("nothing opens while the answer is pending", 0, mainStarts(splash));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        splash.onRequestPermissionsResult(102, new String[] {FINE, COARSE}, new int[] {0, 0});
        assertEquals("Please wait App Start...", ShadowToast.getTextOfLatestToast());
        // 2900 ms after the answer nothing has opened. 200 ms later, 3100 ms in all, exactly one
        // launch has happened.
        TestDevice.idle(2900);
        assertEquals(0, mainStarts(splash));
        TestDevice.idle(200);
        assertEquals(1, mainStarts(splash));
        assertTrue(splash.isFinishing());
        TestDevice.idle(10000);
        assertEquals("the 10 s fallback opens no second one", 0, mainStarts(splash));
    }

    /** Denied with rationale: a dialog whose OK asks again and whose Cancel finishes the splash. */
    @Test
    public void deniedWithRationaleShowsDialogOkAsksAgainCancelFinishes() {
        // With a rationale to show for the fine permission, a refusal leads to the explanatory
        // dialog rather than the toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();

        splash.onRequestPermissionsResult(102, new String[] {FINE, COARSE}, new int[] {DENIED, DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle(0);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // A new request object shows that OK asked again rather than the first request being
        // reused.
        assertNotSame(first, again);
        assertArrayEquals(new String[] {FINE, COARSE}, again.requestedPermissions);
        assertFalse(splash.isFinishing());

        splash.onRequestPermissionsResult(102, new String[] {FINE, COARSE}, new int[] {DENIED, DENIED});
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDevice.idle(0);
        assertTrue(splash.isFinishing());
        TestDevice.idle(11000);
        assertEquals(0, mainStarts(splash));
    }

    /** Denied for good (no rationale): only the toast, the splash stays. */
    @Test
    public void deniedForGoodShowsSettingsToast() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Only the coarse permission is refused, and no rationale is set. This takes the toast
        // path and is enough to block the launch.
        splash.onRequestPermissionsResult(102, new String[] {FINE, COARSE}, new int[] {0, DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestDevice.idle(11000);
        assertEquals(0, mainStarts(splash));
        assertFalse(splash.isFinishing());
    }

    /** Main_Activity starts since the last call (the permission request also starts an activity). */
    private static int mainStarts(Splash splash) {
        int count = 0;
        // Loops until getNextStartedActivity returns null, so the queue is empty afterwards.
        // Intents without a component are skipped, and so are starts of other activities.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && Main_Activity.class.getName().equals(i.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }
}
