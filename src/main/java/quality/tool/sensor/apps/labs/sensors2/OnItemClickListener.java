/*
 * Callback that receives the adapter position of a clicked list row.
 */
package quality.tool.sensor.apps.labs.sensors2;

public interface OnItemClickListener {

    void onItemClick(int pos);

}
