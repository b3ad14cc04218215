/*
 * Pages through a list of clips in a ViewPager and inflates one full-screen page per clip.
 * instantiateItem loads the clip image with Picasso and fills in the title, volume, date and an
 * optional caption. It also wires the taps: the title broadcasts CALL_PUBLICATION, the image opens
 * RWClipImageActivity, and the add button opens the clipbook picker once the network and login
 * checks pass. The view fields are overwritten on every instantiateItem call, so they always point
 * at the page created most recently.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipAdapter extends PagerAdapter {

    private static String TAG = "com.ralvotor.app.v3.adapter.ClipAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this list. getCount and instantiateItem index into it, so it must
     * not be null.
     */
    private ArrayList<Clips> clips = new ArrayList<>();
    private RelativeLayout clipImageLayout;
    private Button addToClipbookButton;

    private TextView titleView, volumeView, dateView;
    private RWClipGalleryActivity activity;

    private LinearLayout metaLayout;
    private TextView descView;

    /**
     * The activity also serves as the context for inflating views, starting activities and sending
     * broadcasts.
     */
    public ClipAdapter(RWClipGalleryActivity activity, ArrayList<Clips> clips, String trainingRequiredTitle) {
        this.activity = activity;
        this.context = this.activity;
        this.clips = clips;
    }

    /**
     * Registers a one-shot layout listener that logs the height of the meta block after layout.
     * The listener removes itself on its first call, so each registration logs once.
     */
    private void logMetaHeight() {
        metaLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done but before display.
                // We can get height from here
                metaLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // For example, a measured height of 120 with a density of 2.0 logs 240. The int
                // cast drops any fraction.
                int height = (int) (metaLayout.getMeasuredHeight() *
                        context.getResources().getDisplayMetrics().density);
                RWViewerLog.d(TAG, "clip meta height >>" + height);
            }
        });

    }

    static String getTag() {
        return TAG;
    }

    /**
     * The object is the root view that instantiateItem returned, so the cast requires the root of
     * clip_fullscreen to be a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        return clips.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Clips clip = clips.get(position);
        RWViewerLog.d(TAG, " instantiateItem position = " + position);

        final String enlargeTextUrl = clips.get(position).getOriginalUrl();
        RWViewerLog.d(TAG, "clip url>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + enlargeTextUrl);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot set to false and then added to the container
        // explicitly before it is returned, as PagerAdapter expects.
        final View view = inflater.inflate(R.layout.clip_fullscreen, container, false);

        final ImageView imgDisplay = (ImageView) view.findViewById(R.id.imgWebDisplay);
        clipImageLayout = (RelativeLayout) view.findViewById(R.id.rl_clipimage);

        metaLayout = (LinearLayout) view.findViewById(R.id.ll_clip_meta);
        descView = (TextView) view.findViewById(R.id.tvClipDesc);
        addToClipbookButton = (Button) view.findViewById(R.id.btn_addtoclipbook);
        // The add button is shown only when the library's clipbook feature is enabled.
        if (Viewerlib.getInstance().isEnabledClipbook()) {
            addToClipbookButton.setVisibility(View.VISIBLE);
        } else {
            addToClipbookButton.setVisibility(View.GONE);
        }
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        volumeView = (TextView) view.findViewById(R.id.tvVolume);
        dateView = (TextView) view.findViewById(R.id.tvDate);

        // Picasso loads the image asynchronously. The page is returned before the image arrives,
        // and the callback hides the progress bar later whether the load succeeds or fails.
        Picasso.get()
                .load(enlargeTextUrl)
                .into(imgDisplay, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is hidden once the load finishes, on success or error.
                        view.findViewById(R.id.pbProgressFull).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.findViewById(R.id.pbProgressFull).setVisibility(View.GONE);
                    }
                });

        RWViewerLog.d(TAG, " clip caption >>>>" + clip.getCaption()+"    "+clip.getTitleName());

        // The caption is shown only when it is non-null, non-empty and not the literal text "null"
        // in any letter case. Otherwise descView keeps the visibility set in the layout.
        if (clip.getCaption() != null && !clip.getCaption().isEmpty() && !clip.getCaption().equalsIgnoreCase("null")) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(clip.getCaption());
        }

        titleView.setText(clip.getTitleName());
        volumeView.setText(clip.getVolumeName());

        CharSequence cArtical = Helper.getTimeAgoString(clip.getCreated());
        dateView.setText(cArtical);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RWViewerLog.d(getTag(), "opening title screen>>");
                // The publication id is sent as a broadcast, so whichever receiver handles
                // CALL_PUBLICATION opens the title screen.
                Intent dialogIntent = new Intent(VIEWERBroadcastConstant.CALL_PUBLICATION);
                dialogIntent.putExtra("publication_id", clip.getTitleId());
                context.sendBroadcast(dialogIntent);
            }
        });

        addToClipbookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order. With no network, a toast is shown and nothing else
                // happens. With no token, the user is sent to the library's login class. Only when
                // both pass is RWClipbookListPopupActivity opened with the clip id.
                if (!Helper.isNetworkAvailable(context)) {

                    Helper.ShowToast(activity, "Sorry, no internet connectivity.");
                } else {

                    if (Helper.getRWToken(context) == null) {
                        Helper.ShowToast(activity, "Please login to add clip to clipbook.");
                        Intent intent = new Intent(activity, Viewerlib.getInstance().getLoginClass());
                        activity.startActivity(intent);
                    } else {
                        RWViewerLog.d(getTag(), "opening clipbook list pop up>>");
                        Intent dialogIntent = new Intent(context, RWClipbookListPopupActivity.class);
                        dialogIntent.putExtra("clip_id", clip.getId());
                        context.startActivity(dialogIntent);
                    }
                }

            }
        });

        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RWViewerLog.d(getTag(),
                        "opening clip webview>>");
                // The image tap passes on the same original URL that was loaded into this page.
                Intent dialogIntent = new Intent(context, RWClipImageActivity.class);
                dialogIntent.putExtra("clip_image_url", enlargeTextUrl);
                context.startActivity(dialogIntent);

            }
        });

        // logMetaHeight runs after addView, while metaLayout still points at this page, so the
        // listener fires on this page's first layout.
        container.addView(view);
        logMetaHeight();

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
