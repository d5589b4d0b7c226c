package com.jjoe64.graphview.a;

/**
 * Stand-in for GraphView 3.x's scalable graph type (ProGuard name a.c): written for this project
 * from its callers. The scale detector {@link a} hands it to the {@link d} callback on each pinch.
 */
public interface c {

    /**
     * Zooms the X viewport by a pinch's scale factor.
     *
     * @param scaleFactor Above 1 zooms in (a smaller viewport), below 1 zooms out.
     */
    void a(float scaleFactor);

}
