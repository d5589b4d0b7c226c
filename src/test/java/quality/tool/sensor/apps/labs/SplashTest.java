package quality.tool.sensor.apps.labs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void startOpensMainActivityWithTheSensorList() {
        TestDevice.addSensor(Sensor.TYPE_ACCELEROMETER);
        TestDevice.addSensor(Sensor.TYPE_LIGHT);
        TestDevice.addSensor(Sensor.TYPE_GYROSCOPE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = TestDevice.sensorList(controller.get());
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            rows.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sensorTitle)).getText()).append('\n');
        }
        System.out.println("Main_Activity shows:\n" + rows);
    }
}
