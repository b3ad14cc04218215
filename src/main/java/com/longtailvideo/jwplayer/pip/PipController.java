/*
 * Declares the picture-in-picture operations the player drives: attaching an activity and action
 * bar, supplying an aspect ratio and source rectangle hint, entering and leaving the mode,
 * querying it, and toggling automatic entry.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;

public interface PipController {

  void setSourceRectHint(Rect rect);

  void setAspectRatio(Rational rational);

  void setInPip(boolean state);

  boolean isInPipMode();

  boolean attachActivity(Activity activity, ActionBar actionBar);

  void setAutoPipEnabled(boolean value);

  boolean enterPip();

  boolean exitPip();

}
