/*
 * Runs every test twice, once with the framework fragment c in a plain Activity and once with the
 * support fragment i in a FragmentActivity. Only addFragment differs between the two runs; the
 * tests reach the shared layout through root. A listener records each place as its g() text and
 * each status as its code, in the order they arrive, so the assertions check both the order and
 * the count. Robolectric's package manager stands in for the autocomplete screen, which a test
 * installs only when it needs one.
 */
package com.google.android.gms.location.places.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The place search fragments, framework {@link c} and support {@link i}. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlaceFragmentsTest {

    /**
     * The {0} name puts the host string into each run's label, so a failure shows which fragment
     * failed.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> hosts() {
        return Arrays.asList(new Object[]{"framework c"}, new Object[]{"support i"});
    }

    /**
     * True only for the host string that starts with framework.
     */
    private final boolean framework;
    private final List<Object> heard = new ArrayList<>();
    private final h listener = new h() {
        @Override
        public void a(f place) {
            heard.add(place.g().toString());
        }

        @Override
        public void a(Status status) {
            heard.add(status.getStatusCode());
        }
    };
    private Activity activity;
    private View root;
    private c frameworkFragment;
    private i supportFragment;

    public PlaceFragmentsTest(String host) {
        framework = host.startsWith("framework");
    }

    /** The only place the two differ: the host activity, fragment manager and setters. */
    @Before
    public void addFragment() {
        if (framework) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            frameworkFragment = new c();
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, frameworkFragment).commitNow();
            frameworkFragment.a(listener);
            root = frameworkFragment.getView();
        } else {
            activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            supportFragment = new i();
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, supportFragment).commitNow();
            supportFragment.a(listener);
            root = supportFragment.getView();
        }
    }

    private EditText field() {
        // The id comes from the library's R, not the app's.
        return root.findViewById(R.id.place_autocomplete_search_input);
    }

    /**
     * Registers an activity in the com.google.android.gms package with a filter for
     * b.ACTION_AUTOCOMPLETE so the search intent resolves. Without it the click shows the error
     * dialog, as the second test checks.
     */
    private static void installAutocompleteScreen(Activity activity) throws Exception {
        ComponentName screen = new ComponentName("com.google.android.gms", "AutocompleteScreen");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(screen, new IntentFilter(b.ACTION_AUTOCOMPLETE));
    }

    /** Taps the view and answers the autocomplete screen it opened with this result. */
    private Intent tapAndAnswer(int viewId, int resultCode, String extra, android.os.Parcelable value) {
        root.findViewById(viewId).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(launched, resultCode, new Intent().putExtra(extra, value));
        return launched;
    }

    @Test
    public void searchLaunchesAutocompleteWithTheQueryAndThePickedPlaceFillsTheField() throws Exception {
        installAutocompleteScreen(activity);
        // The non-ASCII query checks that the text reaches EXTRA_QUERY unchanged.
        field().setText("Café de l'Été");

        Intent launched = tapAndAnswer(R.id.place_autocomplete_search_button, Activity.RESULT_OK,
                a.EXTRA_PLACE, new f("Tour Eiffel"));

        assertEquals(b.ACTION_AUTOCOMPLETE, launched.getAction());
        assertEquals("Café de l'Été", launched.getStringExtra(b.EXTRA_QUERY));
        assertEquals(Arrays.<Object>asList("Tour Eiffel"), heard);
        assertEquals("Tour Eiffel", field().getText().toString());
        View clear = root.findViewById(R.id.place_autocomplete_clear_button);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing both empties the field and hides the clear button again.
        clear.performClick();
        assertEquals("", field().getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void missingScreenShowsTheDialogErrorStatusReachesTheListenerCancelIsIgnoredHintIsSet() throws Exception {
        // No autocomplete screen is installed yet, so the click starts nothing and an error dialog
        // opens.
        root.findViewById(R.id.place_autocomplete_search_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("error 1"));

        installAutocompleteScreen(activity);
        field().setText("Rome");
        // Code 2 is neither RESULT_OK nor RESULT_CANCELED, and its status 13 reaches the listener.
        // The cancelled answer that follows adds nothing, so heard ends as [13], and neither
        // answer changes the text field.
        tapAndAnswer(R.id.place_autocomplete_search_input, 2, a.EXTRA_STATUS, new Status(13));
        tapAndAnswer(R.id.place_autocomplete_search_input, Activity.RESULT_CANCELED, a.EXTRA_STATUS, new Status(16));
        assertEquals(Arrays.<Object>asList(13), heard);
        assertEquals("Rome", field().getText().toString());

        // Only the setter call depends on the host; both fragments take the hint through b.
        if (framework) {
            frameworkFragment.b("Find a place");
        } else {
            supportFragment.b("Find a place");
        }
        assertEquals("Find a place", String.valueOf(field().getHint()));
    }
}
