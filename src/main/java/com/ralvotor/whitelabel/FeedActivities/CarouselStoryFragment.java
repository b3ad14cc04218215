/*
 * Shows one full-size centred TextView reading "Fragment ID: n" in black on a background colour,
 * both values taken from the arguments bundle.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CarouselStoryFragment extends Fragment {
    private static final String PARAM_FRAGMENT_ID = "identifier";
    private static final String PARAM_FRAGMENT_COLOUR = "colour";

    /**
     * Read from the arguments in onCreate, which runs before onCreateView uses them.
     */
    private int identifier;
    private int colour;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments, if any, are read here; without them both fields stay 0. Bundle.getInt yields 0 for a missing key.
        Bundle arguments = getArguments();
        if (arguments != null) {
            colour = arguments.getInt(PARAM_FRAGMENT_COLOUR);
            identifier = arguments.getInt(PARAM_FRAGMENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set the fragment ID & colour in the TextView
        TextView v = new TextView(getActivity());
        v.setGravity(Gravity.CENTER);
        v.setTextSize(40);
        v.setTextColor(Color.BLACK);
        // The colour is a packed ARGB int, so a missing argument (0) gives a fully transparent
        // background.
        v.setBackgroundColor(colour);
        v.setText("Fragment ID: " + identifier);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
