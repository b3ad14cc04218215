/*
 * Renders a poll into a hidden card inside a container supplied by the caller and shares a bitmap
 * of it. The card holds the question, an optional question image and the option results. The
 * constructor stores its inputs and calls buildPollCard, which inflates the layout, sets banner
 * and logo visibility, starts a Picasso load for the question image and binds an OptionsAdapter in
 * "share_card" mode. A one-shot global-layout listener on the options list matches the thumb image
 * to the list height and fires layoutReadyCallback. That callback runs shareViewAsImage, which
 * waits 500 ms, draws pollParentLayout into a bitmap and passes it to ShareImageIntent. sh builds
 * a separate chooser with labelled intents for installed apps.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.customviews.TopCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.PollBoldTextView;
import com.ralvotor.whitelabel.polls.OptionsAdapter;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.ResultModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class SharePollCardIntent {

    private Activity activity;
    private PollModel pollModel;
    private OptionsAdapter.SelectedOption selectedOption;
    private int choiceCount;
    private OptionsAdapter optionsAdapter;
    private ArrayList<ResultModel> results;
    private View pollView;
    private LinearLayout container ;
    private RecyclerViewReadyCallback layoutReadyCallback;
    /**
     * Set by buildPollCard to true if any option has an image, and passed to the adapter.
     */
    private boolean hasOptionImages = false;
    private Target questionImageTarget;

    /**
     * Fired once, from the options list's first global layout, to start the capture.
     */
    public interface RecyclerViewReadyCallback {
        void onLayoutReady();
    }




    /**
     * The context must be an Activity, or the cast throws. Constructing the object builds the card
     * and schedules the share.
     */
    public SharePollCardIntent(Context context, PollModel pollModel, LinearLayout container, ArrayList<ResultModel> results) {
        this.activity = (Activity)context;
        this.pollModel = pollModel;
        this.container = container;
        this.results = results;
        boolean useNativeShare = false;

        if(AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            useNativeShare = AppConfiguration.getInstance().platFormConfig.featuresConfig.isNativeShare;
        }

        buildPollCard();
    }


    /**
     * The 500 ms delay gives the question image and option rows time to draw before the capture.
     * The bitmap is passed to a new ShareImageIntent whose reference is not kept.
     */
    private void shareViewAsImage(final RelativeLayout pollLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pollLayout.getHeight();
                pollLayout.getWidth();
                pollLayout.getMeasuredHeight();
                pollLayout.getMeasuredWidth();
                Bitmap bitmap = loadBitmapFromView(pollLayout);
                ShareImageIntent shareImageIntent = new ShareImageIntent(activity, bitmap);
            }
        }, 500);
	}

    private void buildPollCard() {

        container.setVisibility(View.VISIBLE);


        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pollView = li.inflate(R.layout.poll_share_card_layout, null, true);

        // A white background makes the captured bitmap opaque. Without it, areas the card does not
        // paint would come out transparent.
        pollView.setBackgroundColor(Color.parseColor("#ffffff"));
        container.addView(pollView);
        // INVISIBLE keeps the card measured and laid out so it has a size to draw from, while the
        // user does not see it.
        container.setVisibility(View.INVISIBLE);

        final  RelativeLayout pollParentLayout = pollView.findViewById(R.id.pollParentLL);
        RelativeLayout topBanner = pollView.findViewById(R.id.topBannerRL);
        RelativeLayout banner = pollView.findViewById(R.id.bannerRL);
        ImageView bottomLogo = pollView.findViewById(R.id.bottomLogoIV);
        String sharedCardLogo            = activity.getResources().getString(R.string.share_card_logo);


        // share_card_logo "1" with a question image shows only the banner. "1" without a question
        // image shows only the top banner. "0" shows only the bottom logo. Any other value leaves
        // the layout's own visibility unchanged.
        if (sharedCardLogo.equalsIgnoreCase("1") && (Helper.isContainValue(pollModel.getQuesImage()))) {
            banner.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.GONE);
            topBanner.setVisibility(View.GONE);
        } else if (sharedCardLogo.equalsIgnoreCase("1") && (!Helper.isContainValue(pollModel.getQuesImage()))){
            banner.setVisibility(View.GONE);
            bottomLogo.setVisibility(View.GONE);
            topBanner.setVisibility(View.VISIBLE);
        }
        else if (sharedCardLogo.equalsIgnoreCase("0")) {
            banner.setVisibility(View.GONE);
            topBanner.setVisibility(View.GONE);
            bottomLogo.setVisibility(View.VISIBLE);
        }


        // Stops at the first option with an image. An empty options list leaves the flag false.
        for (int i = 0;i<pollModel.optionsModelAL.size();i++){
            if (Helper.isContainValue(pollModel.optionsModelAL.get(i).getImage())) {
                hasOptionImages = true;
                break;
            } else {
                hasOptionImages = false;
            }
        }

        PollBoldTextView questionTextView   = pollView.findViewById(R.id.questionTV);
        PollBoldTextView questionBottomView = pollView.findViewById(R.id.questionBottomTV);

        // With a question image the question goes in the view below the image, and otherwise in
        // the top view.
        if(Helper.isContainValue(pollModel.getQuesImage())) {
            questionBottomView.setVisibility(View.VISIBLE);
            questionBottomView.setText(pollModel.getQuestion());
        }
        else
        {
            questionTextView.setVisibility(View.VISIBLE);
            questionTextView.setText(pollModel.getQuestion());
        }


        final CardView cardLayout = pollView.findViewById(R.id.cardLayout);
        pollView.findViewById(R.id.logosLL).setVisibility(View.VISIBLE);

        final TopCropImageView questionImage = pollView.findViewById(R.id.questionIV);

        if (Helper.isContainValue(pollModel.getQuesImage())) {
            cardLayout.setVisibility(View.VISIBLE);
            // The target is kept in a field, so Picasso's weak reference does not let it be
            // collected before the callback runs.
            Picasso.get().load(pollModel.getQuesImage()).placeholder(R.drawable.placeholder_default_image).into(questionImageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    questionImage.setImageBitmap(bitmap);

                    // Uses the same 4:3 sizing as the story card. Here the card is set to the
                    // exact image height instead of wrapping its content.
                    int width = Helper.getScreenDisplay(activity).widthPixels;

                    String aspectRatioStringArray = "4" + "," + "3";

                    String[] cfg = aspectRatioStringArray.split(",");
                    double ratio = (double) Helper.pxFromDp(activity, Float.parseFloat(cfg[1])) / Helper.pxFromDp(activity, Float.parseFloat(cfg[0]));

                    int widthRatio = width;
                    double height = widthRatio * ratio;

                    if (height != 0) {
                        questionImage.getLayoutParams().height = (int) height;
                        questionImage.requestLayout();
                        cardLayout.getLayoutParams().height = (int) height;
                        cardLayout.requestLayout();

                    } else {
                        questionImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        questionImage.requestLayout();
                    }
                }

                // A failed load leaves the placeholder. The share is driven by the layout
                // callback, not by this load, so it goes ahead either way.
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });


        } else {
            cardLayout.setVisibility(View.GONE);
        }

        // An empty choice count gives 1, and "all" gives the number of options. Any other value is
        // parsed as an integer, so "2" gives 2 and a non-numeric value throws
        // NumberFormatException.
        int choiceCount = 1;
        if (Helper.isContainValue(pollModel.getNo_of_choices())) {
            if (pollModel.getNo_of_choices().equalsIgnoreCase("all")) {
                choiceCount = pollModel.optionsModelAL.size();
            }
            else {
                choiceCount = Integer.parseInt(pollModel.getNo_of_choices());
            }
        }


        final ImageView thumbImage  = pollView.findViewById(R.id.thumbIV);

        final RecyclerView  optionsRecycler = pollView.findViewById(com.indiaglobal.zee.R.id.optionsRV);

        optionsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        optionsAdapter = new OptionsAdapter(activity, pollModel.optionsModelAL, hasOptionImages, choiceCount,
                selectedOption, null, pollModel.getPollId(), results, this.choiceCount, pollModel.getEndDate(), "share_card");

        optionsRecycler.setAdapter(optionsAdapter);

        // The thumb image is stretched to the options list's laid-out height so it runs alongside
        // every row.
        optionsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                thumbImage.getLayoutParams().height = optionsRecycler.getHeight();
                thumbImage.requestLayout();
                if (layoutReadyCallback != null) {
                    layoutReadyCallback.onLayoutReady();
                }
                // The listener removes itself, so later layouts neither resize the thumb again nor
                // start another share.
                optionsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The callback is assigned after the listener is added. This works because the layout pass
        // runs only after this method returns to the main thread's loop.
        layoutReadyCallback = new RecyclerViewReadyCallback() {
            @Override
            public void onLayoutReady() {
                shareViewAsImage(pollParentLayout);
                // Clearing the callback limits each card to one share.
                layoutReadyCallback = null;
            }
        };

    }

    /**
     * The view must already have a nonzero width and height, because Bitmap.createBitmap rejects
     * zero sizes. The view is laid out at its current size at the origin and given a white
     * background before it is drawn into the ARGB_8888 bitmap.
     */
    public  Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.setBackgroundColor(Color.parseColor("#ffffff"));
        v.draw(c);
        return b;
    }


    /**
     * Queries the activities that handle a text/plain ACTION_SEND. A package name containing
     * "android.email" becomes the package of the image intent. A package name containing
     * "facebook" gets its own labelled text intent, added to the chooser's initial intents.
     */
    public void sh(){
        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        shareintent.putExtra(Intent.EXTRA_TEXT, "text");
        shareintent.putExtra(Intent.EXTRA_SUBJECT, "sub");
        shareintent.setType("image/*");

        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        //create a chooser
        Intent chooserIntent = Intent.createChooser(shareintent, "Share Via...");
        // enumerate installed packages
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        // prepare intents which will be added to the chooser
        List<LabeledIntent> intents = new ArrayList<>();
        for (int i = 0; i < infos.size(); ++i) {
            // for each entry get some info
            ResolveInfo info = infos.get(i);
            String ciPkg = info.activityInfo.packageName;
            if (ciPkg.contains("android.email")) {
                shareintent.setPackage(ciPkg);
            } else if (ciPkg.contains("facebook")) {
                Intent newOne = new Intent();
                // create a new intent and initialise it with original details
                ComponentName name = new ComponentName(ciPkg, info.activityInfo.name);
                newOne.setComponent(name);
                newOne.setAction(Intent.ACTION_SEND);
                newOne.setType("text/plain");
                if (ciPkg.contains("facebook")) {
                    newOne.putExtra(Intent.EXTRA_TEXT, "via facebook");
                }
                // create a labeled intent
                LabeledIntent li = new LabeledIntent(newOne, ciPkg, info.loadLabel(packageManager), info.icon);
                // add labeled intent to the list
                intents.add(li);
            }
        }
        // convert intent list to array (specific for LabeledIntent)
        LabeledIntent[] ei = intents.toArray(new LabeledIntent[intents.size()]);
        // add LabeledIntents to the chooser
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, ei);
        // start the chooser
        activity.startActivity(chooserIntent);
    }

}
