/*
 * Keeps static, lazily created shared instances of Firebase Auth, Analytics and the Realtime
 * Database root reference, so every caller gets the same object. setUserIdFcm uses the auth
 * instance to sign in anonymously when nobody is signed in. On success it sets the new uid as the
 * analytics user id.
 */
package com.ralvotor.whitelabel.other.fcm;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseHelper {

    private static FirebaseAuth auth;
    private static FirebaseAnalytics analytics;
    private static DatabaseReference dbReference;

    /**
     * Stores nothing; all state is static and is reached through the static getters.
     */
    public FirebaseHelper(Context context) {

    }

    /**
     * Returns the shared FirebaseAnalytics instance, creating it on first use.
     */
    public static FirebaseAnalytics getFcmAnalyticsInstance(Context context) {

        if (analytics == null){
            // Uses the application context, so the shared instance does not keep a reference to
            // the context that was passed in.
            analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }

        return analytics;
    }

    /**
     * Returns the shared FirebaseAuth instance, creating it on first use.
     */
    public static FirebaseAuth getFcmAuthInstance() {

        if (auth == null) {
            auth = FirebaseAuth.getInstance();
        }
        return auth;

    }

    /**
     * Returns the shared root reference of the Firebase Realtime Database.
     */
    public static DatabaseReference getFcmDbInstance(){

        if (dbReference == null){
            dbReference = FirebaseDatabase.getInstance().getReference();
        }

        return dbReference;
    }

    /**
     * Does nothing when a user is already signed in. The sign-in is asynchronous, so the analytics
     * id is set later, and only if it succeeds. Exceptions thrown while starting it are printed
     * and go no further.
     */
    public static void setUserIdFcm(final Context context) {

        try {
            final FirebaseAuth fcmAuthInstance = getFcmAuthInstance();

            if (fcmAuthInstance!=null && fcmAuthInstance.getCurrentUser()==null) {
                FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>(){
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                FirebaseUser firebaseUser = authResult.getUser();
                                if (firebaseUser != null) {
                                    String UID = firebaseUser.getUid();
                                    // Use the anonymous user's uid as the analytics user id
                                    FirebaseHelper.getFcmAnalyticsInstance(context).setUserId(UID);
                                }
                            }
                        });
            }

        }catch (final Exception e){
            e.printStackTrace();
        }


    }



}
