/*
 * Plain mutable holder for a sensor type code, its display title and a drawable resource id,
 * filled by the setters or by the three-argument constructor.
 */
package quality.tool.sensor.apps.labs.sensors2;

public class SensorItem {

    private int type;
    private int iconRes;
    private String title;

    /**
     * Leaves type and iconRes at 0 and title null until the setters run.
     */
    public SensorItem() {

    }

    public SensorItem(int type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.iconRes = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

}
