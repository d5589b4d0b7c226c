package quality.tool.sensor.apps.labs;

import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final Splash splash;

    PermissionDialogClickListener(Splash splash) {
        this.splash = splash;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE (Cancel), which closes the splash.
            case -2:
                System.gc();
                this.splash.finish();
                return;
            // -1 is BUTTON_POSITIVE (OK), which requests the missing permissions again.
            case -1:
                this.splash.checkLocationPermissions();
                return;
            default:
                return;
        }
    }
}
