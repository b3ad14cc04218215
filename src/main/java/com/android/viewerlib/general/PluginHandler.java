/*
 * Maps a tap on a rendered page to a plugin hot spot stored for that page, then runs the matching
 * action in the viewer activity. Each entry point reloads the page's rectangles from
 * PluginDelivery into the shared static list. It converts the tap from screen pixels into
 * fractions of the zoomed page using the zoom state in ZoomData and tests each rectangle. On a
 * match it navigates, opens a link, video, gallery or audio, and sends an analytics event.
 * ZoomData must describe the current zoom before a tap is handled, since every conversion divides
 * by its width and height.
 */
package com.android.viewerlib.general;

import android.util.DisplayMetrics;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.PDFCoordinate;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ZoomData;

import java.util.ArrayList;

/**
 * Holds no per-instance state; the one static list below is shared by both entry points and
 * replaced by each call.
 */
public class PluginHandler{
    /**
     * Hot-spot rectangles of the last page handled; each PDFCoordinate carries x0, y0, x1 and y1
     * as strings, plus a type and a value.
     */
    private static ArrayList<PDFCoordinate> coordinates = new ArrayList<>();

    /**
     * Handles a tap in the PDF viewer at screen pixel (x_pos, y_pos) on page _currentPageno. When
     * the display is taller than the zoomed page, it subtracts a letterbox band and tests a
     * tolerance box. Otherwise the exact tap point must lie inside a rectangle. Every match runs
     * its own action and sends its own analytics event, so overlapping rectangles can each fire on
     * one tap.
     */
    public static void checkLinkPluginClick(PdfViewerActivity _Activity, int _currentPageno, float x_pos, float y_pos) {
        // The list is emptied and then reloaded for _currentPageno on every tap, so rectangles
        // from a previously handled page are never reused.
        if (coordinates != null) {
            coordinates.clear();
        }
        // load coordinates when the list is empty
        if (coordinates.size() == 0) {
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
            // load plugin coordinates for the page
            coordinates = PluginDelivery.loadCoardinates(_Activity, _currentPageno);
        }

        // With no rectangles on the page the tap is ignored, and no analytics event is sent.
        if (coordinates.size() > 0) {
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            _Activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The display height is compared with the zoomed page height to find out whether the
            // page is letterboxed vertically.
            float dv_height = displayMetrics.heightPixels;
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width==" + dv_height);
            float relative_height = 0f;

            // A display taller than the zoomed page means the page sits centred with equal bands
            // above and below, and half the spare height is one band. Example: heightPixels 1920
            // and ZoomData.height 1600 give relative_height 160.
            if (dv_height > ZoomData.height) {
                if (dv_height > ZoomData.height) {
                    relative_height = (dv_height - ZoomData.height) / 2;
                }
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + relative_height);

                // calculate relative x position
                float relative_x = (x_pos + ZoomData.left) / ZoomData.width;
                // calculate relative y position

                float relative_y = (y_pos + ZoomData.top - relative_height) / (ZoomData.height);
                // The tap is offset by the scroll position in ZoomData.left/top, has the top band
                // removed and is divided by page size. Example: x_pos 200, left 100, width 1000
                // give 0.3; y_pos 500, top 0, band 160, height 1600 give (500 − 160) / 1600 =
                // 0.2125.
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);

                // widen the touch point by a tolerance on each side
                double x_max = relative_x + 0.07;
                double x_min = relative_x - 0.07;
                double y_max = relative_y + 0.07;
                double y_min = relative_y - 0.07;
                // The tolerance is 0.07 of page width and height on each side, so the tap becomes
                // a box 0.14 wide and high. With relative_x 0.3 the box spans 0.23 to 0.37.
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", "after checkPluginClick >>>  relative_x+0.03=" + x_max + ">>relative_x-0.03=" + (x_min) + ", relative_y+0.3=" + y_max + ", relative_y-0.03=" + (y_min));
                // Box and rectangle overlap when each starts no later than the other ends, on both
                // axes. Example: box 0.23–0.37 meets a rectangle with x0 0.35 and x1 0.5, since
                // 0.35 ≤ 0.37 and 0.23 ≤ 0.5.
                for (int j = 0; j < coordinates.size(); j = j + 1) {
                    // Coordinates are stored as text and compared as page fractions; a string
                    // Float.parseFloat cannot read throws NumberFormatException out of this
                    // method.
                    float x0_coordinate = Float.parseFloat(coordinates.get(j).getX0());
                    float y0_coordinate = Float.parseFloat(coordinates.get(j).getY0());
                    float x1_coordinate = Float.parseFloat(coordinates.get(j).getX1());
                    float y1_coordinate = Float.parseFloat(coordinates.get(j).getY1());
                    RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coordinate + " " + y0_coordinate + "  " + x1_coordinate + "  " + y1_coordinate);

                    // Reset for every rectangle, so the block below acts once per matching
                    // rectangle rather than once per tap.
                    PDFCoordinate _volume = null;
                    // matched x positionss
                    if (x0_coordinate <= x_max && (x_min) <= x1_coordinate) {

                        // matched y position
                        if (y0_coordinate <= y_max && (y_min) <= y1_coordinate) {
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coordinate + " " + y0_coordinate + "  " + x1_coordinate + "  " + y1_coordinate);
                            _volume = coordinates.get(j);
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + _volume.getValue());
                        }
                    }

                    if (_volume != null) {
                        // The type picks the action. "dest" reads the value as a page number, so a
                        // non-integer value throws NumberFormatException. "gallery" passes the
                        // value set instead of the single value. Any other type runs no action but
                        // is still reported to analytics below.
                        if (_volume.getType().equals("dest")) {
                            _Activity.setCurrentPage(Integer.parseInt(_volume.getValue()));
                            _Activity.resetPages();
                        }
                        else if ((_volume.getType().equals("uri")))                           // checking plugin  type [uri or dest]
                        {
                            _Activity.openURIUrl(_volume.getValue());
                        }
                        else if ((_volume.getType().equals("youtube-link"))) {
                            _Activity.openYouTubeUrl(_volume.getValue());
                        }
                        else if ((_volume.getType().equals("upload_video"))) {
                            _Activity.openUploadPluginUrl(_volume.getValue());
                        }
                        else if((_volume.getType().equals("gallery")))
                        {
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler","  opening plugin gallery >>> ");
                            _Activity.openGallery(_volume.getValueSet());
                        }

                        else if((_volume.getType().equals("audio")))
                        {
                            _Activity.openAudio(_volume.getValue());
                        }
                        // report the plugin click to analytics
                        Helper.AnalyticsEvent(_Activity,"Plugin : ", CurrentVolume.getVolumeId() +" : "+ _currentPageno+" : "+_volume.getType(), "PdfViewerActivity", 0);
                    }
                }
            } else {
                if (dv_height > ZoomData.height) {
                    relative_height = (dv_height - ZoomData.height) / 2;
                }
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + relative_height);

                // calculate relative x position
                float relative_x = (x_pos + ZoomData.left) / ZoomData.width;
                // calculate relative y position
                float relative_y = (y_pos + ZoomData.top - relative_height) / (ZoomData.height);
                // In this branch the display is no taller than the page, so relative_height is 0
                // and the tap is offset only by the scroll position. Example: x_pos 300, left 0,
                // width 1000 give relative_x 0.3, tested as a single point with no tolerance.
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);

                for (int j = 0; j < coordinates.size(); j = j + 1) {
                    float x0_coordinate = Float.parseFloat(coordinates.get(j).getX0());
                    float y0_coordinate = Float.parseFloat(coordinates.get(j).getY0());
                    float x1_coordinate = Float.parseFloat(coordinates.get(j).getX1());
                    float y1_coordinate = Float.parseFloat(coordinates.get(j).getY1());
                    RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coordinate + " " + y0_coordinate + "  " + x1_coordinate + "  " + y1_coordinate);

                    // Containment is inclusive on all four edges, so a tap exactly on x1 or y1
                    // still matches.
                    PDFCoordinate _volume = null;
                    // matched x positionss
                    if (x0_coordinate <= relative_x && relative_x <= x1_coordinate) {

                        // matched y position
                        if (y0_coordinate <= relative_y && relative_y <= y1_coordinate) {
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                            _volume = coordinates.get(j);
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + _volume.getValue());
                        }
                    }

                    // Same dispatch as the letterboxed branch, but the analytics event uses the
                    // fixed label "clicked" instead of volume id, page and type.
                    if (_volume != null) {
                        if (_volume.getType().equals("dest")) {
                            _Activity.setCurrentPage(Integer.parseInt(_volume.getValue()));
                            _Activity.resetPages();
                        }
                        else if ((_volume.getType().equals("uri")))                           // checking plugin  type [uri or dest]
                        {
                            _Activity.openURIUrl(_volume.getValue());
                        }
                        else if ((_volume.getType().equals("youtube-link"))) {
                            _Activity.openYouTubeUrl(_volume.getValue());
                        }
                        else if ((_volume.getType().equals("upload_video"))) {
                            _Activity.openUploadPluginUrl(_volume.getValue());
                        }
                        else if((_volume.getType().equals("gallery")))
                        {
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler","  opening plugin gallery >>> ");
                            _Activity.openGallery(_volume.getValueSet());
                        }
                        else if((_volume.getType().equals("audio")))
                        {
                            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler","  opening plugin gallery >>> ");
                            _Activity.openAudio(_volume.getValue());
                        }
                        // report the plugin click to analytics
                        Helper.AnalyticsEvent(_Activity,"Plugin", "clicked", "PdfViewerActivity", 0);
                    }
                }
            }
        }
    }

    /**
     * Handles a tap in the image viewer. Unlike the PDF path, it never subtracts a letterbox band
     * and always applies the 0.07 tolerance. It acts at most once per tap: the loop keeps
     * overwriting _volume, so the last matching rectangle in list order wins.
     */
    public static void checkPluginClick(ImageViewerActivity  _Activity, int _currentPageno, float x_pos, float y_pos) {
        if (coordinates != null) {
            coordinates.clear();
        }
        // load coordinates when the list is empty
        if (coordinates.size() == 0) {
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
            // load plugin coordinates for the page
            coordinates = PluginDelivery.loadCoardinates(_Activity, _currentPageno);
        }

        PDFCoordinate _volume = null;
        if (coordinates.size() > 0) {
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            _Activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width==" + displayMetrics.heightPixels);

            float relative_height = 0f;
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + relative_height);

            // calculate relative x position
            float relative_x = (x_pos + ZoomData.left) / ZoomData.width;
            // calculate relative y position

            float relative_y = (y_pos + ZoomData.top - relative_height) / (ZoomData.height);
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);
            // Example: relative_x 0.3 and relative_y 0.5 match a rectangle spanning 0.35–0.6 by
            // 0.55–0.7, since each edge lies within 0.07 of the tap.
            for (int j = 0; j < coordinates.size(); j = j + 1) {
                float x0_coordinate = Float.parseFloat(coordinates.get(j).getX0());
                float y0_coordinate = Float.parseFloat(coordinates.get(j).getY0());
                float x1_coordinate = Float.parseFloat(coordinates.get(j).getX1());
                float y1_coordinate = Float.parseFloat(coordinates.get(j).getY1());
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coordinate + " " + y0_coordinate + "  " + x1_coordinate + "  " + y1_coordinate);

                // matched x positionss
                if (x0_coordinate <= relative_x + 0.07 && (relative_x - 0.07) <= x1_coordinate) {

                    // matched y position
                    if (y0_coordinate <= relative_y + 0.07 && (relative_y - 0.07) <= y1_coordinate) {
                        RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                        _volume = coordinates.get(j);
                        RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + _volume.getValue());
                    }
                }
            }

        }

        // Runs after the loop, so one action and one analytics event happen per tap; with no match
        // or an empty list nothing happens. The event is reported under the same
        // "PdfViewerActivity" label as the PDF path.
        if (_volume != null) {
            if (_volume.getType().equals("dest")) {
                _Activity.setCurrentPage(Integer.parseInt(_volume.getValue()));
                _Activity.resetPages();
            }
            else if ((_volume.getType().equals("uri")))                           // checking plugin  type [uri or dest]
            {
                _Activity.openURIUrl(_volume.getValue());
            }
            else if ((_volume.getType().equals("youtube-link"))) {
                _Activity.openYouTubeUrl(_volume.getValue());
            }
            else if ((_volume.getType().equals("upload_video"))) {
                _Activity.openUploadPluginUrl(_volume.getValue());
            }
            else if(_volume.getType().equals("gallery"))
            {
                RWViewerLog.d("com.ralvotor.app.v3.viewer.PluginHandler","  opening plugin gallery >>> ");
                _Activity.openGallery(_volume.getValueSet());
            }

            else if((_volume.getType().equals("audio")))
            {
                _Activity.openAudio(_volume.getValue());
            }
            // report the plugin click to analytics
            Helper.AnalyticsEvent(_Activity,"Plugin:", CurrentVolume.getVolumeId() +" : "+ _currentPageno+" : "+_volume.getType(), "PdfViewerActivity", 0);
        }
    }
    }
