/*
 * Fills one live-TV section view from a MultipleLiveTVCategory. MultiLiveTvFunctionality is the
 * entry point: it stores the category in a field, then either hides the view or calls bindHeader,
 * which reads that field. bindHeader styles the heading and sizes the horizontal RecyclerView to
 * the section height. It then attaches a MultipleLiveTVAdapter built from the category's channel
 * entries, applies a background colour and optionally shows a tinted vertical icon. Because
 * bindHeader depends on the category field, it must only run after the entry point has set it.
 */
package com.ralvotor.whitelabel.multilivetv;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

public class MultiLiveTvWork {

    private RecyclerView recyclerView;
    private MultipleLiveTVAdapter adapter;
    private MultipleLiveTVCategory category;
    private ImageView verticalIcon;

    /**
     * Used as the context for dp-to-pixel conversion, the layout manager and the adapter.
     */
    private Activity activity;

    /**
     * Creates the helper for the given activity
     */
    public MultiLiveTvWork(Activity activity) {
        this.activity = activity;

    }

    /**
     * Setting the adapter
     */
    private void bindHeader(View view) {
        recyclerView = view.findViewById(R.id.miscRV);
        TextView heading = view.findViewById(R.id.headerTV);
        verticalIcon = view.findViewById(R.id.verticalIcon);
        // The heading appears only when a header name exists. A header config, if present, also
        // sets its font size, colour and margins; otherwise the heading is removed from layout
        // with GONE.
        if (Helper.isContainValue(category.getSectionHeaderName())) {

            heading.setText(category.getSectionHeaderName());
            if (category.getHeaderConfig()!=null){
                heading.setTextSize(category.getHeaderConfig().headerFontSizeMobile);
                heading.setTextColor(Color.parseColor(category.getHeaderConfig().headerFontColor));
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The header config's margin array is read as left, top, right, bottom and
                // truncated to whole pixels.
                param.setMargins((int)category.getHeaderConfig().margin[0],(int)category.getHeaderConfig().margin[1],(int)category.getHeaderConfig().margin[2],(int)category.getHeaderConfig().margin[3]);
                heading.setLayoutParams(param);
            }
        } else {
            heading.setVisibility(View.GONE);
        }

        // This cast relies on the parent of miscRV in the inflated layout being a RelativeLayout.
        RelativeLayout.LayoutParams recyclerViewLayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        int margin = (int) Helper.pxFromDp(activity, 5);

        recyclerViewLayoutParams.setMargins(margin, margin, margin, margin);
        // The row height is the section height in dp converted to pixels. For example, the 200dp
        // default becomes 600px on a 3x density screen.
        recyclerViewLayoutParams.height = (int) Helper.pxFromDp(activity, category.getSectionHeight());
        recyclerView.setLayoutParams(recyclerViewLayoutParams);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same section height so it can derive each tile's width from the
        // row height.
        adapter = new MultipleLiveTVAdapter(activity, category.getSub_section_list(), category.getSectionHeight());
        recyclerView.setAdapter(adapter);

        // "bg" takes precedence over "category_bgcolor". A pure black background forces white
        // heading text. This runs after the header config step, so it overrides the configured
        // font colour.
        if (category.bgColor != null && !category.bgColor.isEmpty()) {
            view.setBackgroundColor(Color.parseColor(category.bgColor));
            if (category.bgColor.equalsIgnoreCase("#000000")){
                heading.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else if (category.categoryBgColor != null && !category.categoryBgColor.isEmpty()) {
            view.setBackgroundColor(Color.parseColor(category.categoryBgColor));
            if (category.categoryBgColor.equalsIgnoreCase("#000000")){
                heading.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        // The icon appears only when the header config exists, its status is on and its colour
        // string is non-empty. The background is mutated so that tinting it does not change other
        // views that share the same drawable state.
        if (category.getHeaderConfig() != null && category.getHeaderConfig().verticalIcon.isStatus() && category.getHeaderConfig().verticalIcon.getIcon()!=null && !category.getHeaderConfig().verticalIcon.getIcon().isEmpty()){

            verticalIcon.setVisibility(View.VISIBLE);
            // This cast requires the verticalIcon background in the layout to be a
            // GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) verticalIcon.getBackground().mutate();
            drawable.setColor(Color.parseColor(category.getHeaderConfig().verticalIcon.getIcon()));
            verticalIcon.setBackground(drawable);

        }
    }

    /**
     * Entry point of this class
     * set data into the views
     * @Param view
     */
    public void MultiLiveTvFunctionality(View view, Category category) {

        //Casting category
        try{
            // If the category is any other subtype, the field is left as it was.
            if (category instanceof MultipleLiveTVCategory) {
                this.category = (MultipleLiveTVCategory) category;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // When no live-TV category is held, the whole section is hidden and nothing is bound.
        if (this.category != null) {

            view.setVisibility(View.VISIBLE);

            bindHeader(view);
        } else {
            view.setVisibility(View.GONE);
        }

    }

}
