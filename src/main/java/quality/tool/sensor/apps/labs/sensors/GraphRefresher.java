/*
 * Runnable that adds the panel's latest readings, one per series, to up to three graph series at
 * the x position lastReading. It then re-posts itself on the panel's handler after refreshDelay
 * and moves x forward by one, so the graph keeps growing while series exist.
 */
package quality.tool.sensor.apps.labs.sensors;

import com.jjoe64.graphview.e;
import com.jjoe64.graphview.i;

class GraphRefresher implements Runnable {

    final BasePanelFragment panel;

    GraphRefresher(BasePanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        boolean series = false;
        int seriesCount = panel.series.size();

        if (seriesCount > 0) {
            ((i) panel.series.get(0)).a(new e(panel.lastReading, panel.firstValue), true, BasePanelFragment.maxGraphValue);
            series = true;
        }

        if (seriesCount > 1) {
            ((i) panel.series.get(1)).a(new e(panel.lastReading, panel.secondValue), true, BasePanelFragment.maxGraphValue);
            series = true;
        }

        if (seriesCount > 2) {
            ((i) panel.series.get(2)).a(new e(panel.lastReading, panel.thirdValue), true, BasePanelFragment.maxGraphValue);
            series = true;
        }

        // The task re-arms only when at least one series exists; with an empty series list it
        // stops and nothing reposts it. Clearing every pending callback and message first keeps a
        // single refresh queued.
        if (series) {
            panel.handler.removeCallbacksAndMessages(null);
            panel.handler.postDelayed(this, BasePanelFragment.refreshDelay);
            // advance the x position for the next readings
            panel.lastReading++;
        }
    }
}
