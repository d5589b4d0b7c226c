/*
 * Refreshes the phone info panel once per second: each run fills the fragment from
 * TelephonyManager and reposts itself, repeating until removed from the handler.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.telephony.TelephonyManager;

class CellPoller implements Runnable {

    final PhoneInfoFragment fragment;

    CellPoller(PhoneInfoFragment phoneInfoFragment) {
        this.fragment = phoneInfoFragment;
    }

    @Override
    public void run() {
        TelephonyManager tm = (TelephonyManager) fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        fragment.fillPhoneInfo(tm);
        fragment.handler.postDelayed(this, 1000L);
    }
}
