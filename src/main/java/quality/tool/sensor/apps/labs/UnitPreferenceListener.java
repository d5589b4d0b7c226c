/*
 * Saves a unit choice from one settings list under its own key and shows the chosen entry as that
 * list's summary.
 */
package quality.tool.sensor.apps.labs;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

class UnitPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;
    private final SharedPreferences preferences;
    private final String key;
    private final ListPreference preference;

    UnitPreferenceListener(SettingsFragment fragment, SharedPreferences preferences, String key, ListPreference preference) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.key = key;
        this.preference = preference;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // commit writes synchronously, so the new value is stored before the summary changes.
        this.preferences.edit().putString(this.key, newValue.toString()).commit();
        // newValue must be one of this list's values; its index picks the matching display entry.
        this.preference.setSummary(this.preference.getEntries()[this.preference.findIndexOfValue(String.valueOf(newValue))]);
        // Returning true accepts the change, so the ListPreference also records the new value
        // itself.
        return true;
    }
}
