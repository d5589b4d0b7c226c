package com.google.android.gms.location.places.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' place autocomplete intent builder (ProGuard name b): written
 * for this project from its callers. Builds the intent that opens the autocomplete screen, if
 * anything on the device offers one.
 */
public class b {

    /** The action of the autocomplete screen. */
    public static final String ACTION_AUTOCOMPLETE =
            "com.google.android.gms.location.places.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "com.google.android.gms.location.places.extra.MODE";
    public static final String EXTRA_BOUNDS = "com.google.android.gms.location.places.extra.BOUNDS";
    public static final String EXTRA_FILTER = "com.google.android.gms.location.places.extra.FILTER";
    public static final String EXTRA_QUERY = "com.google.android.gms.location.places.extra.QUERY";
    public static final String EXTRA_ORIGIN = "com.google.android.gms.location.places.extra.ORIGIN";

    /** The error code when nothing handles the intent: 1, the service is missing. */
    private static final int SERVICE_MISSING = 1;

    private final int mode;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;
    private String query;
    private int origin;

    /**
     * @param mode How the autocomplete screen shows itself.
     */
    public b(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the area whose places come first; null for none.
     */
    public b a(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * Sets the filter of the places offered; null for none.
     */
    public b a(AutocompleteFilter filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Sets the query the screen opens with.
     */
    public b a(String query) {
        this.query = query;
        return this;
    }

    /**
     * Sets where the request comes from.
     */
    public b a(int origin) {
        this.origin = origin;
        return this;
    }

    /**
     * Builds the intent.
     *
     * @param activity The activity that will start it.
     * @return The intent, with mode, bounds, filter, query and origin as extras.
     * @throws com.google.android.gms.common.e Never here: there is nothing to repair.
     * @throws com.google.android.gms.common.d When nothing on the device handles the intent.
     */
    public Intent a(Activity activity)
            throws com.google.android.gms.common.e, com.google.android.gms.common.d {
        Intent intent = new Intent(ACTION_AUTOCOMPLETE)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_BOUNDS, bounds)
                .putExtra(EXTRA_FILTER, filter)
                .putExtra(EXTRA_QUERY, query)
                .putExtra(EXTRA_ORIGIN, origin);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new com.google.android.gms.common.d(SERVICE_MISSING);
        }
        return intent;
    }

}
