/* Stand-in for the YouTube Android Player API (never on a registry): the base activity of its players. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
