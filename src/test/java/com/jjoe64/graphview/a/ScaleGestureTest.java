/*
 * Opens the light panel and pinches its graph with synthetic two-finger events, then checks the X
 * viewport by reading GraphView's private viewportStart and viewportSize fields through
 * reflection. The fingers sit on the line y = 200 at x = 1000 ± halfSpan, so the span between them
 * is 2 × halfSpan. Each zoom scales viewportSize by the inverse of the change in span and keeps
 * the centre of the viewport in place.
 */
package com.jjoe64.graphview.a;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jjoe64.graphview.GraphView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.TestDevice;

/** A pinch on the light panel's scalable graph zooms its X viewport through {@link a}. */
@RunWith(RobolectricTestRunner.class)
public class ScaleGestureTest {

    private static double viewport(GraphView graph, String field) throws Exception {
        // The fields are private, so setAccessible is needed before getDouble.
        Field f = GraphView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getDouble(graph);
    }

    /** One event of two fingers on a horizontal line, at centre plus and minus halfSpan. */
    private static void fingers(GraphView graph, long downTime, int action, float halfSpan) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int n = 0; n < 2; n++) {
            properties[n] = new MotionEvent.PointerProperties();
            properties[n].id = n;
            properties[n].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[n] = new MotionEvent.PointerCoords();
            // Pointer 0 is left of x = 1000 and pointer 1 is right of it; for example, halfSpan
            // 300 puts them at 700 and 1300.
            coords[n].x = 1000 + (n == 0 ? -halfSpan : halfSpan);
            coords[n].y = 200;
            coords[n].pressure = 1;
            coords[n].size = 1;
        }
        // Both events share the gesture's downTime, so they form one gesture; the other arguments
        // set no meta state, no buttons and a precision of 1.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        graph.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pinchOnTheLightGraphZoomsItsXViewport() throws Exception {
        TestDevice.addSensor(Sensor.TYPE_LIGHT);
        android.support.v4.app.Fragment panel =
                TestDevice.openPanel(TestDevice.startMain(), Sensor.TYPE_LIGHT);
        GraphView graph = (GraphView) ((ViewGroup) panel.getView().findViewById(R.id.graph_container)).getChildAt(0);
        double size = viewport(graph, "viewportSize");
        double centre = viewport(graph, "viewportStart") + size / 2;

        long down = SystemClock.uptimeMillis();
        // The first finger goes down at x = 700, the same spot pointer 0 takes next with halfSpan
        // 300, so it does not jump.
        MotionEvent first = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 700, 200, 0);
        graph.dispatchTouchEvent(first);
        first.recycle();
        // The pointer index 1 is shifted into the action, so this reports the second finger going
        // down with a span of 600.
        fingers(graph, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300);
        fingers(graph, down, MotionEvent.ACTION_MOVE, 400); // the fingers part: the pinch begins
        fingers(graph, down, MotionEvent.ACTION_MOVE, 800); // twice as far apart: zoom in by 2

        // The span grew from 800 to 1600, a factor of 2, so the size halves. With the centre kept,
        // the new start is centre − size/4.
        assertEquals(size / 2, viewport(graph, "viewportSize"), size * 1e-6);
        assertEquals(centre, viewport(graph, "viewportStart") + size / 4, size * 1e-6);

        fingers(graph, down, MotionEvent.ACTION_MOVE, 200); // four times closer: zoom out by 4
        // The span shrank from 1600 to 400, a factor of 4, so size/2 × 4 = 2 × size.
        assertEquals(size * 2, viewport(graph, "viewportSize"), size * 1e-6);
    }
}
