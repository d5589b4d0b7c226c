/*
 * The callback SwipeDeleteCallback uses to report the adapter position of a swiped row.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

public interface ItemSwipeListener {
    public void onItemSwiped(int position);
}
