/*
 * Static helpers for the sensor screens: mapping a sensor type code to a drawable and a title,
 * formatting timestamps, collecting and deduplicating sensor types, checking whether a package is
 * installed, and sharing text. Android Sensor.TYPE_* codes and the four extra codes declared here
 * are matched in the same switch statements. The methods keep no state and work only on their
 * arguments.
 */
package quality.tool.sensor.apps.labs.sensors2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quality.tool.sensor.apps.labs.R;

public class SensorUtils {

    /**
     * Extra type codes that share the switches with Sensor.TYPE_* values. Each must differ from
     * every Sensor constant those switches list, or the switch would fail to compile with a
     * duplicate case label.
     */
    public static final int TYPE_BATTERY = 300;
    public static final int TYPE_GPS = 301;
    public static final int TYPE_ORIENTATION = 302;
    public static final int TYPE_WIFI = 303;

    public static int getSensorIcon(int sensorType) {
        // This starting value is overwritten on every path, because the default branch also
        // assigns.
        int icon = R.drawable.ic_accelerometer;
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                icon = R.drawable.ic_accelerometer;
                break;
            case Sensor.TYPE_LIGHT:
                icon = R.drawable.ic_light;
                break;
            case Sensor.TYPE_GYROSCOPE:
                icon = R.drawable.ic_gyroscope;
                break;
            case Sensor.TYPE_PROXIMITY:
                icon = R.drawable.ic_rule;
                break;
            case Sensor.TYPE_GRAVITY:
                icon = R.drawable.ic_gravity;
                break;
            case Sensor.TYPE_PRESSURE:
                icon = R.drawable.ic_pressure;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                icon = R.drawable.ic_magnet;
                break;
            case TYPE_BATTERY:
                icon = R.drawable.ic_battery;
                break;
            case TYPE_GPS:
                icon = R.drawable.ic_gps;
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                icon = R.drawable.ic_drop;
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE :
                icon = R.drawable.ic_ambienttemperature;
                break;
            case Sensor.TYPE_ROTATION_VECTOR :
                icon = R.drawable.ic_rotation;
                break;
            case Sensor.TYPE_STEP_COUNTER :
                icon = R.drawable.ic_step;
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                icon = R.drawable.ic_accelerometer;
                break;
            case TYPE_ORIENTATION:
                icon = R.drawable.ic_orientation;
                break;
            // Codes without a case, TYPE_WIFI among them, fall back to the generic picture icon.
            default:
                icon = R.drawable.ic_picture;
                break;
        }
        return icon;
    }

    public static String formatTimestamp(Date date) {
        // The pattern gives day/month/two-digit year and a 24-hour time, using the default locale
        // and time zone. A new formatter is made on each call because SimpleDateFormat keeps
        // mutable state and is not thread safe.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        return sdfDate.format(date);
    }

    /**
     * Collects the type code of each SensorItem value in the map's insertion order and ignores the
     * keys. The raw map is cast to Integer-to-SensorItem entries, so any other value type throws
     * ClassCastException during the loop.
     */
    public static ArrayList getSelectedIds(LinkedHashMap selectedItems) {
        ArrayList selectedIds = new ArrayList();
        for (Map.Entry<Integer, SensorItem> entry : ((Set<Map.Entry<Integer, SensorItem>>) selectedItems.entrySet())) {
            selectedIds.add(entry.getValue().getType());
        }

        return selectedIds;
    }

    /**
     * Keeps the first sensor of each type and drops later ones with the same type, preserving
     * input order. For types 1, 5, 1, 4 the result holds the sensors at indexes 0, 1 and 3.
     */
    public static List filterUniqueSensors(List sensors) {
        List<Integer> sensorTypes = new ArrayList<>();
        List<Sensor> filteredSensors = new ArrayList<>();
        for (Sensor s : (List<Sensor>) sensors) {
            // This is a linear scan of the types seen so far, so the cost grows with the square of
            // the list size. The int type is boxed and compared by equals.
            if (sensorTypes.contains(s.getType())) {
                continue;
            }

            sensorTypes.add(s.getType());
            filteredSensors.add(s);
        }
        return filteredSensors;
    }

    /**
     * Builds a SensorItem for a type code and sets the matching icon and localized title. Code -1
     * stands for the all-sensors entry. Any code without a case keeps its type but has iconRes 0
     * and a null title.
     */
    public static SensorItem createSensorItem(Context context, int sensorType) {
        SensorItem sensorItem = new SensorItem();
        sensorItem.setType(sensorType);

        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                sensorItem.setIconRes(R.drawable.ic_accelerometer);
                sensorItem.setTitle(context.getString(R.string.title_accelerometer));
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                sensorItem.setIconRes(R.drawable.ic_accelerometer);
                sensorItem.setTitle(context.getString(R.string.title_linear_acceleration));
                break;
            case Sensor.TYPE_LIGHT:
                sensorItem.setIconRes(R.drawable.ic_light);
                sensorItem.setTitle(context.getString(R.string.title_light));
                break;
            case Sensor.TYPE_GYROSCOPE:
                sensorItem.setIconRes(R.drawable.ic_gyroscope);
                sensorItem.setTitle(context.getString(R.string.title_gyroscope));
                break;
            case Sensor.TYPE_PROXIMITY:
                sensorItem.setIconRes(R.drawable.ic_rule);
                sensorItem.setTitle(context.getString(R.string.title_proximity));
                break;
            case Sensor.TYPE_GRAVITY:
                sensorItem.setIconRes(R.drawable.ic_gravity);
                sensorItem.setTitle(context.getString(R.string.title_gravity));
                break;
            case Sensor.TYPE_PRESSURE:
                sensorItem.setIconRes(R.drawable.ic_pressure);
                sensorItem.setTitle(context.getString(R.string.title_pressure));
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                sensorItem.setIconRes(R.drawable.ic_magnet);
                sensorItem.setTitle(context.getString(R.string.title_magnetic));
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                sensorItem.setIconRes(R.drawable.ic_rotation);
                sensorItem.setTitle(context.getString(R.string.title_rotation_vector));
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                sensorItem.setIconRes(R.drawable.ic_ambienttemperature);
                sensorItem.setTitle(context.getString(R.string.title_ambient_temperature));
                break;
            case Sensor.TYPE_STEP_COUNTER:
                sensorItem.setIconRes(R.drawable.ic_step);
                sensorItem.setTitle(context.getString(R.string.title_step_counter));
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                sensorItem.setIconRes(R.drawable.ic_drop);
                sensorItem.setTitle(context.getString(R.string.title_relative_humidity));
                break;
            case TYPE_ORIENTATION:
                sensorItem.setIconRes(R.drawable.ic_orientation);
                sensorItem.setTitle(context.getString(R.string.title_orientation));
                break;
            case TYPE_BATTERY:
                sensorItem.setIconRes(R.drawable.ic_battery);
                sensorItem.setTitle(context.getString(R.string.title_battery));
                break;
            case TYPE_GPS:
                sensorItem.setIconRes(R.drawable.ic_gps);
                sensorItem.setTitle(context.getString(R.string.title_gps));
                break;
            case TYPE_WIFI:
                sensorItem.setIconRes(R.drawable.ic_wifi);
                sensorItem.setTitle(context.getString(R.string.title_wifi));
                break;
            case -1:
                sensorItem.setIconRes(R.drawable.ic_picture);
                sensorItem.setTitle(context.getString(R.string.title_all));
                break;
        }

        return sensorItem;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            // A successful lookup counts as installed; the returned package info itself is not
            // used.
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND intent that carries data, titled with
     * the shareto string. The app the user picks handles the text.
     */
    public static void shareText(Context context, String data) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, data);
        i.setType("text/plain");
        context.startActivity(Intent.createChooser(i, context.getString(R.string.shareto)));
    }
}
