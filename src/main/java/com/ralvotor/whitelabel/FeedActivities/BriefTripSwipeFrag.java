/*
 * Provides a fragment for one swipe page of the brief trip that inflates its layout once, keeps it
 * in a field and returns the same view on each later onCreateView call. Tapping the textView2 view
 * finishes the hosting activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;

public class BriefTripSwipeFrag extends Fragment {

	public NewsStory story;
	RelativeLayout rootView;

	private Activity activity;

	public static BriefTripSwipeFrag newInstance() {
		BriefTripSwipeFrag swipeFrag = new BriefTripSwipeFrag();
		return swipeFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation and listener setup run only while rootView is null; later calls skip straight
		// to returning the cached view.
		if (rootView == null) {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.brief_layout_trip_frag, container, false);
			activity = getActivity();

			View brightTripOpenWebTv = rootView.findViewById(R.id.textView2);
			brightTripOpenWebTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses the activity taken at first inflation.
					activity.finish();
				}
			});
		} else {
			System.out.println("called NONO NO CreateView");
		}
		return rootView;
	}

}
