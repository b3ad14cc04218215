/*
 * Expand and resize both go through setSize, which turns a dp size into pixels on the view's
 * existing layout params and keeps the first params it sees so that close can restore them. The
 * view state that each command sets decides what the next close does. The query methods turn pixel
 * sizes and screen positions back into dp and send each one as an MraidProperty fragment through
 * fireChangeEvent. initializeDefaultSize has to run first for getDefaultPosition to report
 * anything but zero, since both default fields start at 0.
 */
package com.elmelia.ads.lw.mraid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.elmelia.ads.lw.LVDOAdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries out the MRAID commands that change the ad's size and state or leave the ad: expand,
 * resize and close change the view's layout size (in dp) and view state; playVideo and
 * createCalendarEvent hand over to the system's apps. Sizes and positions go back to the page as
 * change events. defaultWidth and defaultHeight are the ad's size in dp when it was first shown.
 */
public class MraidDisplayController extends MraidViewHolder {

    /**
     * Zero until initializeDefaultSize runs; getDefaultPosition turns this dp value back into
     * pixels.
     */
    int defaultWidth;
    int defaultHeight;
    private boolean useCustomClose;
    private Map<String, String> resizeProperties = new HashMap<String, String>();
    /**
     * The view's pixel width and height from before the first expand or resize, copied once so
     * that later size changes cannot overwrite it; close restores these.
     */
    private ViewGroup.LayoutParams defaultLayoutParams;

    MraidDisplayController(LVDOMraidView view) {
        super(view);
    }

    /**
     * Pixels per dp on the view's display, e.g. 2.0 on a 320 dpi screen.
     */
    private float density() {
        return getView().getResources().getDisplayMetrics().density;
    }

    void initializeDefaultSize() {
        LVDOMraidView view = getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        float density = density();
        // A positive layout size is a fixed pixel size, but MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) are negative, so the measured size is used instead, which is 0 before the first
        // layout pass.
        int w = lp != null && lp.width > 0 ? lp.width : view.getWidth();
        int h = lp != null && lp.height > 0 ? lp.height : view.getHeight();
        // Pixels to dp, truncated: 641 px at density 2.0 gives 320 dp.
        defaultWidth = (int) (w / density);
        defaultHeight = (int) (h / density);
    }

    MraidProperty screenSizeProperty() {
        DisplayMetrics dm = getView().getResources().getDisplayMetrics();
        // The whole display in dp, e.g. 1080 x 1920 px at density 3.0 gives 360 x 640.
        return ScreenSizeProperty.of((int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density));
    }

    private void setSize(int widthDp, int heightDp) {
        LVDOMraidView view = getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params there is nothing to resize, and no default is kept; expand and
        // resize still set their view state afterwards.
        if (lp == null) return;
        // Only the first call keeps the old size, so after an expand and then a resize, close
        // still goes back to the size from before the expand.
        if (defaultLayoutParams == null) defaultLayoutParams = new ViewGroup.LayoutParams(lp.width, lp.height);
        float density = density();
        // dp to pixels, truncated: 320 dp at density 3.0 gives 960 px.
        lp.width = (int) (widthDp * density);
        lp.height = (int) (heightDp * density);
        view.setLayoutParams(lp);
    }

    void expand(String url, int width, int height, boolean shouldUseCustomClose, boolean lockOrientation) {
        LVDOMraidView view = getView();
        // A disabled ad answers with an error event and keeps its size and state.
        if (view.getExpansionStyle() == LVDOMraidView.ExpansionStyle.DISABLED) {
            view.fireErrorEvent("expand", "Expansion is disabled for this ad.");
            return;
        }
        useCustomClose = shouldUseCustomClose;
        setSize(width, height);
        // A URL loads new content into the same view; null keeps the current creative.
        if (url != null) view.loadUrl(url);
        view.setViewState(LVDOMraidView.ViewState.EXPANDED);
        // Paired with dismissListener in close, which fires only when leaving EXPANDED and not
        // RESIZED.
        LVDOAdUtil.presentListener();
    }

    void resize(String url, int width, int height, int offsetX, int offsetY, String customClosePosition,
                boolean allowOffscreen) {
        // Unlike expand, resize does not check the expansion style and does not notify the host
        // listener.
        setSize(width, height);
        if (url != null) getView().loadUrl(url);
        getView().setViewState(LVDOMraidView.ViewState.RESIZED);
    }

    /**
     * An expanded or resized ad goes back to its default size; an ad in its default state is
     * hidden.
     */
    void close() {
        LVDOMraidView view = getView();
        LVDOMraidView.ViewState state = view.getViewState();
        if (state == LVDOMraidView.ViewState.EXPANDED || state == LVDOMraidView.ViewState.RESIZED) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // If setSize never ran, the size stays as it is, but the state still returns to
            // DEFAULT.
            if (lp != null && defaultLayoutParams != null) {
                lp.width = defaultLayoutParams.width;
                lp.height = defaultLayoutParams.height;
                view.setLayoutParams(lp);
            }
            view.setViewState(LVDOMraidView.ViewState.DEFAULT);
            // Compares against the state read before the change, because the view state is already
            // DEFAULT here.
            if (state == LVDOMraidView.ViewState.EXPANDED) LVDOAdUtil.dismissListener();
        } else if (state == LVDOMraidView.ViewState.DEFAULT) {
            // A close in DEFAULT hides the view; in HIDDEN or any other state nothing changes, but
            // the listener below still runs.
            view.setVisibility(View.GONE);
            view.setViewState(LVDOMraidView.ViewState.HIDDEN);
        }
        // The listener gets the state after the change, e.g. DEFAULT after an expanded ad closes.
        if (view.getOnCloseListener() != null) view.getOnCloseListener().onClose(view, view.getViewState());
    }

    void useCustomClose(boolean shouldUseCustomClose) {
        useCustomClose = shouldUseCustomClose;
    }

    void setResizeProperties(Map<String, String> properties) {
        // Copied so that later changes to the caller's map do not reach this one.
        resizeProperties = new HashMap<String, String>(properties);
    }

    void playVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        startOrFail("playVideo", intent);
    }

    /**
     * MRAID calendar fields: description (title), location, summary (description), start and end
     * (milliseconds since the epoch).
     */
    void createCalendarEvent(Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        if (params.get("description") != null) intent.putExtra(CalendarContract.Events.TITLE, params.get("description"));
        if (params.get("summary") != null) intent.putExtra(CalendarContract.Events.DESCRIPTION, params.get("summary"));
        if (params.get("location") != null) intent.putExtra(CalendarContract.Events.EVENT_LOCATION, params.get("location"));
        try {
            // Times must be whole milliseconds written as decimal digits; a value such as 1.5e12
            // fails to parse, so the error event fires and no calendar screen opens.
            if (params.get("start") != null)
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(params.get("start")));
            if (params.get("end") != null)
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(params.get("end")));
        } catch (NumberFormatException e) {
            getView().fireErrorEvent("createCalendarEvent", "Invalid event time.");
            return;
        }
        startOrFail("createCalendarEvent", intent);
    }

    private void startOrFail(String action, Intent intent) {
        Context context = getView().getContext();
        // The context need not be an Activity, and starting an activity from a non-Activity
        // context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // Reached only when startActivity did not throw, so the host hears about leaving the
            // app only when some app took the intent.
            LVDOAdUtil.leaveAppListener();
        } catch (ActivityNotFoundException e) {
            getView().fireErrorEvent(action, "No app can handle this action.");
        }
    }

    void getScreenSize() {
        getView().fireChangeEvent(screenSizeProperty());
    }

    void getMaxSize() {
        // The root view's size stands for the largest area the ad can fill.
        View root = getView().getRootView();
        float density = density();
        final int w = (int) (root.getWidth() / density), h = (int) (root.getHeight() / density);
        getView().fireChangeEvent(new MraidProperty() {
            public String toScript() {
                return "maxSize: { width: " + w + ", height: " + h + " }";
            }
        });
    }

    void getCurrentPosition() {
        firePosition("currentPosition", getView().getWidth(), getView().getHeight());
    }

    void getDefaultPosition() {
        float density = density();
        // The dp default goes to pixels here and back to dp in firePosition, and truncation can
        // lose one dp: 101 dp at 1.5 gives 151 px, then 100 dp.
        firePosition("defaultPosition", (int) (defaultWidth * density), (int) (defaultHeight * density));
    }

    private void firePosition(final String name, int widthPx, int heightPx) {
        int[] location = new int[2];
        // The absolute screen position, in pixels, of the view's top-left corner.
        getView().getLocationOnScreen(location);
        float density = density();
        final int x = (int) (location[0] / density), y = (int) (location[1] / density);
        final int w = (int) (widthPx / density), h = (int) (heightPx / density);
        // x and y are where the view is now, so defaultPosition reports the current location
        // together with the default size.
        getView().fireChangeEvent(new MraidProperty() {
            public String toScript() {
                return name + ": { x: " + x + ", y: " + y + ", width: " + w + ", height: " + h + " }";
            }
        });
    }
}
