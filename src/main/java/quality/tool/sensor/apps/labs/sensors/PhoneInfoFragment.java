/*
 * Shows phone identity values (IMEI/device id, SIM serial, IMSI/subscriber id, SIM operator) in a
 * panel added to the common fragment layout. onActivityCreated inflates the panel, caches its
 * TextViews, then posts refreshTask on a Handler. onDestroyView removes any pending run of that
 * task. fillPhoneInfo writes into the cached views, so it works only after addPhoneLayout has run.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quality.tool.sensor.apps.labs.R;

public class PhoneInfoFragment extends Fragment {
	/**
	 * Created in onActivityCreated, so onDestroyView relies on that method having run first.
	 */
	Handler handler;

	private TextView imeiValue;
	private TextView opcValue;
	private TextView simValue;
	private TextView imsiValue;
	
	protected LinearLayout container;
	
	/**
	 * The task is built during field initialisation with a reference to this fragment, before any
	 * view exists.
	 */
	private Runnable refreshTask = new CellPoller(this);

	/**
	 * These TelephonyManager getters need the READ_PHONE_STATE permission.
	 */
	final void fillPhoneInfo(TelephonyManager telephonyManager) {
		imeiValue.setText(telephonyManager.getDeviceId());
		simValue.setText(telephonyManager.getSimSerialNumber());
		imsiValue.setText(telephonyManager.getSubscriberId());
		opcValue.setText(telephonyManager.getSimOperator());

	}
	
	private void addPhoneLayout(LayoutInflater inflater, LinearLayout.LayoutParams params) {
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.quality_details_phone_fragment, null);
		layout.setLayoutParams(params);
		// The panel is added to the container before its TextViews are cached. The lookups search
		// the inflated panel itself, so this order does not change what they find.
		container.addView(layout);
		
		imeiValue = (TextView)layout.findViewById(R.id.IMEI_value);
		simValue = (TextView)layout.findViewById(R.id.SIM_value);
		opcValue = (TextView)layout.findViewById(R.id.opc_value);
		imsiValue = (TextView)layout.findViewById(R.id.IMSI_value);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater  = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = (LinearLayout)getView().findViewById(R.id.main_linear);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 12, 0, 0);
		
		addPhoneLayout(inflater, params);
		// A Handler created on the main thread posts to the main looper, so refreshTask runs on
		// the UI thread.
		handler = new Handler();
		// A zero delay still queues the task, so it runs after onActivityCreated returns, not
		// inside it.
		handler.postDelayed(refreshTask, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quality_common_fragment, container, false);
	}

	@Override
	public void onDestroyView() {
		// Pending runs are removed before the view goes away, so the task cannot run against
		// destroyed views.
		handler.removeCallbacks(refreshTask);
		super.onDestroyView();
	}
}
