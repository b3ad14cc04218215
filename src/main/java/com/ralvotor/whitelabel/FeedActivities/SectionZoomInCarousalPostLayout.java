/*
 * Shows a category's stories as a tap-driven carousel with one timed progress bar per story.
 * loadPosts shows a spinner and gets stories either from the server through DataManager or from
 * the shared storiesByPage cache. Both paths meet in showStories, which drops locally stored bad
 * news, cuts the category's slice, caches it and then builds the pager or shows a no-posts label.
 * setPager replaces all children with the inflated carousel, wraps the adapter for endless paging
 * and adds the bars and optional header. The page-change listener keeps currentIndex and
 * currentPage, which link taps, pager position and the animated bar.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.CustomViewPager;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.ZoomAnimationViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener for the two tap zones, and it gets content only after loadPosts
 * is called.
 */
public class SectionZoomInCarousalPostLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout leftLayout, rightLayout;
    private ZoomInCarousalAdapter pagerAdapter;
    private ZoomAnimationViewPager storyPager;
    private LinearLayout freshLoaderLayout;
    private LinearLayout progressBarContainer;
    /**
     * Holds the filtered, sliced stories that are actually shown; its size sets the number of
     * progress bars and the modulus for currentIndex.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    /**
     * Raw pager position, which can grow past the story count because the adapter is wrapped for
     * endless paging; each left or right tap moves it by one.
     */
    private int currentPage = 0;
    /**
     * Only the animator started most recently is kept, so cancel() stops that one alone.
     */
    private ObjectAnimator progressAnimator;
    /**
     * currentPage modulo the story count, for example page 7 with 3 stories gives 1; it indexes
     * both stories and the children of progressBarContainer.
     */
    private int currentIndex = 0;
    /**
     * The list as showStories received it, before bad-news filtering and slicing; setPager hands
     * it to the adapter.
     */
    private ArrayList<NewsStory> toBePassStories;
    private int fetchType;
    private Context context;
    private Category category;
    private boolean showFreshLoader;
    private boolean fetchFromServer;


    /**
     * Cache owned by the caller and keyed by pageKey; showStories writes the shown slice into it,
     * and loadPosts reads it back when not fetching.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storiesByPage;
    private int pageKey;
    private boolean filterGoodNews;
    private View underLineView;
    RelativeLayout sectionHeader;
    TextView sectionNameView;
    Button viewAllButton;
    TextView noDataText;
    TextView viewAllText;
    RelativeLayout noInternetLayout;
    ImageView verticalIconView;
    private SectionConfig sectionConfig;


    public SectionZoomInCarousalPostLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SectionZoomInCarousalPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the input minus every story equal to an entry of the stored bad-news list. Adding
     * the bad news and then calling removeAll also drops the entries just added, so [a, b, c] with
     * bad news [b] gives [a, c]. With no stored bad news, the same list object comes back, not a
     * copy.
     */
    private ArrayList<NewsStory> filterBadNews(ArrayList<NewsStory> stories) {
        WLLog.d("GoodNews", "filter Good News");
        List<NewsStory> bad_news = Helper.getBadNewsShared(context, "GoodNews", "bad_news", null);
        ArrayList<NewsStory> newsStories;
        if (bad_news != null && bad_news.size() > 0) {
            WLLog.d("GoodNews", "bad news size: " + bad_news.size());
            newsStories = new ArrayList<>(stories);
            newsStories.addAll(bad_news);
            newsStories.removeAll(bad_news);
            WLLog.d("GoodNews", "union size: " + newsStories.size());
        } else {
            newsStories = stories;
        }
        WLLog.d("GoodNews", "size: " + newsStories.size());
        return newsStories;
    }

    /**
     * Always requests page 1 with 20 records. A reply goes on to showStories, and an error shows
     * the no-posts label instead.
     */
    private void fetchPosts(int fetchType) {
        String url;
        // fetch type 43 loads the good news posts
        if (fetchType == 43) {
            url = AppConfiguration.GOOD_NEWS_POSTS + AppConfiguration.getInstance().websiteKey + "/page/1/record/20" + "/goodnews/true";
        } else {
            url = DataManager.getInstance(context).getUrl(((Category) category).categoryId, 1, 20);
        }
        DataManager.getInstance(context).downloadData(category, url, new DataManager.StoryResponseListener() {
                    @Override
                    public void onResponse(ArrayList<DataModel> storyMap, int pageCount, boolean isLoadMore) {
                        // Only the first DataModel of the reply is read.
                        ArrayList<NewsStory> stories = storyMap.get(0).getNewStories();
                        showStories(stories);

                    }
                }, new DataManager.ErrorListener() {
                    @Override
                    public void onError() {
                        addNoPostsFoundLabel();
                    }
                }, true, 0, new DataManager.RefreshListener() {
                    @Override
                    public void onRefresh(boolean isRefresh) {
                    }
                },
                filterGoodNews, 1, false
        );
    }

    /**
     * Looks up the header views in the freshly inflated layout and hides the header and the
     * no-internet view. They stay hidden unless applyHeaderConfig, which runs after this, turns
     * them on.
     */
    private void bindViews(View layoutView) {
        sectionNameView = layoutView.findViewById(R.id.sectionName);
        viewAllButton = layoutView.findViewById(R.id.viewAllButton);
        viewAllText = layoutView.findViewById(R.id.viewAll_tv);
        noDataText = layoutView.findViewById(R.id.noData_tv);
        sectionHeader = (RelativeLayout) layoutView.findViewById(R.id.sectionHeader);
        sectionHeader.setVisibility(GONE);
        noInternetLayout = (RelativeLayout) layoutView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);

        underLineView = layoutView.findViewById(R.id.underLineVW);
        verticalIconView = (ImageView) layoutView.findViewById(R.id.verticalIcon);

    }

    /**
     * Animates the bar at currentIndex from its current value to 100 over 7 seconds. When a tap
     * has brought the carousel back to the first story, every bar is first reset to 0 and the fill
     * starts 500 ms later. In that case currentIndex is read only when the delay ends.
     */
    private void setProgressBar(boolean isClick) {
        if (currentIndex == 0 && isClick) {
            for (int i = 0; i < stories.size(); i++) {
                ProgressBar pb = (ProgressBar) progressBarContainer.getChildAt(i);
                progressAnimator = ObjectAnimator.ofInt(pb, "progress", 0);
                progressAnimator.start();
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressBar pb = (ProgressBar) progressBarContainer.getChildAt(currentIndex);
                    progressAnimator = ObjectAnimator.ofInt(pb, "progress", 100);
                    progressAnimator.setDuration(7000);
                    progressAnimator.start();
                }
            }, 500);
        } else {
            ProgressBar pb = (ProgressBar) progressBarContainer.getChildAt(currentIndex);
            progressAnimator = ObjectAnimator.ofInt(pb, "progress", 100);
            progressAnimator.setDuration(7000);
            progressAnimator.start();
        }

    }


    private void showStories(ArrayList<NewsStory> newStories) {
        // toBePassStories keeps the list before filtering and slicing, so a null input leaves it
        // null.
        setToBePassStories(newStories);
        int baseIndex = ((Category) category).baseIndex;
        // Slice bounds for this section: for example, baseIndex 2 and postCount 5 give the range 2
        // to 7.
        int lastIndex = baseIndex + ((Category) category).postCount;
        WLLog.i("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        // newStories may be null when the cached page has no entry. It is then treated as an
        // empty list.
        if (newStories != null && newStories.size() > 0) {
            newStories = filterBadNews(newStories);
        } else if (newStories == null) {
            newStories = new ArrayList<>();
        }

        // Clamped to the list size: with 4 stories the range 2 to 7 becomes 2 to 4, which is two
        // stories.
        if (lastIndex > newStories.size()) {
            lastIndex = newStories.size();
        }
        try {
            // Only server results are sliced; a list read from storiesByPage is used as it is, and
            // the put below stores slices.
            if (fetchFromServer) {
                newStories = new ArrayList<>(newStories.subList(baseIndex, lastIndex));
            }
        } catch (Exception e) {
            if (newStories.size() > ((Category) category).postCount) {
                newStories = new ArrayList<>(newStories.subList(0, ((Category) category).postCount));
            }
            e.printStackTrace();
        }
        this.stories = newStories;
        Log.d("GoodNews", "posts size: " + stories.size());
        // An empty result, including one emptied by the filter, shows the label instead; setPager
        // needs at least one story because createProgressBars divides by the count.
        if (stories.size() > 0) {
            if (storiesByPage != null) {
                storiesByPage.put(pageKey, stories);
            }
            setPager();
        } else {
            addNoPostsFoundLabel();
        }
    }

    /**
     * With an enabled config, shows the header and styles it from the config's values; otherwise
     * it hides the header and clears its texts. The colour strings go through Color.parseColor,
     * which throws IllegalArgumentException on a string it cannot parse.
     */
    private void applyHeaderConfig(View layoutView, Category category, HeaderConfig headerConfig) {

        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            sectionHeader.setVisibility(VISIBLE);

            sectionNameView.setText(category.Name);
            sectionNameView.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            int defHeightPx = (int) sectionHeader.getMinimumHeight();
            if (headerConfig.verticalIcon.isStatus()) {
                verticalIconView.setVisibility(VISIBLE);
                Glide.with(verticalIconView).load(headerConfig.verticalIcon.getIcon()).into(verticalIconView);
            }
            // The height is the larger of the configured height and the view's minimum height, so
            // 40 configured against a 56 minimum gives 56.
            if ((int) headerConfig.headerHeightMobile > defHeightPx) {
                relativeLayout.height = (int) headerConfig.headerHeightMobile;
            } else {
                relativeLayout.height = defHeightPx;
            }
            // margin holds left, top, right and bottom, the order setMargins takes.
            relativeLayout.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            // When enabled, the view-all action appears as the text link; the button stays hidden
            // in both branches.
            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(GONE);
                viewAllButton.setVisibility(GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionNameView.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            GradientConfig gradientConfig = headerConfig.gradientConfig;
            // A gradient needs both the config object and its status flag. Otherwise headerBGColor
            // is used as a flat colour, and it is also used when getGradientView finds fewer than
            // two colours.
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                int defColor = Color.parseColor(headerConfig.headerBGColor);
                getGradientView(headerConfig.gradientConfig, sectionHeader, defColor);
            } else {
                sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLineView.setVisibility(VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underLineView.setVisibility(GONE);
            }

            // View-all clicks go to whichever of these two activities hosts the layout; under any
            // other context no listener is set.
            if (context instanceof MainActivityNewDesign) {
                viewAllButton.setOnClickListener(view -> {
                    ((MainActivityNewDesign) context).onViewAllClick(category, false, fetchType);
                });

                viewAllText.setOnClickListener(view -> {
                    ((MainActivityNewDesign) context).onViewAllClick(category, false, fetchType);
                });
            }

            if (context instanceof NewsForMeActivity) {
                viewAllButton.setOnClickListener(view -> {
                    ((NewsForMeActivity) context).onViewAllClick(category, false, fetchType);
                });

                viewAllText.setOnClickListener(view -> {
                    ((NewsForMeActivity) context).onViewAllClick(category, false, fetchType);
                });
            }

            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            sectionHeader.setVisibility(GONE);
            sectionNameView.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(GONE);
        }


    }


    /**
     * Sets the plain adapter and then replaces it with an InfinitePagerAdapter that wraps it, so
     * the pager ends up on the wrapper.
     */
    private void setupPagerAdapter() {
        storyPager.setAdapter(pagerAdapter);
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(pagerAdapter);
        storyPager.setAdapter(infinitePagerAdapter);
    }


    /**
     * Adds one thin bar per story, sized to share the screen width. For example, 1080 px and 4
     * stories give 270 − 20 = 250 px per bar, plus a 10 px right margin. It ends by starting the
     * fill of the bar at currentIndex.
     */
    private void createProgressBars() {
        // The context must be an Activity, or this cast throws ClassCastException.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int barWidth = (width / (stories.size()));
        barWidth = barWidth - 20;
        for (int i = 0; i < stories.size(); i++) {
            ProgressBar progBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            Drawable drawable = getResources().getDrawable(R.drawable.zoom_carousal_progress);
            progBar.setProgressDrawable(drawable);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(barWidth, 5);
            params.setMargins(0, 0, 10, 0);
            progBar.setLayoutParams(params);

            progressBarContainer.addView(progBar);
        }
        setProgressBar(false);
    }

    /**
     * Replaces every child, including the loading spinner, with a 60 px grey label. Its text
     * depends on whether a network connection is available when the method is called.
     */
    public void addNoPostsFoundLabel() {
        removeViews();
        RelativeLayout layout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER);
        if (Helper.isNetworkAvailable(context)) {
            textView.setText("No posts found.");
        } else {
            textView.setText("No Internet Connection");
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        layout.addView(textView);
        this.addView(layout);
    }

    /**
     * Adds an indeterminate spinner after any existing children; it stays until setPager or
     * addNoPostsFoundLabel removes all views.
     */
    public void addProgressBar() {
        RelativeLayout layout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
        layout.addView(progressBar);
        this.addView(layout);
    }

    /**
     * Paints the view with a three-stop linear gradient, or with defColor when fewer than two
     * colour strings are configured.
     */
    public void getGradientView(GradientConfig gradientConfig, View view, int defColor) {
        List<String> mColors = gradientConfig.colorListGradient;
        // The check allows exactly 2 colours. The second colour is then also used as the third.
        if (mColors != null && mColors.size() > 1) {
            int mColor1 = Color.parseColor(mColors.get(0));
            int mColor2 = Color.parseColor(mColors.get(1));
            // With two colours, say red and blue, the stops 0, 0.5 and 1 get red, blue and blue,
            // so the second half is solid blue.
            int mColor3 = mColors.size() > 2 ? Color.parseColor(mColors.get(2)) : mColor2;

            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient lg = null;
                    if (Helper.isContainValue(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            lg = new LinearGradient(0, 0, view.getWidth(), view.getHeight(),
                                    new int[]{mColor1, mColor2,
                                            mColor3
                                    },
                                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            lg = new LinearGradient(0, 0, 0, view.getHeight(),
                                    new int[]{mColor1, mColor2,
                                            mColor3
                                    },
                                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        } else {
                            lg = new LinearGradient(0, 0, view.getWidth(), 0,
                                    new int[]{mColor1, mColor2, mColor3},
                                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        }
                    } else {
                        lg = new LinearGradient(0, 0, view.getWidth(), 0,
                                new int[]{mColor1, mColor2, mColor3},
                                new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    }
                    return lg;
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(sf);

            view.setBackground(paint);
        } else {
            view.setBackgroundColor(defColor);
        }
    }

    /**
     * Stores every setting first, because the fetch callback, showStories and setPager read them
     * from fields. The spinner added here stays until the stories or the no-posts label replace
     * it.
     */
    public void loadPosts(boolean showFreshLoader, Category category, HashMap<Integer, ArrayList<NewsStory>> storiesByPage, int pageKey, boolean fetchFromServer, boolean filterGoodNews, SectionConfig sectionConfig, int fetchType) {
        this.fetchType = fetchType;
        this.sectionConfig = sectionConfig;
        this.showFreshLoader = showFreshLoader;
        this.category = category;
        this.storiesByPage = storiesByPage;
        this.pageKey = pageKey;
        this.fetchFromServer = fetchFromServer;
        this.filterGoodNews = filterGoodNews;
        addProgressBar();
        if (fetchFromServer) {
            fetchPosts(fetchType);
        } else {
            // With fetchFromServer false, storiesByPage must not be null; a missing key yields
            // null, which showStories treats as an empty list.
            ArrayList<NewsStory> postStories = storiesByPage.get(pageKey);
            showStories(postStories);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftLL:
                // Each tap zone flashes to half opacity over 100 ms and then goes fully
                // transparent.
                leftLayout.animate()
                        .alpha(0.5f)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                leftLayout.setAlpha(0);
                            }
                        });
                // On the first story a left tap only flashes. Otherwise the current bar is emptied
                // and then the previous one, and only after both animations end does the pager
                // step back and the fill restart.
                if (currentIndex != 0) {
                    progressAnimator.cancel();
                    ProgressBar progressBar = (ProgressBar) progressBarContainer.getChildAt(currentIndex);
                    progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0);
                    progressAnimator.start();
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ProgressBar progressBar = (ProgressBar) progressBarContainer.getChildAt(currentIndex - 1);

                            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0);
                            progressAnimator.start();
                            progressAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    storyPager.setCurrentItem(currentPage - 1, true);
                                    setProgressBar(true);

                                }
                            });
                        }
                    });
                }
                break;
            case R.id.rightLL:
                rightLayout.animate()
                        .alpha(0.5f)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                rightLayout.setAlpha(0);
                            }
                        });
                // A right tap fills the current bar with the animator's default duration, moves
                // forward one page and starts the next fill. On the last story the next index
                // modulo the count is 0, so setProgressBar resets every bar.
                progressAnimator.cancel();
                ProgressBar progressBar = (ProgressBar) progressBarContainer.getChildAt(currentIndex);
                progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100);
                progressAnimator.start();
                storyPager.setCurrentItem(currentPage + 1, true);
                setProgressBar(true);
                break;
        }
    }


    public void removeViews() {

        this.removeAllViews();
    }

    /**
     * Builds the carousel from stories. It removes all children, such as the spinner or an earlier
     * carousel, and inflates the layout without attaching it. It then wires up the adapter, the
     * bars and the listeners, and adds the layout last.
     */
    public void setPager() {
        removeViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.zoom_in_carousal_layout, this, false);

        freshLoaderLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        freshLoaderLayout.setVisibility(GONE);
        rightLayout = (LinearLayout) view.findViewById(R.id.rightLL);
        leftLayout = (LinearLayout) view.findViewById(R.id.leftLL);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        progressBarContainer = (LinearLayout) view.findViewById(R.id.progressLL);

        storyPager = (ZoomAnimationViewPager) view.findViewById(R.id.zoomInCarousalVP);
        storyPager.setOffscreenPageLimit(0);
        // The adapter uses this listener to move the pager and restart the bar fill.
        pagerAdapter = new ZoomInCarousalAdapter(context, stories, this, category, new ZoomInCarousalAdapter.PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                storyPager.setCurrentItem(position, true);
                setProgressBar(true);
            }
        });
        pagerAdapter.setToBePassStories(toBePassStories);
        setupPagerAdapter();
        createProgressBars();

        storyPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index in step with the pager: position 5 with 2 stories gives index 1.
                currentIndex = position % stories.size();
                currentPage = position;
                pagerAdapter.setCallbackPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        try {
            // With showFreshLoader the loader strip is shown and the adapter is set up again; the
            // handler below hides the strip 3 seconds later either way.
            if (showFreshLoader) {
                freshLoaderLayout.setVisibility(VISIBLE);
                setupPagerAdapter();
            } else {
                freshLoaderLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    freshLoaderLayout.setVisibility(GONE);
                }
            }, 3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a sectionConfig the header keeps the hidden state that bindViews gives it.
        bindViews(view);
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            applyHeaderConfig(view, category, headerConfig);
        }
        addView(view);
    }


    /**
     * Only stores the list; setPager passes it to the adapter, so it must be set before setPager
     * runs, as showStories does.
     */
    public void setToBePassStories(ArrayList<NewsStory> toBePassStories) {
        this.toBePassStories = toBePassStories;
    }
}
