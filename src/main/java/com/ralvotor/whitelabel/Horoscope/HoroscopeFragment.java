/*
 * Shows a horoscope tile whose tap opens HoroscopeDetailsActivity. The inflated view is kept in
 * rootView and reused when the fragment's view is created again.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.R;

public class HoroscopeFragment extends Fragment {
    Activity activity;
    View rootView;
    private LinearLayout horoscopeLayout;

    private void bindViews(View rootView) {
        activity = getActivity();
        horoscopeLayout = (LinearLayout) rootView.findViewById(R.id.horoscopeLL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation happens only once; later calls rebind and return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_horoscope, container, false);
        }
        bindViews(rootView);

        // Launched with startActivity, so the result the details screen sets is not delivered back
        // here.
        horoscopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HoroscopeDetailsActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }
}
