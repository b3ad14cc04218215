/*
 * Provides a swipe-page fragment whose view closes the hosting activity when tapped, and which
 * shows either a finish label or a down arrow depending on a flag. The flag is set through
 * newInstance and read back from the arguments when the view is first built. The inflated view is
 * kept in a field, so later onCreateView calls return the same view without setting it up again.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;

public class BriefTripRightSwipeFrag extends Fragment {

    public NewsStory story;
    RelativeLayout rootView;

    private Activity activity;
    private TextView finishText;
    private ImageView arrowImage;
    /**
     * Defaults to false, which shows the arrow and hides the finish label.
     */
    private boolean showFinish = false;

    /**
     * showFinish is kept in a field and in fragment arguments, so a fragment recreated by
     * the system after process death keeps its value.
     */
    public static BriefTripRightSwipeFrag newInstance(boolean showFinish) {
        BriefTripRightSwipeFrag swipeFrag = new BriefTripRightSwipeFrag();
        swipeFrag.showFinish = showFinish;
        Bundle args = new Bundle();
        args.putBoolean("showFinish", showFinish);
        swipeFrag.setArguments(args);
        return swipeFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view, its listeners and the finish/arrow visibility are set up only on the first
        // call; later calls reuse them, so showFinish is read only once per instance.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.brief_layout_trip_right_frag, container, false);
            activity = getActivity();
            if (getArguments() != null) {
                // The current field value is the fallback, so a missing key keeps whatever
                // newInstance set.
                showFinish = getArguments().getBoolean("showFinish", showFinish);
            }
            arrowImage = (ImageView)rootView.findViewById(R.id.ivBottomArrow);
            finishText = (TextView)rootView.findViewById(R.id.finishTV);

            View briefTripOpenWebTv = rootView.findViewById(R.id.textView2);
            briefTripOpenWebTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the activity captured at first inflation rather than looking it up
                    // again on each click.
                    activity.finish();
                }
            });

            finishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            // Exactly one of the two views is visible: true shows the finish label, false shows
            // the arrow.
            if(showFinish) {
                finishText.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
            } else {
                finishText.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
            }
        } else {
            System.out.println("called NONO NO CreateView");
        }
        return rootView;
    }

}
