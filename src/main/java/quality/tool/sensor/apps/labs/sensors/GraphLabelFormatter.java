package quality.tool.sensor.apps.labs.sensors;

import com.jjoe64.graphview.a_2;

class GraphLabelFormatter implements a_2 {

    final BasePanelFragment panel;

    GraphLabelFormatter(BasePanelFragment panel) {
        this.panel = panel;
    }

    /**
     * formatting for labels.
     * If <var>isValueX</var> is true, the value is shown as is,
     * otherwise it is rounded to two decimals.
     */
    @Override
    public String a(double value, boolean isValueX) {
        String formattedLabel = "";
        if (isValueX) {

            formattedLabel = Double.toString(value);
        } else {
            // show just up to 2 decimals of the readings
            double entry = Math.round(value * 100.0) / 100.0;
            // Example: 3.14159 becomes 3.14. A whole value such as 2 prints as "2.0" because
            // Double.toString always shows a decimal.
            formattedLabel = Double.toString(entry);
        }
        return formattedLabel;
    }
}
