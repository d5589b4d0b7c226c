package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Stand-in for GraphView 3.x's LineGraphView: written for this project from its callers. Joins
 * each series' points with lines in the series colour and thickness.
 */
public class LineGraphView extends GraphView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineGraphView(Context context, String title) {
        super(context, title);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    void drawSeries(Canvas canvas, i s) {
        path.reset();
        for (int n = 0; n < s.points.size(); n++) {
            e point = s.points.get(n);
            float x = xToPixel(point.a());
            float y = yToPixel(point.b());
            if (n == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setColor(s.style.color);
        paint.setStrokeWidth(s.style.thickness);
        // Points outside the viewport or bounds are cut off at the plot area's edge.
        canvas.save();
        canvas.clipRect(area);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

}
