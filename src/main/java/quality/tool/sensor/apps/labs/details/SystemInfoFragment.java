/*
 * Shows the device's Build identifiers (manufacturer, model, device, brand, product, hardware,
 * board, id, display, bootloader, serial) in a details panel inside the common fragment layout.
 * onCreateView inflates the shell. onActivityCreated then finds the main_linear container and
 * triggers fillSystemInfo through addDetailsLayout. fillSystemInfo reuses a panel found by id in
 * the activity, or else inflates one and appends it to the container. It then writes each Build
 * string into its TextView.
 */
package quality.tool.sensor.apps.labs.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quality.tool.sensor.apps.labs.R;

public class SystemInfoFragment extends Fragment {
	
	
	/**
	 * 1 << 20 = 1,048,576.
	 */
	private static final Long ONE_MEBIBYTE = 1l << 20;
	/**
	 * The LinearLayout with id main_linear. It is set in onActivityCreated and receives the
	 * inflated details panel.
	 */
	protected LinearLayout container;
	
	
	private void initDetails() {
	}
	
	/**
	 * fillSystemInfo builds its own inflater and layout params.
	 */
	private void addDetailsLayout(LayoutInflater inflater, LinearLayout.LayoutParams params) {
		fillSystemInfo();
	}
	
	private void fillSystemInfo() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String device = android.os.Build.DEVICE;
		String brand = android.os.Build.BRAND;
		String product = android.os.Build.PRODUCT;
		String hardware = android.os.Build.HARDWARE;
		String board = android.os.Build.BOARD;
		String id = android.os.Build.ID;
		String display = android.os.Build.DISPLAY;
		String bootloader = android.os.Build.BOOTLOADER;
		String serial = android.os.Build.SERIAL;
		
		// The lookup searches the whole activity hierarchy by id. Only when nothing is found is a
		// new panel inflated and appended, so container must already be assigned at this point.
		RelativeLayout layout = (RelativeLayout)getActivity().findViewById(R.id.sistem_info_details);
		if (layout == null) {
			LayoutInflater inflater  = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so this is a 12-pixel top gap, not 12dp.
			params.setMargins(0, 12, 0, 0);
			// The null root means the XML root's layout params are not applied. That is why params
			// are set explicitly on the next line.
			layout = (RelativeLayout)inflater.inflate(R.layout.quality_sistem_info_details_fragment, null);
			layout.setLayoutParams(params);
			container.addView(layout);
		}
		
		TextView manufacturerValue = (TextView)layout.findViewById(R.id.info_manufacturer_value);
		TextView modelValue = (TextView)layout.findViewById(R.id.info_model_value);
		TextView deviceValue = (TextView)layout.findViewById(R.id.info_device_value);
		TextView brandValue = (TextView)layout.findViewById(R.id.info_brand_value);
		TextView productValue = (TextView)layout.findViewById(R.id.info_product_value);
		TextView hardwareValue = (TextView)layout.findViewById(R.id.info_hardware_value);
		TextView boardValue = (TextView)layout.findViewById(R.id.info_board_value);
		TextView idValue = (TextView)layout.findViewById(R.id.info_id_value);
		TextView displayValue = (TextView)layout.findViewById(R.id.info_display_value);
		TextView bootloaderValue = (TextView)layout.findViewById(R.id.info_bootloader_value);
		TextView serialValue = (TextView)layout.findViewById(R.id.info_serial_value);
		
		manufacturerValue.setText(manufacturer);
		modelValue.setText(model);
		deviceValue.setText(device);
		brandValue.setText(brand);
		productValue.setText(product);
		hardwareValue.setText(hardware);
		boardValue.setText(board);
		idValue.setText(id);
		displayValue.setText(display);
		bootloaderValue.setText(bootloader);
		serialValue.setText(serial);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater  = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// container has to be set before addDetailsLayout, because fillSystemInfo may call
		// container.addView.
		container = (LinearLayout)getView().findViewById(R.id.main_linear);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 12, 0, 0);
		addDetailsLayout(inflater, params);
		
		initDetails();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.quality_common_fragment, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
