package com.google.android.gms.location.places.a;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.f;

/**
 * Stand-in for Google Play services' place autocomplete helper (ProGuard name a): written for this
 * project from its callers. Reads the result intent of the autocomplete screen, which carries the
 * picked place (result OK) or the error status (result code 2) as extras.
 */
public class a {

    /** The extra holding the picked {@link f}. */
    public static final String EXTRA_PLACE = "com.google.android.gms.location.places.extra.PLACE";
    /** The extra holding the error {@link Status}. */
    public static final String EXTRA_STATUS = "com.google.android.gms.location.places.extra.STATUS";

    /**
     * @return The picked place in the result intent, or null if it holds none.
     */
    @SuppressWarnings("deprecation")
    public static f a(Context context, Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    /**
     * @return The error status in the result intent, or null if it holds none.
     */
    @SuppressWarnings("deprecation")
    public static Status b(Context context, Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

}
