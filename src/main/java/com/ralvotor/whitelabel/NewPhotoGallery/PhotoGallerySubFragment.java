/*
 * Shows one news story's photos as a swipeable pager, with a toolbar page counter, a caption bar
 * that expands on tap, a bottom banner ad, interstitials paced by swipe count, and casting of the
 * current photo to a Cast session. onCreate reads the story and positions from the argument
 * bundle, and onCreateView wires the views in initViews, which then calls load. load either shows
 * the story directly or, when Helper.isLiteObject is true, refetches the full post and runs
 * loadContent again with the result. loadContent builds a PhotoGalleryAdapter, whose LRU cache
 * creates one PhotoViewerFragment per page, and installs the page listener that updates the
 * caption, the counter, the cast and the interstitial counters. Taps on a page come back through
 * toggleTopBar to hide or show the bars, and these methods share the story, pager and flag fields.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.Snackbar;
import com.indiaglobal.zee.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.StoriesFragment;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnTab so a tap on a photo can toggle the bars. It implements the permission dialog
 * listener so the dialog's positive button can request storage access.
 */
public class PhotoGallerySubFragment extends Fragment implements PhotoViewerFragment.OnTab, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    /*Image Title Text*/
    TextView titleText, captionText;
    /**
     * Passed to ShareImageIntent as the layout that is shared as a card.
     */
    private LinearLayout inflatedLayout;
    private UserPreferences userPreferences;
    /*Banner AD*/
    private AdClass adClass;
    private AdManagerAdView adView;
    /*Fragment Propties*/
    NewsStory story;
    /**
     * Read from the "position" argument and used only in the banner log line.
     */
    private Integer adPosition;
    private FragmentActivity activity;
    private View rootView;
    /*Toolbar Views*/
    private RelativeLayout toolbarLayout;
    private TextView toolbarTitle;
    private ImageView backIcon, shareIcon;
    private ViewPager pager;

    /**
     * Created lazily by castPhoto once a CastContext is available. onStop clears it, so the next
     * cast builds a new player.
     */
    private CastPlayer castPlayer;
    private int startPosition;
    /**
     * Interstitial pacing: pageChangeCount counts swipes since the last interstitial, and
     * adShownCount raises the threshold for the next one.
     */
    int pageChangeCount = 0, adShownCount = 0;

    /**
     * True while the short form of the caption is on screen, so the next tap shows the full text.
     * False while the full text is shown.
     */
    private boolean captionExpanded = true;
    /**
     * Flipped by toggleTopBar, which decides from it whether to animate the bars out or in.
     */
    private boolean topBarVisible = true;

    /**
     * Comes from the arguments; when true, loadContent's delayed SSO tracking does nothing.
     */
    private boolean skipSsoTrack = false;
    @NonNull
    private String updateCaption(int position) {
        Spanned htmlAsSpanned = Html.fromHtml(story.galleries.get(position).getCaption());
        String captionString = htmlAsSpanned.toString();
        if (captionString.length() > 200) {
            String captionStringTrimmed = captionString.substring(0, 200) + "...  ";
            captionText.setText(Html.fromHtml(captionStringTrimmed + "<font color='#3377FF'> read more</font>"));
        } else {
            captionText.setText(htmlAsSpanned);
        }
        return captionString;
    }

    /**
     * Shows the short form and resets captionExpanded, so the first tap expands the caption. Taps
     * then alternate between the full plain text (HTML formatting dropped) and the short form.
     * Each call replaces the previous listener, so only the current page's caption responds.
     */
    private void bindCaptionClick(final int position) {
        final String captionString = updateCaption(position);
        captionExpanded = true;
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captionExpanded) {
                    captionText.setText(captionString);
                    captionExpanded = false;
                } else {
                    updateCaption(position);
                    captionExpanded = true;
                }
            }
        });
    }

    /**
     * Loads the photo only when a cast session is available; otherwise nothing is cast. It
     * replaces queue item 0 with the new item and records an analytics event for the story and
     * URL.
     */
    private void castPhoto(CastContext castContext, String imageUrl) {
        MediaQueueItem mediaItem = buildCastItem(imageUrl);
        if (castContext != null && castPlayer == null) {
            castPlayer = new CastPlayer(castContext);
        }
        if (castPlayer != null && castPlayer.isCastSessionAvailable()) {
            castPlayer.removeItem(0);
            castPlayer.loadItem(mediaItem, 0);
            AnalyticsHelper.getInstance(activity).trackCastFcmEvent(story, "photo", imageUrl);
        }
    }

    /**
     * The story, flag and positions travel in the argument bundle, which onCreate reads, so a
     * fragment the system recreates shows its story again.
     */
    public static Fragment newInstance(NewsStory story, boolean skipSsoTrack, Integer position, int startPosition) {
        Fragment frag = new PhotoGallerySubFragment();
        PhotoGallerySubFragment fragment = (PhotoGallerySubFragment) frag;
        Bundle b = new Bundle();
        b.putParcelable("story", story);
        b.putBoolean("skipSsoTrack", skipSsoTrack);
        // The Integer position is unboxed here, so a null position would throw
        // NullPointerException.
        b.putInt("position", position);
        b.putInt("startPosition", startPosition);
        fragment.setArguments(b);
        return frag;
    }

    /**
     * Tracking needs every condition to hold: SSO config present, SSO enabled, the API flag set,
     * the fragment visible to the user, the user logged in and a non-empty newsSourceId. The
     * userPreferences field must be set here before trackSsoEvent reads the user id from it.
     */
    private void maybeTrackSsoView() {
        if (AppConfiguration.getInstance().design.getSsoLogin() != null) {
            if (AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
                if (this.getUserVisibleHint()) {
                    userPreferences = new UserPreferences(activity);
                    if (userPreferences.getLoggedInMode()) {
                        if (story.newsSourceId != null && !story.newsSourceId.isEmpty()) {
                            /*SSO-BA track on indiadotcom for specific appkey.*/
                            String appName = AppConfiguration.getInstance().design.getSsoLogin().getAppNameValue();
                            trackSsoEvent(appName, "photo_gallery_view_on_indiadotcom_app");
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the event name, user id, app name and share URL as form parameters. A success is only
     * logged and errors are ignored. Any exception while building the request is caught and
     * printed, so tracking cannot break the gallery.
     */
    private void trackSsoEvent(String appName, String event) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("event_name", event);
            params.put("userId", userPreferences.getUserId());
            params.put("app_name", appName);
            params.put("uniqueKey", story.shareUrl);

            WLLog.d("TAG", story.slug);
            WLLog.d("TAG", event + " " + appName);

            WLLog.d("TAG", "eventL " + params);

            // The endpoint is the staging base URL plus the credit-event path, followed by the
            // site's websiteKey.
            String url = AppConfiguration.API_BASE_STAGING + "v3/sso/trackcreditevent/token/" + AppConfiguration.getInstance().websiteKey;
            NetworkUtil.getInstance(activity).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
                @Override
                public void notifySuccess(JSONObject requestResult) {
                    WLLog.d(StoriesFragment.class.getSimpleName(), "notifySuccess" + requestResult);
                }

                @Override
                public void notifyError(VolleyError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the gallery image at the given position, or fullImage when the gallery is empty. It
     * casts only when Helper.isContainValue accepts the URL. Page selection, becoming visible and
     * the end of loadContent all call it.
     */
    private void castImageAtPosition(int position) {
        String imageUrl = "";
        if (story != null) {
            if (story.galleries != null && story.galleries.size() > 0) {
                Gallery gallery = story.galleries.get(position);
                imageUrl = gallery.getImage_url();
            } else {
                imageUrl = story.fullImage;
            }
        }
        if (Helper.isContainValue(imageUrl)) {
            castImageOrPrompt(imageUrl);
        }
    }

    @NonNull
    private MediaQueueItem buildCastItem(String imageUrl) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
        movieMetadata.addImage(new WebImage(Uri.parse(imageUrl)));

        MediaInfo mediaInfo = new MediaInfo.Builder(imageUrl)
                .setContentType("image/*")
                .setMetadata(movieMetadata)
                .build();

        return new MediaQueueItem.Builder(mediaInfo).build();
    }

    /**
     * Requests the full post by id with the site token. When "status" is true, the parsed "data"
     * replaces story and loadContent rebuilds the pager. A false status changes nothing. A parse
     * exception, null response or network error leads to showNoInternetMessage.
     */
    private void fetchPostById(Context context, String postId, String placeholder) {
        String url = AppConfiguration.POST_BY_ID_URL + postId
                + "/" + "token"
                + "/" + AppConfiguration.getInstance(context).websiteKey
                + "/" + "object/full";
        NetworkUtil.getInstance(context).ObjectRequest(
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                Boolean OK = response.getBoolean("status");
                                if (OK) {
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    NewsStory story1 = new NewsStory(jsonObject);
                                    story = story1;
                                    loadContent();
                                }
                            } catch (Exception e) {
                                showNoInternetMessage();
                            }
                        } else {
                            showNoInternetMessage();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showNoInternetMessage();
                    }
                },
                true,
                false);
    }

    /**
     * Order matters here. Every view that loadContent writes to (the pager, caption and counter)
     * must be found before load() runs. The toolbar background is set to semi-transparent black.
     * Back finishes the activity, and share goes through shareButtonTapped.
     */
    private void initViews() {
        inflatedLayout = rootView.findViewById(R.id.inflatedLL);
        pager = rootView.findViewById(R.id.pager);

        toolbarLayout = rootView.findViewById(R.id.toolbarRL);

        final ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#88000000")), new ColorDrawable(getResources().getColor(android.R.color.transparent)) };
       LayerDrawable transitionDrawable = new LayerDrawable(color);
        toolbarLayout.setBackground(color[0]);

        captionText = rootView.findViewById(R.id.imageCaption);

        titleText = rootView.findViewById(R.id.imageTitle);
        backIcon = rootView.findViewById(R.id.backIV);
        setBackButton();
        LinearLayout backContainer = rootView.findViewById(R.id.backLL);
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        shareIcon = rootView.findViewById(R.id.shareIV);
        LinearLayout shareContainer = rootView.findViewById(R.id.shareLL);
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButtonTapped();
            }
        });
        IconDrawable shareIconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_share_alt).color(Color.parseColor("#ffffff")).sizeDp(20);
        shareIcon.setImageDrawable(shareIconDrawable);

        if (story != null && story.title != null)
            titleText.setText(story.title);

        // Must be assigned before load(), because loadContent writes the "n/total" counter into
        // it.
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);

        // The banner loads here only if the fragment is already visible; otherwise
        // setUserVisibleHint loads it later.
        load();
        if (this.getUserVisibleHint()){
            loadBannerAd();
        }
    }

    /**
     * A missing container (null) is skipped. The view becomes INVISIBLE immediately while the
     * animation plays on it.
     */
    private void fadeOutLayout(Animation animation, RelativeLayout container) {
        if (container != null) {
            container.startAnimation(animation);
            container.setVisibility(View.INVISIBLE);
        }
    }

    private void castImageOrPrompt(String imageUrl) {
        CastContext castContext = CastContext.getSharedInstance(activity);
        if (castContext != null
                && castContext.getSessionManager() != null
                && castContext.getSessionManager().getCurrentCastSession() != null
                && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null
                && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo() != null) {
            if (castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentType().equalsIgnoreCase("image/*")) {
                // if cast item is image
                castPhoto(castContext, imageUrl);
            } else {
                // if cast item is video/audio
                showAlertDialog(castContext, imageUrl);
            }
        } else {
            castPhoto(castContext, imageUrl);
        }
    }

    /**
     * Shows the message only when Helper.isLiteObject is true and no network is available. If the
     * snackbar cannot be made on the content view, a toast is used instead; otherwise nothing is
     * shown.
     */
    private void showNoInternetMessage() {
        try {
            if (Helper.isLiteObject(activity)) {
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT);
                        toast.show();
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both ad containers before building a new AdClass for the bottom sticky banner,
     * because this can run each time the fragment becomes visible. The category type falls back to
     * " " only if reading it throws. categoryName stays empty without categories. Both reach the
     * ad view only when submitPPId is set.
     */
    private void loadBannerAd() {
        WLLog.d("MyBaner- setting ad on position - " + adPosition);

        LinearLayout linearlayoutad = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        adView = rootView.findViewById(R.id.ppid_pav_main);
        linearlayoutad.removeAllViews();
        adView.removeAllViews();

        String type = "";
        String categoryName = "";
        try {
            type = story.categoryType;
        } catch (Exception e) {
            e.printStackTrace();
            type = " ";
        }

        try {
            if (story.categoryArray != null) {
                if (story.categoryArray.size() > 0) {
                    categoryName = story.categoryArray.get(0).getCategoryName();
                }
            }
        } catch (Exception e) {
        }
        adClass = new AdClass(linearlayoutad, activity, false, "Banner - bottom", false);
        adClass.isFromGallery(true);

        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.submitPPId) {
            adClass.setAdManagerAdView(adView, type, categoryName);
        }
        adClass.getStickyBannerAd();
    }

    /**
     * Becoming visible loads the banner, but only once the view exists, and casts the current
     * page. Becoming hidden destroys the ad view. Before onCreateView, rootView is null, and
     * initViews loads the banner itself if the fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                loadBannerAd();
            }
            if (pager != null) {
                castImageAtPosition(pager.getCurrentItem());
            }
        } else {
            if (adClass != null) {
                adClass.destroyPubmaticOrGoogleAdView();
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Does nothing without a story. In the lite case, a gallery that is already present is shown
     * at once while the full post is fetched.
     */
    public void load() {
        if (story != null) {

            if (Helper.isLiteObject(activity)) {
                if ((story.galleries != null && story.galleries.size() > 0)) {
                    loadContent();
                }
                // Lite objects are refetched in full even when a partial gallery was already
                // shown; the response replaces story and calls loadContent again, which replaces
                // the page listener.
                fetchPostById(activity, story.postId, "");
            } else {
                loadContent();
            }
        }
    }

    /**
     * Schedules the SSO check one second later on a Handler bound to the calling thread. It then
     * replaces the adapter and jumps to startPosition. For example, with startPosition 4 and ten
     * images, page index 4 is shown, the counter reads "5/10" and item 4's caption is bound. A
     * page with an empty caption leaves the previous caption text in place.
     */
    public void loadContent() {

        // track sso view
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipSsoTrack) {
                    maybeTrackSsoView();
                }
            }
        },1000);

        PagerAdapter mPagerAdapter = new PhotoGalleryAdapter(getChildFragmentManager(), story);
        pager.setAdapter(mPagerAdapter);
        pager.setOffscreenPageLimit(1);
        // The pager moves to startPosition before the fallback below runs. With no gallery
        // entries, the adapter's count is 1 if fullImage is non-empty and 0 otherwise.
        pager.setCurrentItem(startPosition);

        // change bottom caption view
        if (story.galleries != null && story.galleries.size() > 0) {
            int position = pager.getCurrentItem();
            if (story.galleries.get(position).getCaption() != null && !TextUtils.isEmpty(story.galleries.get(position).getCaption())) {
                bindCaptionClick(position);
            }
        } else {
            String imgUrl = "";

            // fullImage is preferred and thumbImage is the fallback; if both are empty, the
            // fragment closes below.
            if (story.fullImage != null && !TextUtils.isEmpty(story.fullImage)) {
                imgUrl = story.fullImage;
            } else {
                imgUrl = story.thumbImage;
            }

            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                // Only the title, share URL, images and post id are carried into the single-image
                // story. Fields such as newsSourceId and categoryArray are not copied, and the SSO
                // check and banner read those later.
                NewsStory singleStory = new NewsStory(activity);
                singleStory.title = story.title;
                singleStory.shareUrl = story.shareUrl;
                singleStory.thumbImage = imgUrl;
                singleStory.fullImage = imgUrl;
                singleStory.postId = story.postId;

                ArrayList<Gallery> singleGallery = new ArrayList<>();
                Gallery galleryItem = new Gallery();
                galleryItem.setImage_url(imgUrl);
                galleryItem.setCaption("");
                singleGallery.add(galleryItem);
                singleStory.galleries = singleGallery;
                // The fragment's story and the adapter's story both now hold a one-item gallery,
                // so the image is shown as one page.
                this.story = singleStory;
                ((PhotoGalleryAdapter) mPagerAdapter).story = singleStory;
                mPagerAdapter.notifyDataSetChanged();
            } else {
                // The toast and finish happen only while visible. A hidden fragment with no image
                // keeps its empty story.
                if (this.getUserVisibleHint()){
                    Toast.makeText(getActivity(),"No gallery photos to show",Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }

        // The fallback branch above installs a one-item list, but if it finished the activity
        // instead, galleries may still be empty or null; a null list leaves the title unset.
        if (story.galleries != null) {
            toolbarTitle.setText((pager.getCurrentItem() + 1) + "/" + story.galleries.size());
        }

        // Clearing first keeps a single listener even when loadContent runs twice after a lite
        // refetch.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (story != null) {
                    if (story.galleries != null && story.galleries.size() > 0) {
                        // cast current viewed image

                        castImageAtPosition(position);

                        toolbarTitle.setText((position + 1) + "/" + story.galleries.size());
                        if (story.galleries.get(position).getCaption() != null && !TextUtils.isEmpty(story.galleries.get(position).getCaption())) {

                            bindCaptionClick(position);
                        }
                        pageChangeCount++;
                        // The interstitial threshold grows with each ad shown: with iSwipeCount 3,
                        // the first ad comes after 3 swipes, the next after 6 more, then 9; the
                        // counter resets to zero each time. An iSwipeCount of zero shows no
                        // interstitial.
                        int swipeCount = AppConfiguration.getInstance(activity).platFormConfig.appAdsConfig.iSwipeCount;
                        if (swipeCount != 0 && pageChangeCount % ((adShownCount + 1) * swipeCount) == 0) {
                            adShownCount++;
                            pageChangeCount = 0;
                            MyInterstitialAd.getInstance().showAd(activity);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Casts the start page at once when visible, since no page-selected event fires for it.
        if (getUserVisibleHint()) {
            if (pager != null) {
                castImageAtPosition(pager.getCurrentItem());
            }
        }

    }

    /**
     * requireArguments throws if there is no bundle, so the fragment must come from newInstance.
     * Missing ints read as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = requireArguments().getParcelable("story");
        skipSsoTrack = requireArguments().getBoolean("skipSsoTrack");
        adPosition = requireArguments().getInt("position");
        startPosition = requireArguments().getInt("startPosition");
    }

    /**
     * The activity field is set before initViews because every later step uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.photo_sub_frag, container, false);
        activity = getActivity();
        WLLog.d("LOG_TAG", "onCreateView() " + PhotoGallerySubFragment.class.getSimpleName());
        initViews();
        return rootView;
    }

    /**
     * Also releases the ad view here, alongside onDestroyView, when the fragment itself is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (adClass != null) {
            adClass.destroyPubmaticOrGoogleAdView();
        }
        super.onDestroy();
    }

    /**
     * Releases the ad view along with the fragment's view.
     */
    @Override
    public void onDestroyView() {
        if (adClass != null) {
            adClass.destroyPubmaticOrGoogleAdView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDialogNegativeClick() {

    }

    /**
     * The dialog shown by writeExternalStoragePermission ends here. Request 112 is answered in
     * onRequestPermissionsResult.
     */
    @Override
    public void onDialogPositiveClick() {
        requestStoragePermission();
    }

    @Override
    public void onPause() {
        if (adClass != null) {
            adClass.pausePubmaticOrGoogleAdView();
        }
        super.onPause();
    }

    /**
     * Code 112 matches requestStoragePermission. A first result of 0 (PERMISSION_GRANTED) shares
     * the card right away. A denial shows a long toast (1 is LENGTH_LONG).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    new ShareImageIntent(activity, story, inflatedLayout, "");
                } else {
                    Toast.makeText(activity, "Please allow the permission to share this post", 1).show();
                }
            }
        }
    }

    /**
     * Resumes the ad view that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adClass != null) {
            adClass.resumePubmaticOrGoogleAdView();
        }
    }

    /**
     * Called by OnTab when a photo is tapped once.
     */
    @Override
    public void onSingleTab() {
        toggleTopBar();
    }

    /**
     * Only drops the player reference; the cast session itself is not changed here.
     */
    @Override
    public void onStop() {

        super.onStop();
        removeCastItem();
    }

    public void removeCastItem() {
        if (castPlayer != null) {
            castPlayer = null;
        }
    }

    /**
     * On API 21 and later, uses the getDrawable overload that takes a theme, passing null. The
     * arrow is tinted white with SRC_ATOP.
     */
    public void setBackButton() {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backIcon.setImageDrawable(drawable);
    }

    /**
     * Shares a card built from inflatedLayout unless disableCardShare is set, in which case the
     * post is shared without a card. Exceptions are printed.
     */
    public void shareButtonTapped() {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(activity, story, inflatedLayout, "");
            } else {
                Helper.sharePostWithoutCard(story, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before replacing a non-image cast with the gallery image.
     */
    public void showAlertDialog(final CastContext castContext, final String imageUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Already casting");
        builder.setMessage("Video is already casting. Do you want to cast Gallery?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                castPhoto(castContext, imageUrl);
            }
        });
        // "No" just closes the dialog and keeps the current cast.
        builder.setNegativeButton("No", null);
        builder.create().show();
    }

    /**
     * Hiding makes the toolbar invisible at once and animates the caption bar, title bar and
     * toolbar out. Showing animates them back and rebinds the current page's caption, which resets
     * it to its short form. The inner catch covers a null gallery or a bad index, and leaves the
     * caption unchanged.
     */
    public void toggleTopBar() {
        try {
            if (topBarVisible) {
                topBarVisible = false;
                Animation topOut = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
                Animation bottomOut = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_out);
                toolbarLayout.setVisibility(View.INVISIBLE);
                fadeOutLayout(bottomOut, (RelativeLayout) rootView.findViewById(R.id.galleryCaptionBar));
                fadeOutLayout(topOut, (RelativeLayout) rootView.findViewById(R.id.galleryTitleBar));
                fadeOutLayout(topOut, toolbarLayout);

            } else {
                topBarVisible = true;
                Animation topIn = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
                Animation bottomIn = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_in);
                fadeInLayout(bottomIn, (RelativeLayout) rootView.findViewById(R.id.galleryCaptionBar));
                fadeInLayout(topIn, (RelativeLayout) rootView.findViewById(R.id.galleryTitleBar));
                fadeInLayout(topIn, toolbarLayout);

                try {
                    int position = 0;
                    if (pager != null) {
                        position = pager.getCurrentItem();
                    }
                    // change bottom caption view
                    if (story.galleries.get(position).getCaption() != null && !TextUtils.isEmpty(story.galleries.get(position).getCaption())) {
                        bindCaptionClick(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermission() {
        // Request code 112 must match the case in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    private void fadeInLayout(Animation animation, RelativeLayout container) {
        if (container != null) {
            container.startAnimation(animation);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when write access is already granted. Otherwise it shows the explanation dialog
     * and returns false; the system request waits for the dialog's positive button.
     */
    public boolean writeExternalStoragePermission() {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }
        if (!flag) {
            PermissionDescriptionDialog dialog = new PermissionDescriptionDialog(activity,
                    "Access Storage",
                    activity.getString(R.string.external_storage_permission_text));
            dialog.setListener(PhotoGallerySubFragment.this);
            dialog.showPermissionDescription();
            dialog.show();
        }
        return flag;
    }

    public interface OnDataUpdate {
        void Update(NewsStory story);
    }

    /**
     * An inner class, so each page's tap callback can reach the outer fragment's toggleTopBar. Its
     * story is kept separately from the fragment's, and loadContent updates it when it switches to
     * the single-image story.
     */
    public class PhotoGalleryAdapter extends FragmentStatePagerAdapter {
        private final FragmentCache fragmentCache;
        private NewsStory story;

        public PhotoGalleryAdapter(FragmentManager fm, NewsStory story) {
            super(fm);
            this.story = story;
            // With a size of 1, the cache keeps only the most recently created page fragment.
            // LruCache.get calls create for a position that is not cached and evicts the older
            // entry.
            fragmentCache = new FragmentCache(1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the cached entry makes a later visit to this position build a new fragment.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            if (story != null) {
                if (story.galleries != null) {
                    // With no gallery entries the pager still shows one page for a non-empty
                    // fullImage; a null fullImage counts as empty.
                    return story.galleries.size() == 0 ? TextUtils.isEmpty(story.fullImage) ? 0 : 1 : story.galleries.size();
                }
            }
            // A null story or null gallery list gives no pages, so create is never reached with a
            // null list.
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentCache.get(position);
        }

        private class FragmentCache extends LruCache<Integer, Fragment> {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Fragment create(final Integer key) {
                String url = story.galleries.size() == 0 ? story.fullImage : story.galleries.get(key).getImage_url();

                // The anonymous OnTab forwards single taps to toggleTopBar, the same as the outer
                // fragment's own onSingleTab.
                return PhotoViewerFragment.newInstance(
                        new PhotoViewerFragment.OnTab() {
                            @Override
                            public void onSingleTab() {
                                toggleTopBar();
                            }
                        }, url);
            }
        }
    }
}
