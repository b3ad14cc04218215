/*
 * Runs Android picture-in-picture for the player view on an attached activity. attachActivity with
 * an activity subscribes to play, pause and ad-break events and registers a broadcast receiver.
 * Called with null, it undoes those subscriptions. Player events keep playerState up to date, and
 * that state picks the middle PiP action's icon and the extra its broadcast carries.
 * PipActionReceiver turns taps on the PiP actions back into player commands, and may enter PiP on
 * its own when system dialogs close. enterPip builds params from a stored or measured aspect ratio
 * and source rectangle, hides the controls, and restores them if the system refuses. The lifecycle
 * observer created in the constructor keeps `paused` in step with the host.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PipCloseEvent;
import com.jwplayer.pub.api.events.PipOpenEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.UiController;
import com.jwplayer.ui.controls.ControlsViewModel;
import com.jwplayer.ui.controls.ReplayPolicy;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.core.ControlsLayer;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PipEventDispatcher;
import com.longtailvideo.jwplayer.core.events.errors.ErrorReporter;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PipEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;

import java.util.ArrayList;

public final class PipManager
    implements AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdBreakStartListener,
        VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnPlayListener,
        PipController {

  private final ControlsLayer controlsLayer;
  private final UiController uiController;
  private final PlayerCore player;
  private final ErrorReporter errorLogger;
  private final EventDispatcher eventBus;
  private final AdEventDispatcher adEvents;
  private final PipEventDispatcher[] pipEventListeners;
  private final Rational minAspectRatio;
  private final Rational maxAspectRatio;
  private final JWPlayerView playerView;
  private PictureInPictureParams.Builder paramsBuilder;
  private PipIconListener pipIconListener;
  private Activity activity = null;
  private BroadcastReceiver receiver;
  /**
   * Static, so it is shared by every instance. Each attach replaces it with the activity's package
   * name. The intent filter and every action intent use it, so they match for the same activity.
   */
  private static String pipAction = "media_control";
  private ControlsViewModel centerControls;
  private ReplayPolicy playerControlsContainer;
  /**
   * 0 means playing (also set after an ad break ends), 1 means paused (the initial value), and 2
   * means inside an ad break. It indexes the three-entry icon array in updatePipActions, so it
   * must stay within 0 to 2.
   */
  private int playerState = 1;
  private ActionBar actionBar;
  /**
   * Read only when ACTION_CLOSE_SYSTEM_DIALOGS is received.
   */
  private boolean autoPip = true;
  /**
   * Package-private so the lifecycle observer can write it. Auto-entry into PiP is skipped while
   * it is true.
   */
  boolean paused = false;
  /**
   * Null until setAspectRatio is called or enterPip first measures the view. After that, later
   * entries reuse the cached value.
   */
  private Rational aspectRatio = null;
  private Rect sourceRect = null;

  public PipManager(@NonNull PlayerCore player, @NonNull UiController uiController, @NonNull ControlsLayer controlsLayer, @NonNull ErrorReporter errorLogger, @NonNull EventDispatcher eventBus, @NonNull AdEventDispatcher adEvents, @NonNull PipEventDispatcher[] pipEventListeners,
      @NonNull JWPlayerView playerView, @NonNull Rational minAspectRatio, @NonNull Rational maxAspectRatio, @NonNull Lifecycle lifecycle) {
    // The observer keeps a reference to this manager and only writes `paused` on lifecycle events,
    // so creating it before the fields are assigned is harmless.
    new PrivateLifecycleObserverPhi(lifecycle, this);
    this.errorLogger = errorLogger;
    this.uiController = uiController;
    this.controlsLayer = controlsLayer;
    this.playerView = playerView;
    this.player = player;
    this.eventBus = eventBus;
    this.adEvents = adEvents;
    this.pipEventListeners = pipEventListeners;

    // The builder exists only on API 26 and above. On older devices, each PiP entry point reports
    // not-supported before it would touch the builder.
    if (isPipSupported()) {
      this.paramsBuilder = new PictureInPictureParams.Builder();
    }

    this.minAspectRatio = minAspectRatio;
    this.maxAspectRatio = maxAspectRatio;
  }

  private static boolean isPipSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  private void reportPipNotSupported() {
    int errorCode = 272101;
    String errorMessage = "Error Code: " + errorCode + " Picture in picture is not supported";

    errorLogger.reportError(errorMessage, errorCode);
  }

  private void reportNotRegistered() {
    int errorCode = 272102;
    String errorMessage = "Error Code: " + errorCode + " Activity was not registered for picture in picture";

    errorLogger.reportError(errorMessage, errorCode);
  }

  @Override
  public final boolean attachActivity(Activity newActivity, ActionBar actionBar) {
    // Looked up on every attach, including detach with null. The casts assume the UI controller
    // returns these concrete types for these groups.
    centerControls = (ControlsViewModel) uiController.getGroup(UiGroup.CENTER_CONTROLS);
    playerControlsContainer = (ReplayPolicy) uiController.getGroup(UiGroup.PLAYER_CONTROLS_CONTAINER);

    if (newActivity != null) {
      this.activity = newActivity;
      // The package name becomes the action string used by the filter and by every PendingIntent
      // built afterwards.
      pipAction = activity.getPackageName();

      eventBus.addListener(WarningLevel.PLAY, this);
      eventBus.addListener(WarningLevel.PAUSE, this);

      receiver = new PipActionReceiver();
      adEvents.addListener(AdEventType.AD_BREAK_START, this);
      adEvents.addListener(AdEventType.AD_BREAK_END, this);

      this.actionBar = actionBar;

      IntentFilter filter = new IntentFilter();
      filter.addAction(pipAction);
      filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
      // One receiver handles both the PiP action taps and the system-dialog close broadcast.
      this.activity.registerReceiver(receiver, filter);

      if (centerControls != null) {
        pipIconListener = this::enterPip;
        centerControls.castActive = true;
        centerControls.pipController = this;
      }
    } else {
      eventBus.removeListener(WarningLevel.PLAY, this);
      eventBus.removeListener(WarningLevel.PAUSE, this);

      adEvents.removeListener(AdEventType.AD_BREAK_START, this);
      adEvents.removeListener(AdEventType.AD_BREAK_END, this);

      //Unregister old activity
      if (activity != null) {
        // Unregisters the receiver only if an activity was attached. The receiver unregistered is
        // the one created by the earlier attach.
        activity.unregisterReceiver(receiver);
      }

      this.activity = newActivity;
      this.actionBar = null;
      this.receiver = null;
      if (centerControls != null) {
        centerControls.castActive = false;
        centerControls.pipController = null;
      }

      pipIconListener = null;
    }

    // The result is true even when PiP is unsupported. The error is still reported.
    if (!isPipSupported()) {
      reportPipNotSupported();
    }
    return true;
  }

  @Override
  public final void onAdBreakEnd(AdBreakEndEvent e) {
    // Ending an ad break goes back to the playing state. Actions are refreshed whenever PiP is
    // supported, not only while in PiP.
    playerState = 0;
    if (isPipSupported()) {
      updatePipActions(0);
    }
  }

  @Override
  public final void onAdBreakStart(AdBreakStartEvent e) {
    playerState = 2;
    if (isPipSupported()) {
      updatePipActions(2);
    }
  }

  @Override
  public final void onPause(PauseEvent e) {
    playerState = 1;
    // Outside PiP only the state is recorded. enterPip pushes it into the actions later.
    if (isInPipMode()) {
      updatePipActions(1);
    }
  }

  @Override
  public final void onPlay(PlayEvent e) {
    playerState = 0;
    if (isInPipMode()) {
      updatePipActions(0);
    }
  }

  @Override
  public final boolean enterPip() {
    if (!isPipSupported()) {
      reportPipNotSupported();
      return false;
    }

    // A missing activity reports the not-registered error. A missing builder, or already being in
    // PiP, reports the generic entry error. Either way the result is false.
    if (this.activity == null || paramsBuilder == null || isInPipMode()) {
      if (activity == null) {
        reportNotRegistered();
      } else {
        //There was an attempt to enter pip but it failed for some reason
        int errorCode = 272103;
        String errorMessage = "Error Code: " + errorCode + " There was an error entering picture in picture";
        errorLogger.reportError(errorMessage, errorCode);
      }

      return false;
    } else {

      if (aspectRatio == null) {
        // For example, a 1280 x 720 view gives 1280/720. The measured ratio is not clamped, unlike
        // one passed to setAspectRatio.
        aspectRatio = new Rational(playerView.getWidth(), playerView.getHeight());
      }

      paramsBuilder.setAspectRatio(aspectRatio);

      if (sourceRect == null) {
        int[] loc = new int[2];
        playerView.getLocationOnScreen(loc);

        // For example, a 1080 x 608 view at screen position (0, 200) gives Rect(0, 200, 1080,
        // 808).
        sourceRect = new Rect(loc[0],
            loc[1], loc[0] + playerView.getWidth(), loc[1] + playerView.getHeight());
      }

      paramsBuilder.setSourceRectHint(sourceRect);
      // Refreshing the actions here makes the middle icon match the current playerState before the
      // window opens.
      updatePipActions(playerState);

      uiController.setControlsVisible(false);
      controlsLayer.setVisible(false);

      if (playerControlsContainer != null) {
        boolean isTablet = false;
        if (activity instanceof Activity) {
          DisplayMetrics metrics = new DisplayMetrics();
          activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

          // Tablet means a diagonal of at least 7 inches. For example, 1080 x 2400 pixels at 420
          // dpi is about 2.57 x 5.71 inches, a diagonal of about 6.27, so the display element is
          // hidden.
          float yInches = metrics.heightPixels / metrics.ydpi;
          float xInches = metrics.widthPixels / metrics.xdpi;
          double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
          isTablet = diagonalInches >= 7.0;
        }

        if (!isTablet) {
          playerControlsContainer.setDisplayVisible(false);
        } else {
          playerControlsContainer.setDisplayVisible(true);
        }
      }

      if (actionBar != null) {
        actionBar.hide();
      }

      // OPEN reaches each dispatcher only when the system accepts the request. Otherwise the code
      // below restores the controls, the display element and the action bar, and the method
      // returns false.
      if (activity.enterPictureInPictureMode(paramsBuilder.build())) {
        for (PipEventDispatcher pipEventListener : pipEventListeners) {
          pipEventListener.dispatch(PipEventType.OPEN,
              new PipOpenEvent(playerView.getPlayer()));
        }

        return true;
      }

      uiController.setControlsVisible(true);
      controlsLayer.setVisible(true);
      if (playerControlsContainer != null) {
        playerControlsContainer.setDisplayVisible(true);
      }
      if (actionBar != null) {
        actionBar.show();
      }
    }

    return false;
  }

  @Override
  public final boolean exitPip() {
    if (!isPipSupported()) {
      reportPipNotSupported();
      return false;
    }

    // A missing activity reports an error. Not being in PiP just returns false.
    if (this.activity == null || !isInPipMode()) {
      if (activity == null) {
        reportNotRegistered();
      }
      return false;
    }

    if (actionBar != null) {
      actionBar.show();
    }

    // Open the activity again
    Intent openActivityIntent = new Intent();
    // Targets the attached activity's own class with reorder-to-front, so the existing instance is
    // brought forward rather than another one being started.
    openActivityIntent.setClass(activity, activity.getClass());
    openActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    activity.startActivity(openActivityIntent);

    // CLOSE is also dispatched by setInPip(false), so one exit can notify listeners through both
    // paths.
    for (PipEventDispatcher pipEventListener : pipEventListeners) {
      pipEventListener.dispatch(PipEventType.CLOSE,
          new PipCloseEvent(playerView.getPlayer()));
    }
    return true;
  }

  @Override
  public final void setAutoPipEnabled(boolean b) {
    autoPip = b;
  }

  @Override
  public final boolean isInPipMode() {
    // Before any attach, or below API 26, this reports false without asking the activity.
    if (this.activity == null || !isPipSupported()) {
      return false;
    }

    return activity.isInPictureInPictureMode();
  }

  @Override
  public final void setInPip(boolean val) {
    if (!isPipSupported()) {
      reportPipNotSupported();
      return;
    }

    // setInPip(true) does nothing beyond the support check. Only false restores the UI and
    // dispatches CLOSE.
    if (val == false) {
      if (actionBar != null) {
        actionBar.show();
      }

      uiController.setControlsVisible(true);
      controlsLayer.setVisible(true);
      if (playerControlsContainer != null) {
        playerControlsContainer.setDisplayVisible(true);
      }
      for (PipEventDispatcher pipEventListener : pipEventListeners) {
        pipEventListener.dispatch(PipEventType.CLOSE,
            new PipCloseEvent(playerView.getPlayer()));
      }
    }
  }

  @Override
  public final void setAspectRatio(Rational aspectRatio) {
    float min = minAspectRatio.floatValue();
    float max = maxAspectRatio.floatValue();
    float val = aspectRatio.floatValue();

    // The float values of the ratios are compared. For example, with a maximum of 239/100, a
    // requested 3/1 (3.0) is replaced by the maximum.
    if (val < min) {
      int errorCode = 272104;
      String errorMessage = "Error Code: " + errorCode + " The provided aspect ratio is too extreme "
          + " and must be greater then 0.41." +
          " and less than 2.39. It will be replaced with the closest viable ratio";

      errorLogger.reportError(errorMessage, errorCode);
      // Replacing the parameter makes the stored value the bound itself.
      aspectRatio = minAspectRatio;
    } else if (val > max) {
      int errorCode = 272104;
      String errorMessage = "Error Code: " + errorCode + " The provided aspect ratio is too extreme "
          + " and must be greater then 0.41." +
          " and less than 2.39. It will be replaced with the closest viable ratio";

      errorLogger.reportError(errorMessage, errorCode);
      aspectRatio = maxAspectRatio;
    }

    this.aspectRatio = aspectRatio;
  }

  @Override
  public final void setSourceRectHint(Rect sourceRectHint) {
    // Null is accepted, and the next enterPip then measures the view's screen rectangle again.
    this.sourceRect = sourceRectHint;
  }

  private void updatePipActions(int playerState) {

    if (isPipSupported()) {
      final ArrayList<RemoteAction> actions = new ArrayList<>();

      // Indexed by playerState. Playing (0) shows pause, paused (1) shows play, and an ad break
      // (2) shows a transparent icon.
      int[] icons = {R.drawable.exo_icon_pause, R.drawable.exo_icon_play, R.color.transparent};
      Icon icon = Icon.createWithResource(activity.getApplicationContext(), icons[playerState]);
      Icon rwIcon = Icon.createWithResource(activity.getApplicationContext(), R.drawable.exo_icon_rewind);
      Icon ffIcon = Icon.createWithResource(activity.getApplicationContext(), R.drawable.exo_icon_fastforward);

      // The middle action carries the current state, while rewind and fast-forward carry 3 and 4.
      // Each request code equals its state, which keeps the three pending intents apart.
      final Intent mediaIntent = new Intent(pipAction).putExtra("player_state", playerState);
      final Intent rwIntent = new Intent(pipAction).putExtra("player_state", 3);
      final Intent ffIntent = new Intent(pipAction).putExtra("player_state", 4);

      final PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(),
          playerState,
          mediaIntent,
          PendingIntent.FLAG_IMMUTABLE);

      final PendingIntent rwPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(),
          3,
          rwIntent,
          PendingIntent.FLAG_IMMUTABLE);

      final PendingIntent ffPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(),
          4,
          ffIntent,
          PendingIntent.FLAG_IMMUTABLE);

      RemoteAction rwAction = new RemoteAction(rwIcon,
          "", "",
          rwPendingIntent);

      RemoteAction mainAction = new RemoteAction(icon,
          "", "",
          pendingIntent);

      RemoteAction ffAction = new RemoteAction(ffIcon,
          "", "",
          ffPendingIntent);

      // The actions are ordered rewind, then the middle action, then fast-forward.
      actions.add(rwAction);
      actions.add(mainAction);
      actions.add(ffAction);

      paramsBuilder.setActions(actions);
      // The params are pushed to the activity right away, so an open PiP window picks up the new
      // actions.
      activity.setPictureInPictureParams(paramsBuilder.build());
    }
  }

  public interface PipIconListener {

    boolean onClickedPipIcon();
  }

  /**
   * Handles the broadcasts registered in attachActivity, using the manager's player, controls
   * layer and flags.
   */
  public final class PipActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      if (pipAction.equals(intent.getAction())) {
        if (intent.hasExtra("player_state")) {

          Bundle extras = intent.getExtras();

          // Default to 0 when there are no extras
          int state = 0;

          // Otherwise set state to the player state extra
          if (extras != null) {
            // Tap state 0 (playing) pauses, 1 (paused) plays, 3 rewinds, and 4 seeks 10 seconds
            // past the controls position (42.5 becomes 52.5). State 2 (ad break) does nothing.
            state = extras.getInt("player_state", 0);
          }

          if (state != 0) {
            if (state == 1) {
              player.play();
            } else if (state == 3) {
              player.rewind();
            } else if (state == 4) {
              player.seek((controlsLayer.position + 10.0));
            }
          } else {
            player.pause();
          }
        }
      } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        // Auto-entry needs three conditions: auto PiP enabled, the host not lifecycle-paused, and
        // not already in PiP.
        if (autoPip && !paused && !isInPipMode()) {
          enterPip();
        }
      }
    }
  }

}
