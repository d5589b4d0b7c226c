package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's data point interface (ProGuard name h): written for this project
 * from its callers.
 */
public interface h {

    /** @return The X value. */
    double a();

    /** @return The Y value. */
    double b();

}
