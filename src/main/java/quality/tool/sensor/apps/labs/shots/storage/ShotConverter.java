package quality.tool.sensor.apps.labs.shots.storage;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns a shot's date and its name and value lists into the TEXT stored in ShotDbHelper's columns,
 * and back.
 */
public class ShotConverter {

    /**
     * Fixed width, UTC and ASCII digits, so comparing the text compares the times.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String formatDate(Date date) {
        return dateFormat().format(date);
    }

    public static Date parseDate(String text) {
        try {
            return dateFormat().parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad shot date: " + text, e);
        }
    }

    /**
     * Stores the list as a JSON array of strings, so any text, an empty string and an empty list
     * come back unchanged.
     */
    public static String formatList(List list) {
        return new JSONArray(list).toString();
    }

    public static List parseList(String text) {
        try {
            JSONArray array = new JSONArray(text);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad shot list: " + text, e);
        }
    }
}
