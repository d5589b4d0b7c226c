/*
 * Shows the settings screen and keeps six unit choices (temperature, acceleration, distance,
 * pressure, angle, location) in the default SharedPreferences. onCreate adds the preferences from
 * XML, and onActivityCreated, which runs afterwards, looks up each ListPreference by key, so the
 * XML must declare every one of those keys. For each key, the stored value (or its default)
 * becomes both the list's selected value and its summary text. A UnitPreferenceListener is then
 * attached to save later choices and refresh the summary.
 */
package quality.tool.sensor.apps.labs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

@SuppressLint({"NewApi"})
public class SettingsFragment extends PreferenceFragment {
    // Returns the entry whose value matches selectedValue, or an empty string.
    private String findEntry(int entriesId, int valuesId, String selectedValue) {
        Resources resources = getResources();
        String[] entries = resources.getStringArray(entriesId);
        String[] values = resources.getStringArray(valuesId);
        // Entries and values are parallel resource arrays, so a match at values[2] returns
        // entries[2]; entries must therefore be at least as long as values.
        for (int i = 0; i < values.length; i++) {
            if (selectedValue.equals(values[i])) {
                return entries[i];
            }
        }
        return "";
    }

    // Runs the same four steps for each unit key: read the saved value with a default, show its
    // display entry as the summary, select it in the list, then bind the change listener.
    private void setupUnitPreferences() {

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ListPreference listPreference = (ListPreference) findPreference("temperature_unit");
        // getString returns this default when nothing is stored yet, so a fresh install shows the
        // temperature entry that matches "temp_celsius".
        String str = "temp_celsius";
        String string = defaultSharedPreferences.getString("temperature_unit", str);
        listPreference.setSummary(findEntry(R.array.temp_units, R.array.temp_units_values, string));
        // Keeps the list's checked item in line with the stored value, which the summary already
        // shows.
        listPreference.setValue(string);
        bindPreference(defaultSharedPreferences, listPreference, "temperature_unit");
        listPreference = (ListPreference) findPreference("acceleration_unit");
        str = "acceleration_ms";
        string = defaultSharedPreferences.getString("acceleration_unit", str);
        listPreference.setSummary(findEntry(R.array.acceleration_units, R.array.acceleration_units_values, string));
        listPreference.setValue(string);
        bindPreference(defaultSharedPreferences, listPreference, "acceleration_unit");
        listPreference = (ListPreference) findPreference("distance_unit");
        str = "distance_m";
        string = defaultSharedPreferences.getString("distance_unit", str);
        listPreference.setSummary(findEntry(R.array.distance_units, R.array.distance_units_values, string));
        listPreference.setValue(string);
        bindPreference(defaultSharedPreferences, listPreference, "distance_unit");
        listPreference = (ListPreference) findPreference("pressure_unit");
        str = "pressure_hpa";
        string = defaultSharedPreferences.getString("pressure_unit", str);
        listPreference.setSummary(findEntry(R.array.pressure_units, R.array.pressure_units_values, string));
        listPreference.setValue(string);
        bindPreference(defaultSharedPreferences, listPreference, "pressure_unit");
        listPreference = (ListPreference) findPreference("angle_unit");
        str = "angle_degree";
        string = defaultSharedPreferences.getString("angle_unit", str);
        listPreference.setSummary(findEntry(R.array.angle_units, R.array.angle_units_values, string));
        listPreference.setValue(string);
        bindPreference(defaultSharedPreferences, listPreference, "angle_unit");
        listPreference = (ListPreference) findPreference("location_unit");
        str = "location_dms";
        string = defaultSharedPreferences.getString("location_unit", str);
        listPreference.setSummary(findEntry(R.array.location_units, R.array.location_units_values, string));
        listPreference.setValue(string);
        bindPreference(defaultSharedPreferences, listPreference, "location_unit");
    }

    // Each listener holds its own key and list, so a change is saved under the matching key only.
    private void bindPreference(SharedPreferences sharedPreferences, ListPreference listPreference, String key) {
        listPreference.setOnPreferenceChangeListener(new UnitPreferenceListener(this, sharedPreferences, key, listPreference));
    }

    private void setOkResult() {
        Intent intent = new Intent();
        Activity activity = getActivity();
        getActivity();
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Placed here rather than in onCreate so that addPreferencesFromResource has already built
        // the hierarchy that findPreference searches.
        setupUnitPreferences();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_settings);
    }
}
