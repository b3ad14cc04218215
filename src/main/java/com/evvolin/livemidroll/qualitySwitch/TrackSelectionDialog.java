/*
 * Shows the video renderer's tracks from a DefaultTrackSelector in a dialog and writes the
 * viewer's choice back as selector parameters. A caller checks willHaveContent, builds the dialog
 * with createForTrackSelector and shows it. onCreateDialog finds the video renderer and seeds a
 * TrackSelectionView with the current override, and OK hands the view's state to applySelection.
 * The renderer index and track groups stay in fields between those two steps, and the dismiss
 * listener runs whichever way the dialog closes.
 */
package com.evvolin.livemidroll.qualitySwitch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvolin.livemidroll.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.Collections;
import java.util.List;

/**
 * Lets the viewer pick the video quality: the video renderer's tracks of the current stream, with
 * "Auto" for adaptive selection. OK applies the choice to the track selector.
 */
public final class TrackSelectionDialog extends DialogFragment {

    private DefaultTrackSelector trackSelector;
    @Nullable
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Found again each time the dialog is created and reused by applySelection, so OK writes to
     * the same renderer that the view showed.
     */
    private int rendererIndex = C.INDEX_UNSET;
    private TrackGroupArray trackGroups;
    private TrackSelectionView trackSelectionView;

    public TrackSelectionDialog() {
        // The track selector cannot be saved in a bundle, so the dialog is kept across recreation.
        setRetainInstance(true);
    }

    /**
     * True when the current stream has video tracks to choose from.
     */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && videoRendererIndex(mappedTrackInfo) != C.INDEX_UNSET;
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * Returns the first renderer that handles video and has at least one track group, or
     * C.INDEX_UNSET. For example, renderers [video, audio, text] give 0, while a stream with only
     * audio gives unset, so willHaveContent is false.
     */
    private static int videoRendererIndex(MappedTrackInfo mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO
                    && mappedTrackInfo.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        rendererIndex = videoRendererIndex(mappedTrackInfo);
        trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        // A null override means no fixed track, which the view shows as Auto; otherwise its single
        // entry is preselected.
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(rendererIndex, trackGroups);
        trackSelectionView = new TrackSelectionView(requireContext());
        // With the disable option hidden and adaptive multi-pick off, the view yields either no
        // override or a one-track override.
        trackSelectionView.setShowDisableOption(false);
        trackSelectionView.setAllowAdaptiveSelections(false);
        trackSelectionView.init(mappedTrackInfo, rendererIndex, parameters.getRendererDisabled(rendererIndex),
                override == null ? Collections.emptyList() : Collections.singletonList(override), null, null);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.evvolin_track_selection_title)
                .setView(trackSelectionView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applySelection())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void applySelection() {
        // Existing overrides for this renderer are cleared first, so an empty pick from the view
        // falls back to adaptive selection instead of keeping an old track.
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters()
                .clearSelectionOverrides(rendererIndex)
                .setRendererDisabled(rendererIndex, trackSelectionView.getIsDisabled());
        List<DefaultTrackSelector.SelectionOverride> overrides = trackSelectionView.getOverrides();
        if (!overrides.isEmpty()) {
            // Only the first override is used; with adaptive selections off the view produces at
            // most one.
            builder.setSelectionOverride(rendererIndex, trackGroups, overrides.get(0));
        }
        trackSelector.setParameters(builder);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismissal handling, for OK, Cancel or a tap outside alike.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
