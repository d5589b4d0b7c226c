package com.jjoe64.graphview;

/**
 * Stand-in for GraphView 3.x's series style (ProGuard name j): written for this project from its
 * callers. Colour and line thickness, or a provider that colours each point by its value.
 */
public class j {

    int color = 0xFF0077CC;
    int thickness = 3;
    m colorProvider;

    public j() {
    }

    /**
     * @param color The series colour.
     * @param thickness The line thickness in pixels.
     */
    public j(int color, int thickness) {
        this.color = color;
        this.thickness = thickness;
    }

    /**
     * Sets the provider that colours each point by its value (used by bar graphs).
     */
    public void a(m colorProvider) {
        this.colorProvider = colorProvider;
    }

    /**
     * @return The colour of the given point: the provider's if set, otherwise the series colour.
     */
    int colorOf(h point) {
        return colorProvider != null ? colorProvider.a(point) : color;
    }

}
