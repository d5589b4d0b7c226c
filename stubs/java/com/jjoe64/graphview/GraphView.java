package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GraphView 3.x's GraphView: written for this project from its callers. Draws its
 * series in an X viewport and between Y bounds, each manual or taken from the data, with labels,
 * grid lines and an optional legend. Subclasses draw the series themselves.
 */
public abstract class GraphView extends View implements com.jjoe64.graphview.a.c {

    private static final int LABEL_COLOR = Color.DKGRAY;
    private static final int GRID_COLOR = Color.LTGRAY;
    private static final int LEGEND_COLOR = 0xC0F0F0F0;
    /** How many labels an axis gets when none are set. */
    private static final int LABEL_COUNT = 5;

    private final String title;
    private final List<i> series = new ArrayList<i>();
    private final GraphViewStyle style = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    private boolean manualMinY;
    private boolean manualMaxY;
    private double minY;
    private double maxY;

    private boolean manualViewport;
    private double viewportStart;
    private double viewportSize;

    private boolean scrollable;
    private boolean disableTouch;
    private float lastTouchX;
    private com.jjoe64.graphview.a.a scaleDetector;

    private String[] horizontalLabels;
    private String[] verticalLabels;
    private boolean showHorizontalLabels = true;
    private a_2 labelFormatter;
    private boolean showLegend;
    private f legendAlign = f.MIDDLE;

    /** The plot area and the ranges it shows, as of the last draw. */
    final RectF area = new RectF();
    private double drawMinX;
    private double drawSizeX;
    private double drawMinY;
    private double drawMaxY;

    /**
     * @param context The context.
     * @param title The title drawn above the graph; empty for none.
     */
    public GraphView(Context context, String title) {
        super(context);
        this.title = title == null ? "" : title;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adds a series; it redraws this graph when it gets a point.
     */
    public void a(i s) {
        series.add(s);
        s.graphs.add(this);
        invalidate();
    }

    /**
     * Removes all series.
     */
    public void e() {
        for (i s : series) {
            s.graphs.remove(this);
        }
        series.clear();
        invalidate();
    }

    /**
     * Sets both manual Y bounds.
     */
    public void a(double max, double min) {
        setManualYMaxBound(max);
        setManualYMinBound(min);
    }

    public void setManualYMinBound(double min) {
        manualMinY = true;
        minY = min;
        invalidate();
    }

    public void setManualYMaxBound(double max) {
        manualMaxY = true;
        maxY = max;
        invalidate();
    }

    /**
     * Sets the X viewport. Without one the graph shows all X values of its series.
     *
     * @param start The first X value shown.
     * @param size The width of the shown X range.
     */
    public void b(double start, double size) {
        manualViewport = true;
        viewportStart = start;
        viewportSize = size;
        invalidate();
    }

    /**
     * Whether a one-finger drag moves the X viewport (unless touch is disabled).
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Disables scrolling by touch; a pinch still zooms a scalable graph.
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    /**
     * Whether a pinch zooms the X viewport, through the scale detector
     * {@link com.jjoe64.graphview.a.a}.
     */
    public void setScalable(boolean scalable) {
        if (!scalable) {
            scaleDetector = null;
        } else if (scaleDetector == null) {
            scaleDetector = new com.jjoe64.graphview.a.a(getContext(), this,
                    new com.jjoe64.graphview.a.d() {
                        @Override
                        public boolean a(com.jjoe64.graphview.a.c view) {
                            view.a(scaleDetector.getScaleFactor());
                            return true;
                        }
                    });
        }
    }

    /**
     * Fixed X labels, left to right, instead of values from the viewport.
     */
    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels;
        invalidate();
    }

    /**
     * Fixed Y labels, top to bottom, instead of values from the bounds.
     */
    public void setVerticalLabels(String[] labels) {
        verticalLabels = labels;
        invalidate();
    }

    public void setShowHorizontalLabels(boolean show) {
        showHorizontalLabels = show;
        invalidate();
    }

    /**
     * Sets the formatter of the labels made from values.
     */
    public void setCustomLabelFormatter(a_2 formatter) {
        labelFormatter = formatter;
        invalidate();
    }

    /**
     * Whether the legend with the series names is drawn.
     */
    public void setShowLegend(boolean show) {
        showLegend = show;
        invalidate();
    }

    public void setLegendAlign(f align) {
        legendAlign = align;
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    /**
     * Zooms the X viewport around its centre: its size is divided by the scale factor.
     */
    @Override
    public void a(float scaleFactor) {
        fixViewport();
        double centre = viewportStart + viewportSize / 2;
        double size = viewportSize / scaleFactor;
        b(centre - size / 2, size);
    }

    /**
     * Moves a manual X viewport so that it ends at x. Without one the graph already shows every
     * point.
     */
    void scrollToEnd(double x) {
        if (manualViewport) {
            b(x - viewportSize, viewportSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
            handled = true;
        }
        if (scrollable && !disableTouch && (scaleDetector == null || !scaleDetector.isInProgress())) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && area.width() > 0) {
                fixViewport();
                b(viewportStart + (lastTouchX - event.getX()) / area.width() * viewportSize,
                        viewportSize);
            }
            lastTouchX = event.getX();
            handled = true;
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Draws one series inside {@link #area}.
     */
    abstract void drawSeries(Canvas canvas, i s);

    float xToPixel(double x) {
        return (float) (area.left + (x - drawMinX) / drawSizeX * area.width());
    }

    float yToPixel(double y) {
        return (float) (area.bottom - (y - drawMinY) / (drawMaxY - drawMinY) * area.height());
    }

    boolean isVisible(h point) {
        return point.a() >= drawMinX && point.a() <= drawMinX + drawSizeX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateRanges();
        float border = textSize;
        float top = border;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(LABEL_COLOR);
        if (title.length() > 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, getWidth() / 2f, textSize, paint);
            top += textSize;
        }

        String[] yLabels = verticalLabels != null ? verticalLabels
                : makeLabels(drawMaxY, drawMinY, false);
        String[] xLabels = horizontalLabels != null ? horizontalLabels
                : makeLabels(drawMinX, drawMinX + drawSizeX, true);
        float labelWidth = 0;
        for (String label : yLabels) {
            labelWidth = Math.max(labelWidth, paint.measureText(label));
        }
        float bottom = getHeight() - border / 2 - (showHorizontalLabels ? textSize * 1.5f : 0);
        area.set(labelWidth + border, top, getWidth() - border, bottom);

        paint.setTextAlign(Paint.Align.RIGHT);
        for (int n = 0; n < yLabels.length; n++) {
            float y = area.top + area.height() * n / Math.max(1, yLabels.length - 1);
            if (style.gridStyle != l.VERTICAL) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            paint.setColor(LABEL_COLOR);
            canvas.drawText(yLabels[n], area.left - border / 2, y + textSize / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int n = 0; n < xLabels.length; n++) {
            float x = area.left + area.width() * n / Math.max(1, xLabels.length - 1);
            if (style.gridStyle != l.HORIZONTAL) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            if (showHorizontalLabels) {
                paint.setColor(LABEL_COLOR);
                canvas.drawText(xLabels[n], x, getHeight() - border / 2, paint);
            }
        }

        for (i s : series) {
            drawSeries(canvas, s);
        }
        if (showLegend) {
            drawLegend(canvas);
        }
    }

    /**
     * Takes the X range from the viewport or the data, then the Y bounds from the manual ones or
     * the visible points.
     */
    private void updateRanges() {
        if (manualViewport) {
            drawMinX = viewportStart;
            drawSizeX = viewportSize;
        } else {
            double low = Double.POSITIVE_INFINITY;
            double high = Double.NEGATIVE_INFINITY;
            for (i s : series) {
                for (e point : s.points) {
                    low = Math.min(low, point.a());
                    high = Math.max(high, point.a());
                }
            }
            drawMinX = low <= high ? low : 0;
            drawSizeX = low <= high ? high - low : 0;
        }
        if (!(drawSizeX > 0)) {
            drawSizeX = 1;
        }

        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        for (i s : series) {
            for (e point : s.points) {
                if (isVisible(point)) {
                    low = Math.min(low, point.b());
                    high = Math.max(high, point.b());
                }
            }
        }
        drawMinY = manualMinY ? minY : (low <= high ? low : 0);
        drawMaxY = manualMaxY ? maxY : (low <= high ? high : 0);
        if (!(drawMaxY > drawMinY)) {
            drawMaxY = drawMinY + 1;
        }
    }

    /**
     * Turns the shown X range into a manual viewport, so zooming and dragging can change it.
     */
    private void fixViewport() {
        if (!manualViewport) {
            updateRanges();
            b(drawMinX, drawSizeX);
        }
    }

    private String[] makeLabels(double first, double last, boolean isX) {
        String[] labels = new String[LABEL_COUNT];
        for (int n = 0; n < LABEL_COUNT; n++) {
            double value = first + (last - first) * n / (LABEL_COUNT - 1);
            labels[n] = labelFormatter != null ? labelFormatter.a(value, isX)
                    : String.valueOf(Math.round(value * 100) / 100.0);
        }
        return labels;
    }

    private void drawLegend(Canvas canvas) {
        float lineHeight = textSize * 1.5f;
        float width = style.legendWidth;
        float height = lineHeight * series.size() + textSize / 2;
        float left = area.right - width - textSize / 2;
        float top;
        if (legendAlign == f.TOP) {
            top = area.top + textSize / 2;
        } else if (legendAlign == f.BOTTOM) {
            top = area.bottom - height - textSize / 2;
        } else {
            top = area.centerY() - height / 2;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LEGEND_COLOR);
        canvas.drawRect(left, top, left + width, top + height, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int n = 0; n < series.size(); n++) {
            i s = series.get(n);
            float baseline = top + lineHeight * (n + 1);
            paint.setColor(s.style.color);
            canvas.drawRect(left + textSize / 2, baseline - textSize * 0.8f, left + textSize * 1.3f,
                    baseline, paint);
            paint.setColor(LABEL_COLOR);
            canvas.drawText(s.name, left + textSize * 1.8f, baseline, paint);
        }
    }

}
