/*
 * Unit conversion and formatting for sensor readings. Most unit choices are read from the app's
 * default SharedPreferences under the *_UNIT keys, while angle and acceleration units are passed
 * in by the caller. Each convertX method expects one base unit: pressure in hPa, distance in m or
 * cm, temperature in °C, angle in radians, acceleration in m/s². A matching getX/symbol method
 * gives the label for the same setting, and formatX methods choose decimal places per unit.
 * String.format uses the default locale, so the decimal separator follows the device.
 */
package quality.tool.sensor.apps.labs.details;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UnitConverter {
	/**
	 * The *_UNIT constants are preference keys, and the constants after each key are the values
	 * stored under it.
	 */
	public static final String TEMPERATURE_UNIT = "temperature_unit";
	public final static String TEMP_KELVIN = "temp_kelvin";
	public final static String TEMP_FAHRENHEIT = "temp_fahrenheit";
	public final static String TEMP_CELSIUS = "temp_celsius";
	
	public static final String ACCELERATION_UNIT = "acceleration_unit";
	public final static String ACCELERATION_FTS = "acceleration_fts";
	public final static String ACCELERATION_MS = "acceleration_ms";
	
	public static final String ANGLE_UNIT = "angle_unit";
	public static final String ANGLE_DEGREE = "angle_degree";
	public static final String ANGLE_RAD = "angle_rad";
	
	public static final String DISTANCE_UNIT = "distance_unit";
	public static final String DISTANCE_M = "distance_m";
	public static final String DISTANCE_FT = "distance_ft";
	
	public static final String PRESSURE_UNIT = "pressure_unit";
	public static final String PRESSURE_HPA = "pressure_hpa";
	public static final String PRESSURE_MMHG = "pressure_mmhg";
	public static final String PRESSURE_BAR = "pressure_bar";
	public static final String PRESSURE_PSI = "pressure_psi";
	public static final String PRESSURE_ATM = "pressure_atm";
	
	/**
	 * Factors that multiply an hPa value. For example, 1013.25 hPa × ATM_PER_HPA ≈ 1.0 atm, and ×
	 * BAR_PER_HPA = 1.01325 bar.
	 */
	public static final double MMHG_PER_HPA = 0.75006375541921;
	public static final double BAR_PER_HPA = 0.001;
	public static final double PSI_PER_HPA = 0.014503773773022;
	public static final double ATM_PER_HPA = 0.00098692326671601;	
	
	public static final double FT_PER_M = 3.2808399;
	/**
	 * Inches per centimetre. It is used when a distance is given in cm instead of m.
	 */
	public static final double IN_PER_CM = 0.393700787;
	
	public static final String LOCATION_UNIT = "location_unit";
	public static final String LOCATION_DMS = "location_dms";
	public static final String LOCATION_DEGREE = "location_degree";

	/**
	 * Returns the hPa input unchanged when the stored unit is hPa (the default) or any
	 * unrecognised string.
	 */
	public static double convertPressure(Context context, double dataValue) {
		double result = dataValue;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String pressureUnit = sharedPref.getString(PRESSURE_UNIT, PRESSURE_HPA);
		if(pressureUnit.equals(PRESSURE_BAR)) {
			result = dataValue * BAR_PER_HPA;
		} else if (pressureUnit.equals(PRESSURE_ATM)) {
			result = dataValue * ATM_PER_HPA;
		} else if (pressureUnit.equals(PRESSURE_PSI)) {
			result = dataValue * PSI_PER_HPA;
		} else if (pressureUnit.equals(PRESSURE_MMHG)) {
			result = dataValue * MMHG_PER_HPA;
		}
		return result;
	}

	public static double convertDistance(Context context,
			double dataValue, boolean isSmallValue) {
		// The result starts at 0, so a stored distance unit that is neither m nor ft yields 0
		// instead of the input.
		double result = 0;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String distanceUnit = sharedPref.getString(DISTANCE_UNIT, DISTANCE_M);
		if(distanceUnit.equals(DISTANCE_M)) {
			result = dataValue;
		} else if (distanceUnit.equals(DISTANCE_FT)) {
			// isSmallValue means the input is in cm and becomes inches. For example, 100 cm →
			// 39.37 in, and 100 m → 328.08 ft. In metric mode the input is returned as is, cm or
			// m.
			if(isSmallValue) {
				result = dataValue * IN_PER_CM;
			} else {
				result = dataValue * FT_PER_M;
			}
		}
		return result;
	}

	public static double convertTemperature(Context context, float dataValue) {
		double result = dataValue;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String tempUnit = sharedPref.getString(TEMPERATURE_UNIT, TEMP_CELSIUS);
		if(tempUnit.equals(TEMP_FAHRENHEIT)) {
			// Example: 20 °C → 20 × 9 / 5 + 32 = 68 °F.
			result = dataValue * 9.0f / 5.0 + 32.0;
		} else if(tempUnit.equals(TEMP_KELVIN)) {
			// Adds 273.0, so 20 °C gives 293 K.
			result = dataValue + 273.0f;
		} 
		return result;
	}

	/**
	 * Input is radians. Only ANGLE_DEGREE converts, so π/2 → 90. Any other unit returns the
	 * radians unchanged.
	 */
	public static double convertAngle(String angleUnit, double dataValue) {
		double result = dataValue;
		if(angleUnit .equals(ANGLE_DEGREE)){
			result = Math.toDegrees(dataValue);
		}
		return result;
	}

	public static double convertAcceleration(String accelerationUnit, float dataValue) {
		double result = dataValue;
		// For example, 9.81 m/s² × FT_PER_M ≈ 32.19 ft/s².
		if(accelerationUnit.equals(ACCELERATION_FTS)) {
			result = dataValue * FT_PER_M;
		}
		return result;
	}
	
	// Values below 1e-11 (including negatives) other than zero use scientific notation
	public static String formatScientific(double value) {
		// For example, 0.5 → "0.5000000000" and 1e-12 → "1.000e-12".
		return (value >= 1e-11 || value == 0) ? String.format("%.10f", value)
				: String.format("%6.3e", value);
	}
	
	/**
	 * Returns "" when the stored value matches none of the three temperature units.
	 */
	public static String getTemperatureSymbol(Context context) {
		String result = "";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String tempUnit = sharedPref.getString(UnitConverter.TEMPERATURE_UNIT, 
				UnitConverter.TEMP_CELSIUS);
		if(tempUnit.equals(UnitConverter.TEMP_CELSIUS)) {
			result = "°C";
		} else if (tempUnit.equals(UnitConverter.TEMP_FAHRENHEIT)) {
			result = "°F";
		} else if(tempUnit.equals(UnitConverter.TEMP_KELVIN)) {
			result = "K";
		}
		return result;
	}

	/**
	 * isSmallUnit picks cm/in over m/ft, matching convertDistance's isSmallValue so value and
	 * label agree.
	 */
	public static String getDistanceUnit(Context context, boolean isSmallUnit) {
		String result = "";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String distanceUnit = sharedPref.getString(UnitConverter.DISTANCE_UNIT,
				UnitConverter.DISTANCE_M);
		if(distanceUnit.equals(UnitConverter.DISTANCE_M)) {
			if(isSmallUnit) {
				result = "cm";
			} else {
				result = "m";
			}
		} else if (distanceUnit.equals(UnitConverter.DISTANCE_FT)) {
			if(isSmallUnit) {
				result = "in";
			} else {
				result = "ft";
			}
		}
		return result;
	}

	public static String getAccelerationSymbol(String accelerationUnit) {
		String result = "";
		if(accelerationUnit.equals(UnitConverter.ACCELERATION_MS)) {
			result = "m/s\u00B2";
		} else if(accelerationUnit.equals(UnitConverter.ACCELERATION_FTS)) {
			result = "ft/s\u00B2";
		}
		return result;
	}

	public static String getPressureUnit(Context context) {
		String result = "";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String pressureUnit = sharedPref.getString(UnitConverter.PRESSURE_UNIT, UnitConverter.PRESSURE_HPA);
		if(pressureUnit.equals(UnitConverter.PRESSURE_HPA)) {
			result = "hPa";
		} else if (pressureUnit.equals(UnitConverter.PRESSURE_BAR)) {
			result = "bar";
		} else if (pressureUnit.equals(UnitConverter.PRESSURE_ATM)) {
			result = "atm";
		} else if (pressureUnit.equals(UnitConverter.PRESSURE_PSI)) {
			result = "psi";
		} else if (pressureUnit.equals(UnitConverter.PRESSURE_MMHG)) {
			result = "mmHg";
		}
		
		return result;
	}
	
	/**
	 * hPa and mmHg values are in the hundreds, so two decimals are enough. Bar, atm and psi values
	 * are small and keep four. For example, 1013.25 hPa → "1013.25", while 1.01325 bar → "1.0133".
	 */
	public static String formatPressure(Context context, double pressure) {
		String result = "";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String pressureUnit = sharedPref.getString(UnitConverter.PRESSURE_UNIT, UnitConverter.PRESSURE_HPA);
		if(pressureUnit.equals(UnitConverter.PRESSURE_MMHG) || pressureUnit.equals(UnitConverter.PRESSURE_HPA)) {
			result = String.format("%.02f", pressure);
		} else {
			result = String.format("%.04f", pressure);
		}
		return result;
	}
	
	public static String getAngleSymbol(String angleUnit) {
		String result = "";
		if(angleUnit.equals(UnitConverter.ANGLE_DEGREE)) {
			result = "°";
		} else if (angleUnit.equals(UnitConverter.ANGLE_RAD)){
			result = "rad";
		}
		return result;
	}

	/**
	 * Degrees and any unrecognised unit get one decimal, radians three. For example, 1.5708 rad →
	 * "1.571".
	 */
	public static String formatAngle(String angleUnit, double angle) {
		String valueFormat = "%.01f";
		if(angleUnit.equals(UnitConverter.ANGLE_RAD)){
			valueFormat = "%.03f";
		}
		return String.format(valueFormat, angle);
	}

	/**
	 * Takes one coordinate of either axis. The stored location unit picks plain degrees with six
	 * decimals or DMS. Any other stored value gives "".
	 */
	public static String formatLocation(Context context, double longitude) {
		String result = "";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String setting = sharedPref.getString(LOCATION_UNIT,
				LOCATION_DEGREE);
		if(setting.equals(LOCATION_DEGREE)) {
			result = String.format("%.06f", longitude) + "°";
		} else if (setting.equals(LOCATION_DMS)){
			// DMS output starts with the sign and a space, so a negative value reads "- 73° 59'
			// 23''", while a positive one starts with a bare space.
			DmsCoordinate coordinate = new DmsCoordinate(longitude);
			result = coordinate.getSign() + " " + String.format("%.0f", coordinate.getDegrees()) 
					+ "° " + String.format("%.0f", coordinate.getMinutes()) + "' " 
					+ String.format("%.0f", coordinate.getSeconds()) + "''";
		}
		return result;
	}
}
