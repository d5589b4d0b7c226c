/*
 * Shared base for the sensor panel fragments. A subclass sets mainLayout and then calls
 * addInfoSection, addDetailsSection or addGraphSection; each one inflates a section, fills it
 * through the abstract hooks and binds its buttons to listener objects that are given this
 * fragment. One Handler carries the graph refresh, which scheduleRefresh queues and onPause
 * cancels. Shots are built by the subclass from a view and saved through the hosting
 * Main_Activity.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LineGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quality.tool.sensor.apps.labs.Main_Activity;
import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

public abstract class BasePanelFragment extends Fragment {

    protected LinearLayout mainLayout;

    protected float firstValue = -1;
    protected float secondValue = -1;
    protected float thirdValue = -1;

    /**
     * Static, so a change made through any panel applies to every panel; refreshDelay is in
     * milliseconds because it goes straight to postDelayed.
     */
    protected static int refreshDelay = 90;
    protected static int maxGraphValue = 100;
    /**
     * Computed once when the class loads as 100 / 5 = 20; a later change to maxGraphValue does not
     * update it.
     */
    protected static int graphStep = maxGraphValue / 5;

    /**
     * Replaced by the result of createSeries when addGraphSeries runs.
     */
    protected List series = new ArrayList<com.jjoe64.graphview.i>();
    protected GraphView graphView;
    protected double lastReading = 0;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, normally
     * the main thread, so queued refresh tasks run there.
     */
    protected final Handler handler = new Handler();
    protected Runnable refreshTask;

    /**
     * Builds a snapshot from the current contents of the given view, stamped with the given date.
     */
    protected abstract ShotData createShot(View view, Date date);

    /**
     * Rebuilds a view from a saved shot; it must read values in the order createShot stored them.
     */
    protected abstract View createShotView(ShotData shot, LayoutInflater inflater);

    /**
     * The returned view is placed inside info_frame by addInfoSection.
     */
    protected abstract View createInfoView(LayoutInflater inflater);

    /**
     * Text handed to the share listener of the info section.
     */
    protected abstract String getShareText(View view);

    /**
     * Returns null by default, so a subclass that calls addDetailsSection must override this.
     */
    protected View createDetailsView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Does nothing by default; subclasses fill their detail fields here.
     */
    protected void showSensorDetails(Sensor sensor) {
        return;
    }

    protected int getSeriesCount() {
        return 1;
    }

    /**
     * Null by default; subclasses with a details section return its text.
     */
    protected String getDetailsText(View view) {
        return null;
    }

    /**
     * Builds a new refresher on each call and first clears every pending callback and message on
     * the handler, so at most one refresh stays queued after the call.
     */
    protected void scheduleRefresh() {
        refreshTask = new GraphRefresher(this);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, refreshDelay);
    }

    protected void addInfoSection(LinearLayout.LayoutParams layoutParams, LayoutInflater inflater) {
        // Inflated without a parent, so the layout params are set explicitly before it is added to
        // mainLayout.
        RelativeLayout info = (RelativeLayout) inflater.inflate(R.layout.quality_info_fragment, null);
        info.setLayoutParams(layoutParams);
        FrameLayout infoFrame = (FrameLayout) info.findViewById(R.id.info_frame);
        infoFrame.addView(createInfoView(inflater));
        mainLayout.addView(info);
        // Buttons are bound on views inside the inflated info layout once it is in place.
        bindShareButton(getActivity(), info);
        bindShotButton(getActivity(), info);
    }

    protected void addDetailsSection(LinearLayout.LayoutParams layoutParams, LayoutInflater inflater) {
        View details = createDetailsView(inflater);
        details.setLayoutParams(layoutParams);
        mainLayout.addView(details);
        // The details view must contain a share_button for this binding to find.
        bindInfoShareButton(getActivity(), details);
    }

    protected void addGraphSection(LinearLayout.LayoutParams layoutParams, LayoutInflater inflater) {
        RelativeLayout graph = (RelativeLayout) inflater.inflate(R.layout.quality_graph_fragment, null);
        mainLayout.addView(graph);
        graph.setLayoutParams(layoutParams);

        // The graph gets its style and series before it is attached to graph_container.
        graphView = new LineGraphView(getActivity(), "");
        styleGraph(graphView);
        addGraphSeries(graphView);
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.graph_container);
        layout.addView(graphView);
    }


    protected void addGraphPoint(Double value) {
        // NaN readings are dropped rather than plotted.
        if (!value.isNaN()) {
            graphView.a(value.doubleValue(), -value.doubleValue());
        }
    }

    protected List createSeries() {
        List series = new ArrayList();
        series.add(new com.jjoe64.graphview.i("x", new com.jjoe64.graphview.j(Color.BLUE, 4),
                new com.jjoe64.graphview.e[0]));
        return series;
    }

    /**
     * Only the first three series are attached; any entries past index 2 stay in the list but
     * never reach the graph.
     */
    protected void addGraphSeries(GraphView graphView) {
        series = createSeries();
        int count = series.size();
        if (count > 0) {
            graphView.a((com.jjoe64.graphview.i) series.get(0));
        }
        if (count > 1) {
            graphView.a((com.jjoe64.graphview.i) series.get(1));
        }
        if (count > 2) {
            graphView.a((com.jjoe64.graphview.i) series.get(2));
        }
    }

    @Override
    public void onResume() {
        // When pref_disable_ads is true, the scroll view's padding is set to zero on every resume;
        // otherwise the padding from the layout stays as it is.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean disable = settings.getBoolean("pref_disable_ads", false);
        if (disable) {
            ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
            scrollView.setPadding(0, 0, 0, 0);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // refreshTask stays null until scheduleRefresh has run once; only the current task is
        // removed here.
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    private GraphView styleGraph(GraphView graphView) {
        graphView.b(0.0, maxGraphValue);
        graphView.setScrollable(true);
        graphView.setDisableTouch(true);
        graphView.getGraphViewStyle().a(com.jjoe64.graphview.l.HORIZONTAL);
        // The three labels are fixed and do not depend on the plotted data.
        graphView.setHorizontalLabels(new String[]{"0s", "5s", "10s"});
        graphView.setCustomLabelFormatter(new GraphLabelFormatter(this));
        graphView.setShowLegend(true);
        graphView.setLegendAlign(com.jjoe64.graphview.f.TOP);
        return graphView;
    }

    private void bindShotButton(Activity activity, View view) {
        // One formatter is created per binding and shared by every click of that button.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        ImageButton shotButton = (ImageButton) view.findViewById(R.id.shot_button);
        shotButton.setOnClickListener(new ShotCreateListener(this, activity, timeFormat));
    }

    private void bindShareButton(Activity activity, View view) {
        ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new GraphShareListener(this, activity, view));
    }

    private void bindInfoShareButton(Activity activity, View view) {
        ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ViewShareListener(this, activity, view));
    }

    void bindShotShareButton(Activity activity, View view, ShotData shot) {
        ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ShotShareListener(this, activity, shot));
    }

    void bindDeleteButton(LinearLayout layout, View shotLayout, long shotId) {
        ImageButton deleteButton = (ImageButton) shotLayout.findViewById(R.id.delete_button);
        // The remove listener takes a list of ids, so the single id is wrapped in one.
        ArrayList shotIds = new ArrayList();
        shotIds.add(Long.valueOf(shotId));
        deleteButton.setOnClickListener(new ShotRemoveListener(this, shotIds, layout, shotLayout));
    }

    long saveShot(ShotData shot) {
        Context context = getContext();
        String shotToast = getString(R.string.toast_shot);
        // The toast appears before the activity stores the shot, so it shows even if saving fails.
        Toast.makeText(context, shotToast, Toast.LENGTH_SHORT).show();
        // The cast requires the hosting activity to be Main_Activity; the returned id is whatever
        // its saveShot returns.
        return ((Main_Activity) getActivity()).saveShot(shot);
    }
}
