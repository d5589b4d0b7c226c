/*
 * Shows SettingsFragment as the whole content of a plain framework Activity, titled from
 * title_settings.
 */
package quality.tool.sensor.apps.labs;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts SettingsFragment, the unit lists.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        // After recreation the framework restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
