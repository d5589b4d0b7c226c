package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's grid style (ProGuard name l): written for this project from its
 * callers. Which grid lines are drawn.
 */
public enum l {
    BOTH, HORIZONTAL, VERTICAL
}
