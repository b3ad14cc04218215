/*
 * Runs the login screen, where Facebook or Google sign-in ends in a Firebase sign-in. That sign-in
 * saves the user's display name, opens UserProfileActivity and closes this screen. Google sign-in
 * starts from the layout click with request code 9001 and returns through onActivityResult, which
 * turns the account's ID token into a credential. Facebook sign-in creates a CallbackManager on
 * click; onActivityResult forwards every other request code to it, and its success callback runs a
 * Graph me request before signing in with the current access token. setupViews also sets the logo,
 * a gradient overlay and a blurred background decoded off the main thread.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private View gradientView;
    private ImageView backgroundImage, logoImage;
    private TextView facebookButton, skipText,googleLoginButton;
    private LinearLayout facebookLoginLayout,googleLoginLayout;
    /**
     * Created on each Facebook tap; onActivityResult forwards non-Google results to it, so it must
     * exist before such a result arrives.
     */
    private CallbackManager callbackManager;
    private Context context;
    /**
     * Set to the Graph profile picture address when the me request returns an id with a value.
     */
    private String profileImageUrl;
    /**
     * Built by setupGoogleClient; the click handler starts sign-in only when it is set.
     */
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;



    /**
     * Decodes the splash background off the main thread, then draws a blurred copy into
     * backgroundImage on the main thread.
     */
    private class BackgroundBlurTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.splash_background_image);
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            Blurry.with(context).sampling(5).from(bitmap).into(backgroundImage);
            // The source bitmap is recycled once Blurry has drawn from it, so it must not be used
            // afterwards.
            bitmap.recycle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_login);
        setupViews();
        setupGoogleClient();
        try {
            // Page view event
            AnalyticsHelper.getInstance(context).trackPageView("UserLoginActivity",
                    context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the view a vertical linear gradient from the first color at its top to the second at
     * its bottom. The shader is sized from view.getHeight() rather than the height passed to
     * resize, so it spans the view's laid-out height; REPEAT tiles it past that.
     */
    private void getGradientView(final View view) {

        final int circle_Color_Start = Color.parseColor("#00000000");
        final int circle_Color_End = Color.parseColor("#00172c");
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int viewHeight = view.getHeight();
                return new LinearGradient(0, 0, 0, viewHeight,

                        new int[]{circle_Color_Start, circle_Color_End},
                        new float[]{0, 1},
                        Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        view.setBackground(paintDrawable);
    }



    /**
     * Signs in to Firebase with the listener bound to this activity, so it is not called after the
     * activity stops. On success it stores the display name under USER_DATA and USER_DISPLAY_NAME,
     * shows a toast, opens the profile screen and finishes. On failure nothing happens.
     */
    private void signInWithCredential(AuthCredential authCredential)
    {
        firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    Helper.saveStringShared(context,"USER_DATA","USER_DISPLAY_NAME",user.getDisplayName());
                    Toast.makeText(context, "Sign-in successfully.",
                            Toast.LENGTH_SHORT).show();
                    Intent profileIntent=new Intent(context,UserProfileActivity.class);
                    startActivity(profileIntent);
                    finish();
                }
        }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * Asks for the email and an ID token for the web client ID; onActivityResult turns that ID
     * token into a Firebase credential. enableAutoManage ties the client's connection to this
     * activity's lifecycle and reports failures to onConnectionFailed.
     */
    private void setupGoogleClient()
    {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.default_web_client_id))
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }
    private void setupViews() {


        this.setSupportActionBar(findViewById(com.indiaglobal.zee.R.id.toolbar));

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("");
        gradientView = findViewById(R.id.gradientView);
        backgroundImage = findViewById(R.id.backgroundImageView);

        logoImage = findViewById(R.id.logoImageView);
        facebookLoginLayout=findViewById(R.id.fbLoginLL);
        googleLoginLayout=findViewById(R.id.googleLoginLL);
        // The toolbar's logo is tried first and the app-wide logo is the fallback; if both are
        // empty, the logo view keeps its layout image.
        String applogo = AppConfiguration.getInstance(this).design.toolbarConfig.appWideLogo;
        if (TextUtils.isEmpty(applogo)) {
            applogo = AppConfiguration.getInstance(this).appWideLogo;
        }

        if (applogo != null && !TextUtils.isEmpty(applogo))
            Picasso.get().load(applogo).placeholder(R.drawable.splash_text).into(logoImage);

        facebookButton = findViewById(R.id.fbLoginButton);
        skipText=findViewById(R.id.skipTV);

        facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithFacebook();
            }
        });
        googleLoginButton=findViewById(R.id.googleLoginBT);
        googleLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleApiClient!=null)
                {
                    Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // 9001 is matched in onActivityResult to tell Google results from Facebook
                    // ones.
                    startActivityForResult(signInIntent, 9001);
                }
            }
        });
        // The overlay and the blur task start once the views are found; firebaseAuth must be set
        // before either login flow reaches signInWithCredential.
        getGradientView(gradientView);
        new BackgroundBlurTask().execute();
        firebaseAuth=FirebaseAuth.getInstance();
    }

    /**
     * Starts the Facebook login with email and public_profile permissions and registers the
     * callback on a new CallbackManager. On success it requests the user's Graph me data. When an
     * access token is still current, it records the picture address if the id has a value, then
     * signs in to Firebase with that token. Cancel and error are ignored.
     */
    private void loginWithFacebook()
    {

        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("email", "public_profile"));
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken();
                handleFacebookToken(accessToken);

                GraphRequest.executeBatchAsync(GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    String userId=object.optString("id");
                                    String imageurl="https://graph.facebook.com/"+userId+"/picture?height=500";
                                    if (Helper.isContainValue(userId))
                                    {
                                        profileImageUrl=imageurl;
                                    }
                                    AuthCredential credential= FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken());
                                    signInWithCredential(credential);
                                }

                            }
                }));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode== 9001)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // Google Sign In was successful, authenticate with Firebase
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String googleProfilePicUrl=account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
                    // Firebase gets only the ID token here; the second argument, the access token,
                    // is null.
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    signInWithCredential(credential);
                } catch (ApiException e) {
                    // Google Sign In failed; nothing is shown
                }
            } else {
                if (!task.isCanceled())
                    Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleFacebookToken(String token) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes this screen and consumes the event.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
