/*
 * Maps an ad break's offset string to an AdPosition by exact, case-sensitive comparison.
 */
package com.jwplayer.ima;

import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdPosition;

public final class AdPositionResolver
{
    public static AdPosition resolvePosition(AdBreak rawAdbreak)
    {
        // A null or empty offset gives UNKNOWN; "pre" gives PRE and "post" gives POST; any other
        // string, such as "10" or "PRE", falls through to MID.
        if (rawAdbreak.getOffset() == null || rawAdbreak.getOffset().isEmpty())
        {
            return AdPosition.UNKNOWN;
        }
        else if (rawAdbreak.getOffset().equals("pre"))
        {
            return AdPosition.PRE;
        }
        else if (rawAdbreak.getOffset().equals("post"))
        {
            return AdPosition.POST;
        }
        else
        {
            return AdPosition.MID;
        }
    }
}
