package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's colour-by-value provider (ProGuard name m): written for this
 * project from its callers. A bar graph asks it for each bar's colour.
 */
public interface m {

    /**
     * @param point The data point being drawn.
     * @return The colour to draw it in.
     */
    int a(h point);

}
