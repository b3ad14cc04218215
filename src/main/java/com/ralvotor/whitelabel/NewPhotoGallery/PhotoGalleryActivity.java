/*
 * Shows a list of news stories as a swipeable photo gallery, with a cover overlay and a share
 * action. onCreate binds the views, takes the story list from DataHolder and the start index and
 * flags from the intent extras, then calls loadStory. loadStory falls back to a single "post"
 * parcelable when there is no list, then hands off to setUpViewer, which builds the
 * PhotoGalleryAdapter and the page listener. The page listener, trackPage and shareButtonTapped
 * share the fields position, currentPage, story and atCurrentPage, so a page change must update
 * position before analytics read it.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.DataHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.BlurTransform;
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity {
    private PhotoGalleryActivity activity;
    private PhotoGalleryAdapter adapter;
    ViewPager viewPager;
    TextView toolbarTitle;
    /**
     * Story list behind the pager; it comes from DataHolder, or is a one-element list that
     * loadStory builds from the "post" extra.
     */
    private ArrayList<NewsStory> stories;
    private int currentPage = 0;
    /**
     * Set on every scroll callback and read when a page is selected, to decide whether the cover
     * overlay is shown for the new page.
     */
    private boolean atCurrentPage = true;
    /**
     * Last story resolved by trackPage or shareButtonTapped; loadStory uses its nullness to choose
     * between showing the gallery and finishing.
     */
    NewsStory story;
    /**
     * Index to open at first, then the selected page; trackPage reads this field, so it must be
     * set before trackPage is called. It stays 0 when there are no extras.
     */
    private int position;
    private Realm realm;
    private RelativeLayout coverLayout;
    private ImageView featuredImage;
    private ImageView featuredCenterImage;
    private ShimmerFrameLayout shimmerContainer;
    private TextView storyNumber;
    private TextView storyTitle;
    /**
     * Stays null unless the read-story feature is on, and while null markRead does nothing.
     */
    private DBHelper dbHelper;
    private boolean fromDetailPage = false;
    /**
     * Passed on to the adapter, which gives it only to the first page fragment it creates.
     */
    private int initialPosition = 0;

    /**
     * Loads the image twice: the cover view gets a grayscale-then-blur (radius 25) copy with a
     * placeholder, and the center view gets the plain image. A null or empty URL loads nothing, so
     * both views keep the previous page's image. If building the transformations throws, the cover
     * falls back to bg_shadow_s and the center load still runs.
     */
    private void loadImages(ImageView coverView, ImageView centerView, String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            try {
                List<Transformation> transformations = new ArrayList<>();
                transformations.add(new GrayscaleTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                transformations.add(new BlurTransform(activity, 25));
                if (url != null && !TextUtils.isEmpty(url)) {
                    Picasso.get().load(url)
                            .transform(transformations)
                            .placeholder(R.drawable.placeholder_default_image).into(coverView);
                } else {
                    coverView.setImageResource(R.drawable.bg_shadow_s);
                }
            } catch (Exception e) {
                e.printStackTrace();
                coverView.setImageResource(R.drawable.bg_shadow_s);
            }

            Picasso.get().load(url).into(centerView);
        }
    }

    private void fadeIn(final RelativeLayout relativeLayout) {
        // Made visible before the alpha animation from 0 to 1 over 500 ms, because fadeOut leaves
        // the layout GONE.
        relativeLayout.setVisibility(View.VISIBLE);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(relativeLayout, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeInAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    private void fadeOut(final RelativeLayout relativeLayout) {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(relativeLayout, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only after the 500 ms alpha animation ends, so the fully transparent
                // overlay no longer takes touches or space.
                relativeLayout.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Takes the story at the field position from the given list, stores it in the field story and
     * sends a page view to analytics. For one specific package the page name is built from the
     * share URL, otherwise from the title. Any exception, such as an index out of range, is caught
     * and only printed.
     */
    private void trackPage(ArrayList<NewsStory> storyStory) {
        try {
            story = storyStory.get(position);
            String pageName;
            if (activity.getPackageName() != null &&
                    activity.getPackageName().equalsIgnoreCase("com.indiatv.livetv")
                    && story != null) {
                pageName = "Photo " + story.shareUrl;
            } else {
                pageName = "Photo gallery Activity : " + story.title;
            }
            AnalyticsHelper.getInstance(activity).trackPageView(pageName, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the story at the index as read through DBHelper; nothing happens when dbHelper is
     * null, and errors are only printed.
     */
    private void markRead(int position) {
        try {
            if (dbHelper != null) {
                dbHelper.insertReadIdIntoTable(PhotoGalleryActivity.this, stories.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a non-empty list, the story at position is tracked; otherwise the "post" extra becomes
     * a one-story list. If neither path yields a story, a toast is shown and the activity closes
     * instead of building the pager.
     */
    private void loadStory() {
        if (position >= 0 && stories != null && stories.size() > 0) {
            trackPage(stories);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                story = bundle.getParcelable("post");
                ArrayList<NewsStory> newsStories = new ArrayList<>();
                newsStories.add(story);
                this.stories = newsStories;
                trackPage(newsStories);
            }
        }
        if (story != null) {
            loadContent();
        } else {
            Toast.makeText(getApplicationContext(), "Gallery not available for this story", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void loadContent() {
        setUpViewer();
    }

    @Override
    public void onBackPressed() {
        try {
            // Returns RESULT_OK with an empty intent to the caller before normal back handling
            // closes the activity.
            Intent i = new Intent();
            setResult(RESULT_OK, i);
        } catch (Exception e) {
        }

        if (realm != null && realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screen orientation
        if (AppConfiguration.getInstance(this).isLandScapeEnabled) {
            // When landscape is enabled in the app configuration, the user's setting and the
            // sensor choose the orientation; otherwise it is locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.photogallery_activity);
        // The views are bound here, before loadStory, because setUpViewer, loadImages and the
        // click listener all use them.
        this.activity = this;
        this.toolbarTitle = findViewById(R.id.toolbar_title);
        this.coverLayout = findViewById(R.id.coverImageRL);
        this.featuredCenterImage = findViewById(R.id.featuredCellCentreImageView);
        this.featuredImage = findViewById(R.id.featuredCellImageView);
        this.shimmerContainer = findViewById(R.id.shimmer_view_container);
        this.storyNumber = findViewById(R.id.storyNo);
        this.storyTitle = findViewById(R.id.storyTitleTV);
        try {
            // DataHolder is read before the extras; when it has no data, stories stays null and
            // loadStory uses the "post" extra.
            if (DataHolder.hasData()) {
                stories = DataHolder.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = getIntent().getExtras();
        Helper.setNotificationTapAnalytics(activity, bundle);
        if (bundle != null) {
            // "pos" becomes 0 when absent; fromDetailPage and initialPosition are passed unchanged
            // to the adapter.
            position = bundle.getInt("pos");
            fromDetailPage = bundle.getBoolean("is_from_detail_page", false);
            initialPosition = bundle.getInt("initialPosition", 0);
            WLLog.d("LOG_TAG", "is from details page: " + fromDetailPage);
        }
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
            dbHelper = DBHelper.getdatabaseHelperInstance(this);
        }

        // tapping the shimmer overlay hides the cover layout
        shimmerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeOut(coverLayout);
            }
        });
        // Runs last, so the views, position, flags and dbHelper are all set when the pager is
        // built.
        loadStory();
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);
        IconDrawable menuIcon;
        menuIcon = new IconDrawable(this, Iconify.IconValue.fa_share)
                .colorRes(com.ralvotor.whitelabel.R.color.white)
                .actionBarSize();
        MenuItem share;
        share = menu.findItem(R.id.action_share);
        share.setIcon(menuIcon);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            shareButtonTapped();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The shimmer runs only while the activity is in the foreground: it stops before pause and
        // restarts after resume.
        shimmerContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerContainer.startShimmerAnimation();
    }

    @Override
    public void setBackButton() {
        super.setBackButton(-1);
    }

    /**
     * Builds the pager. The listener is attached after setCurrentItem, so opening at position
     * fires no onPageSelected; that is why the first page is marked read here directly and gets no
     * cover overlay.
     */
    public void setUpViewer() {
        viewPager = findViewById(R.id.galleryViewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new PhotoGalleryAdapter(getSupportFragmentManager(), stories, fromDetailPage, initialPosition);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        this.currentPage = position;
        markRead(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // ViewPager reports the left page of the pair in view. While swiping from page 2
                // to 3 this is 2 and matches currentPage; swiping from 2 to 1 reports 1, so the
                // flag becomes false.
                atCurrentPage = (i == currentPage);
            }

            @Override
            public void onPageSelected(int i) {
                // position is updated before trackPage, which reads the field rather than an
                // argument.
                currentPage = i;
                position = i;
                trackPage(stories);
                markRead(i);
                // The overlay shows only in the forward case above. It uses the full image when
                // Helper.isContainValue accepts it, else the medium image, and shows a one-based
                // number, so index 0 displays "1".
                if (atCurrentPage && stories != null
                        && stories.size() > 0 && stories.get(i) != null) {
                    String url = Helper.isContainValue(stories.get(i).getFullImage()) ? stories.get(i).getFullImage() : stories.get(i).getMediumImage();
                    loadImages(featuredImage, featuredCenterImage, url);
                    storyNumber.setText(String.valueOf(i + 1));
                    storyTitle.setText(stories.get(i).getTitle());
                    fadeIn(coverLayout);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Shares the story of the pager item on screen.
     */
    public void shareButtonTapped() {

        // Reads the pager's current item, so setUpViewer must have run first. The text has one
        // line each for the title, share URL, app link constant and appUrl. The title line is left
        // out only when the features config exists and hideStoryTitleFromShareText is set. The
        // title also goes in the subject.
        story = stories.get(viewPager.getCurrentItem());
        String text = (AppConfiguration.getInstance(this).platFormConfig.featuresConfig == null
                || !AppConfiguration.getInstance(this).platFormConfig.featuresConfig.hideStoryTitleFromShareText
                ? story.title + "\n" : "") + story.shareUrl + "\n" + Helper.getApplicationLinkConstant(activity) + "\n"
                + AppConfiguration.getInstance(this).appUrl;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share Using..."));
    }
}
