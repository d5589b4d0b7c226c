package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's legend alignment (ProGuard name f): written for this project from
 * its callers. Where the legend sits along the graph's right edge.
 */
public enum f {
    TOP, MIDDLE, BOTTOM
}
