/*
 * Provides a fragment for the tablet brief-trip page that inflates its layout once, keeps the view
 * in a field and returns it on every later onCreateView call. Tapping the finishTV view finishes
 * the hosting activity.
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

public class BriefTripTabFrag extends Fragment {

	public NewsStory story;
	RelativeLayout rootView;

	private Activity activity;

	public static BriefTripTabFrag newInstance() {
		BriefTripTabFrag tripTabFrag = new BriefTripTabFrag();
		return tripTabFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.brief_layout_trip_frag_tab, container, false);
			activity = getActivity();

			// The listener is attached to finishTV, whatever the variable name suggests.
			View briefTripOpenWebTv = rootView.findViewById(R.id.finishTV);
			briefTripOpenWebTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Uses the activity captured when the view was first inflated.
					activity.finish();

				}
			});
		} else {
			System.out.println("called NONO NO CreateView");
		}
		return rootView;
	}

}
