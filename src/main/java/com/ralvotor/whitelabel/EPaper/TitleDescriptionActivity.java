/*
 * Shows one publication's latest volume: cover, date, read or preview action, purchase plans,
 * digicase offers, recent issues, recent clips, a push-notification toggle and banner ads.
 * onCreate builds the views, takes a volume from the intent or fetches the title's volumes, and
 * setVolumeData copies the volume into fields that later steps read. refreshReadStatus decides
 * ownership and preview state, then checkDigicases runs the renew-list request, filtering and
 * currency narrowing, and shows either a flat list or publisher groups. Login and custom-profile
 * screens return through onActivityResult, which reopens the viewer or reruns the status checks.
 */
package com.ralvotor.whitelabel.EPaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.Viewerlib;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.EPaper.adapter.DigicaseAdapter;
import com.ralvotor.whitelabel.EPaper.adapter.DigicaseGroupAdapter;
import com.android.viewerlib.clips.Clips;
import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases;
import com.ralvotor.whitelabel.EPaper.coreClasses.DigicasesGroup;
import com.ralvotor.whitelabel.EPaper.coreClasses.ExpandableGridView;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeLoader;
import com.ralvotor.whitelabel.EPaper.desgin.sectionswipe.ClipsAdapter;
import com.ralvotor.whitelabel.EPaper.desgin.sectionswipe.IssueAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.awsPush.push.SnsTopic;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.ActiveSubscriptions;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.SkipLoginConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.getcurrency.GetCurrencyFromApi;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.TextHelper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.networkmanager.NetworkAvailabilty;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission-dialog listener so the explanation dialog opened by
 * writeExternalStoragePermission can call onDialogPositiveClick, which requests storage access.
 * Methods share state through instance fields rather than through parameters and return values.
 * Network callbacks write those fields when they return, and later steps read them.
 */
public class TitleDescriptionActivity extends BaseActivity implements PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    public static final String EXTRA_IMAGE = "TitleDescriptionActivity:iv_latest_vol_image";
    /**
     * Static, so every instance shares it. initViews stores the same computed width in itemWidth.
     */
    private static int gridItemWidth;
    /**
     * Public and static, so code outside this instance can set or read it. It is reset to false
     * just before each in-app billing transaction starts from a digicase bottom sheet.
     */
    public static boolean onPurchasesUpdatedOccurred;
    private DigicaseAdapter digicaseAdapter;
    private DigicaseGroupAdapter digicaseGroupAdapter;
    private RecyclerView digicaseRecyclerView;
    private TextView latestTitleDateText;
    private FancyButton subscribeButton;
    /**
     * True from the moment a digicase buy button is tapped until openCheckout or
     * onAddToCartClicked clears it. While it is true, onRestart skips its refresh. After a login,
     * refreshReadStatus(true) uses it to resume the web checkout for selectedDigicase instead of
     * adding the volume to the cart.
     */
    private boolean checkoutPending;
    private String volumeId;
    /**
     * Digicase from the last buy tap, kept so the web checkout can resume with it once the login
     * screen returns.
     */
    private Digicases selectedDigicase;
    private String volumeName;
    /**
     * Taken from the volume. onResume shows the notification toggle only when this equals "free",
     * ignoring case, so a null value hides the toggle.
     */
    @Nullable
    private String subscriptionType;
    /**
     * The shelf API's answer on whether the logged-in user owns this volume. It stays false for
     * guests, and a paid volume with false here is not opened from the cover.
     */
    private boolean isVolumePurchased;
    private ProgressDialog progressDialog;
    /**
     * Passed to the viewer as its preview flag. refreshReadStatus sets it true for a paid volume
     * the user does not own and false otherwise. While it is true, the digicase filters keep every
     * offer.
     */
    private boolean isPreviewMode;
    private ImageView coverImage;
    private ArrayList<Volume> volumeList;
    private TextView subscribeText;
    private TextView activeSubscriptionText;
    private SkipLoginConfig skipLoginConfig;
    private TextView subscriptionPeriodText;
    private boolean isSkipLogin;
    private LinearLayout subscribeLayout;
    private UserPreferences userPreferences;
    private LinearLayout parentLayout;
    /**
     * Session of the logged-in user, reloaded from UserPreferences in onResume, onLoginSuccess and
     * loadActiveSubscription. A null or empty value is treated as a guest everywhere it is
     * checked.
     */
    @Nullable
    private String sessionKey;
    private int gridColumns;
    private InAppPurchaseUtilClass inAppPurchaseUtil;
    private DisplayMetrics screenDisplay;
    AdClass customBannerAdClass;
    private int itemWidth;
    private AppAdsConfig appAdsConfig;
    /**
     * Base address of the title subscribe request, set in onResume. subscribeTitle appends the
     * title id to it.
     */
    private String subscribeApiUrl;
    View topAdView;
    private SharedPreferences pushPreferences;
    private View recentIssuesAdView;
    /**
     * Volume price parsed in setVolumeData. It keeps its previous value, 0 on first use, when the
     * price string is missing or not a number. Any value above 0 marks the volume as paid, which
     * drives read or preview mode, the plan buttons, clip visibility and the viewer's clip
     * setting.
     */
    private double price;
    private View recentClipsAdView;
    private ProgressBar purchasedProgress;
    private TextView noDigicaseText;
    private LinearLayout infoLayout;
    private String webUrl;
    private FancyButton buyButton;
    private LinearLayout buttonsLayout;
    private Button singleIssueButton;
    ExpandableGridView prevIssueGrid;
    private Button threeMonthButton;
    ExpandableGridView recentClipGrid;
    private Button sixMonthButton;
    FancyButton readButton;
    private Button yearButton;
    String thumbUrl;
    private Button addToCartButton;
    private Button oneMonthButton;
    AppConfiguration appConfig;
    private LinearLayout subButtonsLayout;
    ProgressDialog cartProgressDialog;
    private LinearLayout publicationLayout;
    AdClass bannerAdClass;
    private LinearLayout addToCartLayout;
    ReadAfterLoginConfig readAfterLoginConfig;
    /**
     * JSON object text of plan prices keyed by names such as "issue" and "months_1".
     * getMarketPrice parses it on each call, and openViewer sends it unchanged as the price in the
     * preview analytics event.
     */
    private String marketPriceJson;
    public LayoutInflater layoutInflater;
    private TitleDescriptionActivity activity;
    /**
     * From the volume. showPlanOptions fills in plan prices only when this is true.
     */
    private boolean isSubscription;
    private Context context;
    private double threeMonthPrice;
    private TextView publisherText;
    private double sixMonthPrice;
    private double yearPrice;
    /**
     * Loader for the previous-issues list, created on the background thread of DataLoadTask.
     */
    public VolumeLoader prevIssueRequest;
    /**
     * Filled by DataLoadTask from the all-issues address. refreshIssueLayout starts a new load
     * only when this is null or empty.
     */
    public ArrayList<Volume> prevIssuelist;
    private DataLoadTask dataTask;
    private double oneMonthPrice;
    private double singleIssuePrice;
    /**
     * All clips of the title from the clips request. It is cleared before each refill and handed
     * whole to the clip gallery, while the grid shows at most six.
     */
    public ArrayList<Clips> recentClips = new ArrayList<>();
    private String allIssueUrl;
    private boolean isLoginCompleted;
    private String clipsUrl;
    private PlatformConfig platformConfig;
    private FancyButton loadMoreClipsButton;
    private ProgrammaticAdsConfig programaticAdsConfig;
    private FancyButton loadMoreButton;
    AdConfig topAdConfig;
    private RelativeLayout prevIssueLayout;
    private AdConfig recentIssueAdConfig;
    private AdConfig recentClipsAdConfig;
    /**
     * Publish date after Helper.getVolumeDate formatting. An empty value hides the date label.
     */
    String volumeDate = "";
    private String logTag = "com.ralvotor.whitelabel.paper.TitleDescriptionActivity";
    private String titleId = "";
    private String volumeType = "";
    private String category = "";
    private String tagsList = "";
    private String language = "";
    private String titleName = "";
    private String publisherGroupId = "";
    private String publisherName = "";
    /**
     * Whether the device holds a push subscription for this title. isSubscribedToTopic and the
     * unsubscribe callback overwrite it, checkSubscribedTopic can only set it, and onClick reads
     * it to choose between subscribing and unsubscribing.
     */
    private Boolean subscribed = Boolean.FALSE;
    /**
     * Plan code sent with add-to-cart. onClick maps single issue to 1, one month to 5, three
     * months to 2, six months to 3 and twelve months to 4. The default 1 matches the single-issue
     * button that initViews highlights.
     */
    private int subscriptionId = 1;
    /**
     * Digicases offered for this volume. setVolumeData either takes the volume's list object or
     * copies its single-type entries in. The renew and currency filters then shrink this same list
     * object in place.
     */
    private ArrayList<Digicases> digicases = new ArrayList<>();
    /**
     * Groups built by buildDigicaseGroups from the publisher-group response, holding only offers
     * that passed the local filters. Each build replaces it with a new list.
     */
    private ArrayList<DigicasesGroup> digicaseGroups = new ArrayList<>();
    /**
     * Volumes after the first one from fetchTitleVolumes. showRecentIssues binds this list to the
     * grid and opens the tapped entry from it.
     */
    public ArrayList<Volume> recentIssueList;
    /**
     * True once the shelf API reports the paid volume as owned. The renew filter, the group
     * builder and hideDigicases read it to decide which offers remain.
     */
    private boolean isPurchased = false;
    /**
     * First six entries of recentClips, rebuilt on each showRecentClips call.
     */
    public ArrayList<Clips> recentClipsMax6;
    private RelativeLayout clipsLayout;
    public int screen_width;
    /**
     * Marks a volume sold only through digicases. When it is true, refreshReadStatus does not show
     * the plan buttons.
     */
    private boolean isDigicaseOnly = false;
    /**
     * Copied from the read-after-login config. When it is true, a guest must log in or hold a
     * valid skip before the viewer opens.
     */
    private boolean isLoginRequired = false;

    /**
     * Resumes only views that are AdView instances, so other banner types held in these fields are
     * left as they are. The bottom sticky banner is resumed through its AdClass. onResume calls
     * this to match the pauses in onPause.
     */
    private void resumeAdViews() {
        if (topAdView != null) {
            if (topAdView instanceof AdView)
                ((AdView) topAdView).resume();
        }
        if (recentIssuesAdView != null) {
            if (recentIssuesAdView instanceof AdView)
                ((AdView) recentIssuesAdView).resume();
        }
        if (recentClipsAdView != null) {
            if (recentClipsAdView instanceof AdView)
                ((AdView) recentClipsAdView).resume();
        }
        if (bannerAdClass != null)
            bannerAdClass.resumePubmaticOrGoogleAdView();
    }

    /**
     * Sends a "volume_view" analytics event built from the fields setVolumeData filled. A
     * non-empty sessionKey marks the user as logged in. The gender is added only when stored, and
     * the login type is "mobile" when a mobile number is stored, otherwise "email". openViewer
     * calls this right after opening the viewer.
     */
    private void trackVolumeView() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", volumeId);
        bundle.putString("item_name", volumeName);
        bundle.putString("item_type", volumeType);
        bundle.putString("tag_list", tagsList);
        bundle.putString("category", category);
        bundle.putString("language", language);
        bundle.putString("publisher", publisherName);
        bundle.putString("publication_id", titleId);
        bundle.putString("publication_name", titleName);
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

    /**
     * Clears checkoutPending first, so a login started from here resumes through addToCart rather
     * than the digicase web checkout. A logged-in user goes straight to the cart request. A guest
     * gets the login screen under request code 1112.
     */
    private void onAddToCartClicked() {
        checkoutPending = false;
        if (Helper.isContainValue(sessionKey))
            addToCart();
        else {
            AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_opened");
            openSsoLogin();
        }
    }

    /**
     * Last step of the digicase pipeline before display. With multi-currency digicases enabled,
     * the currency lookup runs first and the filtering and display happen in its callback;
     * otherwise they run at once. The design type "digicaseListing" shows the flat list, and any
     * other type first fetches the publisher groups.
     */
    private void loadDigicasesForCurrency() {
        WLLog.e(logTag, "in callGeoLocationApi " + isPurchased);
        if (AppConfiguration.getInstance(context).platFormConfig != null && AppConfiguration.getInstance(context).platFormConfig.getMultiCurrencyDigiCase() != null && AppConfiguration.getInstance(context).platFormConfig.getMultiCurrencyDigiCase().isMultiCurrencyDigiCaseEnabled()) {
            // The lambda runs when GetCurrencyFromApi reports back. applyCurrencyFilter then reads
            // the currency from the preference file named after that class.
            GetCurrencyFromApi getCurrencyFromApi = new GetCurrencyFromApi(context, () -> {
                applyCurrencyFilter();
                if (AppConfiguration.getInstance(context).platFormConfig.digicaseDesignType.equalsIgnoreCase("digicaseListing"))
                    showDigicaseList();
                else
                    fetchPublisherGroups();
            });
            getCurrencyFromApi.getCurrency();

        } else {
            // Without multi-currency, applyCurrencyFilter does nothing, so the list is shown as
            // the renew filter left it.
            applyCurrencyFilter();
            if (AppConfiguration.getInstance(context).platFormConfig.digicaseDesignType.equalsIgnoreCase("digicaseListing"))
                showDigicaseList();
            else
                fetchPublisherGroups();
        }
    }

    /**
     * Loads the first page of up to 20 volumes for a title. The first volume becomes the shown
     * volume through setVolumeData, and the rest fill the recent-issues grid. For example, 5
     * volumes give volume 0 on screen and 4 recent issues, while a single volume leaves the grid
     * untouched. It uses its own loading dialog, separate from progressDialog.
     */
    private void fetchTitleVolumes(final String titleId) {
        final ProgressDialog loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The dialog is shown only while the activity is not finishing, since a finishing activity
        // cannot host a new dialog window.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } else
            WLLog.e("isFinishing", "yes");

        // Content stays invisible until setVolumeData receives a non-null volume. On a request
        // error, a false status or empty data, it remains hidden and only the dialog is dismissed.
        parentLayout.setVisibility(View.INVISIBLE);
        String url = AppConfiguration.API_BASE_STAGING + "v1/content/titlevolumes/title_id/" + titleId + "/page/" + 1 + "/record/" + 20;
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WLLog.d(logTag, "" + response);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.optBoolean("status")) {
                    JSONArray data = response.optJSONArray("data");
                    volumeList = parseVolumes(data);
                    if (volumeList != null && volumeList.size() > 0) {
                        setVolumeData(volumeList.get(0));
                        if (volumeList.size() > 1) {
                            recentIssueList = new ArrayList<>();
                            // Starts at index 1 because volume 0 is already shown at the top of
                            // the screen.
                            for (int i = 1; i < volumeList.size(); i++) {
                                recentIssueList.add(volumeList.get(i));
                            }
                            gridColumns = Helper.getMorecol(context);
                            showRecentIssues(gridColumns);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                WLLog.d(logTag, "" + error.getLocalizedMessage());
            }
        }, true, false);
    }


    /**
     * Puts the current volume into the cart under the selected plan, then opens the payment
     * screen. A true data.result, or an error response with code 1202, both lead to
     * displayAllPaymentOptions. Any other failure shows the server's message when there is one,
     * otherwise a generic toast.
     */
    private void addToCart() {
        cartProgressDialog.show();

        // Reset before the request, so a later refreshReadStatus(true) does not add the volume to
        // the cart a second time for the same login.
        isLoginCompleted = false;
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("session_key", sessionKey);
            params.put("vol_id", "" + volumeId);
            params.put("title_id", titleId);
            params.put("subscription_id", "" + subscriptionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the session key is left out of the log
        WLLog.d(logTag, "params : " + params.keySet());
        NetworkUtil.getInstance(context).getPOSTJsonObject(AppConfiguration.addCartUrl, params, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError error) {
                if (cartProgressDialog != null && cartProgressDialog.isShowing()) {
                    cartProgressDialog.dismiss();
                }
                Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
            }

            @Override
            public void notifySuccess(JSONObject data) {
                WLLog.d(logTag, "data: " + data);
                if (data.optBoolean("status")) {
                    if (data.optJSONObject("data").optBoolean("result")) {
                        displayAllPaymentOptions();
                    } else {
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    String message = "";
                    try {
                        message = data.optJSONObject("error").optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data.optJSONObject("error").optInt("code") == 1202) {
                        displayAllPaymentOptions();
                    } else {
                        if (Helper.isContainValue(message)) {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Reached after every success response, so the dialog closes whichever branch ran
                // above.
                if (cartProgressDialog != null && cartProgressDialog.isShowing()) {

                    cartProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the shelf white-label key to the renew-list endpoint and matches the returned entries
     * against this volume's digicases. When the response is usable, filterExpiringDigicases
     * decides what stays. On a null response, a false status, a missing data array or a request
     * error, an unpurchased volume goes on to currency filtering with its list unchanged, and a
     * purchased one hides the digicase section.
     */
    private void checkExpiringDigicases() {
        String url = AppConfiguration.API_BASE_STAGING + "v2/digicase/getrenewlist";
        HashMap<String, String> params = new HashMap<>();
        params.put("wl_key", AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf());
        WLLog.d(logTag, "in api for subscription going to expire check " + params.toString());
        NetworkUtil.getInstance(context).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d(logTag, "response renew- " + response.toString());
                    boolean status = response.optBoolean("status");
                    JSONArray data = response.optJSONArray("data");
                    WLLog.d(logTag, "case - data array value - " + data);
                    if (status && data != null) {
                        // Each non-null array entry becomes a DigiItem. Null entries are skipped,
                        // so this list can be shorter than the array.
                        ArrayList<DigiItem> expiringDigis = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            if (item != null) {
                                DigiItem digiItem = new DigiItem(item);
                                expiringDigis.add(digiItem);
                            }
                        }
                        filterExpiringDigicases(digicases, expiringDigis);
                    } else {
                        WLLog.e(logTag, "in status false of expiring apis error and  volume purchased case " + isPurchased);
                        if (!isPurchased) {
                            loadDigicasesForCurrency();
                        } else {
                            hideDigicases();
                        }
                    }
                } else {
                    WLLog.e(logTag, "in status false of expiring apis error and  volume  purchased case " + isPurchased);
                    if (!isPurchased) {
                        loadDigicasesForCurrency();
                    } else {
                        hideDigicases();
                    }
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                WLLog.d(logTag, "in volley error of expiring apis error and  volume not purchased case " + isPurchased);
                if (!isPurchased) {
                    loadDigicasesForCurrency();
                } else {
                    hideDigicases();
                }
            }

            // The parameter shadows the field but receives it, so the list is edited in place. A
            // digicase whose id matches a renew entry, ignoring case, is marked as bought and
            // takes that entry's expired flag. It is kept when the volume is bought, not in
            // preview, and the offer is bought and unexpired, or when in preview or the price is
            // 0. For example, a bought paid volume with offers A and B, where only A is unexpired
            // in the renew list, keeps A. An unbought paid volume in preview keeps both.
            private void filterExpiringDigicases(ArrayList<Digicases> digicases, ArrayList<DigiItem> expiringDigis) {
                WLLog.d(logTag, "filterParticularDigicaseFromList case" + isPurchased);
                ArrayList<Digicases> digicasesNeedRenew = new ArrayList<>();
                boolean atleastOneDigicaseIsExpiring = false;
                for (int i = 0; i < digicases.size(); i++) {
                    WLLog.d(logTag, "case  digicase list object " + digicases.get(i).getId());
                    for (int j = 0; j < expiringDigis.size(); j++) {
                        WLLog.d(logTag, "case  digicase renew list object " + expiringDigis.get(j).digiId);
                        // Every renew entry is compared with every digicase, so the work grows
                        // with the product of the two sizes. When several renew entries match one
                        // digicase, the last match sets its expired flag.
                        if (digicases.get(i) != null && digicases.get(i).getId().equalsIgnoreCase(expiringDigis.get(j).getDigiId())) {
                            digicases.get(i).setAlreadyPurchasedDigicase(true);
                            digicases.get(i).setExpired(expiringDigis.get(j).expired);
                            atleastOneDigicaseIsExpiring = true;
                        }
                    }

                    // purchased volume: keep only digicases that were bought and have not expired
                    if (!isPreviewMode && isPurchased && (digicases.get(i).isAlreadyPurchasedNeedRenewDigicase() && !digicases.get(i).isExpired())) {
                        digicasesNeedRenew.add(digicases.get(i));
                    } else if (isPreviewMode || price == 0) {
                        digicasesNeedRenew.add(digicases.get(i));
                    }
                }

                // The list is refilled rather than reassigned, so the field keeps the same list
                // object the flat adapter was built with.
                digicases.clear();
                digicases.addAll(digicasesNeedRenew);
                // handle the case whereby the atleastOneDigicaseIsExpiring boolean has not changed and the volume has been purchased
                if (!atleastOneDigicaseIsExpiring && isPurchased) {
                    hideDigicases();
                } else {
                    WLLog.d(logTag, "atleastOneDigicaseIsExpiring or volume not purchased case" + isPurchased);
                    loadDigicasesForCurrency();
                }
            }
        });
    }

    /**
     * Destroys the view when it is one of the three banner types. Null and any other view type are
     * ignored.
     */
    private void destroyAdView(View view) {
        if (view != null) {
            if (view instanceof AdView) {
                ((AdView) view).destroy();
            } else if (view instanceof POBBannerView) {
                ((POBBannerView) view).destroy();
            } else if (view instanceof InMobiBanner) {
                ((InMobiBanner) view).destroy();
            }
        }
    }

    /**
     * Rebinds the recent-issues grid after a configuration change. When the previous-issues list
     * has not been loaded, a fresh DataLoadTask fetches it, since an AsyncTask instance can run
     * only once. Otherwise the grid is rebound at once.
     */
    private void refreshIssueLayout() {
        WLLog.d(logTag + " : detectorientation");
        int width = Helper.getScreenDisplay(activity).widthPixels;
        int col = Helper.getMorecol(context);
        WLLog.d(logTag + " : getcol" + col);
        if (prevIssuelist == null || prevIssuelist.isEmpty()) {
            dataTask = new DataLoadTask();
            dataTask.execute("PrevIssue");
        } else {
            WLLog.d(logTag + " : prevIssuelist size" + prevIssuelist.size());
            showRecentIssues(col);
        }
    }

    /**
     * Launches the in-app checkout page for a digicase, built from a session link plus a return
     * path. A "single" digicase gets the checkout path, with an extend marker when it is already
     * bought and unexpired; any other type gets the subscribe path. Both flags are cleared after
     * launch, so the next onRestart refreshes and a later login does not reopen a checkout.
     */
    private void openCheckout(String link, Digicases digicase) {
        // For example, bought and not expired gives an extension. Bought and expired, or not
        // bought, gives a new purchase.
        boolean isExtension = digicase.isAlreadyPurchasedNeedRenewDigicase() && !digicase.isExpired();
        String redirectUrl;
        // The comparison ignores case, so "SINGLE" also takes this branch.
        if (digicase.getSubscriptionType().equalsIgnoreCase("single")) {
            if (isExtension) {
                redirectUrl = link + "?ru=https://www.epaper-store.example/read/digicasecheckout/show/" + digicase.getId() + "?source=com.example.epaper&type=extend";
            } else {
                redirectUrl = link + "?ru=https://www.epaper-store.example/read/digicasecheckout/show/" + digicase.getId() + "?source=com.example.epaper";
            }
        } else {
            redirectUrl = link + "?ru=https://www.epaper-store.example/read/digicasesubscribe/show/" + digicase.getId() + "?source=com.example.epaper";
        }
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra("url", redirectUrl);
        intent.putExtra("digicaseCheckout", true);
        startActivity(intent);
        checkoutPending = false;
        isLoginCompleted = false;
    }

    /**
     * Keeps only digicases whose currency equals the selected one, ignoring case, by rebuilding
     * the list in place. For example, offers in INR, USD and INR filtered with "inr" leave the two
     * INR offers. When nothing matches, the list becomes empty. A null or empty list is left
     * untouched.
     */
    private void filterDigicasesByCurrency(String selectedCurrency) {
        if (null != digicases && digicases.size() > 0) {
            ArrayList<Digicases> tempDigicases = new ArrayList<>();
            for (int i = 0; i < digicases.size(); i++) {
                Digicases item = digicases.get(i);
                WLLog.e(logTag, "CUURENCY OF ITEM IS - " + item.getCurrency());
                if (item.getCurrency().equalsIgnoreCase(selectedCurrency)) {
                    tempDigicases.add(item);
                }
            }

            digicases.clear();
            digicases.addAll(tempDigicases);
        }
    }

    /**
     * Runs only when multi-currency digicases are enabled. It uses the currency saved in the
     * currency lookup's preference file, substituting "INR" when that is empty, so the list is
     * filtered in either case.
     */
    private void applyCurrencyFilter() {
        if (AppConfiguration.getInstance(context).platFormConfig != null && AppConfiguration.getInstance(context).platFormConfig.getMultiCurrencyDigiCase() != null && AppConfiguration.getInstance(context).platFormConfig.getMultiCurrencyDigiCase().isMultiCurrencyDigiCaseEnabled()) {

            String currencyFromApi = Helper.getSharedSavedCurrency(context, GetCurrencyFromApi.class.getSimpleName(), NameConstant.CURRENCY_FOR_DIGICASE_KEY);
            if (!TextUtils.isEmpty(currencyFromApi)) {
                WLLog.e(logTag, "CURRENCY_FOR_DIGICASE " + currencyFromApi);
            } else {
                WLLog.e(logTag, "CURRENCY_FOR_DIGICASE is empty " + currencyFromApi);
                currencyFromApi = "INR";
                WLLog.e(logTag, "CURRENCY_FOR_DIGICASE DEFAULT VALUE " + "INR");
            }
            filterDigicasesByCurrency(currencyFromApi);
        }
    }

    /**
     * Asks the server for a session link with an empty parameter map. On a true status with a data
     * object, the "link" value goes to openCheckout. A false status, missing data or a null
     * response shows a generic toast, and a request error shows the error's localized message.
     */
    private void openWebCheckout(Digicases digicase) {
        String url = AppConfiguration.API_BASE_STAGING + "v2/user/session/generatelink";
        HashMap<String, String> params = new HashMap<>();
        NetworkUtil.getInstance(context).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d(logTag, "$response");
                    boolean status = response.optBoolean("status");
                    final JSONObject data = response.optJSONObject("data");
                    if (status && data != null) {
                        String link = data.optString("link");
                        openCheckout(link, digicase);
                    } else {
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Name of this title's push topic; for example, title id 42 gives "ralvotor-titleid-42".
     * checkSubscribedTopic compares it with a topic's display name.
     */
    private String getTopicName() {
        String topic = "ralvotor-titleid-" + titleId;
        return topic;
    }

    /**
     * Asks whether the logged-in user has completed the custom profile for the configured nick.
     * The answer is saved as USER_CUSTOM_PROFILE so later read clicks can skip this check. A
     * registered user goes to the viewer. Others get CustomFormActivity under request code 1234,
     * and onActivityResult opens the viewer when that screen returns a true status. A false status
     * or a request error is only logged.
     */
    private void checkRegistration(final String session_key) {
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/session_key/" + session_key + "/nick/" + AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WLLog.d(logTag, "response: " + response);
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        boolean registered = data.optBoolean("registered");
                        Helper.saveBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", registered);
                        if (registered) {
                            openViewer();
                        } else {
                            startActivityForResult(new Intent(context, CustomFormActivity.class), 1234);
                        }
                    }
                } else {
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        error.optInt("code");
                        String messae = error.optString("message");
                        WLLog.d(logTag, messae);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                WLLog.d(logTag, error.getLocalizedMessage());
            }
        }, false, false);
    }

    /**
     * A serialized volume in the intent is shown at once, and a title id then triggers a fetch of
     * its latest volumes. setVolumeData is also called with null when neither is present, which
     * shows "No Data Found".
     */
    private void loadTitleFromIntent() {
        // progressDialog exists here because onCreate runs initViews first. The dialog is
        // dismissed at the end of loadVolumeDetails.
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            WLLog.d(logTag, "progress dialog not null " + progressDialog.isShowing());
            progressDialog.setMessage("Loading...");

            progressDialog.show();
        } else {
            WLLog.d(logTag, "progress dialog null ");

        }
        WLLog.d(logTag, "getVolumeData()");
        Bundle extras = getIntent().getExtras();
        String titleIdFromIntent = "";
        Volume volume = null;
        if (extras != null) {
            // The volume arrives as a serialized extra and the title id as a string. titleId takes
            // the extra's value even when it is absent, in which case Bundle.getString gives null.
            volume = (Volume) extras.getSerializable("title_object");
            titleIdFromIntent = extras.getString("title_id");
            titleId = titleIdFromIntent;
        }

        // For example, with both a volume and a title id, the volume shows now and the fetch later
        // replaces it with the first volume of the fetched page. With only a title id, the screen
        // waits for the fetch. With neither, setVolumeData(null) shows the toast.
        if (volume != null || !Helper.isContainValue(titleIdFromIntent)) {
            setVolumeData(volume);
        }
        if (titleIdFromIntent == null || titleIdFromIntent.isEmpty()) {
            return;
        }
        fetchTitleVolumes(titleIdFromIntent);
    }

    /**
     * Fetches the groups of the volume's publisher group id and passes the data array to
     * buildDigicaseGroups. A false status or a request error leaves the digicase section as it
     * was.
     */
    private void fetchPublisherGroups() {
        String url = AppConfiguration.getInstance(context).publisherGroupCollectionUrl + publisherGroupId;

        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")) {
                    JSONArray data = response.optJSONArray("data");

                    buildDigicaseGroups(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, true, false);


    }

    /**
     * getDimension returns pixels as a float, so the width is truncated to whole pixels.
     * refreshReadStatus calls this both before and after toggling the button row.
     */
    private void setReadButtonLayoutWidth(LinearLayout buttonsLayout) {
        float width = getResources().getDimension(R.dimen.read_bt_width);

        buttonsLayout.getLayoutParams().width = (int) width;
    }

    /**
     * Builds the grouped digicase view from the publisher-group response, using the filtered local
     * digicases as the allow list. A group is built only when its id occurs among the local
     * digicases. Within it, an offer is kept only when its id is local and it passes the same keep
     * rule as the renew filter. Kept offers are rebuilt from the group JSON but take the local
     * bought flag. "recurring" offers go to the subscribe list and the rest to the one-time list.
     */
    private void buildDigicaseGroups(JSONArray data) {
        List<String> digicaseGroupsIds = new ArrayList<>();
        List<String> digicasesIds = new ArrayList<>();

        for (int i = 0; i < digicases.size(); i++) {

            if (!digicaseGroupsIds.contains(digicases.get(i).getGroupId())) {
                digicaseGroupsIds.add(digicases.get(i).getGroupId());
            }
            // Filled in the same order as digicases, so indexOf on this list gives the position of
            // the matching local digicase.
            digicasesIds.add(digicases.get(i).getId());
        }
        try {
            digicaseGroups = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                if (digicaseGroupsIds.contains(data.getJSONObject(i).getString("id"))) {
                    DigicasesGroup digicasesGroup = new DigicasesGroup();
                    digicasesGroup.setId(data.getJSONObject(i).getString("id"));
                    digicasesGroup.setName(data.getJSONObject(i).optString("name", ""));
                    digicasesGroup.setDescription(data.getJSONObject(i).optString("description", ""));

                    for (int j = 0; j < data.getJSONObject(i).getJSONArray("digicases").length(); j++) {
                        String digicaseId = data.getJSONObject(i).getJSONArray("digicases").getJSONObject(j).getString("id");
                        boolean isDigicaseAvailable = digicasesIds.contains(digicaseId);

                        // For example, in preview mode or for a free volume, every local offer
                        // passes. For a bought paid volume, only offers marked bought and not
                        // expired pass.
                        if (isDigicaseAvailable && ((!isPreviewMode && isPurchased && (digicases.get(digicasesIds.indexOf(digicaseId)).isAlreadyPurchasedNeedRenewDigicase() && !digicases.get(digicasesIds.indexOf(digicaseId)).isExpired())) || isPreviewMode || price == 0)) {
                            Digicases digicase = new Digicases(data.getJSONObject(i).getJSONArray("digicases").getJSONObject(j));
                            digicase.setAlreadyPurchasedDigicase(digicases.get(digicasesIds.indexOf(digicaseId)).isAlreadyPurchasedNeedRenewDigicase());

                            if (digicase.getSubscriptionType().equalsIgnoreCase("recurring")) {
                                digicasesGroup.getSubscribeDigicases().add(digicase);
                            } else {
                                digicasesGroup.getOneTimeDigicases().add(digicase);
                            }
                        }
                    }

                    // Groups with no remaining offers are dropped, so the adapter gets only
                    // non-empty groups.
                    if (digicasesGroup.getOneTimeDigicases().size() > 0 || digicasesGroup.getSubscribeDigicases().size() > 0) {
                        digicaseGroups.add(digicasesGroup);
                    }
                }
            }
            showDigicaseList();
        } catch (Exception e) {
            // Any JSON error, such as a group without "id" or "digicases", ends the build before
            // showDigicaseList runs.
            e.printStackTrace();
        }
    }

    /**
     * Binds and styles every view this activity touches, and reads the read-after-login settings.
     * It has to run before loadTitleFromIntent, because the data methods write straight into these
     * views. Button colours come from the toolbar design config, and each goes through
     * Color.parseColor.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appConfig = AppConfiguration.getInstance(this);

        // Both fields point at this activity and are set before the dialogs and button styling
        // below use them.
        activity = TitleDescriptionActivity.this;
        context = TitleDescriptionActivity.this;

        // Read After Login
        String loginLabel = appConfig.platFormConfig.featuresConfig.readAfterLoginConfig.getLoginLabel();

        prevIssueGrid = findViewById(R.id.prevIssueGridView);
        prevIssueGrid.setVerticalScrollBarEnabled(false);
        prevIssueGrid.setExpanded(true);


        // initialise recent clip gridview
        recentClipGrid = findViewById(R.id.recentClipGridView);
        recentClipGrid.setVerticalScrollBarEnabled(false);
        recentClipGrid.setExpanded(true);

        publisherText = findViewById(R.id.tv_publisher);
        loadMoreButton = findViewById(R.id.btn_loadmore);
        // load more button below the recent clips grid
        loadMoreClipsButton = findViewById(R.id.btn_loadmoreclips);

        styleFancyButton(loadMoreButton);
        styleFancyButton(loadMoreClipsButton);
        prevIssueLayout = findViewById(R.id.ll_prev_issue);
        parentLayout = findViewById(R.id.parentLL);
        clipsLayout = findViewById(R.id.ll_clips);
        activeSubscriptionText = findViewById(R.id.activeSubscriptionTV);
        subscriptionPeriodText = findViewById(R.id.subscriptionPeriodTV);
        readButton = findViewById(R.id.btn_pdf);
        buyButton = findViewById(R.id.buyBT);

        readButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        readButton.setRadius(4);
        readButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));

        digicaseRecyclerView = findViewById(R.id.digicaseRecyclerView);
        noDigicaseText = findViewById(R.id.noDigiTV);

        styleFancyButton(buyButton);
        readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        subscribeButton = findViewById(R.id.btn_subscribe);
        styleFancyButton(subscribeButton);
        coverImage = findViewById(R.id.iv_latest_vol_image);
        subscribeLayout = findViewById(R.id.ll_subscribe);
        buttonsLayout = findViewById(R.id.buttonsLL);
        subscribeText = findViewById(R.id.tv_subscribe_text);
        latestTitleDateText = findViewById(R.id.tv_latest_title_date);
        purchasedProgress = findViewById(R.id.purchasedPB);
        cartProgressDialog = new ProgressDialog(context);
        cartProgressDialog.setMessage("Please wait ...");
        infoLayout = findViewById(R.id.infoLL);
        ImageView infoIV = findViewById(R.id.infoIV);
        buyButton.setVisibility(View.GONE);
        // The buy button is hidden here and in refreshReadStatus. Its listener offers to open the
        // volume's web address, first through one browser's main activity addressed by component
        // name.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_Base));

                // Add the buttons
                builder.setTitle(AppConfiguration.getInstance(context).appName)
                        .setMessage("Please Open the website to purchase complete issue")
                        .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    Intent chrome = new Intent(Intent.ACTION_MAIN);
                                    chrome.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                                    chrome.addCategory(Intent.CATEGORY_LAUNCHER);
                                    chrome.setData(Uri.parse(webUrl));
                                    startActivity(chrome);
                                } catch (ActivityNotFoundException e) {
                                    // When that named component is missing,
                                    // ActivityNotFoundException routes the address to any app that
                                    // can view it.
                                    Intent viewer = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                    startActivity(viewer);
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

                AlertDialog dialog = builder.show();


            }
        });

        // Both sections stay hidden until showRecentIssues and showRecentClips decide to show
        // them.
        prevIssueLayout.setVisibility(View.GONE);
        clipsLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        screenDisplay = Helper.getScreenDisplay(this);
        int screen_width = screenDisplay.widthPixels;
        // Three columns with 110 pixels of total margin, using integer division: a 1080-pixel
        // screen gives (1080 - 110) / 3 = 323.
        itemWidth = gridItemWidth = (screen_width - 110) / 3;

        gridColumns = Helper.getcol(screen_width);

        readButton.setRadius(AppConfiguration.getInstance(this).design.toolbarConfig.btnRadius);
        readButton.setBorderWidth(2);
        readButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));

        loadMoreClipsButton.setRadius(AppConfiguration.getInstance(this).design.toolbarConfig.btnRadius);
        loadMoreClipsButton.setBorderWidth(2);
        loadMoreClipsButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));
        loadMoreButton.setRadius(AppConfiguration.getInstance(this).design.toolbarConfig.btnRadius);
        loadMoreButton.setBorderWidth(2);
        loadMoreButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));
        subscribeButton.setRadius(AppConfiguration.getInstance(this).design.toolbarConfig.btnRadius);
        subscribeButton.setBorderWidth(2);
        subscribeButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));
        readButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        loadMoreClipsButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        loadMoreButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        subscribeButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));

        subButtonsLayout = findViewById(R.id.ll_subbtns);
        publicationLayout = findViewById(R.id.publicationParentLL);
        addToCartLayout = findViewById(R.id.ll_addtocart);
        singleIssueButton = findViewById(R.id.single_issue);
        oneMonthButton = findViewById(R.id.onemonth_sub);
        threeMonthButton = findViewById(R.id.threemonth_sub);
        sixMonthButton = findViewById(R.id.sixmonth_sub);
        yearButton = findViewById(R.id.year_sub);
        addToCartButton = findViewById(R.id.addtocart);
        // Single issue starts highlighted and the other plans plain, matching the default
        // subscriptionId of 1. The add-to-cart button also gets the plain style.
        highlightPlanButton(singleIssueButton);
        resetPlanButton(oneMonthButton);
        resetPlanButton(threeMonthButton);
        resetPlanButton(sixMonthButton);
        resetPlanButton(yearButton);
        resetPlanButton(addToCartButton);
        if (Helper.isContainValue(thumbUrl))
            Picasso.get().load(thumbUrl).into(coverImage);
        readAfterLoginConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig;
        // Without this config, isLoginRequired keeps its default false and skipLoginConfig stays
        // null.
        if (readAfterLoginConfig != null) {
            // Whether Read After Login is enabled at App Level
            isLoginRequired = readAfterLoginConfig.isStatus();

            // Whether RalvoTor signup is required or not
            boolean ralvoTorSignupRequired = readAfterLoginConfig.isShowRalvoTorSignupStatus();

            skipLoginConfig = readAfterLoginConfig.skipLoginConfig;
        }

        // Created last in this method, so several callers check it for null before use.
        userPreferences = new UserPreferences(context);
    }

    /**
     * Derives the subscribed state from whether a non-empty value is stored under the title id in
     * the push preferences. The result is written into subscribed as well as returned. With no
     * preferences it returns false and leaves subscribed unchanged.
     */
    private boolean isSubscribedToTopic() {

        if (pushPreferences != null) {

            String subArn = pushPreferences.getString(titleId, "");

            if (subArn != null && !TextUtils.isEmpty(subArn))
                subscribed = true;
            else
                subscribed = false;
            return subscribed;
        } else {
            return false;
        }

    }

    /**
     * Loads the sticky bottom banner into its container when e-paper ads are enabled, clearing old
     * views first. The AdClass is kept in bannerAdClass so onPause, resumeAdViews and onDestroy
     * can reach it. When ads are disabled, an analytics failure event is sent instead.
     */
    private void loadBottomAd() {
        if (context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            WLLog.d(logTag + " : load_ads()");
            RelativeLayout relativeLayout = findViewById(R.id.r_ad);
            LinearLayout layout = relativeLayout.findViewById(R.id.linearLayout);
            layout.removeAllViews();
            bannerAdClass = new AdClass(layout, (Activity) context, true, "Banner - bottom", false);
            bannerAdClass.getStickyBannerAd();
        } else {
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner - bottom", "epaper_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Last link of the banner chain. The config is taken from the programmatic ads config on first
     * use. The container is hidden first and shown only when the slot is enabled with a unit id.
     * The load is posted to the UI thread, and the resulting view is kept in recentClipsAdView for
     * pause, resume and destroy. No callback is passed.
     */
    final void loadRecentClipsAd() {
        try {
            if (recentClipsAdConfig == null && programaticAdsConfig != null)
                recentClipsAdConfig = programaticAdsConfig.recentClipsAdConfig;
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentClips", "config_in_catch_block", "banner_ad_failure");
        }

        if (context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            RelativeLayout relativeLayout = findViewById(R.id.r_ad_recent_clips);
            relativeLayout.setVisibility(View.GONE);
            LinearLayout layout = relativeLayout.findViewById(R.id.linearLayoutRecentClips);
            if (recentClipsAdConfig != null && recentClipsAdConfig.isEnable()) {
                if (TextUtils.isEmpty(recentClipsAdConfig.getAdUnitID())) {
                    AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentClips", "ad_unit_id_empty", "banner_ad_failure");
                    return;
                }
                relativeLayout.setVisibility(View.VISIBLE);
                layout.removeAllViews();

                // Width and height are config strings parsed as integers; for example, "320" and
                // "50" give a 320 by 50 ad size.
                AdSize adSize = new AdSize(Integer.parseInt(recentClipsAdConfig.getWidth()), Integer.parseInt(recentClipsAdConfig.getHeight()));
                ((Activity) context).runOnUiThread(() -> {
                    if (customBannerAdClass != null)
                        recentClipsAdView = customBannerAdClass.loadCustomSizeBanner(adSize, recentClipsAdConfig.getAdUnitID(), recentClipsAdConfig.getPubmaticAdUnitID(), null, false, true, "Banner- above RecentClips", layout, null, recentClipsAdConfig.getAdType());

                });
            }
        } else {
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentClips", "epaper_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Middle link of the banner chain. When the recent-issues slot is disabled, or reading its
     * config throws, it moves on to the recent-clips banner. When the slot is enabled but has an
     * empty unit id, it stops. Otherwise it loads the banner with a DetailAdCallback and keeps the
     * view in recentIssuesAdView.
     */
    final void loadRecentIssuesAd() {
        try {
            if (recentIssueAdConfig == null && programaticAdsConfig != null)
                recentIssueAdConfig = programaticAdsConfig.recentIssueAdConfig;
        } catch (Exception e) {
            e.printStackTrace();
            loadRecentClipsAd();
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentIssues", "config_in_catch_block", "banner_ad_failure");
        }
        if (context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            RelativeLayout relativeLayout = findViewById(R.id.r_ad_recent_issues);
            relativeLayout.setVisibility(View.GONE);
            LinearLayout layout = relativeLayout.findViewById(R.id.linearLayoutRecentIssues);
            if (recentIssueAdConfig != null && recentIssueAdConfig.isEnable()) {
                // An empty unit id stops here, so no banner load is attempted.
                if (TextUtils.isEmpty(recentIssueAdConfig.getAdUnitID())) {
                    AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentIssues", "ad_unit_id_empty", "banner_ad_failure");
                    return;
                }
                layout.removeAllViews();
                relativeLayout.setVisibility(View.VISIBLE);

                AdSize adSize = new AdSize(Integer.parseInt(recentIssueAdConfig.getWidth()), Integer.parseInt(recentIssueAdConfig.getHeight()));
                ((Activity) context).runOnUiThread(() -> {
                    if (customBannerAdClass != null)
                        recentIssuesAdView = customBannerAdClass.loadCustomSizeBanner(adSize, recentIssueAdConfig.getAdUnitID(), recentIssueAdConfig.getPubmaticAdUnitID(), null, false, true, "Banner- above RecentIssues", layout, new DetailAdCallback(this), recentIssueAdConfig.getAdType());
                });

            } else {
                loadRecentClipsAd();
            }
        } else {
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentIssues", "epaper_config_disable", "banner_ad_failure");
        }
    }

    /**
     * First link of the banner chain, called from onCreate. When e-paper ads are disabled, or
     * reading that setting throws, it returns and none of the three slot banners load. A disabled
     * top slot or an empty unit id hands over to loadRecentIssuesAd. An enabled slot loads the top
     * banner with a BannerTopAdCallback, which is given the size and container, and keeps the view
     * in topAdView.
     */
    private void loadTopAd() {
        try {
            if (topAdConfig == null && programaticAdsConfig != null)
                topAdConfig = programaticAdsConfig.topAdConfig;
        } catch (Exception e) {
            e.printStackTrace();
            // A config error here still starts the next link, and then execution falls through to
            // the checks below.
            loadRecentIssuesAd();
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner-top-epaper-detail", "config_in_catch_block", "banner_ad_failure");
        }
        try {
            if (context == null || !AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
                AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", getClass().getName(), "Banner-top-epaper-detail", "epaper_config_disable", "banner_ad_failure");
                return;
            }
        } catch (Exception e) {
            return;
        }
        RelativeLayout relativeLayout = findViewById(R.id.r_ad_top);
        relativeLayout.setVisibility(View.GONE);
        LinearLayout layout = relativeLayout.findViewById(R.id.linearLayoutTop);
        if (topAdConfig != null && topAdConfig.isEnable()) {
            if (TextUtils.isEmpty(topAdConfig.getAdUnitID())) {
                AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TitleDescriptionActivity.class.getName(), "Banner-top-epaper-detail", "ad_unit_id_empty", "banner_ad_failure");
                loadRecentIssuesAd();
                return;
            }
            relativeLayout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
            ((Activity) context).runOnUiThread(() -> {
                if (customBannerAdClass != null)
                    topAdView = customBannerAdClass.loadCustomSizeBanner(adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), null, false, true, "Banner-top-epaper-detail", layout, new BannerTopAdCallback(this, adSize, layout), topAdConfig.getAdType());
            });

        } else {
            loadRecentIssuesAd();
        }

    }

    /**
     * Shows up to six clips. Tapping one opens the clip gallery at that position with the full
     * clip list; for example, ten clips give a six-cell grid while the gallery gets all ten. The
     * section is hidden when the volume is paid.
     */
    private void showRecentClips(int col) {
        recentClipsMax6 = new ArrayList<>();
        for (int i = 0; i < recentClips.size() && i < 6; i++) {
            recentClipsMax6.add(recentClips.get(i));
        }
        ClipsAdapter clipAdapter = new ClipsAdapter(TitleDescriptionActivity.this, R.layout.recent_item, recentClipsMax6);
        recentClipGrid.setAdapter(clipAdapter);
        recentClipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent i = new Intent(activity, ClipGalleryActivity.class);
                i.putExtra("position", position);
                i.putExtra("cliplist", recentClips);
                startActivity(i);

            }
        });
        clipsLayout.setVisibility(View.VISIBLE);
        if (price > 0) {
            recentClipGrid.setVisibility(View.GONE);
            clipsLayout.setVisibility(View.GONE);
        } else {
            recentClipGrid.setVisibility(View.VISIBLE);
            clipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds recentIssueList to the grid. A tap opens VolumeDescriptionActivity for the tapped
     * volume, along with the title's category, language, type, name and id. The section is visible
     * only when the list has entries.
     */
    private void showRecentIssues(int col) {
        IssueAdapter recentIssueAdapter = new IssueAdapter(TitleDescriptionActivity.this, R.layout.recent_item, recentIssueList);
        prevIssueGrid.setAdapter(recentIssueAdapter);
        // on click of any item in recent issues
        prevIssueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent i = new Intent(activity, VolumeDescriptionActivity.class);
                i.putExtra("productObj", recentIssueList.get(position));
                i.putExtra("category", category);
                i.putExtra("language", language);

                i.putExtra("type", volumeType);
                i.putExtra("title", titleName);
                i.putExtra("title_id", titleId);
                startActivity(i);
            }
        });
        if (recentIssueList != null && recentIssueList.size() > 0)
            prevIssueLayout.setVisibility(View.VISIBLE);
        else
            prevIssueLayout.setVisibility(View.GONE);
    }

    /**
     * Subscribes the device to the push topic returned by subscribeTitle, passing along any
     * subscription value already stored under the topic key. On success, checkSubscribedTopic
     * updates the flag and the button. The shared dialog is dismissed only when showProgress is
     * true, which is the user-started path from onClick. The automatic subscribe from openViewer
     * passes false.
     */
    private void subscribeToTopic(final String titleId, final String snsTopicKey, final boolean showProgress) {

        final PushManager pushManager = PushManager.getPushManager(context);
        if (pushManager != null) {
            final String subscriptionArn = pushPreferences.getString(snsTopicKey, "");

            final SnsTopic topic = new SnsTopic(snsTopicKey, subscriptionArn);
            pushManager.subscribeToTopic(topic, titleId, new PushManager.OnPostSubscribeInterface() {
                @Override
                public void onSubscribed() {
                    checkSubscribedTopic(topic);
                    WLLog.d(logTag, "subscribed >>" + TitleDescriptionActivity.this.titleId + " snstopic- " + topic.getDisplayName());
                    if (showProgress && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onError() {
                    if (showProgress && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });
        }

    }

    /**
     * Fills the header from the fields setVolumeData wrote and starts the secondary loads. Both
     * list addresses ask for page 1 with 20 records and are built before the DataLoadTasks start,
     * because the tasks read them. A cover tap follows the same login rules as onClickRead, except
     * that a paid volume the user does not own is blocked.
     */
    @SuppressLint("NewApi")
    private void loadVolumeDetails() {
        AppConfiguration config = AppConfiguration.getInstance(this);
        allIssueUrl = AppConfiguration.ALL_ISSUE_URL + titleId + "/page/1/record/20";

        config = AppConfiguration.getInstance(this);
        clipsUrl = AppConfiguration.SINGLE_TITLE_CLIPS_URL + titleId + "/page/1/record/20";

        if (volumeDate != null && !volumeDate.equalsIgnoreCase("")) {
            latestTitleDateText.setText(volumeDate);
            latestTitleDateText.setVisibility(View.VISIBLE);
        } else {
            latestTitleDateText.setVisibility(View.GONE);
        }
        // String.replace removes every occurrence, not only a leading or trailing one. For
        // example, with a configured prefix "Daily ", the title "Daily Herald" shows as "Herald".
        publisherText.setText(titleName.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));

        if (thumbUrl != null && !TextUtils.isEmpty(thumbUrl)) {
            Picasso.get().load(thumbUrl).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(coverImage);
        }

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sessionKey = TitleDescriptionActivity.this.sessionKey;

                WLLog.d("LOG_TAG", "sessionKey present: " + Helper.isContainValue(sessionKey));
                // A guest on a paid volume is told to log in. The check below then stops the tap
                // for any paid volume not marked as bought.
                if (sessionKey == null && price > 0) {
                    Toast.makeText(getApplicationContext(), "If you have purchased this then please login to read complete issue", Toast.LENGTH_LONG).show();
                }

                // a paid volume that was not purchased is not opened from the cover
                if (price > 0 && !isVolumePurchased) {
                    return;
                }

                WLLog.d("LOG_TAG", "sessionKey present: " + Helper.isContainValue(sessionKey));
                // isSkipLogin holds the value checkSkipLogin last computed, so a skip older than a
                // day has already been turned off.
                if (!Helper.isContainValue(sessionKey) && isLoginRequired) {
                    if (isSkipLogin) {
                        openViewer();
                    } else {
                        AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_opened");
                        openSsoLogin();
                    }
                } else if (Helper.isContainValue(sessionKey) && isLoginRequired && !Helper.getBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", Boolean.FALSE)) {
                    // check for custom profile and load the view
                    checkRegistration(sessionKey);
                } else {
                    openViewer();
                }

            }
        });

        // An AsyncTask instance runs only once, so each list gets its own task. "PrevIssue" loads
        // the issues on the background thread, and "Clips" starts a network request.
        dataTask = new DataLoadTask();
        dataTask.execute("PrevIssue");
        dataTask = new DataLoadTask();
        dataTask.execute("Clips");
        loadActiveSubscription();
        WLLog.d(logTag + " : loadNextScreen ends ");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles a completed login. The session key is reloaded, and isLoginCompleted is set before
     * refreshReadStatus(true) because the shelf response checks it to resume a pending purchase.
     * When login is required, the custom-profile check runs, which can open the viewer.
     */
    private void onLoginSuccess() {
        if (userPreferences != null && userPreferences.getLoggedInMode()) {
            // user is logged in
            AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_success");
            sessionKey = userPreferences.getSessionKey();
        }

        isLoginCompleted = true;
        //Check active subscriptions
        loadActiveSubscription();
        refreshReadStatus(true);
        if (isLoginRequired) {
            checkRegistration(sessionKey);
        }
    }

    /**
     * Hides the digicase list. The "no digicase" text appears only when the volume is not bought
     * and multi-currency digicases are enabled; otherwise the section is simply empty.
     */
    private void hideDigicases() {
        WLLog.d(logTag, "digicase hide and  no digicase error case");
        digicaseRecyclerView.setVisibility(View.GONE);
        if (!isPurchased && AppConfiguration.getInstance(context).platFormConfig != null && AppConfiguration.getInstance(context).platFormConfig.getMultiCurrencyDigiCase() != null && AppConfiguration.getInstance(context).platFormConfig.getMultiCurrencyDigiCase().isMultiCurrencyDigiCaseEnabled()) {
            noDigicaseText.setVisibility(View.VISIBLE);
        } else {
            noDigicaseText.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the e-paper viewer for this volume. It can record the read for a logged-in SSO user,
     * logs the viewer library in or out to match sessionKey, picks the clip setting for paid or
     * free volumes, and sets up the viewer config when needed. After opening, it logs the view.
     * For a full read, when the platform asks for title subscription, it subscribes the device to
     * the title topic if not already subscribed.
     */
    private void openViewer() {
        // Check if TrackVolumeReadAfterLoginUtil is enabled
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin() && userPreferences != null && userPreferences.getLoggedInMode() && Helper.isContainValue(userPreferences.getSessionKey())) {
            WLLog.e("track_login", " tracking");
            TrackVolumeReadAfterLoginUtil.getInstance(context.getApplicationContext()).trackVolumeWork(titleId, volumeId);
        } else {
            WLLog.e("track_login", "not tracking");
        }

        if (Helper.isContainValue(sessionKey)) {
            Viewerlib.getInstance().dologin(context, sessionKey);

        } else {
            Viewerlib.getInstance().dologout(context);
        }
        // Paid and free volumes each have their own clip switch in the platform config.
        if (price > 0) {
            Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        } else {
            Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewerForFreeVolume());
        }
        try {
            // When the viewer library has no instance yet, the e-paper config is set up. An
            // exception here is logged, and the viewer still opens.
            if (Viewerlib.getInstance().checkInstance() == null)
                Helper.setEpaperConfig(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPreviewMode) {
            // analytics event view_item

            ArrayList<Bundle> items = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putString("price", marketPriceJson);
            bundle.putString("item_name", titleName);
            bundle.putString("item_id", titleId);
            items.add(bundle);

            Bundle eventBundle = new Bundle();
            eventBundle.putParcelableArrayList("items", items);

            AnalyticsHelper.getInstance(activity).trackGenericFcmEvent("view_item", eventBundle);


        }
        Viewerlib.getInstance().setHDViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        // Opens with type "pdf", using the preview flag from the last refreshReadStatus run.
        Viewerlib.getInstance().openViewer(context, "pdf", volumeId, isPreviewMode);
        trackVolumeView();
        if (AppConfiguration.getInstance(context).platFormConfig.shouldSubscribeTitle() && !isPreviewMode) {
            //call subscribe

            if (!isSubscribedToTopic()) {
                WLLog.d(logTag, "subscribing title >>" + titleId);
                WLLog.d(logTag, "chaneel key >> " + getTopicName());
                String eventName = "subscribe-title : " + titleId;
                AnalyticsHelper.getInstance(activity).trackEPaperStatusFcmEvent(eventName);
                // showProgress is false, so this background subscribe does not dismiss a dialog it
                // did not open.
                subscribeTitle(subscribeApiUrl, titleId,false);
            }
        }
    }

    /**
     * Starts the SSO screen on its sign-up page under request code 1112. onActivityResult treats a
     * "from" value of "skip" as a skipped login and anything else as a success.
     */
    private void openSsoLogin() {
        Intent intent = new Intent(getBaseContext(), SsoLoginActivity.class);
        intent.putExtra("screen_open", "signUp");
        intent.putExtra("from", "epaper");
        intent.putExtra("title_id", titleId);
        startActivityForResult(intent, 1112);
    }

    /**
     * Turns a data array into volumes in order. A null or empty array gives an empty list rather
     * than null, so callers can test the size directly.
     */
    private ArrayList<Volume> parseVolumes(JSONArray data) {
        ArrayList<Volume> volumes = new ArrayList<>();
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject volObj = data.optJSONObject(i);
                Volume volume = new Volume(volObj);
                volumes.add(volume);
            }

        }
        return volumes;
    }

    /**
     * Decides read or preview mode and which plans show, then starts the digicase pipeline. For a
     * logged-in user and a paid volume, it asks the shelf API whether the volume is owned; for
     * guests and free volumes, it decides locally. autoRead is true only from onLoginSuccess, and
     * it lets a just-completed login continue into the pending purchase.
     */
    private void refreshReadStatus(boolean autoRead) {
        @Nullable String session_key = sessionKey;
        setReadButtonLayoutWidth(buttonsLayout);
        WLLog.e(logTag, "in read status method");
        if (Helper.isContainValue(session_key) && price > 0) {
            purchasedProgress.setVisibility(View.VISIBLE);
            // The button row is swapped for a progress bar while the ownership request is in
            // flight.
            buttonsLayout.setVisibility(View.GONE);
            final String urlResult = AppConfiguration.userShelfApi + "session_key/" + session_key + "/vol_id/" + volumeId;
            NetworkUtil.getInstance(context).ObjectRequest(urlResult, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        WLLog.d(logTag, "" + response);
                        boolean status = response.optBoolean("status");
                        if (status) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                // A missing data object leaves isVolumePurchased at its previous
                                // value.
                                isVolumePurchased = data.optBoolean("result");
                            }
                            // The price is above 0 on this path, so the test reduces to
                            // isVolumePurchased. For example, price 20 with result true gives Read
                            // mode, and with result false gives Preview mode.
                            if (!(price > 0 && !isVolumePurchased)) {// for paid price and purchased
                                subButtonsLayout.setVisibility(View.GONE);
                                publicationLayout.setVisibility(View.GONE);
                                readButton.setText("Read");
                                isPreviewMode = false;
                                isPurchased = true;
                                // Only one adapter exists for a given design type, and whichever
                                // one is present is told the volume is bought.
                                if (digicaseAdapter != null) {
                                    digicaseAdapter.setIsPurchase(true);
                                } else if (digicaseGroupAdapter != null) {
                                    digicaseGroupAdapter.setIsPurchase(true);
                                }
                                buyButton.setVisibility(View.GONE);
                            } else { // not purchased
                                readButton.setText("Preview");
                                isPreviewMode = true;
                                // A paid volume the user does not own drops any push subscription
                                // stored under the title id.
                                unsubscribeFromPaidTopic(titleId);
                                buyButton.setVisibility(View.GONE);

                                if (!isDigicaseOnly) { // plans are shown unless the volume is sold only through digicases
                                    showPlanOptions();
                                    if (isLoginCompleted && autoRead) {
                                        // checkoutPending separates a digicase buy, which resumes
                                        // the web checkout for selectedDigicase, from a plan
                                        // purchase, which adds to the cart.
                                        if (checkoutPending) {
                                            openWebCheckout(selectedDigicase);
                                        } else
                                            addToCart();
                                    }
                                }
                            }
                            setReadButtonLayoutWidth(buttonsLayout);
                            purchasedProgress.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            WLLog.d(logTag, " case from read button" + isPurchased);
                        } else {
                            setReadButtonLayoutWidth(buttonsLayout);
                            purchasedProgress.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                        }
                        WLLog.d(logTag, "digicase call from read api volley success");
                        // Runs after isPurchased and isPreviewMode are set above, because the
                        // renew filter and the group builder read them when their responses
                        // arrive. It also runs on a false status.
                        checkDigicases();
                    } catch (Exception e) {
                        WLLog.d(logTag, "digicase call from read exception volley success");
                        // A parse error or any other exception in the block above still shows the
                        // buttons and starts the digicase pipeline.
                        onReadStatusFailed();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    WLLog.d(logTag, "digicase call from read api volley error");
                    onReadStatusFailed();

                }
            }, true, false);
        } else {
            setReadButtonLayoutWidth(buttonsLayout);
            WLLog.d(logTag, "digicase call when not login");

            // In this branch the digicase check starts before the mode flags below are set. The
            // filters read those flags only when the renew response comes back.
            checkDigicases();
            if (price > 0) {//paid
                readButton.setText("Preview");
                isPreviewMode = true;
                buyButton.setVisibility(View.GONE);
                if (!isDigicaseOnly) {
                    showPlanOptions();
                }
            } else {// free
                readButton.setText("Read");
                isPreviewMode = false;
                buyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fallback after a failed shelf request. The digicase pipeline runs with the flags as they
     * were, and the button row replaces the progress bar.
     */
    private void onReadStatusFailed() {
        checkDigicases();
        setReadButtonLayoutWidth(buttonsLayout);
        purchasedProgress.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the chosen plan button. With a white toolbar, the fill is the icons colour and the
     * text is white; otherwise the fill is the toolbar colour and the text is the icons colour. It
     * uses corner radius 10 and a fully transparent 4-pixel stroke.
     */
    private void highlightPlanButton(Button selectedBtn) {

        String btcolor, textcolor;
        if (AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
            btcolor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
            textcolor = "#ffffff";

        } else {
            btcolor = AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor;
            textcolor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
        }
        int colorInt = Color.parseColor(btcolor);

        GradientDrawable drawable = new GradientDrawable();
        selectedBtn.setTextColor(Color.parseColor(textcolor));

        drawable.setColor(colorInt);
        drawable.setCornerRadius(10);
        drawable.setStroke(4, 0x00000000);
        selectedBtn.setBackground(drawable);
    }

    /**
     * Shows the plan row with the single-issue and add-to-cart buttons. Prices are read only for
     * subscription volumes, and each plan button's price label is set only when its price is above
     * 0. For example, {"issue":"20.00","months_1":"0.00"} labels single issue "INR 20.0" and
     * leaves the one-month button unchanged. Labels use the fixed text INR whatever the volume's
     * currency.
     */
    private void showPlanOptions() {
        subButtonsLayout.setVisibility(View.VISIBLE);
        addToCartLayout.setVisibility(View.VISIBLE);
        addToCartButton.setVisibility(View.VISIBLE);
        singleIssueButton.setVisibility(View.VISIBLE);
        if (isSubscription) {

            singleIssuePrice = getMarketPrice("issue");
            oneMonthPrice = getMarketPrice("months_1");
            threeMonthPrice = getMarketPrice("months_3");
            sixMonthPrice = getMarketPrice("months_6");
            yearPrice = getMarketPrice("months_12");
            // display available options
            if (singleIssuePrice > 0) {
                singleIssueButton.setVisibility(View.VISIBLE);
                // Concatenating a double prints whole numbers with one decimal, so 20.00 appears
                // as 20.0.
                singleIssueButton.setText("Single\nIssue" + System.getProperty("line.separator") + "INR " + singleIssuePrice);
            }
            if (oneMonthPrice > 0) {
                oneMonthButton.setVisibility(View.VISIBLE);
                oneMonthButton.setText("1 month" + System.getProperty("line.separator") + "INR " + oneMonthPrice);
            }
            if (threeMonthPrice > 0) {
                threeMonthButton.setVisibility(View.VISIBLE);
                threeMonthButton.setText("3 months" + System.getProperty("line.separator") + "INR " + threeMonthPrice);

            }
            if (sixMonthPrice > 0) {
                sixMonthButton.setVisibility(View.VISIBLE);
                sixMonthButton.setText("6 months" + System.getProperty("line.separator") + "INR " + sixMonthPrice);

            }
            if (yearPrice > 0) {
                yearButton.setVisibility(View.VISIBLE);
                yearButton.setText("12 months" + System.getProperty("line.separator") + "INR " + yearPrice);

            }
        }
    }

    /**
     * Sets the button and hint text to offer the opposite action: a subscribed user sees
     * UNSUBSCRIBE, otherwise SUBSCRIBE.
     */
    private void updateSubscribeButton(Boolean status) {
        if (status) {
            subscribeButton.setText("UNSUBSCRIBE");
            subscribeText.setText("Turn off notifications");
        } else {
            subscribeButton.setText("SUBSCRIBE");
            subscribeText.setText("Get notified for upcoming issues");
        }
    }

    /**
     * This only ever sets subscribed to true, and only for a topic named
     * "ralvotor-titleid-<titleId>". It never clears the flag.
     */
    private void checkSubscribedTopic(SnsTopic topic) {
        if (PushManager.getPushManager(context) != null) {
            WLLog.d(logTag + " channels name >>>>" + topic);
            if (topic.getDisplayName().equalsIgnoreCase(getTopicName())) {
                if (topic.isSubscribed()) {
                    subscribed = true;
                }
            }
            // Runs whether or not the topic matched, showing the flag as it now stands.
            updateSubscribeButton(subscribed);
        }
    }

    /**
     * Applies the toolbar colours, a 4-pixel radius and a 2-pixel border. The border colour is
     * resolved through the context field, which must already be set.
     */
    private void styleFancyButton(FancyButton fancyButton) {
        fancyButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        fancyButton.setRadius(4);
        fancyButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));

        fancyButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        fancyButton.setBorderWidth(2);
        fancyButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));


    }

    /**
     * Copies a volume into the fields the rest of the screen reads, then starts the dependent
     * work. The 600 thumbnail is preferred over the plain one. Digicases are taken as they are
     * when recurring digicases are enabled; otherwise only "single" ones are copied into the
     * existing list. The order matters: refreshReadStatus needs the new price and digicases, and
     * loadVolumeDetails builds its list addresses from the new title id.
     */
    private void setVolumeData(Volume volume) {
        WLLog.d(logTag, "setVolumeData()");
        // once volume object is received setting up layout views with respective data
        if (volume != null) {
            parentLayout.setVisibility(View.VISIBLE);

            if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage("Loading...");

                progressDialog.show();
            } else
                WLLog.e("isFinishing", "yes");

            isSubscription = volume.isSubscription();
            titleId = volume.getTitleID();
            volumeType = volume.getType();
            String titleDescription = volume.getTitleDescription();
            category = volume.getcategory();
            tagsList = volume.getTagsList();

            language = volume.getlanguage();
            titleName = volume.getTitleName();

            publisherGroupId = volume.getPid();

            publisherName = volume.getpname();
            volumeDate = volume.getVolPublishDate();
            volumeDate = Helper.getVolumeDate(volumeDate);
            volumeId = volume.getVolId();
            volumeName = volume.getVolName();
            volume.getVolDesc();
            if (Helper.isContainValue(volume.getThumbUrl600())) {
                thumbUrl = volume.getThumbUrl600();
            } else {
                thumbUrl = volume.getThumbnailUrl();
            }
            if (volume.getParentSectionName() != null) {
                String sectionName = volume.getParentSectionName();
            }

            webUrl = volume.getWeb_url();
            marketPriceJson = volume.getMarket_price();
            isDigicaseOnly = volume.isDigicaseOnly();
            subscriptionType = volume.getSubscriptionType();
            String priceString = volume.getVolPrice();
            // For example, "49.50" gives 49.5. An empty or non-numeric string keeps the previous
            // price, which starts at 0 and so counts as free.
            if (Helper.isContainValue(priceString)) {
                try {
                    price = Double.parseDouble(priceString);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
            }
            // A volume without digicases leaves the current list as it is.
            if (volume.getDigicasesArrayList() != null && volume.getDigicasesArrayList().size() > 0) {
                // check if subscription is enabled
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isRecurring) {
                    digicases = volume.getDigicasesArrayList();
                } else {
                    // Clearing and refilling keeps this activity's own list object instead of
                    // sharing the volume's list.
                    digicases.clear();
                    ArrayList<Digicases> tempDigi = volume.getDigicasesArrayList();
                    for (int i = 0; i < tempDigi.size(); i++) {
                        if (tempDigi.get(i).getSubscriptionType().equalsIgnoreCase("single")) {
                            digicases.add(tempDigi.get(i));
                        }
                    }
                }

            }
            refreshReadStatus(false);
            loadVolumeDetails();
            WLLog.d(logTag, " case from set volume" + isPurchased);
        } else {
            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the renew check when there is either a digicase list or a group list. With neither,
     * the section is hidden straight away.
     */
    private void checkDigicases() {
        if (digicases != null && digicases.size() > 0) {
            WLLog.d(logTag, " digicase checkIfSubscriptionIsGoingToExpire case" + isPurchased);
            checkExpiringDigicases();
        } else if (digicaseGroups != null && digicaseGroups.size() > 0) {
            WLLog.d(logTag, " digicase checkIfSubscriptionIsGoingToExpire case" + isPurchased);
            checkExpiringDigicases();
        } else {
            WLLog.d(logTag, "digicase not available");
            hideDigicases();
        }

    }

    /**
     * Reads the skip-login choice and its time from preferences. The skip is cancelled when it is
     * more than a day old, or when the title is on the comma-separated list of titles that cannot
     * be skipped. It compares against titleId, so onCreate calls it after loadTitleFromIntent has
     * set the id.
     */
    private void checkSkipLogin() {
        isSkipLogin = Helper.getBooleanShared(context, "skip_login_pref", "skip_login", Boolean.FALSE);

        if (isSkipLogin) {
            long tempCurrentTime = System.currentTimeMillis();
            // Milliseconds become whole seconds so they can be compared with the stored time.
            tempCurrentTime = tempCurrentTime / 1000;
            long prefTime = Helper.getLongShared(context, "skip_login_pref", "skip_time");
            // skipping login is valid for one day
            if ((tempCurrentTime - prefTime) > 24 * 60 * 60) {
                // For example, a stored time of 1000 and a current time of 90000 differ by 89000
                // seconds, which is above 86400, so the skip is cancelled.
                isSkipLogin = false;
            }

            WLLog.d(logTag, "TitleId to match: " + titleId);

            if (readAfterLoginConfig != null && readAfterLoginConfig.getTitlesCanNotSkip() != null && !readAfterLoginConfig.getTitlesCanNotSkip().isEmpty()) {
                // Entries are compared as split, without trimming, and ignoring case.
                for (String tid : readAfterLoginConfig.getTitlesCanNotSkip().split(",")) {
                    WLLog.d(logTag, titleId + " " + tid);
                    if (tid.equalsIgnoreCase(titleId))
                        isSkipLogin = false;
                }
            }
        }


    }

    /**
     * Shows the digicase section as a vertical list. The group design types ("groupListing",
     * "groupListingGrid") use the group adapter, with both lists of each group sorted; any other
     * type sorts the flat list and uses the flat adapter. Each adapter is created once and
     * refreshed on later calls, and its click listener is set again on every call. A buy tap
     * records the pending checkout first, then offers payment to a logged-in user with network, or
     * opens the login.
     */
    private void showDigicaseList() {
        noDigicaseText.setVisibility(View.GONE);
        digicaseRecyclerView.setVisibility(View.VISIBLE);
        WLLog.d(logTag, "if case" + isPurchased);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        digicaseRecyclerView.setLayoutManager(linearLayoutManager);

        String digicaseDesignType = AppConfiguration.getInstance(context).platFormConfig.digicaseDesignType;
        // digicases are sorted by gross amount, highest first
        try {
            for (int i = 0; i < digicaseGroups.size(); i++) {
                Collections.sort(digicaseGroups.get(i).getOneTimeDigicases(), new Comparator<Digicases>() {
                    public int compare(Digicases first, Digicases second) {
                        // Integer.valueOf parses the gross amount text, so a non-numeric amount
                        // throws and the catch stops sorting the remaining groups.
                        return Integer.valueOf(Integer.valueOf(second.getGrossAmount()).compareTo(Integer.valueOf(first.getGrossAmount())));
                    }
                });
                Collections.sort(digicaseGroups.get(i).getSubscribeDigicases(), new Comparator<Digicases>() {
                    public int compare(Digicases first, Digicases second) {
                        return Integer.valueOf(Integer.valueOf(second.getGrossAmount()).compareTo(Integer.valueOf(first.getGrossAmount())));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (digicaseDesignType.equalsIgnoreCase("groupListing") || digicaseDesignType.equalsIgnoreCase("groupListingGrid")) {
            if (digicaseGroupAdapter == null) {
                WLLog.d(logTag, "digicase in set adapter");
                digicaseGroupAdapter = new DigicaseGroupAdapter(context, digicaseGroups, thumbUrl, digicaseDesignType);
                digicaseRecyclerView.setAdapter(digicaseGroupAdapter);
            } else {
                WLLog.d(logTag, "digicase in notify adapter");
                // notifyListing receives the new group list, since buildDigicaseGroups replaces
                // digicaseGroups on each build.
                digicaseGroupAdapter.notifyListing(digicaseGroups);
            }
            digicaseGroupAdapter.setListener(new DigicaseGroupAdapter.OnItemClickListener() {
                @Override
                public void onBuyClicked(int position, @Nullable Digicases digicases) {
                    // Set before the login check, so a login started here resumes with this
                    // digicase through refreshReadStatus(true).
                    checkoutPending = true;
                    selectedDigicase = digicases;
                    if (Helper.isContainValue(sessionKey) && Helper.isNetworkAvailable(context)) {
                        // Only "single" digicases are one-time purchases; any other type is
                        // offered as buyable more than once.
                        boolean isMultipleTimePurchaseAllowed = !digicases.getSubscriptionType().equalsIgnoreCase("single");
                        // The gross amount text is divided by 100 for the sheet; for example,
                        // "49900" becomes 499.0.
                        PurchaseEpaperBottomSheet purchaseEpaperBottomSheetDialog = PurchaseEpaperBottomSheet.Companion.newInstance(new PurchaseEpaperBottomSheet.SelectPaymentMode() {
                            @Override
                            public void googlePlay() {
                                // Reset before each billing transaction starts.
                                onPurchasesUpdatedOccurred = false;
                                // Kept in a field so onDestroy can end its billing connection.
                                inAppPurchaseUtil = new InAppPurchaseUtilClass(context, sessionKey);
                                inAppPurchaseUtil.apiWorkToInitTransaction(digicases);
                            }

                            @Override
                            public void webCheckout() {
                                openWebCheckout(digicases);

                            }
                        }, (Float.parseFloat(digicases.getGrossAmount())) / 100.0F, digicases.getName(), digicases.getCurrency(), isMultipleTimePurchaseAllowed);
                        purchaseEpaperBottomSheetDialog.show((((AppCompatActivity) context).getSupportFragmentManager()), PurchaseEpaperBottomSheet.class.getSimpleName());
                    } else {
                        AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_opened");
                        openSsoLogin();
                    }
                }
            });
        } else {
            // sort
            try {
                // Same highest-first order by gross amount as the group lists.
                Collections.sort(digicases, new Comparator<Digicases>() {
                    public int compare(Digicases first, Digicases second) {
                        return Integer.valueOf(Integer.valueOf(second.getGrossAmount()).compareTo(Integer.valueOf(first.getGrossAmount())));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (digicaseAdapter == null) {
                WLLog.d(logTag, "digicase in set adapter");

                digicaseAdapter = new DigicaseAdapter(context, digicases, thumbUrl);
                digicaseRecyclerView.setAdapter(digicaseAdapter);
            } else {
                WLLog.d(logTag, "digicase in notify adapter");
                digicaseAdapter.notifyDataSetChanged();
            }

            digicaseAdapter.setListener(new DigicaseAdapter.OnItemClickListener() {
                @Override
                public void onBuyClicked(int position, Digicases digicases) {
                    checkoutPending = true;
                    selectedDigicase = digicases;
                    if (Helper.isContainValue(sessionKey) && Helper.isNetworkAvailable(context)) {
                        boolean isMultipleTimePurchaseAllowed = !digicases.getSubscriptionType().equalsIgnoreCase("single");

                        PurchaseEpaperBottomSheet purchaseEpaperBottomSheetDialog = PurchaseEpaperBottomSheet.Companion.newInstance(new PurchaseEpaperBottomSheet.SelectPaymentMode() {
                            @Override
                            public void googlePlay() {
                                onPurchasesUpdatedOccurred = false;
                                inAppPurchaseUtil = new InAppPurchaseUtilClass(context, sessionKey);
                                inAppPurchaseUtil.apiWorkToInitTransaction(digicases);
                            }

                            @Override
                            public void webCheckout() {
                                openWebCheckout(digicases);

                            }
                        }, (Float.parseFloat(digicases.getGrossAmount())) / 100.0F, digicases.getName(), digicases.getCurrency(), isMultipleTimePurchaseAllowed);
                        purchaseEpaperBottomSheetDialog.show((((AppCompatActivity) context).getSupportFragmentManager()), PurchaseEpaperBottomSheet.class.getSimpleName());
                    } else {
                        AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_opened");
                        openSsoLogin();
                    }

                }

                @Override
                public void onDetailsClicked(int position, Digicases digicases) {
                    // Passes the digicase's id, currency, bought and expired flags and type, along
                    // with the volume's purchase state, image and id.
                    Intent i = new Intent(context, DigicaseActivity.class);
                    i.putExtra("digicaseId", digicases.getId());
                    i.putExtra("digicaseCurrency", digicases.getCurrency());
                    i.putExtra("isPurchased", isPurchased);
                    i.putExtra("volume_image_url", thumbUrl);
                    i.putExtra("isAlreadyPurchasedDigicase", digicases.isAlreadyPurchasedNeedRenewDigicase());
                    i.putExtra("isExpired", digicases.isExpired());
                    i.putExtra("isSubscription", digicases.getSubscriptionType());
                    i.putExtra("volumeId", volumeId);
                    startActivity(i);
                }
            });
        }


    }

    /**
     * Request code 112 is the one matched in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    /**
     * Asks the server for the title's push topic address and subscribes to it. On a true status,
     * the "topic_arn" value goes to subscribeToTopic. A request error dismisses the dialog only
     * for a user-started subscribe.
     */
    private void subscribeTitle(final String titleUrl, final String titleId, final boolean showProgress) {

        String finalUrl = titleUrl + titleId;
        NetworkUtil.getInstance(context).ObjectRequest(finalUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    String subTopic = data.optString("topic_arn");
                    try {
                        subscribeToTopic(titleId, subTopic, showProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress&&progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, true, false);
    }

    /**
     * Plain style for a plan button, the reverse of highlightPlanButton. With a white toolbar, the
     * fill stays white and the text and border take the icons colour; otherwise the fill is the
     * icons colour and the text and border take the toolbar colour. The border is 4 pixels wide.
     */
    private void resetPlanButton(Button planButton) {

        String btcolor, textcolor;
        if (AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
            btcolor = AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor;
            textcolor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;

        } else {
            textcolor = AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor;
            btcolor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
        }


        int colorInt = Color.parseColor(textcolor);
        int bordercolorInt = colorInt;

        GradientDrawable drawable = new GradientDrawable();
        planButton.setTextColor(colorInt);
        drawable.setColor(Color.parseColor(btcolor));
        drawable.setCornerRadius(10);
        drawable.setStroke(4, bordercolorInt);


        planButton.setBackground(drawable);
    }

    /**
     * Fills the active-subscription card. The label reads "Next due date : " for a recurring
     * subscription and the expiry label otherwise, followed by the formatted end date. The card is
     * then made visible.
     */
    private void showActiveSubscription(ActiveSubscriptions activeSubscriptions) {


        if (activeSubscriptions.isFree()) {
            activeSubscriptionText.setText("You are subscribed to free issues of " + titleName);

        } else {
            activeSubscriptionText.setText("You have active subscription for " + titleName);

        }
        activeSubscriptionText.setVisibility(View.GONE);
        String subscriptionPeriodString = "Subscription expiry date : ";
        if (activeSubscriptions.isRecurring()) {
            subscriptionPeriodString = "Next due date : ";
        }
        SpannableStringBuilder subscriptionText = new SpannableStringBuilder(subscriptionPeriodString + Helper.formatDateString(activeSubscriptions.getEndDate()));
        // The bold span stops one character short of the label to leave out its trailing space.
        // For example, "Next due date : " is 16 characters, so characters 0 to 14 are bold.
        subscriptionText.setSpan(new StyleSpan(Typeface.BOLD), 0, subscriptionPeriodString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subscriptionPeriodText.setText(subscriptionText, TextView.BufferType.SPANNABLE);
        ((CardView) findViewById(R.id.activeSubscriptionCV)).setVisibility(View.VISIBLE);

    }

    /**
     * Removes the push subscription stored under the title id. Success clears subscribed and
     * updates the button. The dialog that onClick showed is dismissed on both success and error.
     */
    private void unsubscribeTitle(final String titleId) {
        PushManager pushManager = PushManager.getPushManager(context);
        String arn = pushPreferences.getString(titleId, "");

        pushManager.unsubscribeFromTopic(arn, titleId, new PushManager.OnPostUnSubscribeInterface() {
            @Override
            public void onUnSubscribed() {
                updateSubscribeButton(false);
                subscribed = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reloads sessionKey from preferences when logged in, sending a login_success event on each
     * such call. It then asks for the user's last active subscription to this title. A true status
     * with data fills the active-subscription card; a false status or an error changes nothing.
     */
    private void loadActiveSubscription() {
        if (userPreferences != null && userPreferences.getLoggedInMode()) {
            // user is logged in
            AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_success");
            sessionKey = userPreferences.getSessionKey();

        }

        if (Helper.isContainValue(sessionKey)) {
            String url = AppConfiguration.LAST_ACTIVE_SUBSCRIBER_API + titleId;
            NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    WLLog.d(logTag, "" + response);
                    if (response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            ActiveSubscriptions activeSubscription = new ActiveSubscriptions(data);
                            showActiveSubscription(activeSubscription);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    WLLog.d(logTag, "" + error.getLocalizedMessage());
                }
            }, false, false);
        }

    }

    /**
     * Removes a push subscription stored under the given key, here the title id, and records an
     * analytics event when that succeeds. When no value is stored, only a log line is written.
     */
    private void unsubscribeFromPaidTopic(String paidTopic) {
        String subscribtionArn = pushPreferences.getString(paidTopic, "");
        WLLog.e("PushManager", "subscribtionArn - " + subscribtionArn);
        if (pushPreferences != null && !TextUtils.isEmpty(subscribtionArn)) {
            WLLog.e("PushManager", "un-subscribing");
            PushManager pushManager = PushManager.getPushManager(context);
            pushManager.unsubscribeFromTopic(subscribtionArn, paidTopic, new PushManager.OnPostUnSubscribeInterface() {
                @Override
                public void onUnSubscribed() {
                    AnalyticsHelper.getInstance(activity).trackEPaperStatusFcmEvent("unsubscribe-paid-title : " + paidTopic);
                    WLLog.e("PushManager", "unsubscribed successfully ");

                }

                @Override
                public void onError() {
                    WLLog.e("PushManager", "unable to unsubscribed");

                }
            });
        } else {
            WLLog.e("PushManager", "not un-subscribing sharedPreferencesPush or subscribtionArn is empty");
        }
    }

    /**
     * Takes the clicked view and ignores it. Opens the full issue list of this title, passing its
     * category, language, type and name.
     */
    public void btn_loadmoreClick(View mView) {
        // on click of more issues

        Intent i = new Intent(activity, VolumeListActivity.class);
        i.putExtra("title_id", titleId);
        i.putExtra("category", category);
        i.putExtra("language", language);
        i.putExtra("type", volumeType);
        i.putExtra("title", titleName);
        activity.startActivity(i);
    }

    public void btn_loadmoreclipsClick(View mView) {
        Intent i = new Intent(activity, ClipsListActivity.class);
        i.putExtra("title_id", titleId);
        // Applies the same prefix and suffix removal as the publisher label in loadVolumeDetails.
        i.putExtra("title", titleName.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));
        activity.startActivity(i);

    }

    /**
     * Opens the checkout screen with no extras, unlike openCheckout, which passes an address.
     * Without network, only a toast appears.
     */
    public void displayAllPaymentOptions() {
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(activity, CheckoutActivity.class));
    }

    /**
     * Returns the price stored under a key of marketPriceJson. It returns 0 when the JSON is null
     * or invalid, the key is missing, or the value is "null", "0.00" or not a number. For example,
     * {"months_3":"149.00"} gives 149.0 for "months_3" and 0 for "months_6".
     */
    public double getMarketPrice(String key) {
        double marketPrice = 0;
        try {
            if (marketPriceJson == null) return marketPrice;
            JSONObject data = new JSONObject(marketPriceJson);
            try {
                String valString = data.getString(key);
                // "0.00" is skipped by text comparison; a value such as "0" is parsed and also
                // yields 0.
                if (valString != null && !valString.equalsIgnoreCase("null") && !valString.equalsIgnoreCase("0.00"))
                    try {
                        marketPrice = Double.parseDouble(valString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return marketPrice;
    }

    /**
     * Acts only on RESULT_OK. Request 1234 is the custom profile form, and the viewer opens when
     * it returns a true "status". Request 1112 is the login screen: a "skip" result rereads the
     * skip state and opens the viewer, and anything else counts as a login. A cancelled result
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WLLog.d(logTag, "requestCode: " + requestCode);
        WLLog.d(logTag, "resultCode: " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                if (data != null) {
                    WLLog.d(logTag, "data not null");
                    boolean status = data.getBooleanExtra("status", false);
                    WLLog.d(logTag, "data not null " + status);
                    if (status) {
                        openViewer();
                    }
                }
            } else if (requestCode == 1112) {
                if (data != null && data.getExtras() != null && data.getExtras().getString("from", "").equalsIgnoreCase("skip")) {
                    // Rereading the skip preference lets later read taps honour the new choice.
                    checkSkipLogin();
                    // handle case when user did skip but want to read some title
                    openViewer();
                } else {
                    onLoginSuccess();
                }
            }
        }
    }

    /**
     * When this activity was the root of its task, the home activity is started after the normal
     * back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot())
            Helper.openHomeActivity(this);

    }

    /**
     * Shared click handler for the subscribe toggle, the plan buttons and add-to-cart. The toggle
     * sends its analytics event and shows the dialog before unsubscribing or subscribing, or shows
     * a toast when offline. A plan tap resets all five plan buttons, highlights the tapped one and
     * stores its plan code. The add-to-cart button is not part of that reset.
     */
    public void onClick(View v) {


        if (v == subscribeButton) {
            try {
                // The event name reflects the state before the toggle.
                String eventName = subscribed ? "unsubscribe-title : " + titleId : "subscribe-title : " + titleId;
                if (NetworkAvailabilty.isNetworkAvailable(this)) {
                    AnalyticsHelper.getInstance(activity).trackEPaperStatusFcmEvent(eventName);
                    if (subscribed) {
                        WLLog.d(logTag, "unsubscribing title >>" + titleId);
                        WLLog.d(logTag, "chaneel key >> " + getTopicName());
                        progressDialog.setMessage("Unsubscribing " + titleName);
                        progressDialog.show();
                        unsubscribeTitle(titleId);
                    } else {
                        WLLog.d(logTag, "subscribing title >>" + titleId);
                        WLLog.d(logTag, "chaneel key >> " + getTopicName());
                        progressDialog.setMessage("Subscribing " + titleName);
                        progressDialog.show();
                        // showProgress is true, so subscribeToTopic or the request error closes
                        // the dialog opened above.
                        subscribeTitle(subscribeApiUrl, titleId,true);
                    }
                } else {
                    Helper.showToast(context, "   Internet Connection is not available   ");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (v == singleIssueButton || v == threeMonthButton || v == sixMonthButton || v == yearButton || v == oneMonthButton) {
            resetPlanButton(singleIssueButton);
            resetPlanButton(oneMonthButton);
            resetPlanButton(threeMonthButton);
            resetPlanButton(sixMonthButton);
            resetPlanButton(yearButton);
        }

        if (v == singleIssueButton) {
            highlightPlanButton(singleIssueButton);
            subscriptionId = 1;
        } else if (v == oneMonthButton) {
            highlightPlanButton(oneMonthButton);
            subscriptionId = 5;
        } else if (v == threeMonthButton) {
            highlightPlanButton(threeMonthButton);
            subscriptionId = 2;
        } else if (v == sixMonthButton) {
            highlightPlanButton(sixMonthButton);
            subscriptionId = 3;
        } else if (v == yearButton) {
            highlightPlanButton(yearButton);
            subscriptionId = 4;
        }

        if (v == addToCartButton) {
            onAddToCartClicked();
        }


    }


    /**
     * Handles the read or preview button. On a title that needs login, a guest opens the viewer
     * only with a valid skip, otherwise the login screen. A logged-in user without a saved custom
     * profile goes through checkRegistration. Everyone else opens the viewer, a guest on a paid
     * volume after a hint to log in. The viewer's preview flag comes from refreshReadStatus.
     */
    public void onClickRead(View view) {
        String sessionKey = this.sessionKey;

        WLLog.d("LOG_TAG", "sessionKey present: " + Helper.isContainValue(sessionKey));
        // If session key is Empty - login
        if (!Helper.isContainValue(sessionKey) && isLoginRequired) {
            if (isSkipLogin) {
                openViewer();
            } else {
                AnalyticsHelper.getInstance(context).trackCustomProfileFcmEvent("login_opened");
                openSsoLogin();
            }
        } else {

            if (Helper.isContainValue(sessionKey) && isLoginRequired && !Helper.getBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", Boolean.FALSE)) {
                // check for custom profile and load the view
                checkRegistration(sessionKey);
            } else {
                if (sessionKey == null && price > 0) {
                    Toast.makeText(getApplicationContext(), "If you have purchased this then please login to read complete issue", Toast.LENGTH_LONG).show();
                    openViewer();

                } else {
                    openViewer();
                }
            }

        }
    }

    /**
     * Rebinds or reloads the recent-issues grid when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLLog.d(logTag + " : onConfigurationChanged");
        refreshIssueLayout();
    }

    /**
     * Wires the screen in a fixed order: push preferences, views, the volume from the intent,
     * header and secondary loads, the skip-login state (which needs the title id), a page-view
     * event, the ads config, and finally the banner chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.title_description);
        context = this;
        WLLog.d(logTag, "oncreate()");

        // Push subscription values live in a private preference file named after PushManager,
        // keyed by title id or topic.
        pushPreferences = getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);

        // Without network, only a toast is shown; loading still goes ahead.
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        initViews();


        loadTitleFromIntent();
        WLLog.d("LOG_TAG", Helper.getBooleanShared(context, "skip_login_pref", "skip_login", Boolean.FALSE) + " skip login status");

        // Called a second time here, after loadTitleFromIntent may already have called it through
        // setVolumeData.
        loadVolumeDetails();
        checkSkipLogin();
        try {
            String value = "TitleDescription : " + titleName;
            AnalyticsHelper.getInstance(context).trackPageView(value, context);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //Ads Handler
        if (platformConfig == null)
            platformConfig = AppConfiguration.getInstance().platFormConfig;
        if (platformConfig != null)
            appAdsConfig = platformConfig.getAppAdsConfig();
        // The programmatic config is looked up only when e-paper ads are enabled. An exception
        // while reading it is caught and leaves the config null.
        if (programaticAdsConfig == null) {
            try {
                if (appAdsConfig.epaperAdsConfig != null && appAdsConfig.epaperAdsConfig.status)
                    programaticAdsConfig = appAdsConfig.epaperAdsConfig.getProgrammaticAdsConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Created before loadTopAd, because the UI-thread loads in the banner chain skip any
        // banner while this is null.
        customBannerAdClass = new AdClass(null, (Activity) context, true, false);
        loadTopAd();
        loadBottomAd();

        WLLog.d(logTag, " case from on create" + isPurchased);

    }

    /**
     * Tints the share icon with the toolbar's icon colour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_title_description, menu);
        IconDrawable drawable = new IconDrawable(this, Iconify.IconValue.fa_share).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();
        menu.findItem(R.id.action_share).setIcon(drawable);

        return true;
    }

    /**
     * Destroys the three slot banners and the bottom banner, and ends the billing connection of
     * the last in-app purchase before the activity goes away.
     */
    @Override
    public void onDestroy() {
        destroyAdView(topAdView);
        destroyAdView(recentIssuesAdView);
        destroyAdView(recentClipsAdView);
        if (bannerAdClass != null)
            bannerAdClass.destroyPubmaticOrGoogleAdView();


        if (inAppPurchaseUtil != null) {

            if (inAppPurchaseUtil.getBillingClient() != null) {
                inAppPurchaseUtil.getBillingClient().endConnection();
                inAppPurchaseUtil.setBillingClient(null);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDialogNegativeClick() {

    }

    /**
     * Called when the user accepts the explanation shown by writeExternalStoragePermission.
     */
    @Override
    public void onDialogPositiveClick() {
        requestStoragePermission();
    }

    //handle action bar item click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key, including the home fallback. Settings
        // opens with a "from" extra and then reaches the superclass handler; share returns after
        // sending its event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_settings:

                Intent i = new Intent(getBaseContext(), SettingsActivity.class);
                i.putExtra("from", "E-Paper");
                startActivity(i);
                break;
            case R.id.action_share:
                // Share uses a subject and body built from the title name and id, then logs a
                // share event. A failing event is logged and ignored.
                Helper.share(TextHelper.shareSubject(titleName, titleId, activity), TextHelper.shareBody(titleName, titleId, activity), activity);
                try {
                    String shareButtonUp = "share-title : " + titleId;
                    AnalyticsHelper.getInstance(activity).trackEPaperShareFcmEvent(shareButtonUp);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the same views that resumeAdViews resumes, before the superclass pause.
     */
    @Override
    protected void onPause() {
        if (topAdView != null) {
            if (topAdView instanceof AdView)
                ((AdView) topAdView).pause();
        }
        if (recentIssuesAdView != null) {
            if (recentIssuesAdView instanceof AdView)
                ((AdView) recentIssuesAdView).pause();
        }
        if (recentClipsAdView != null) {
            if (recentClipsAdView instanceof AdView)
                ((AdView) recentClipsAdView).pause();
        }
        if (bannerAdClass != null)
            bannerAdClass.pausePubmaticOrGoogleAdView();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the code requestStoragePermission uses. An empty result or a denial shows a long
        // toast.
        if (requestCode == 112) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // While a digicase checkout is pending, the refresh is skipped on return. After a
        // login, the login result drives the refresh instead.
        if (!checkoutPending) {
            // Returning from another screen, for example after a purchase, reruns the ownership
            // check and the active-subscription lookup.
            refreshReadStatus(false);
            loadActiveSubscription();
        }

    }

    /**
     * Refreshes the session, then shows the notification toggle only for a free volume (price 0 or
     * less) that is a newspaper or magazine with a "free" subscription type, and only when
     * notifications and push are enabled. Otherwise the toggle is hidden. Ads are resumed last.
     */
    @Override
    public void onResume() {
        WLLog.d(logTag + " : onResume()");
        super.onResume();
        if (userPreferences != null) {
            sessionKey = userPreferences.getSessionKey();
        }
        AppConfiguration config = AppConfiguration.getInstance(this);
        // Set here so the subscribe address is ready before any read or toggle tap uses it.
        subscribeApiUrl = AppConfiguration.SAVE_TITLE_FOR_SUBSCRIBE_API;
        if (Helper.CheckForNotification() && price <= 0) {
            if ((volumeType.equalsIgnoreCase("newspaper") || volumeType.equalsIgnoreCase("magazine")) && AppConfiguration.getInstance(this).isPushNotificationEnabled()) {
                if (isSubscription && Helper.isContainValue(subscriptionType) && subscriptionType.equalsIgnoreCase("free")) {
                    subscribeLayout.setVisibility(View.VISIBLE);

                    // checks whether user is subscribed to the title topic
                    isSubscribedToTopic();
                    // isSubscribedToTopic has just refreshed subscribed, which this shows on the
                    // button.
                    updateSubscribeButton(subscribed);
                } else {
                    subscribeLayout.setVisibility(View.GONE);

                }
            } else {
                subscribeLayout.setVisibility(View.GONE);
            }
        } else {
            subscribeLayout.setVisibility(View.GONE);

        }
        resumeAdViews();
    }

    /**
     * Returns whether storage write access is already granted. When it is not, the explanation
     * dialog is shown and false is returned at once. The permission request follows only from the
     * dialog's positive button.
     */
    public boolean writeExternalStoragePermission() {
        boolean readGranted = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            readGranted = true;
        }

        if (!readGranted) {
            // No explanation needed, we can request the permission.
            PermissionDescriptionDialog permissionDialogUtilClass = new PermissionDescriptionDialog(context, "Access External Storage", context.getString(R.string.external_storage_permission_text));
            permissionDialogUtilClass.setListener(this);
            permissionDialogUtilClass.showPermissionDescription();
            permissionDialogUtilClass.show();
        }
        return readGranted;
    }


    /**
     * Runs one list load per instance, chosen by its first parameter. "PrevIssue" loads the issue
     * list on the background thread and reports "showPrevIssue". "Clips" starts a network request
     * whose response fills recentClips and reports "showClips". Progress updates run on the main
     * thread and draw the grids. doInBackground returns null in every case.
     */
    private class DataLoadTask extends AsyncTask<String, String, Boolean> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            WLLog.d(logTag + " : doInBackground starts");
            WLLog.d(logTag + " : doInBackground prevIssueurl " + allIssueUrl);
            if (params[0].equals("PrevIssue")) {
                // The loader reads allIssueUrl, which loadVolumeDetails sets before starting the
                // task.
                prevIssueRequest = new VolumeLoader(getApplicationContext(), allIssueUrl);
                prevIssuelist = prevIssueRequest.getPreVolArrList();
                publishProgress("showPrevIssue");
            } else if (params[0].equals("Clips")) {

                NetworkUtil.getInstance(activity).ObjectRequest(clipsUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            final Boolean bool = response.getBoolean("status");

                            if (bool) {
                                final JSONArray data = response.getJSONObject("data").getJSONArray("clips");


                                // Cleared before refilling, so a repeated load does not duplicate
                                // clips.
                                recentClips.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    recentClips.add(new Clips(data.getJSONObject(i)));
                                }
                                publishProgress("showClips");
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, true, false);

            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... params) {
            // Screen width and column count are recomputed on each update, on the main thread.
            DisplayMetrics screenDisplay = Helper.getScreenDisplay(activity);
            screen_width = screenDisplay.widthPixels;
            gridColumns = Helper.getMorecol(context);
            if (params[0].equals("showPrevIssue")) {
                // An empty list shows the no-network toast only when the device is offline;
                // otherwise the grid is left as it was.
                if (prevIssuelist.size() > 0) {
                    // showing recent issues if available

                    showRecentIssues(gridColumns);

                } else {
                    if (!Helper.isNetworkAvailable(activity))
                        Toast.makeText(activity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            } else if (params[0].equals("showClips")) {

                // Clips follow the same rule: an empty list only shows the toast when offline.
                if (recentClips.size() > 0) {


                    showRecentClips(gridColumns);


                } else {
                    if (!Helper.isNetworkAvailable(activity))
                        Toast.makeText(activity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();


                }

            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }

    }

}
