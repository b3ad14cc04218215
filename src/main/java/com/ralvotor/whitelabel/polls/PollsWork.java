/*
 * Drives the home-screen poll card. bindViews looks up the views and paints the label gradient,
 * then the poll list decides whether the card shows, and a looping pager cycles poll images while
 * the question text follows the selected page. PollsFunctionality is the single entry point and
 * needs an instance built with an Activity. The page-change listener and SwipingAdapter share the
 * page index: each selection stores the next page, and the adapter asks to move there when that
 * page's animation ends, so the carousel advances by itself.
 */
package com.ralvotor.whitelabel.polls;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PollsCategory;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.PollExtraBoldTextView;
import com.ralvotor.whitelabel.other.textviews.VoteSemiBoldTextView;
import com.ralvotor.whitelabel.other.utilities.CustomViewPager;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.ZoomAnimationViewPager;

import java.util.ArrayList;
import java.util.List;

public class PollsWork {

    /**
     * Replaced by the list passed to PollsFunctionality; the pager listener and showQuestion use
     * it to turn page numbers into questions.
     */
    private ArrayList<PollModel> polls = new ArrayList<>();
    private CardView cardLayout;
    private ZoomAnimationViewPager viewPager;
    private SwipingAdapter adapter;
    private PollExtraBoldTextView questionTV;
    private Activity activity;
    private ProgressBar progressBar;
    private PollsCategory category;

    /**
     * Chooses both the page animation in SwipingAdapter and whether page changes scroll smoothly;
     * any other value than "zoomAnimation" takes the fade path.
     */
    private String animationType = "zoomAnimation";

    /**
     * Paints a two-colour horizontal gradient from the first two configured colours; with fewer
     * than two the background is left as is. Color.parseColor throws IllegalArgumentException on a
     * string it cannot parse.
     */
    private void applyGradient(final TextView view, final PollsConfig config) {
        final List<String> colors = config.colorListGradient;

        if (colors != null && colors.size() > 1) {

            final int startColor = Color.parseColor(colors.get(0));
            final int endColor = Color.parseColor(colors.get(1));


            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Uses the view's own width, not the size passed in; the blend spans the left
                    // half and the end colour fills the rest, e.g. at width 400 it finishes at x =
                    // 200.
                    int width_new = view.getWidth();
                    LinearGradient linearGradient = new LinearGradient(0, 0, width_new, 0,
                            new int[]{startColor, endColor},
                            new float[]{0, 0.5f},
                            Shader.TileMode.REPEAT);
                    return linearGradient;
                }
            };

            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);


        }

    }

    /**
     * Must run first, since later steps use these fields; applyGradient reads configuration
     * through activity, so that must already be set.
     */
    private void bindViews(View v) {

        progressBar = v.findViewById(R.id.pollsPB);
        cardLayout = v.findViewById(R.id.cardLayout);
        viewPager = v.findViewById(R.id.zoomVP);
        questionTV = v.findViewById(R.id.pollTV);

        VoteSemiBoldTextView labelTV = v.findViewById(R.id.pollLabelTV);

        applyGradient(labelTV, AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig);

    }

    /**
     * Called only when at least one poll exists, which keeps the modulo below from dividing by
     * zero and polls.get(0) valid.
     */
    private void setupViewPager() {

        viewPager.setVisibility(View.VISIBLE);
        // Only the initial poll image is loaded at first; neighbouring pages follow after the first scroll
        viewPager.setOffscreenPageLimit(0);


        adapter = new SwipingAdapter(animationType, activity, polls, new SwipingAdapter.OnPollSelectedListener() {
            @Override
            public void onPositionSelected(int position) {

                if (animationType.equalsIgnoreCase("zoomAnimation")) {
                    // smooth scroll for the zoom animation
                    viewPager.setCurrentItem(position, true);
                } else {
                    // jump without scrolling for the fade animation
                    viewPager.setCurrentItem(position, false);
                }
            }
        });

        viewPager.setAdapter(adapter);
        // The pager ends up with the looping wrapper, so the listener receives wrapped page
        // numbers.
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        viewPager.setAdapter(infinitePagerAdapter);

        viewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // pages repeat endlessly, so map the page back to a poll index
                int pos = position % polls.size();
                // Example: with 3 polls, page 7 gives 7 % 3 = 1, the second question.
                showQuestion(pos);
                // Queues the following page (7 queues 8); the adapter selects it when this page's
                // animation ends.
                adapter.setCurrentPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The listener does not fire for the initial page, so its question is shown directly.
        showQuestion(0);

    }

    /**
     * The cast requires the card's parent to be a RelativeLayout. margin is read as left, top,
     * right, bottom, each truncated to int.
     */
    private void setupCardLayout() {

        if (category != null) {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            int left = (int) category.margin[0];
            int top = (int) category.margin[1];
            int right = (int) category.margin[2];
            int bottom = (int) category.margin[3];
            lp.setMargins(left, top, right, bottom);

            lp.height = category.height;
            cardLayout.setRadius(category.cardRadius);

            cardLayout.requestLayout();

        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            // Defaults: 5 px margins, a height from Helper.pxFromDp(activity, 200), radius 15;
            // requestLayout applies the changed parameters.
            lp.setMargins(5, 5, 5, 5);
            lp.height = (int) Helper.pxFromDp(activity, 200);
            cardLayout.setRadius(15);

            cardLayout.requestLayout();
        }


    }

    /**
     * Nothing changes unless Helper.isContainValue accepts the question; position must be a valid
     * index into polls.
     */
    private void showQuestion(int position) {

        String question = polls.get(position).getQuestion();

        if (Helper.isContainValue(question)) {
            // the first word of the question is highlighted
            String[] split = question.split(" ", 2);
            // Example: "Who will win today" gives a coloured "Who" followed by " will win today";
            // a one-word question leaves val empty, so only a trailing space follows.
            String pollTitle = "<font color='#FF2600'>" + split[0] + "</font>";

            String val = "";

            if (split.length > 1) {
                val = split[1];
            }
            // Html.fromHtml parses the whole string, so markup inside the question text is
            // interpreted too.
            questionTV.setText(Html.fromHtml(pollTitle + " " +val));



            ObjectAnimator animationFadeIn = ObjectAnimator.ofFloat(questionTV, "alpha", 0f, 1f);
            animationFadeIn.setDuration(3000);
            animationFadeIn.start();
        }
    }

    /**
     * Stores the category only when it is a PollsCategory, otherwise the earlier value (null at
     * first) stays. polls is assigned before updateVisibility because that method reads it.
     */
    public void PollsFunctionality(View v, Category category, ArrayList<PollModel> pollAL) {

        bindViews(v);

        try {
            if (category instanceof PollsCategory) {
                this.category = (PollsCategory) category;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.polls = pollAL;
        updateVisibility();
        setupCardLayout();
    }

    /**
     * With a null or empty list both card and spinner are hidden and the pager is never built.
     */
    private void updateVisibility() {

        if (polls != null && polls.size() > 0) {

            progressBar.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            setupViewPager();

        } else {
            cardLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }


    public PollsWork(Context context){
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
    }
    /**
     * activity stays null here, yet bindViews and setupCardLayout use it.
     */
    public PollsWork(){

    }
}
