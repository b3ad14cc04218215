/*
 * Hosts PollsFragment in the activity's frame layout and hands it the launching intent's extras
 * unchanged. The screen slides up on open and down on back. The "position" extra is copied into
 * activePollPos, which stays 0 when the extra is absent.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;

import java.util.ArrayList;

public class PollsActivity extends BaseActivity {
    private Context context;

    /**
     * Public so other code can read the index of the poll to open; onCreate sets it from the
     * "position" extra.
     */
    public int activePollPos=0;

    public PollsActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    private void setupViews() {
        // Set here, so setupViews must run before the analytics call in onCreate, which uses
        // context.
        context = this;

        AlarmReceiver alarmReceiver = new AlarmReceiver();
        ImageView backIV = findViewById(R.id.backIV);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the reverse of the opening slide plays as the activity closes.
        overridePendingTransition(R.anim.nothing,R.anim.bottom_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls);
        overridePendingTransition(R.anim.bottom_up,R.anim.nothing);
        setupViews();
        AnalyticsHelper.getInstance(context).trackHomeScreenWork("Poll Screen");
        // Exceptions while reading the extras are printed and do not stop the fragment from being
        // added.
        try {
            Bundle extra = getIntent().getExtras();
            if (extra != null && extra.containsKey("screen") ) {
                String screenSource = extra.getString("screen");
            }
            if (extra != null && extra.containsKey("position") ) {
                int position = extra.getInt("position");
                activePollPos = extra.getInt("position");
            }
            if (extra != null && extra.containsKey("pollId") ) {
                String pollId = extra.getString("pollId");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }



        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new PollsFragment();
        // The same extras Bundle, possibly null, becomes the fragment's arguments.
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes any fragment already in frame_layout, such as one restored after
        // recreation, before adding this one under the tag "Polls Fragment".
        transaction.replace(R.id.frame_layout,fragment,"Polls Fragment");
        transaction.commit();
    }

}
