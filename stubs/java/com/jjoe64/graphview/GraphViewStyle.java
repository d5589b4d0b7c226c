package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's graph style: written for this project from its callers. Holds the
 * grid style and the legend width.
 */
public class GraphViewStyle {

    l gridStyle = l.BOTH;
    int legendWidth = 120;

    /**
     * Sets which grid lines are drawn.
     */
    public void a(l gridStyle) {
        this.gridStyle = gridStyle;
    }

    /**
     * Sets the legend width in pixels.
     */
    public void e(int legendWidth) {
        this.legendWidth = legendWidth;
    }

}
