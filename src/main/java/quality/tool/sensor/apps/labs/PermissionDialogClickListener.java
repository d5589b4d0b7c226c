/*
 * Handles both buttons of the splash's permission dialog. Cancel closes the splash. OK asks again
 * for whichever location permissions are still missing.
 */
package quality.tool.sensor.apps.labs;

import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final Splash splash;

    PermissionDialogClickListener(Splash splash) {
        this.splash = splash;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Cancel closes the splash.
            case DialogInterface.BUTTON_NEGATIVE:
                System.gc();
                this.splash.finish();
                return;
            // OK requests the missing permissions again.
            case DialogInterface.BUTTON_POSITIVE:
                // The boolean result is ignored here; when a request is made, its outcome arrives
                // later in Splash.onRequestPermissionsResult.
                this.splash.checkLocationPermissions();
                return;
            default:
                return;
        }
    }
}
