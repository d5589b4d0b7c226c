package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's custom label formatter: written for this project from its callers.
 * Named a_2 because the package also holds the sub-package a.
 */
public interface a_2 {

    /**
     * @param value The value at the label's position.
     * @param isValueX True for a horizontal (X) label, false for a vertical (Y) one.
     * @return The label text.
     */
    String a(double value, boolean isValueX);

}
