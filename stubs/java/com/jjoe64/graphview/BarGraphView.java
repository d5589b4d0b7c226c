package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GraphView 3.x's BarGraphView: written for this project from its callers. Draws one
 * bar per visible point, side by side across the plot area, each coloured by the series style
 * (its colour provider when set).
 */
public class BarGraphView extends GraphView {

    private final Paint paint = new Paint();

    public BarGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    void drawSeries(Canvas canvas, i s) {
        List<e> visible = new ArrayList<e>();
        for (e point : s.points) {
            if (isVisible(point)) {
                visible.add(point);
            }
        }
        if (visible.isEmpty()) {
            return;
        }
        float slot = area.width() / visible.size();
        float gap = slot / 10;
        for (int n = 0; n < visible.size(); n++) {
            e point = visible.get(n);
            float top = Math.max(area.top, Math.min(area.bottom, yToPixel(point.b())));
            paint.setColor(s.style.colorOf(point));
            canvas.drawRect(area.left + slot * n + gap, top, area.left + slot * (n + 1) - gap,
                    area.bottom, paint);
        }
    }

}
