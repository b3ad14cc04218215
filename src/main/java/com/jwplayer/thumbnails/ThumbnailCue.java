/*
 * Holds one parsed thumbnail cue: its start and end times in seconds, the full image URL, and a
 * sprite rectangle that is null when the whole image is used.
 */
package com.jwplayer.thumbnails;

import androidx.constraintlayout.solver.widgets.Rectangle;

public final class ThumbnailCue
{
    public Rectangle rectangle;
    public double startTime;
    public double endTime;
    public String url;

    public ThumbnailCue(double startTime, double endTime, Rectangle rectangle, String url)
    {
        this.rectangle = rectangle;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
    }
}
