/*
 * Parses WebVTT thumbnail text into ThumbnailCue objects. Each pass finds the next "-->" arrow,
 * reads the times on either side of it and the following line as the image reference, and resolves
 * that reference against the directory of the VTT URL. It then removes the consumed text from the
 * front of the string. Image lines with a #xywh= fragment give a cue with a sprite rectangle;
 * other image lines give a whole-image cue.
 */
package com.jwplayer.thumbnails;

import androidx.constraintlayout.solver.widgets.Rectangle;

import java.util.List;

public final class VttParser
{
    /**
     * Converts "hh:mm:ss.fff" or "mm:ss.fff" to seconds; hours count only when there are three
     * colon-separated parts. Example: "01:02:03.5" gives 3600 + 120 + 3.5 = 3723.5, and "02:03.5"
     * gives 123.5.
     */
    private static double parseTimestamp(String timestamp)
    {
        double milliseconds = 0;
        int hrs_min = 0;
        String[] split = timestamp.split(":");
        if(split.length == 3)
        {
            milliseconds += Double.parseDouble(split[0]) * (60 * 60);
            hrs_min = 1;
        }
        milliseconds += Double.parseDouble(split[0 + hrs_min]) * 60;
        milliseconds += Double.parseDouble(split[1 + hrs_min]);

        return milliseconds;
    }

    static void parseVtt(String webVttData, String webVttUrl, List<ThumbnailCue> cues)
    {
        Rectangle rectangle;
        double startTime;
        double endTime;

        int xywhIndex;
        int precedingNewline, xywhEnd;
        int uriStart;
        int urlEnd;

        int arrowIndex = 0;
        while (arrowIndex != -1)
        {
            // Each search starts at index 0; the cut at the end of the loop makes it find the next
            // cue.
            arrowIndex = webVttData.indexOf("-->");
            if (arrowIndex == -1)
                break;

            int timeLineStartIndex = 0;
            // The start time runs from the last newline before the arrow, or from 0 on the first
            // line; trim then removes that newline.
            precedingNewline = webVttData.lastIndexOf('\n', arrowIndex);
            if (precedingNewline != -1)
                timeLineStartIndex = precedingNewline;

            // The timing line must end in a newline; otherwise indexOf returns -1 and the
            // substring below throws StringIndexOutOfBoundsException.
            int timeLineEndIndex = webVttData.indexOf('\n', arrowIndex);
            String timeCodeStart = webVttData.substring(timeLineStartIndex, arrowIndex);
            String timeCodeEnd = webVttData.substring(arrowIndex + 3, timeLineEndIndex);

            timeCodeStart = timeCodeStart.trim();
            timeCodeEnd = timeCodeEnd.trim();

            startTime = parseTimestamp(timeCodeStart);
            endTime = parseTimestamp(timeCodeEnd);

            // The image line runs to the next newline or to the end of the text. Example:
            // "00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,0,160,90\n" gives start 0, end 5 and
            // image line "sprite.jpg#xywh=0,0,160,90".
            int imageLineEnd = webVttData.indexOf("\n", timeLineEndIndex + 1);
            if (imageLineEnd == -1)
            {
                imageLineEnd = webVttData.length();
            }
            String imageLine = webVttData.substring(timeLineEndIndex, imageLineEnd);
            imageLine = imageLine.trim();

            String[] items;

            xywhIndex = imageLine.indexOf("#xywh=");
            if (xywhIndex == -1)
            {
                // The cue URL is the VTT URL up to its last '/', then "/", then the image line; so
                // "path/thumbs.vtt" with "t1.jpg" gives "path/t1.jpg".
                String baseImgUris = webVttUrl.substring(0, webVttUrl.lastIndexOf('/'));
                cues.add( new ThumbnailCue(startTime, endTime, null, baseImgUris + "/" + imageLine));
            }
            else
            {
                rectangle = new Rectangle();
                // imageLine is already a single trimmed line, so this search normally finds no
                // newline and the fragment runs to the end.
                xywhEnd = imageLine.indexOf('\n', xywhIndex);
                if (xywhEnd == -1)
                {
                    xywhEnd = imageLine.length();
                }
                String xYWHLine = imageLine.substring(xywhIndex + 6, xywhEnd);

                // The four comma-separated values become x, y, width and height, so "0,0,160,90"
                // gives a 160 by 90 region at the origin. Fewer than four values, or a value that
                // is not an integer, throws.
                items = xYWHLine.split(",");
                rectangle.x = Integer.parseInt(items[0]);
                rectangle.y = Integer.parseInt(items[1]);
                rectangle.width = Integer.parseInt(items[2]);
                rectangle.height = Integer.parseInt(items[3]);

                urlEnd = xywhIndex;
                String line = imageLine.substring(0, urlEnd);

                // The image name is the text before #xywh=; on a single line lastIndexOf returns
                // -1, so uriStart is 0.
                uriStart = line.lastIndexOf('\n') + 1;
                String uri = line.substring(uriStart, urlEnd);
                uri = uri.trim();
                String baseImgUris = webVttUrl.substring(0, webVttUrl.lastIndexOf('/'));
                cues.add( new ThumbnailCue(startTime, endTime, rectangle, baseImgUris + "/" + uri));
            }
            // Drops everything up to the end of the first occurrence of imageLine; the loop ends
            // when no arrow remains.
            webVttData = webVttData.substring(webVttData.indexOf(imageLine) + imageLine.length());
        }
    }
}
