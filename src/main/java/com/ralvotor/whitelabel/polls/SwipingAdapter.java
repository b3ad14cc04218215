/*
 * Builds one pager page per poll: each page loads the poll image through Glide, plays a zoom or
 * fade animation, and opens the poll screen when tapped. When an image's animation finishes, the
 * adapter hands the index held in currentPosition to its listener, which PollsWork uses to move
 * the pager, so the carousel advances after each animation. PollsWork updates that index on every
 * page selection.
 */
package com.ralvotor.whitelabel.polls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

public class SwipingAdapter extends PagerAdapter {

    private Context context;
    private String animationType;

    private OnPollSelectedListener listener;

    private ArrayList<PollModel> pollModels;
    /**
     * Page the next finished animation will request; starts at 1 so the first page leads to the
     * second. Shared by all pages, so whichever finishes reads the latest value.
     */
    private int currentPosition = 1;

    interface OnPollSelectedListener {
        void onPositionSelected(int position);
    }

    void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    SwipingAdapter(String animationType, Context context, ArrayList<PollModel> pollModels, OnPollSelectedListener listener) {
        this.context = context;
        this.pollModels = pollModels;
        this.animationType = animationType;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The real poll count; looping comes from the wrapper PollsWork puts around this adapter.
        return pollModels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check matches
        // them.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = createPageView(position, container);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }


    private View createPageView(final int position, ViewGroup container) {

        View view;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {

            // attachToRoot is false because instantiateItem adds the view to the container itself.
            view = layoutInflater.inflate(R.layout.poll_item_layout, container, false);


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        final ImageView pollImage = view.findViewById(R.id.pollIV);

        // The bitmap reaches the ImageView only after a successful load; DiskCacheStrategy.ALL
        // keeps source and transformed images in Glide's disk cache.
        Glide.with(context).asBitmap().load(pollModels.get(position).getQuesImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(context.getResources(), resource);

                        pollImage.setImageDrawable(drawable);


                    }
                });

        Animation animation;
        if (animationType.equalsIgnoreCase("zoomAnimation")) {
            animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        } else{
            animation = AnimationUtils.loadAnimation(context,R.anim.fade_in);
        }
        // The listener is attached after starting, which still works since the end event fires
        // later.
        pollImage.startAnimation(animation);

        // once the animation ends, move the pager on to the next poll
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A value of 0 or less stops the automatic move.
                if (currentPosition > 0) {
                    listener.onPositionSelected(currentPosition);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        pollImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context must be an Activity; PollsActivity starts for result with request code
                // 102, receiving this page position, a "home" screen tag and the full list, which
                // needs PollModel to be Parcelable.
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, PollsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("screen", "home");
                intent.putParcelableArrayListExtra("pollModelAL", pollModels);
                activity.startActivityForResult(intent, 102);

            }
        });

        return view;
    }
}
