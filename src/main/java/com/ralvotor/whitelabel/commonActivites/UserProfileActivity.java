package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Profile of the user signed in through Facebook or Google (Firebase auth): name, e-mail and
 * photo, and a sign-out. UserLoginActivity opens it after a sign-in, the main screen's profile
 * button when a user is signed in; the main screen redraws its menu when this screen returns.
 */
public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        try {
            AnalyticsHelper.getInstance(this).trackPageView("User Profile", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            // Signed out elsewhere: there is no profile to show.
            finish();
            return;
        }
        bindUser(user);

        Button logoutButton = findViewById(R.id.profileLogoutBT);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
    }

    private void bindUser(FirebaseUser user) {
        TextView nameView = findViewById(R.id.profileNameTV);
        TextView emailView = findViewById(R.id.profileEmailTV);
        ImageView photoView = findViewById(R.id.profilePhotoIV);

        // The name saved at sign-in comes first, then the account's own display name.
        String name = Helper.getStringShared(this, "USER_DATA", "USER_DISPLAY_NAME");
        if (TextUtils.isEmpty(name)) {
            name = user.getDisplayName();
        }
        nameView.setText(name == null ? "" : name);

        if (TextUtils.isEmpty(user.getEmail())) {
            emailView.setVisibility(View.GONE);
        } else {
            emailView.setText(user.getEmail());
        }

        if (user.getPhotoUrl() != null) {
            Glide.with(this).load(user.getPhotoUrl().toString()).placeholder(R.drawable.profile_placeholder).into(photoView);
        }
    }

    private void signOut() {
        FirebaseAuth.getInstance().signOut();
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Helper.saveStringShared(this, "USER_DATA", "USER_DISPLAY_NAME", "");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
