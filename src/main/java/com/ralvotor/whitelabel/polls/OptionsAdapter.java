/*
 * Binds a poll's options into RecyclerView rows and tracks which options the user has picked.
 * onBindViewHolder fills each row with the option text, an optional Glide-loaded image, and a
 * gradient bar and percentage taken from results at resultIndex. It highlights the row when a
 * stored vote contains the option's id, disables it when the poll was already voted or has
 * expired, and then attaches the click handler. setupClickListener either appends the id to
 * selectedIds or hands off to deselectOption; both keep selectedIds and selectedCount in step and
 * push the new string to the SelectedOption listener. updateProgress and createBarDrawable rebuild
 * the bar whenever a row returns to its unselected look.
 */
package com.ralvotor.whitelabel.polls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<OptionsModel> options;
    private boolean showImages;
    /**
     * Upper bound on selectedCount. Once it is reached, taps can only deselect, and with 0 no
     * option can be chosen at all.
     */
    private int maxChoices;
    /**
     * Chosen option ids in tap order, each followed by a comma, e.g. "3,7,", and empty when
     * nothing is chosen. The whole string is sent to the listener after every change.
     */
    private String selectedIds = "";
    /**
     * Number of ids in selectedIds. It is raised on select and lowered on deselect so it can be
     * compared with maxChoices without parsing the string.
     */
    private int selectedCount = 0;
    private SelectedOption listener;
    private ArrayList<VotedPoll> votedPolls;
    private String pollId;
    /**
     * results.get(resultIndex).options is read by row position, so its order must match the order
     * of options.
     */
    private ArrayList<ResultModel> results;
    private int resultIndex;
    /**
     * The first row bound with results clears this flag, so only that row animates its bar. It
     * also decides whether voted rows reset their bar.
     */
    boolean firstAnimation = true;
    private String expiryDate;
    private String cardType;

    public OptionsAdapter(Context context, ArrayList<OptionsModel> options, boolean showImages, int maxChoices, SelectedOption listener, ArrayList<VotedPoll> votedPolls, String pollId, ArrayList<ResultModel> results, int resultIndex, String expiryDate, String cardType) {
        this.context = context;
        this.options = options;
        this.showImages = showImages;
        this.maxChoices = maxChoices;
        this.votedPolls = votedPolls;
        this.pollId = pollId;
        this.results = results;
        this.resultIndex = resultIndex;
        this.expiryDate = expiryDate;
        this.cardType = cardType;
        this.listener = listener;
    }

    /**
     * Leaves every field at its default, while getItemCount and onBindViewHolder read cardType,
     * options and context. Binding therefore needs the values set by the other constructor.
     */
    public OptionsAdapter() {}

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView optionText, percentageText;
        RelativeLayout optionLayout;
        ImageView optionImage;

        ProgressBar progressBar;
        View leftBar;

        public ViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.optionTV);
            percentageText = itemView.findViewById(R.id.percentageTV);
            optionImage = itemView.findViewById(R.id.optionIV);
            optionLayout = itemView.findViewById(R.id.optionLL);
            progressBar = itemView.findViewById(R.id.progressBar);
            leftBar = itemView.findViewById(R.id.leftBar);
        }
    }

    @Override
    public int getItemCount() {

        // Share cards show at most the first four options; every other card type shows all of
        // them.
        if (cardType.equalsIgnoreCase("share_card") && options.size() > 4) {
            return 4;
        } else {
            return options.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView only reuses a holder at the
        // position it was made for. Selection styling left on a holder therefore stays with that
        // row.
        return position;
    }

    /**
     * Replaces the stored votes without notifying the adapter, so rows only reflect the change on
     * their next bind.
     */
    void setVotedPolls(ArrayList<VotedPoll> votedPolls) {
        this.votedPolls = votedPolls;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Set option value and result percentage
        try {
            holder.optionText.setText(options.get(position).getValue());
            ProgressBar progressBar = holder.progressBar;
            // The bar shows only when a result entry with options exists. An out-of-range
            // resultIndex throws inside the try and ends in the catch below, which hides the bar.
            if (results != null && results.size() > 0 && results.get(resultIndex).options != null && results.get(resultIndex).options.size() > 0) {
                holder.percentageText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                List<String> list = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
                progressBar.setProgress(0);
                // The gradient needs at least two colours in colorListGradient; with fewer, or an
                // unparsable colour, the catch below hides the bar and label for this row.
                progressBar.setProgressDrawable(createBarDrawable(context, Color.parseColor(list.get(0)), Color.parseColor(list.get(1))));
                // Only the whole-number part drives the bar: "42.5" splits to "42" and sets
                // progress 42, while the label keeps the full "42.5 %".
                String intPercentage = results.get(resultIndex).options.get(position).getVotePercentage().split("\\.")[0];
                final String percentage = results.get(resultIndex).options.get(position).getVotePercentage();
                if (firstAnimation) {
                    firstAnimation = false;
                    // Given a single target value, the animator starts from the bar's current
                    // progress, which was just reset to 0, so the bar sweeps from 0 up to the
                    // percentage.
                    ObjectAnimator.ofInt(progressBar, "progress", Integer.parseInt(intPercentage))
                            .start();
                } else {
                    progressBar.setProgress(Integer.parseInt(intPercentage));
                }
                holder.percentageText.setText(percentage + " %");
            } else {
                holder.percentageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.percentageText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        //Set option image
        if (showImages) {
            holder.optionImage.setVisibility(View.VISIBLE);
            // When there is no image URL, the image view stays visible but nothing is loaded into
            // it.
            if (Helper.isContainValue(options.get(position).getImage())) {
                Glide.with(context)
                        .asBitmap()
                        .load(options.get(position).getImage())
                        .placeholder(R.drawable.placeholder_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                holder.optionImage.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }
                        });
            }
        } else {
            holder.optionImage.setVisibility(View.GONE);
        }

        // Color for voted ans
        if (votedPolls != null && votedPolls.size() > 0) {
            // Every stored vote is checked, so one entry may highlight a row while another
            // disables it. A disabled layout ignores taps even though a click listener is attached
            // later.
            for (int i = 0; i < votedPolls.size(); i++) {
                // The match is on whole comma-terminated ids, so id "1" does not match a stored
                // "10,".
                if (("," + votedPolls.get(i).getOptionsId()).contains("," + options.get(position).getOptionId() + ",")) {
                    holder.leftBar.setVisibility(View.VISIBLE);
                    List<String> list = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
                    holder.leftBar.setBackgroundColor(Color.parseColor(list.get(0)));
                    holder.optionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    holder.optionText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    // The bar is rebuilt only if no earlier bind has found results and animated.
                    // updateProgress then fills it from this position's result, or sets 0, without
                    // changing the bar's visibility.
                    if (firstAnimation) {
                        updateProgress(holder.progressBar, position);
                    }
                }
                // Any stored vote for this poll disables every row of the poll, not only the rows
                // that were voted for.
                if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollId)) {
                    holder.optionLayout.setEnabled(false);
                }
            }
        }

        try {
            // An empty expiryDate skips the check. A ParseException from Helper.isExpired is
            // printed and leaves the row enabled.
            if (Helper.isContainValue(expiryDate)) {
                if (Helper.isExpired(expiryDate)) {
                    holder.optionLayout.setEnabled(false);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Handle option selection
        setupClickListener(holder.optionLayout, holder.optionText, holder.percentageText, holder.progressBar, position);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same options_layout; viewType only keeps the recycling
        // pools apart.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_layout, parent, false);
        return new ViewHolder(v);
    }

    private void setupClickListener(final RelativeLayout optionLayout, final TextView optionText, final TextView percentageText,
                                    final ProgressBar progressBar, final int position) {

        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below the limit a tap toggles the row; at the limit only an already selected row
                // reacts. With maxChoices 2, after picking 3 and 7 a tap on a third option does
                // nothing, while a tap on 3 deselects it and frees a slot.
                if (selectedCount < maxChoices) {
                    if (optionLayout.isSelected()) {
                        deselectOption(optionLayout, optionText, percentageText, progressBar, position);
                    } else {
                        // The id is appended with its trailing comma, so selecting 3 and then 7
                        // gives "3," and then "3,7,". The listener receives the whole string each
                        // time.
                        selectedIds += options.get(position).getOptionId() + ",";
                        listener.updateSelectedOption(selectedIds);
                        applyGradientBackground(optionLayout, AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);
                        optionLayout.setSelected(true);
                        optionText.setTextColor(ContextCompat.getColor(context, R.color.white));
                        percentageText.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // Swaps in the selected-state bar drawable; the bar's progress value is
                        // left as it was.
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_selected));

                        // The count rises only here, after the id was added, so selectedCount
                        // stays equal to the number of ids in selectedIds.
                        selectedCount++;
                    }
                } else {
                    if (optionLayout.isSelected()) {
                        deselectOption(optionLayout, optionText, percentageText, progressBar, position);
                    }
                }
            }
        });
    }

    private void applyGradientBackground(final View view, PollsConfig pollsConfig) {
        List<String> list = pollsConfig.colorListGradient;
        // With a null list or fewer than two configured colours, the background is left unchanged.
        if (list != null && list.size() > 1) {

            final int startColor = Color.parseColor(list.get(0));
            final int endColor = Color.parseColor(list.get(1));


            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The gradient spans the view's width as read when the shader is built, not
                    // the width argument. It reaches endColor at the midpoint (stop 0.5), and past
                    // the last stop the end colour fills the right half.
                    return new LinearGradient(0, 0, view.getWidth(), 0,
                            new int[]{
                                    startColor,
                                    endColor
                            },
                            new float[]{0, 0.5f},
                            Shader.TileMode.REPEAT);
                }
            };

            // The RectShape gives square corners. The shader factory runs when the drawable's
            // bounds are set, so the gradient follows the view's size.
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);
        }
    }

    private void deselectOption(RelativeLayout optionLayout, TextView optionText, TextView percentageText, ProgressBar progressBar, int position) {
        // Removes the "id," entry, matched as a whole id so a longer id ending in the same digits
        // is kept.
        selectedIds = ("," + selectedIds).replace("," + options.get(position).getOptionId() + ",", ",").substring(1);
        listener.updateSelectedOption(selectedIds);
        optionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        optionLayout.setSelected(false);
        optionText.setTextColor(ContextCompat.getColor(context, R.color.black));
        percentageText.setTextColor(ContextCompat.getColor(context, R.color.black));
        // Replaces the selected drawable with the unselected gradient bar showing this row's
        // percentage.
        updateProgress(progressBar, position);
        // The count drops only after the listener has already received the shortened string.
        selectedCount--;
    }

    /**
     * Resets the bar to 0, swaps in a fresh gradient drawable and then sets the final value
     * without animation; this needs at least two colours in colorListGradient. With no result
     * options the bar gets 0, and a non-numeric percentage makes parseInt throw.
     */
    private void updateProgress(ProgressBar progressBar, int position) {
        progressBar.setProgress(0);
        List<String> list = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient;
        progressBar.setProgressDrawable(createBarDrawable(context, Color.parseColor(list.get(0)), Color.parseColor(list.get(1))));
        String intPercentage = results != null && results.size() > 0 && results.get(resultIndex).options != null && results.get(resultIndex).options.size() > 0 ? results.get(resultIndex).options.get(position).getVotePercentage().split("\\.")[0] : "0";
        progressBar.setProgress(Integer.parseInt(intPercentage));
    }

    /**
     * Builds two layers: the gradient, wrapped in a left-anchored horizontal ClipDrawable, and a
     * transparent filled shape above it. The ProgressBar's level reaches the clip layer, so at
     * progress 42 on a bar with a max of 100 only the left 42% of the gradient shows. Corners are
     * rounded by 8dp, converted to pixels by Helper.pxFromDp.
     */
    private static Drawable createBarDrawable(Context context, int startColor, int endColor) {
        ShapeDrawable shape = new ShapeDrawable();
        shape.getPaint().setStyle(Paint.Style.FILL);
        shape.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));

        GradientDrawable grad = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setCornerRadius(Helper.pxFromDp(context, 8.0F));

        ClipDrawable pgrs = new ClipDrawable(grad, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable progress = new LayerDrawable(new Drawable[]{pgrs, shape});

        return progress;
    }

    /**
     * Receives the comma-terminated selection after every select or deselect, e.g. "3,7,", or ""
     * once nothing is chosen.
     */
    public interface SelectedOption {
        void updateSelectedOption(String selectedId);
    }
}
