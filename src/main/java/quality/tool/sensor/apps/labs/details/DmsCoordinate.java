/*
 * Converts a signed decimal-degree value into whole degrees, minutes and seconds, with the sign
 * kept apart as a string. All parts are computed once in the constructor and then only read
 * through getters.
 */
package quality.tool.sensor.apps.labs.details;

public class DmsCoordinate {
    private double degrees;
    private double seconds;
    private double minutes;
    private double decimalDegrees;
    private String sign = "";

    /**
     * Each part is floored, so fractions are dropped, not rounded. For example, -73.99 gives sign
     * "-", 73 degrees, 59 minutes (0.99 × 60 = 59.4), and 0.0065 × 3600 ≈ 23.4 floored to 23
     * seconds.
     */
    public DmsCoordinate(double decimalDegrees) {
        this.decimalDegrees = decimalDegrees;

        if (decimalDegrees < 0) {
            sign = "-";
        }

        // Degrees, minutes and seconds are taken from the absolute value, so they are never
        // negative. Only sign shows the direction.
        double absDD = Math.abs(decimalDegrees);
        double remainingMinutes, remainingDecimalDegrees;
        this.degrees = Math.floor(absDD);
        remainingMinutes = (absDD - degrees) * 60; 
        this.minutes = Math.floor(remainingMinutes);
        remainingDecimalDegrees = absDD - degrees - (minutes/60);  
        this.seconds = Math.floor(remainingDecimalDegrees * 3600); 
    }

    public double getDegrees() {
		return degrees;
	}
    
    public double getMinutes() {
    	return minutes;
    }
    
    public double getSeconds() {
    	return seconds;
    }
    
    public double getDecimalDegrees() {
    	return decimalDegrees;
    }
    
    public String getSign() {
    	return sign;
    }
}
