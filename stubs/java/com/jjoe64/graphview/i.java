package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for GraphView 3.x's data series (ProGuard name i): written for this project from its
 * callers. Keeps its points in the order they arrive and redraws the graphs it is added to.
 */
public class i {

    final String name;
    final j style;
    final List<e> points;
    final List<GraphView> graphs = new ArrayList<GraphView>();

    /**
     * @param name The name shown in the legend.
     * @param style The colour and thickness.
     * @param points The initial points.
     */
    public i(String name, j style, e[] points) {
        this.name = name;
        this.style = style;
        this.points = new ArrayList<e>(Arrays.asList(points));
    }

    /**
     * Appends a point, keeping only the newest maxCount points.
     *
     * @param point The point to append; its X should not be below the last one's.
     * @param scrollToEnd Whether each graph's X viewport moves so that it ends at this point.
     * @param maxCount The most points kept.
     */
    public void a(e point, boolean scrollToEnd, int maxCount) {
        points.add(point);
        while (points.size() > maxCount) {
            points.remove(0);
        }
        for (GraphView graph : graphs) {
            if (scrollToEnd) {
                graph.scrollToEnd(point.a());
            }
            graph.invalidate();
        }
    }

}
