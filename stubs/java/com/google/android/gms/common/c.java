package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.R;

/**
 * Stand-in for Google Play services' availability helper: written for this project from its
 * callers. Tells the user when a service cannot be used.
 */
public class c {

    private static final c INSTANCE = new c();

    /**
     * @return The shared instance.
     */
    public static c a() {
        return INSTANCE;
    }

    /**
     * Shows a plain dialog saying the service is unavailable, with the error code.
     *
     * @param activity The activity that shows the dialog.
     * @param errorCode The error code of the failure.
     * @param requestCode Unused: the dialog starts nothing that returns a result.
     */
    public void b(Activity activity, int errorCode, int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.places_unavailable_title)
                .setMessage(activity.getString(R.string.places_unavailable_message, errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}
