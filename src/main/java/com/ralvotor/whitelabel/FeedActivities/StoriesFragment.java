/*
 * onCreateView takes the story from the shared list, binds every view once and hands off to
 * loadContent, the one drawing path. loadContent reads the two preference files and then fills the
 * header, the audio strip, the body, the tags and entities, and the related list, in that order.
 * When a body must be fetched, the network callback runs loadContent again with fullStoryRequested
 * already set, so the second pass renders instead of fetching again. Audio uses one MediaPlayer
 * per page, created on the first tap and polled once a second on the main thread. It is paused
 * when the page is hidden or paused, or before a media or list tap leaves it, and it is released
 * with the view.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.Adapters.EntitiesAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.RelatedNewsAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.StoryTagsAdapter;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One story's page in StoryDetailActivity's pager: its picture (or video, or photo gallery),
 * category, title, byline and date, the audio version when the story has one, the body in the
 * reading size and mode chosen on the detail page ("storyPageFontSize"/"fontSize" -1..3 and
 * "storyPageMode"/"mode" "day mode"|"night mode"), its tags and entities, and the related stories.
 * A story that came without its body (lite feed objects, the personalised feed) is fetched in
 * full by id (E13) first. The page that is shown tells the activity its story (OnDataUpdate.Update:
 * body, post type and share URL for speech, sharing and polls), and, for a signed-in SSO user,
 * earns the read credit (E26), after which the activity refreshes the user's points.
 * loadContent draws the page again, as the activity asks when the reading settings change.
 */
public class StoriesFragment extends Fragment {

    /**
     * The host is told about the story of the page being read, and about credits earned for it.
     */
    public interface OnDataUpdate {
        /**
         * Called from onPageShown on every draw of the visible page and each time the page becomes
         * visible, so the host can get the same story more than once.
         */
        void Update(NewsStory newsStory);

        /**
         * Called only when the credit request succeeds with a true "status" while this page is
         * still added.
         */
        void pointsCredited();
    }

    /**
     * The host is told how the page scrolls: the distance, and whether the ad should get out of
     * the way (scrolling down) or come back (scrolling up).
     */
    public interface ScrollListener {
        /**
         * dx and dy are the change since the last scroll event, positive when moving right or
         * down.
         */
        void onScroll(int dx, int dy);

        /**
         * True when this scroll event moved the page down, false when it moved up or not at all
         * vertically.
         */
        void hideOrVisibleAd(boolean hideAd);
    }

    private static final String LOG_TAG = StoriesFragment.class.getSimpleName();

    /**
     * The whole list the pager pages through; this page uses only the entry at position.
     */
    private ArrayList<NewsStory> stories;
    private int position;
    /**
     * Set for pages of the personalised feed, whose stories are fetched in full whenever they come
     * without a body.
     */
    private boolean personalised;
    private ScrollListener scrollListener;

    /**
     * Starts as stories[position] and may be replaced by the full version from fetchFullStory;
     * every later draw uses this field, not the list.
     */
    private NewsStory story;
    /**
     * Limits the full-story request to once per page instance, even if the request fails or still
     * returns no body.
     */
    private boolean fullStoryRequested;
    /**
     * Set just before the credit request is sent, so each page instance asks for the credit at
     * most once, even if that request fails.
     */
    private boolean ssoTracked;

    private Activity activity;
    private View rootView;
    private NestedScrollView scrollView;
    private ImageView imageView;
    private ImageView playOverlay;
    private TextView captionText, categoryText, titleText, bylineText, errorText;
    private WebView bodyView;
    private RecyclerView tagsList, entitiesList, relatedList;
    private TextView relatedHeader;
    private LinearLayout audioLayout;
    private SeekBar audioSeekBar;
    private TextView audioDurationText;
    private FloatingActionButton playPauseButton;
    private ProgressBar progressBar;

    /**
     * The audio player of the page; set up on the first tap of the play button.
     */
    MediaPlayer mediaPlayer;
    /**
     * The play button's icons: the first shows while the audio is paused, the second while it
     * plays.
     */
    Drawable placeholderDrawable, errorDrawable;

    /**
     * Bound to the main looper because progressUpdater writes to the seek bar.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves the seek bar once a second while the page has a player; releaseAudio stops the loop by
     * removing it from the handler.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && audioSeekBar != null) {
                try {
                    // The seek bar counts whole seconds: a position of 95,500 ms sets progress 95.
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
                } catch (IllegalStateException e) {
                    // A player in a state that cannot report its position ends the loop here
                    // without posting again; startAudio posts it anew.
                    return;
                }
            }
            // Still reschedules while mediaPlayer is null, until releaseAudio removes the
            // callback.
            progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The page for stories[position]. The values are kept in fields, so they are not restored if
     * the system recreates the fragment; the pager then builds new pages. The bar (the toolbar or
     * the bottom app bar) and the cast context are the activity's; the page itself uses neither.
     */
    public static StoriesFragment newInstance(ArrayList<NewsStory> stories, int position, Toolbar toolbar, CastContext castContext, boolean personalised) {
        // The values are set straight on the instance because newInstance is called with the
        // activity's objects.
        StoriesFragment fragment = new StoriesFragment();
        fragment.setArguments(new Bundle());
        fragment.stories = stories;
        fragment.position = position;
        fragment.personalised = personalised;
        return fragment;
    }

    /**
     * Used by the scroll listener set in bindViews; with no listener set, scrolling reports
     * nothing.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * A time in milliseconds as "m:ss", or "h:mm:ss" from an hour on; 95,500 gives "1:35".
     */
    public static String formateMilliSeccond(long milliseconds) {
        // Negative times count as zero, so -5 gives "0:00".
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // 3,725,000 ms is 3,725 s: 1 hour, 2 minutes and 5 seconds, so it becomes "1:02:05".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_page, container, false);
        activity = getActivity();
        // An out-of-range position or a missing list leaves story null, and loadContent then shows
        // the error text.
        if (stories != null && position >= 0 && position < stories.size()) {
            story = stories.get(position);
        }
        // Views must be bound before loadContent, which writes to all of them.
        bindViews();
        loadContent();
        return rootView;
    }

    private void bindViews() {
        scrollView = rootView.findViewById(R.id.storyScrollView);
        imageView = rootView.findViewById(R.id.storyImageIV);
        playOverlay = rootView.findViewById(R.id.storyPlayIV);
        captionText = rootView.findViewById(R.id.storyImageCaptionTV);
        categoryText = rootView.findViewById(R.id.storyCategoryTV);
        titleText = rootView.findViewById(R.id.storyTitleTV);
        bylineText = rootView.findViewById(R.id.storyBylineTV);
        bodyView = rootView.findViewById(R.id.storyBodyWV);
        tagsList = rootView.findViewById(R.id.storyTagsRV);
        entitiesList = rootView.findViewById(R.id.storyEntitiesRV);
        relatedHeader = rootView.findViewById(R.id.storyRelatedTV);
        relatedList = rootView.findViewById(R.id.storyRelatedRV);
        audioLayout = rootView.findViewById(R.id.storyAudioLL);
        audioSeekBar = rootView.findViewById(R.id.storyAudioSB);
        audioDurationText = rootView.findViewById(R.id.storyAudioDurationTV);
        playPauseButton = rootView.findViewById(R.id.storyPlayPauseFAB);
        progressBar = rootView.findViewById(R.id.storyPB);
        errorText = rootView.findViewById(R.id.storyErrorTV);

        // The play icon goes into placeholderDrawable and the pause icon into errorDrawable, the
        // pair bindAudio, startAudio and pauseAudio swap on the button.
        placeholderDrawable = new IconDrawable(activity, Iconify.IconValue.fa_play).color(Color.WHITE).sizeDp(20);
        errorDrawable = new IconDrawable(activity, Iconify.IconValue.fa_pause).color(Color.WHITE).sizeDp(20);
        // The larger overlay icon sits over the picture and is shown only for video stories (see
        // bindHeader).
        playOverlay.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_play_circle).color(Color.WHITE).sizeDp(56));

        tagsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        entitiesList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        relatedList.setLayoutManager(new LinearLayoutManager(activity));
        // The related list then scrolls with the outer NestedScrollView instead of scrolling on
        // its own.
        relatedList.setNestedScrollingEnabled(false);

        bodyView.getSettings().setJavaScriptEnabled(true);
        bodyView.getSettings().setDomStorageEnabled(true);
        bodyView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links in a story open in the in-app browser, not inside the story.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Returning true keeps the WebView from loading the link itself.
                return true;
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollListener != null) {
                    scrollListener.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
                    // scrollY grows when the page moves down, so moving down hides the ad and any
                    // other move brings it back.
                    scrollListener.hideOrVisibleAd(scrollY > oldScrollY);
                }
            }
        });

        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags seek; the progress that progressUpdater sets also fires
                // this callback but has fromUser false.
                if (fromUser && mediaPlayer != null) {
                    try {
                        // Progress is in seconds, so progress 95 seeks to 95,000 ms.
                        mediaPlayer.seekTo(progress * 1000);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Draws the page from the story and the current reading settings. Does nothing before the
     * page's view exists.
     */
    public void loadContent() {
        // onDestroyView clears rootView, so a call from the activity or a late network callback
        // after that does nothing.
        if (rootView == null || activity == null) {
            return;
        }
        // hideActivityLoaders still runs through showError, so the detail page's shimmer does not
        // stay up over an empty page.
        if (story == null) {
            showError();
            return;
        }
        boolean nightMode = isNightMode();
        int textColor = nightMode ? Color.WHITE : Color.parseColor("#212121");
        int secondaryColor = nightMode ? Color.parseColor("#BDBDBD") : Color.parseColor("#616161");
        // The root background follows the mode; the body's WebView gets its own background in
        // renderBody.
        rootView.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);

        bindHeader(textColor, secondaryColor);
        bindAudio();
        // A fetch needs a missing body, a postId and a personalised page or lite mode. Because
        // fullStoryRequested is set in fetchFullStory, the redraw after the response renders
        // whatever body or excerpt the story then has.
        if (!Helper.isContainValue(story.body) && !fullStoryRequested && Helper.isContainValue(story.postId)
                && (personalised || Helper.isLiteObject(activity))) {
            fetchFullStory();
        } else {
            // While the fetch runs, the body is not drawn on this pass and the WebView keeps its
            // earlier content.
            renderBody(nightMode);
        }
        bindTagsAndEntities();
        bindRelated(nightMode, textColor);
        // Called on every draw; hiding an already hidden shimmer changes nothing.
        hideActivityLoaders();
        // A redraw of the visible page after a settings change or a fetch reaches onPageShown
        // again. The host gets the story again, while ssoTracked keeps the credit to one request.
        if (getUserVisibleHint()) {
            onPageShown();
        }
    }

    private boolean isNightMode() {
        SharedPreferences modePrefs = activity.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE);
        // Any stored value other than "night mode" (case ignored), the default "day mode"
        // included, gives day mode.
        return modePrefs.getString("mode", "day mode").equalsIgnoreCase("night mode");
    }

    /**
     * The body text size in CSS pixels for the stored level: 14 at -1 up to 22 at 3.
     */
    private int bodyFontSize() {
        SharedPreferences fontPrefs = activity.getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);
        int level = fontPrefs.getInt("fontSize", 0);
        // Out-of-range values are clamped: a stored 5 becomes 3 and gives 22, a stored -4 becomes
        // -1 and gives 14, and the default 0 gives 16.
        level = Math.max(-1, Math.min(3, level));
        return 16 + level * 2;
    }

    private void bindHeader(int textColor, int secondaryColor) {
        // The largest stored picture wins: fullImage, then mediumImage, then thumbImage, skipping
        // empty ones.
        String imageUrl = firstValue(story.fullImage, story.mediumImage, story.thumbImage);
        // With no picture, a link of the form ".../watch?v=ID" supplies a thumbnail; the "?v="
        // check skips links that do not carry the id right after the "?".
        if (!Helper.isContainValue(imageUrl) && Helper.isContainValue(story.youTubeUrl) && story.youTubeUrl.contains("?v=")) {
            imageUrl = "http://img.youtube.com/vi/" + Uri.parse(story.youTubeUrl).getQueryParameter("v") + "/default.jpg";
        }
        if (Helper.isContainValue(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).placeholder(R.drawable.placeholder_default_image).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // A video needs a link and either the flag or post type "videos"; a gallery needs at least
        // one gallery entry and either the flag or post type "photos".
        final boolean isVideo = Helper.isContainValue(story.youTubeUrl)
                && (story.isVideo || "videos".equalsIgnoreCase(story.postType));
        final boolean isGallery = story.galleries != null && !story.galleries.isEmpty()
                && (story.isGallery || "photos".equalsIgnoreCase(story.postType));
        // The play overlay needs a visible picture to sit on, so a video story with no picture or
        // thumbnail gets none.
        playOverlay.setVisibility(isVideo && imageView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // Stays null for stories that are neither video nor gallery, which clears a listener left
        // from an earlier draw, so tapping the picture then does nothing.
        View.OnClickListener mediaClick = null;
        if (isVideo) {
            mediaClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo();
                }
            };
        } else if (isGallery) {
            mediaClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                }
            };
        }
        imageView.setOnClickListener(mediaClick);
        playOverlay.setOnClickListener(mediaClick);

        setTextOrHide(captionText, story.fullImageCaption, secondaryColor);
        setTextOrHide(categoryText, firstValue(story.categoryNameDisplay, story.categoryName), Color.parseColor("#1E88E5"));
        setTextOrHide(titleText, firstValue(story.fullTitle, story.title), textColor);

        // dateString is expected to be a numeric timestamp; a value that does not parse as a long
        // is shown as it is.
        String date = "";
        try {
            if (Helper.isContainValue(story.dateString)) {
                date = Helper.getDateFromTimeStamp(Long.parseLong(story.dateString), "", "MMM dd, yyyy hh:mm a");
            }
        } catch (NumberFormatException e) {
            date = story.dateString;
        }
        // Byline "A" with date "D" gives "A | D"; with no byline the date alone is shown; with no
        // date the byline alone; with neither the view is hidden.
        String byline = story.byLine;
        if (Helper.isContainValue(byline) && Helper.isContainValue(date)) {
            byline = byline + " | " + date;
        } else if (!Helper.isContainValue(byline)) {
            byline = date;
        }
        setTextOrHide(bylineText, byline, secondaryColor);
    }

    /**
     * Returns the first argument Helper.isContainValue accepts, or null when none qualifies or
     * none is given.
     */
    private static String firstValue(String... values) {
        for (String value : values) {
            if (Helper.isContainValue(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * The color is only applied when the text is shown; a hidden view keeps its old text.
     */
    private static void setTextOrHide(TextView view, String text, int color) {
        if (Helper.isContainValue(text)) {
            view.setText(text);
            view.setTextColor(color);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * YouTube videos play in the YouTube player screen, any other video link in the app's own
     * player.
     */
    private void playVideo() {
        Intent intent;
        String videoId = Helper.extractYTId(story.youTubeUrl);
        // A "youtube" video type, or a link containing "youtu" from which an id could be
        // extracted, goes to LiveVideoActivity with only the id; anything else passes the whole
        // link to the native player.
        if ("youtube".equalsIgnoreCase(story.videoType) || (Helper.isContainValue(videoId) && story.youTubeUrl.contains("youtu"))) {
            intent = new Intent(activity, LiveVideoActivity.class);
            intent.putExtra("videos", videoId);
        } else {
            intent = new Intent(activity, NativeVideoPlayActivity.class);
            intent.putExtra("video_url", story.youTubeUrl);
            intent.putExtra("video_url_type", "native");
        }
        // Audio is paused before leaving so it does not keep playing behind the video.
        pauseAudio();
        startActivity(intent);
    }

    private void openGallery() {
        ArrayList<NewsStory> galleryStories = new ArrayList<>();
        galleryStories.add(story);
        // DataHolder is given a list holding just this story before PhotoGalleryActivity starts.
        DataHolder.setData(galleryStories);
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("post", story);
        intent.putExtra("pos", 0);
        intent.putExtra("title", story.title);
        pauseAudio();
        startActivity(intent);
    }

    private void bindAudio() {
        // Stories without an audio link hide the whole strip, and no player is ever made for them.
        if (!Helper.isContainValue(story.audioLink)) {
            audioLayout.setVisibility(View.GONE);
            return;
        }
        audioLayout.setVisibility(View.VISIBLE);
        // On a redraw while a player exists, the button keeps its icon and listener, so a settings
        // change does not reset playback.
        if (mediaPlayer == null) {
            playPauseButton.setImageDrawable(placeholderDrawable);
            audioDurationText.setText(formateMilliSeccond(0));
            // The first tap prepares the player; once it is prepared the button toggles playback
            // (PlaybackPreparedListener hands it to PlayPauseClickListener).
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAudio();
                }
            });
        }
    }

    private void startAudio() {
        if (mediaPlayer != null) {
            // A second tap before the prepared listener swaps the button's listener does not
            // create another player.
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            // setDataSource can throw for a bad link; the catch below then releases the half-built
            // player so the next tap starts over.
            mediaPlayer.setDataSource(activity, Uri.parse(story.audioLink));
            // The prepared listener gets the seek bar, duration text and button to finish the
            // setup once the audio is ready.
            mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this, audioSeekBar, audioDurationText, playPauseButton));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the audio the button shows play again and the bar goes back to
                    // zero; the player is kept, not released.
                    playPauseButton.setImageDrawable(placeholderDrawable);
                    audioSeekBar.setProgress(0);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    WLLog.e(LOG_TAG, "audio error " + what + "/" + extra);
                    // Releasing and then calling bindAudio puts the strip back to its first state,
                    // so the next tap builds a new player.
                    releaseAudio();
                    bindAudio();
                    // Returning true marks the error handled, so MediaPlayer does not then call
                    // the completion listener.
                    return true;
                }
            });
            // The pause icon shows while the audio prepares, since the player is about to start.
            playPauseButton.setImageDrawable(errorDrawable);
            // prepareAsync returns at once; preparing goes on in the background and ends in the
            // prepared or error listener.
            mediaPlayer.prepareAsync();
            // Removing first keeps a single progress loop even if one is still queued.
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler.post(progressUpdater);
        } catch (Exception e) {
            WLLog.e(LOG_TAG, "audio not playable: " + e.getMessage());
            releaseAudio();
            playPauseButton.setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * Does nothing when there is no player or it is not playing; the player keeps its position for
     * a later resume.
     */
    private void pauseAudio() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageDrawable(placeholderDrawable);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The progress loop is stopped first, so it never reads a released player.
     */
    private void releaseAudio() {
        progressHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The body as an HTML page in the reading size and mode. A story without a body shows its
     * excerpt.
     */
    private void renderBody(boolean nightMode) {
        // The excerpt stands in for the body, for instance when a fetch failed or returned no
        // body.
        String body = firstValue(story.body, story.excerpt);
        if (!Helper.isContainValue(body)) {
            bodyView.setVisibility(View.GONE);
            return;
        }
        bodyView.setVisibility(View.VISIBLE);
        // The body's HTML is placed unchanged inside a page whose style sets the reading size, the
        // mode's colors and a 100% width cap for images and embeds.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:0 12px;line-height:1.5;font-size:" + bodyFontSize() + "px;"
                + "color:" + (nightMode ? "#FFFFFF" : "#212121") + ";background:" + (nightMode ? "#000000" : "#FFFFFF") + ";}"
                + "img,iframe,video{max-width:100%;height:auto;}a{color:#1E88E5;}</style></head><body>"
                + body + "</body></html>";
        bodyView.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
        // The share URL is the base URL, so relative links and images in the body resolve against
        // the story's own address.
        bodyView.loadDataWithBaseURL(story.shareUrl, html, "text/html", "UTF-8", null);
    }

    /**
     * The lite story gets its full version (E13); on failure the page keeps what it has.
     */
    private void fetchFullStory() {
        // Set before the request, so the redraw from either callback does not ask again.
        fullStoryRequested = true;
        progressBar.setVisibility(View.VISIBLE);
        showActivityProgress(true);
        String url = AppConfiguration.POST_BY_ID_URL + story.postId + "/token/"
                + AppConfiguration.getInstance(activity).websiteKey + "/object/full";
        NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A page removed from its activity while the request ran ignores the reply.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showActivityProgress(false);
                JSONObject data = response == null ? null : response.optJSONObject("data");
                // Only a reply with a true "status" and a "data" object replaces the story;
                // otherwise the lite story stays and its excerpt is shown.
                if (response != null && response.optBoolean("status") && data != null) {
                    story = new NewsStory(data);
                }
                // Redraws every section, not only the body, since the header, tags and related
                // list may differ in the full story.
                loadContent();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showActivityProgress(false);
                loadContent();
            }
        }, true, false);
    }

    private void bindTagsAndEntities() {
        ArrayList<String> tags = new ArrayList<>();
        if (Helper.isContainValue(story.tags)) {
            // "a, ,b " gives the tags "a" and "b": each piece is trimmed and empty ones are
            // dropped.
            for (String tag : story.tags.split(",")) {
                if (Helper.isContainValue(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        // The adapter is set even when the list is hidden, so an earlier draw's tags are replaced.
        tagsList.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        tagsList.setAdapter(new StoryTagsAdapter(activity, tags, story, new StoryTagsAdapter.OnItemClickInterface() {
            @Override
            public void onItemClickInterface() {
                pauseAudio();
            }
        }));

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        ArrayList<String> originalNames = new ArrayList<>();
        if (story.entitiesArrayList != null) {
            for (EntitiesModel entity : story.entitiesArrayList) {
                if (Helper.isContainValue(entity.getName())) {
                    names.add(entity.getName());
                    // The three lists stay parallel: an entity with a name adds one entry to each,
                    // with "" for a missing type.
                    types.add(entity.getType() == null ? "" : entity.getType());
                    // The original name falls back to the display name when the entity has none.
                    originalNames.add(Helper.isContainValue(entity.getOriginal_name()) ? entity.getOriginal_name() : entity.getName());
                }
            }
        }
        entitiesList.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        entitiesList.setAdapter(new EntitiesAdapter(activity, names, types, originalNames, story, new EntitiesAdapter.OnItemClickInterface() {
            @Override
            public void onItemClickInterface() {
                pauseAudio();
            }
        }));
    }

    private void bindRelated(boolean nightMode, int textColor) {
        // When there are none, the header and list are hidden but the old adapter is kept.
        ArrayList<NewsStory> related = story.reletedNewsList;
        boolean hasRelated = related != null && !related.isEmpty();
        relatedHeader.setVisibility(hasRelated ? View.VISIBLE : View.GONE);
        relatedHeader.setTextColor(textColor);
        relatedList.setVisibility(hasRelated ? View.VISIBLE : View.GONE);
        if (hasRelated) {
            // Tapping a related story pauses this page's audio first.
            relatedList.setAdapter(new RelatedNewsAdapter(0, related, activity, nightMode, new RelatedNewsAdapter.RelatedNewsItemInterface() {
                @Override
                public void relatedNewsItemClick() {
                    pauseAudio();
                }
            }));
        }
    }

    /**
     * Used only when the page has no story; the other sections stay as inflated.
     */
    private void showError() {
        errorText.setVisibility(View.VISIBLE);
        hideActivityLoaders();
    }

    /**
     * The detail page shows a shimmer until its first page is drawn.
     */
    private void hideActivityLoaders() {
        if (activity instanceof StoryDetailActivity) {
            StoryDetailActivity detailActivity = (StoryDetailActivity) activity;
            if (detailActivity.shimmerViewContainer != null) {
                detailActivity.shimmerViewContainer.stopShimmerAnimation();
                detailActivity.shimmerViewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown for the whole time of a full-story request and hidden from both of its callbacks.
     */
    private void showActivityProgress(boolean show) {
        if (activity instanceof StoryDetailActivity && ((StoryDetailActivity) activity).progress_bar_hor != null) {
            ((StoryDetailActivity) activity).progress_bar_hor.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page the user is reading: the host gets its story, and a signed-in SSO user earns the
     * read credit once.
     */
    private void onPageShown() {
        // A page with no story tells the host nothing and earns no credit.
        if (story == null) {
            return;
        }
        if (activity instanceof OnDataUpdate) {
            ((OnDataUpdate) activity).Update(story);
        }
        if (!ssoTracked) {
            maybeTrackSsoView();
        }
    }

    private void maybeTrackSsoView() {
        try {
            // All three settings must be on: SSO login present, enabled and set to call the API.
            if (AppConfiguration.getInstance().design.getSsoLogin() == null
                    || !AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                    || !AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
                return;
            }
            final UserPreferences userPreferences = new UserPreferences(activity);
            // Stories without a news source earn no credit.
            if (!userPreferences.getLoggedInMode() || !Helper.isContainValue(story.newsSourceId)) {
                return;
            }
            // Set before sending, so a failed request is not tried again for this page.
            ssoTracked = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("event_name", "article_view_on_indiadotcom_app");
            params.put("userId", userPreferences.getUserId());
            params.put("app_name", AppConfiguration.getInstance().design.getSsoLogin().getAppNameValue());
            // The story's share URL is the unique key for the credit.
            params.put("uniqueKey", story.shareUrl);
            String url = AppConfiguration.API_BASE_STAGING + "v3/sso/trackcreditevent/token/" + AppConfiguration.getInstance().websiteKey;
            NetworkUtil.getInstance(activity).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
                @Override
                public void notifySuccess(JSONObject requestResult) {
                    WLLog.d(LOG_TAG, "notifySuccess" + requestResult);
                    // A failed or false-status reply is dropped without telling the host.
                    if (isAdded() && requestResult != null && requestResult.optBoolean("status") && activity instanceof OnDataUpdate) {
                        ((OnDataUpdate) activity).pointsCredited();
                    }
                }

                @Override
                public void notifyError(VolleyError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before the view exists; loadContent then calls onPageShown
            // itself at the end of its first draw.
            if (rootView != null) {
                onPageShown();
            }
        } else {
            // Only the page being read plays its audio.
            pauseAudio();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses audio; the player itself is only released in onDestroyView.
        pauseAudio();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the progress loop and frees the player, so a new view starts with the play
        // button's first-tap state.
        releaseAudio();
        if (bodyView != null) {
            // The WebView is destroyed with the view; its field stays set but is not drawn into
            // again because rootView is null.
            bodyView.destroy();
        }
        // With rootView null, loadContent and setUserVisibleHint stop drawing or reporting until
        // the view is built again.
        rootView = null;
        super.onDestroyView();
    }
}
