package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's data point (ProGuard name e): written for this project from its
 * callers.
 */
public class e implements h {

    private final double x;
    private final double y;

    public e(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double a() {
        return x;
    }

    @Override
    public double b() {
        return y;
    }

}
