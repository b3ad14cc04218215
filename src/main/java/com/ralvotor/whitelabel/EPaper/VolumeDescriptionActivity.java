/*
 * Shows the details of one volume passed in through the launching Intent (name, description,
 * category, language, publish date and thumbnail) and lets the user share it, add it to the cart
 * or open it in the viewer library. onCreate reads the extras, finds and styles the views, fills
 * them, and works out whether a skipped login still applies. onResume refreshes the session key,
 * reloads the banner ad and calls updateReadButtonState, which sets the Preview or Read label and
 * the shared isPreview flag. Tapping read branches on the session key, the read-after-login
 * config, the skip-login window and a cached custom-profile flag; it may start SSO login (request
 * 1112) or a custom profile form (request 1234) before openViewer runs. initViews must run before
 * checkSkipLogin, because it loads readAfterLoginConfig, which that check reads.
 */
package com.ralvotor.whitelabel.EPaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.viewerlib.Viewerlib;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.SkipLoginConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.TextHelper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * Expects the launching Intent's extras to hold a Volume under "productObj", plus "category",
 * "language", "title" and "title_id" strings; most methods dereference the volume without checking
 * it.
 */
public class VolumeDescriptionActivity extends BaseActivity {


    /**
     * Self reference set in onCreate, used as the Context inside the anonymous network and ad
     * callbacks.
     */
    private VolumeDescriptionActivity activity;
    private String volumeName;
    private ImageView productImage;
    private FancyButton buyButton, readButton;
    private ImageButton shareButton;
    private UserPreferences userPreferences;
    private String category, language;
    ProgressDialog progressDialog;
    private Volume volume;
    private TextView titleView;
    private TextView descriptionView;
    private TextView categoryView;
    private TextView publishDateView;
    private TextView languageView;
    /**
     * Parsed from the volume's price string in bindVolumeDetails; any value above zero means the
     * volume is paid, which drives the Preview/Read choice in updateReadButtonState.
     */
    private float price;
    private AdClass bannerAd;
    /**
     * Set only by updateReadButtonState and stays false until it runs; openViewer passes it to the
     * viewer and emits a view_item event only when it is true.
     */
    private boolean isPreview;
    /**
     * sessionKey is reloaded from UserPreferences in initViews, onResume and onUserLoggedIn; an
     * empty value means the user is treated as a guest everywhere in this class.
     */
    private String titleId, sessionKey;
    private String titleName;
    private SkipLoginConfig skipLoginConfig;
    /**
     * Result of checkSkipLogin; lets a guest open the viewer without logging in when
     * read-after-login is on.
     */
    private boolean skipLoginEnabled;
    private ReadAfterLoginConfig readAfterLoginConfig;
    /**
     * Stays false unless initViews finds a read-after-login config, so with no config every read
     * goes straight to openViewer or the plain session check.
     */
    boolean readAfterLoginEnabled = false;

    /**
     * Only delegates to the base class; orientation is locked to portrait in onCreate, so no
     * layout rebuild happens here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLLog.d("VolumeDescActivity : onCreate : start");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        setContentView(R.layout.volume_description);
        Bundle bundle = getIntent().getExtras();
        // Precondition: a Volume must be present under this key, since bindVolumeDetails and every
        // click path call methods on it.
        volume = (Volume) bundle.getSerializable("productObj");
        category = bundle.getString("category");
        language = bundle.getString("language");
        bundle.getString("type");
        titleName = bundle.getString("title");
        titleId = bundle.getString("title_id");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait ...");


        // A failure while building the screen name or tracking it is only printed, so analytics
        // can't stop the screen opening; e.g. title "Daily" and volume "Issue 5" give
        // "VolumeDescription : Daily : Issue 5".
        try {
            String screenName = "VolumeDescription : " + volume.getTitleName() + " : " + volume.getVolName();
            AnalyticsHelper.getInstance(VolumeDescriptionActivity.this).trackPageView(screenName, VolumeDescriptionActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: views must be found before they are filled, and initViews loads
        // readAfterLoginConfig before checkSkipLogin reads its title list.
        initViews();
        bindVolumeDetails();

        checkSkipLogin();


    }

    /**
     * Reads the stored skip flag, then clears it when the skip is older than 86400 seconds or when
     * titleId appears in the config's comma-separated list of titles that can't be skipped,
     * compared case-insensitively. The list entries are used exactly as split, so spaces around
     * commas become part of each entry.
     */
    private void checkSkipLogin() {
        skipLoginEnabled = Helper.getBooleanShared(activity,
                "skip_login_pref",
                "skip_login", false);
        if (skipLoginEnabled) {
            // A skipped login is only honoured for one day
            long diff = System.currentTimeMillis() / 1000 - Helper.getLongShared(activity,
                    "skip_login_pref", "skip_time");
            // Both sides are in seconds, since currentTimeMillis is divided by 1000; e.g.
            // skip_time 1000 and now 90000 gives diff 89000, which is above 86400, so the skip is
            // dropped.
            if (diff > 24 * 60 * 60) {
                skipLoginEnabled = false;
            }
            WLLog.d("VolumeDescActivity", "TitleId to match: " + titleId);
            if (readAfterLoginConfig!=null)
            {
                if ( readAfterLoginConfig.getTitlesCanNotSkip() != null && !readAfterLoginConfig.getTitlesCanNotSkip().isEmpty())
                {
                    // e.g. "12,34" yields entries "12" and "34"; a titleId of "34" matches the
                    // second one and turns skipping off for this title.
                    String[] titlesCanNotSkip = readAfterLoginConfig.getTitlesCanNotSkip().split(",");
                    for (String titleIdCantSkip :titlesCanNotSkip)
                    {
                        WLLog.d("VolumeDescActivity", titleId+" "+ titleIdCantSkip);
                        if (titleIdCantSkip.equalsIgnoreCase(titleId))
                            skipLoginEnabled=false;
                    }
                }
            }

        }
    }


    /**
     * Finds the views, colours the buy and read buttons from the toolbar design config, sets the
     * share icon, loads the current session key and copies the read-after-login settings into
     * fields.
     */
    private void initViews() {
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig != null)
            AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getLoginLabel();

        titleView = (TextView) findViewById(R.id.tv_productTitle);
        descriptionView = (TextView) findViewById(R.id.tv_productDesc);
        categoryView = (TextView) findViewById(R.id.tv_productCategory);
        publishDateView = (TextView) findViewById(R.id.tv_productPubDate);
        languageView = (TextView) findViewById(R.id.tv_productLanguage);
        productImage = (ImageView) findViewById(R.id.iv_productImage);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        buyButton = (FancyButton) findViewById(R.id.btnBuy);
        readButton = (FancyButton) findViewById(R.id.iv_read);
        // Color.parseColor throws IllegalArgumentException for a colour string it can't parse, so
        // the toolbar colours in the config must be valid colour strings such as "#RRGGBB".
        readButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(VolumeDescriptionActivity.this).design.toolbarConfig.toolbarColor));
        readButton.setRadius(AppConfiguration.getInstance(VolumeDescriptionActivity.this).design.toolbarConfig.btnRadius);
        readButton.setBorderColor(ContextCompat.getColor(this, R.color.colorOnBackground));
        readButton.setBorderWidth(2);
        readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        buyButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(VolumeDescriptionActivity.this).design.toolbarConfig.toolbarColor));
        buyButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        buyButton.setRadius(AppConfiguration.getInstance(VolumeDescriptionActivity.this).design.toolbarConfig.btnRadius);
        buyButton.setBorderWidth(2);
        buyButton.setBorderColor(ContextCompat.getColor(this, R.color.colorOnBackground));

        readButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(VolumeDescriptionActivity.this).design.toolbarConfig.iconsColor));
        buyButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(VolumeDescriptionActivity.this).design.toolbarConfig.iconsColor));

        userPreferences = new UserPreferences(VolumeDescriptionActivity.this);
        sessionKey = userPreferences.getSessionKey();
        IconDrawable drawable = new IconDrawable(activity, Iconify.IconValue.fa_share).color(getResources().getColor(R.color.colorOnSurface)).actionBarSize();
        shareButton.setImageDrawable(drawable);

        // When this config is null, readAfterLoginEnabled keeps its false default and
        // skipLoginConfig stays null.
        readAfterLoginConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.readAfterLoginConfig;
        if (readAfterLoginConfig != null) {
            readAfterLoginEnabled = readAfterLoginConfig.isStatus();
            readAfterLoginConfig.isShowRalvoTorSignupStatus();
            skipLoginConfig = readAfterLoginConfig.skipLoginConfig;
        }



    }

    /**
     * Sizes the thumbnail from the helper's dimensions, fills the text views from the volume and
     * extras, renders the HTML description, and loads the thumbnail with Picasso.
     */
    @SuppressLint("NewApi")
    private void bindVolumeDetails() {
        productImage.getLayoutParams().height = Helper.getThumbHeight(activity);
        productImage.getLayoutParams().width = Helper.getThumbWidth(activity);
        productImage.requestLayout();

        volumeName = volume.getVolName();
        String descHtml = null;
        String date = volume.getVolPublishDate();
        // Float.parseFloat throws on a non-numeric price; e.g. "0" gives 0.0, a free volume, and
        // "49.00" gives 49.0, a paid one.
        price = Float.parseFloat(volume.getVolPrice());

        titleView.setText(volumeName);
        languageView.setText("Language: " + language);

        // A null or empty description leaves the description view with whatever text the layout
        // gives it.
        if ((descHtml = volume.getVolDesc()) != null && !descHtml.isEmpty()) {
            // From API 24 the flagged fromHtml overload is used; older devices only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionView.setText(android.text.Html.fromHtml(descHtml, Html.FROM_HTML_MODE_LEGACY));

            } else {
                descriptionView.setText(android.text.Html.fromHtml(descHtml));

            }
        }
        categoryView.setText("Category: " + category);
        publishDateView.setText("Published: " + Helper.getVolumeDate(date));

        String imageUrl = volume.getThumbnailUrl();

        // A URL of the literal text "null", or of four characters or fewer such as "" or "http",
        // counts as no image and shows the bundled fallback instead.
        if (imageUrl.equalsIgnoreCase("null") || imageUrl.length() <= 4) {
            Picasso.get().load(R.drawable.noimageavailable)
                    .error(R.drawable.noimageavailable)
                    .placeholder(R.drawable.placeholder_default_image)

                    .into(productImage);
        } else {
            Picasso.get().load(imageUrl)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image)

                    .into(productImage);
        }
    }

    /**
     * Posts the session key, volume id, title id and a fixed subscription id of "1" to the
     * add-cart endpoint while a progress dialog is shown; a confirmed add opens CheckoutActivity,
     * otherwise a toast is shown.
     */
    private void addVolumeToCart() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();

        try {
            params.put("session_key", sessionKey);
            params.put("vol_id", "" + volume.getVolId());
            params.put("title_id", titleId);
            params.put("subscription_id", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        WLLog.d("VolumeDescActivity", "params : " + params);
        // The begin_checkout event is sent before the request, so it is logged even when adding to
        // the cart then fails.
        trackBeginCheckout();
        NetworkUtil.getInstance(activity).getPOSTJsonObject(AppConfiguration.addCartUrl, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject data) {

                WLLog.d("VolumeDescActivity", "data: " + data);

                // Success needs both the top-level "status" and data.result to be true; status
                // true with result false gives the generic toast.
                if (data.optBoolean("status")) {
                    JSONObject dataJsonObj = data.optJSONObject("data");
                    if (dataJsonObj.optBoolean("result")) {
                        Intent catalogActivity = new Intent(activity, CheckoutActivity.class);
                        startActivity(catalogActivity);
                    } else {
                        Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    String message = "";
                    try {
                        JSONObject errorObj = data.optJSONObject("error");
                        message = errorObj.optString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1202 is routed to checkout just like a successful add; any other
                    // code shows the server's message, or the generic text when the message is
                    // empty.
                    int errorCode = data.optJSONObject("error").optInt("code");
                    if (errorCode == 1202) {
                        Intent catalogActivity = new Intent(activity, CheckoutActivity.class);
                        startActivity(catalogActivity);
                    } else if (Helper.isContainValue(message)) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    }
                }


                // The dialog is dismissed after every success-path branch, and in notifyError
                // below, so it never stays up after a reply.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void notifyError(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();


                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the custom-profile endpoint whether this session is registered under the configured
     * nick and caches the answer under USER_DATA/USER_CUSTOM_PROFILE, which onClick reads so a
     * registered user skips this check later. Registered opens the viewer; otherwise
     * CustomFormActivity starts with request code 1234, which onActivityResult only logs.
     */
    private void checkCustomProfileRegistration(String sessionKey) {
        // Both callers reach this only when readAfterLoginEnabled is true, which initViews sets
        // only from a non-null config, so the config is present here.
        String nick = AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/session_key/" +
                sessionKey + "/nick/" + nick;
        NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        WLLog.d("VolumeDescActivity", "response: " + response);
                        if (response.optBoolean("status")) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            if (jsonObject != null) {

                                boolean result = jsonObject.optBoolean("registered");
                                Helper.saveBooleanShared(activity, "USER_DATA", "USER_CUSTOM_PROFILE", result);
                                if (result) {
                                    openViewer();
                                } else {
                                    Intent intent = new Intent(activity, CustomFormActivity.class);
                                    startActivityForResult(intent, 1234);
                                }
                            }
                        } else {
                            // A false status is only logged: the viewer is not opened and no form
                            // is shown.
                            JSONObject jsonObject = response.optJSONObject("error");
                            if (jsonObject != null) {
                                jsonObject.optInt("code");
                                String errorMsg = jsonObject.optString("message");
                                WLLog.d("VolumeDescActivity", errorMsg);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        WLLog.d("VolumeDescActivity", error.getLocalizedMessage());
                    }
                },
                false, false);
    }

    /**
     * Runs after SSO login returns without a skip; it refreshes the session key, recomputes
     * ownership for the read button, and for read-after-login continues to the registration check,
     * which may open the viewer.
     */
    private void onUserLoggedIn() {
        if (userPreferences.getLoggedInMode()) {
            AnalyticsHelper.getInstance(activity).trackCustomProfileFcmEvent("login_success");
        }
        sessionKey = userPreferences.getSessionKey();
        updateReadButtonState();
        if (readAfterLoginEnabled) {
            checkCustomProfileRegistration(userPreferences.getSessionKey());
        }
    }

    /**
     * Syncs the viewer's login with the current session, enables clipping according to the price,
     * records optional SSO read tracking and analytics, then opens the volume as a PDF in preview
     * or full mode.
     */
    private void openViewer() {

        // The viewer must hold the same session as this screen before opening, so a guest is
        // logged out of it rather than left with a stale session.
        if (Helper.isContainValue(this.sessionKey)) {
            Viewerlib.getInstance().dologin(this, sessionKey);
        } else {
            Viewerlib.getInstance().dologout(VolumeDescriptionActivity.this);
        }

        Helper.enableClippingInViewerWork(volume.getVolPrice(), this);

        UserPreferences preferences = new UserPreferences(VolumeDescriptionActivity.this);
        // Read tracking happens only when an SSO config exists, SSO and its read-tracking flag are
        // both on, and the user is logged in with a non-empty session key.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                && AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin() && preferences.getLoggedInMode() && Helper.isContainValue(preferences.getSessionKey())) {
            WLLog.e("track_login", " tracking");
            TrackVolumeReadAfterLoginUtil.getInstance(getApplicationContext()).trackVolumeWork(volume.getTitleID(), volume.getVolId());
        } else
            WLLog.e("track_login", "not tracking");

        // view_item carries one item built from the title's price, name and id, and is only sent
        // for previews.
        if (isPreview) {
            List<Parcelable> items = new ArrayList<Parcelable>();
            Bundle firstTopic = new Bundle();
            firstTopic.putString("price", volume.getVolPrice());
            firstTopic.putString("item_name", volume.getTitleName());
            firstTopic.putString("item_id", volume.getTitleID());
            items.add(firstTopic);
            Bundle journalParams = new Bundle();
            journalParams.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) items);
            AnalyticsHelper.getInstance(VolumeDescriptionActivity.this).trackGenericFcmEvent("view_item", journalParams);
        }
        trackVolumeView();


        // The HD flag is set on the viewer before openViewer so it applies to this opening.
        Viewerlib.getInstance().setHDViewerEnabled(AppConfiguration.getInstance(activity).platFormConfig.isHdEpaper);
        Viewerlib.getInstance().openViewer(this, "pdf", volume.getVolId(), isPreview);

    }


    /**
     * Only a RESULT_OK for the SSO request (1112) is acted on: a "skip" result re-reads the skip
     * state and opens the viewer as a guest, and any other OK result is treated as a completed
     * login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WLLog.d("VolumeDescActivity", "requestCode: " + requestCode);
        WLLog.d("VolumeDescActivity", "resultCode: " + resultCode);
        if ((resultCode == Activity.RESULT_OK) && requestCode == 1112) {

            if (data != null && data.getExtras() != null && data.getExtras().getString("from", "").equalsIgnoreCase("skip")) {
                checkSkipLogin();
                openViewer();
            } else {
                onUserLoggedIn();
            }


        }

    }

    /**
     * The holder is cleared first because onResume calls this every time; without it each resume
     * would add another banner, and each call replaces bannerAd with a fresh AdClass.
     */
    private void loadBannerAd() {

        LinearLayout adHolder = (LinearLayout) findViewById(R.id.linearLayout);
        adHolder.removeAllViews();

        bannerAd = new AdClass(adHolder, activity, true, "Banner - bottom", false);
        bannerAd.getStickyBannerAd();
    }

    /**
     * Tells the three buttons apart by comparing the clicked view with the stored view fields.
     */
    public void onClick(View v) {

        if (v == shareButton) {
            String url = TextHelper.shareSubject(titleName, volume, activity);
            String message = TextHelper.shareBody(titleName, volume, activity);
            Helper.share(url, message, activity);


            try {
                String eventName = "share-volume : " + volume.getVolId();
                AnalyticsHelper.getInstance(activity).trackVolumeShareFcmEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == buyButton) {
            // add to cart
            if (Helper.isContainValue(sessionKey)) {
                // Only a logged-in user can add to the cart; a guest is sent to SSO login, and
                // onUserLoggedIn doesn't add to the cart afterwards.
                addVolumeToCart();
            } else {
                startSsoLogin();

            }

        } else if (v == readButton) {
            if (Helper.isContainValue(sessionKey)) {
                Viewerlib.getInstance().dologin(this, sessionKey);
            } else {
                Viewerlib.getInstance().dologout(VolumeDescriptionActivity.this);
            }

            // Guest with read-after-login: open directly if skipping is allowed, else start login.
            // Logged in with read-after-login and no cached registration: check registration
            // first. Every other case, including any guest when read-after-login is off, opens the
            // viewer at once.
            if (!Helper.isContainValue(sessionKey) && readAfterLoginEnabled) {
                if (skipLoginEnabled) {
                    openViewer();
                } else {
                    AnalyticsHelper.getInstance(activity).trackCustomProfileFcmEvent("login_opened");
                    startSsoLogin();
                }
            } else if (Helper.isContainValue(sessionKey) && readAfterLoginEnabled && !Helper.getBooleanShared(activity, "USER_DATA", "USER_CUSTOM_PROFILE", false)) {
                checkCustomProfileRegistration(sessionKey);
            } else {
                openViewer();
            }

        }
    }

    /**
     * Starts SSO on the sign-up screen for this title; the request code 1112 must match the one
     * onActivityResult checks.
     */
    private void startSsoLogin() {
        Intent intent = new Intent(getBaseContext(), SsoLoginActivity.class);
        intent.putExtra("screen_open", "signUp");
        intent.putExtra("from", "epaper");
        intent.putExtra("title_id", titleId);
        startActivityForResult(intent, 1112);
    }

    /**
     * For a logged-in user and a paid volume, asks the shelf API whether the user owns it: owned
     * shows Read, hides buy and aligns Read to the right, not owned shows Preview and buy. Without
     * a session, a paid volume shows Preview and a free one shows Read with buy hidden; e.g. a
     * guest on a price-0 volume sees Read.
     */
    private void updateReadButtonState() {
        // The local copy shadows the field for the request URL.
        String sessionKey = this.sessionKey;
        if (Helper.isContainValue(sessionKey) && price > 0) {

            String url = AppConfiguration.userShelfApi + "session_key/" + sessionKey + "/vol_id/" + volume.getVolId();
            NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonResponse) {
                    try {
                        WLLog.d("LOG_TAG", "" + jsonResponse);
                        JSONObject jsonObject = jsonResponse;
                        boolean status = jsonObject.optBoolean("status");
                        // A false status, an exception or a network error leaves the button label
                        // and isPreview as they were.
                        if (status) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            boolean result = dataObject.optBoolean("result");

                            if (price > 0 && !result) {
                                readButton.setText("Preview");
                                isPreview = true;
                                buyButton.setVisibility(View.VISIBLE);


                            } else {
                                buyButton.setVisibility(View.GONE);
                                readButton.setText("Read");
                                isPreview = false;
                                // The cast requires the read button's parent in the layout to be a
                                // RelativeLayout.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) readButton.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                readButton.setLayoutParams(params);
                            }
                        }


                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);
        } else {
            if (price > 0) {
                readButton.setText("Preview");
                isPreview = true;
            } else {
                readButton.setText("Read");
                isPreview = false;
                buyButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) readButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                readButton.setLayoutParams(params);

            }
        }

    }

    @Override
    protected void onPause() {
        // The ad is paused before the base class pauses the activity.
        if (bannerAd != null) {
            bannerAd.pausePubmaticOrGoogleAdView();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session key is re-read on every resume, since login can finish in another screen
        // while this one is in the background.
        if (userPreferences != null)
            sessionKey = userPreferences.getSessionKey();
        try {
            loadBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerAd != null) {
            bannerAd.resumePubmaticOrGoogleAdView();
        }
        // Ownership is re-checked on each resume, so after a purchase the button can change from
        // Preview to Read.
        updateReadButtonState();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is destroyed; bannerAd is null if loading never
        // created one.
        if (bannerAd != null) {
            bannerAd.destroyPubmaticOrGoogleAdView();
        }
        super.onDestroy();
    }


    /**
     * Sends begin_checkout with a single item built from the title's price, name and id, the same
     * item shape that openViewer uses for view_item.
     */
    private void trackBeginCheckout() {
        List<Parcelable> items = new ArrayList<Parcelable>();
        Bundle firstTopic = new Bundle();
        firstTopic.putString("price", volume.getVolPrice());
        firstTopic.putString("item_name", volume.getTitleName());
        firstTopic.putString("item_id", volume.getTitleID());
        items.add(firstTopic);
        Bundle journalParams = new Bundle();
        journalParams.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) items);

        AnalyticsHelper.getInstance(activity).trackCheckoutFirebaseEventWithParam("begin_checkout", journalParams);
    }

    /**
     * Sends volume_view with the volume and publication fields; a non-empty session key marks the
     * user loggedin, with login_type "mobile" when a mobile number is stored and "email"
     * otherwise, and gender only when one is stored.
     */
    private void trackVolumeView() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", volume.getVolId());
        bundle.putString("item_name", volume.getVolName());
        bundle.putString("item_type", volume.getType());
        bundle.putString("tag_list", volume.getTagsList());
        bundle.putString("category", volume.getcategory());
        bundle.putString("language", volume.getlanguage());
        bundle.putString("publisher", volume.getpname());
        bundle.putString("publication_id", volume.getTitleID());
        bundle.putString("publication_name", volume.getTitleName());

        if (!TextUtils.isEmpty(sessionKey)) {
            bundle.putString("user_status", "loggedin");
            if (!TextUtils.isEmpty(userPreferences.getGender())) {
                bundle.putString("user_gender", userPreferences.getGender());
            }
            if (!TextUtils.isEmpty(userPreferences.getMobileNumber())) {
                bundle.putString("login_type", "mobile");
            } else {
                bundle.putString("login_type", "email");
            }
        } else {
            bundle.putString("user_status", "guest");
        }
        AnalyticsHelper.getInstance(activity).trackGenericFcmEvent("volume_view", bundle);
    }

}
