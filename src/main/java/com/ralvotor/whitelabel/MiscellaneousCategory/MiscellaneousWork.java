/*
 * Sets up a home-screen section for a custom miscellaneous category. MiscellaneousFunctionality
 * keeps the category only if it is a CustomMiscCategory and hides the layout when no such category
 * is held. setupView styles the optional header and sizes the RecyclerView to the section height.
 * It then adds page snapping and a horizontal layout manager, and attaches a MiscCategoryAdapter
 * over the sub-section list.
 */
package com.ralvotor.whitelabel.MiscellaneousCategory;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

public class MiscellaneousWork {

    private CustomMiscCategory miscCategory;
    private RecyclerView recyclerView;
    private MiscCategoryAdapter adapter;
    private Activity activity;

    public MiscellaneousWork(Activity activity) {
        this.activity=activity;
    }

    public MiscellaneousWork() {
    }
    private void setupView(View layout){
        recyclerView=layout.findViewById(R.id.miscRV);
        TextView headerTV = layout.findViewById(R.id.headerTV);
        // The header shows only when a name is present, and styling is applied only when a header
        // config exists. Color.parseColor throws IllegalArgumentException on an unparseable color
        // string. Margins go to setMargins as given, without dp conversion.
        if (Helper.isContainValue(miscCategory.getSectionHeaderName())) {
            headerTV.setText(miscCategory.getSectionHeaderName());
            HeaderConfig headerConfig = miscCategory.headerConfig;
            if (headerConfig != null) {
                headerTV.setTextSize(headerConfig.headerFontSizeMobile);
                headerTV.setTextColor(Color.parseColor(miscCategory.headerConfig.headerFontColor));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(
                        (int) miscCategory.headerConfig.margin[0],
                        (int) miscCategory.headerConfig.margin[1],
                        (int) miscCategory.headerConfig.margin[2],
                        (int) miscCategory.headerConfig.margin[3]
                );
                headerTV.setLayoutParams(params);

            }

        }
        else {
            headerTV.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams param = recyclerView.getLayoutParams();
        // sectionHeight is converted from dp to px for the row height. The same dp value goes to
        // the adapter as containerWidth, and the adapter converts it itself.
        int heightPx = (int) Helper.pxFromDp(activity,miscCategory.sectionHeight);
        param.height = heightPx;
        recyclerView.setLayoutParams(param);

        SnapHelper snapHelper = new PagerSnapHelper();
        // RecyclerView throws if a snap helper is attached while another fling listener is set, so
        // attaching only when none exists lets the same view be set up again safely.
        if(recyclerView.getOnFlingListener() == null )
            snapHelper.attachToRecyclerView(recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        adapter=new MiscCategoryAdapter(activity,miscCategory.sub_section_list,miscCategory.sectionHeight);
        recyclerView.setAdapter(adapter);

    }

    public void MiscellaneousFunctionality(View layout, Category category) {



        try {
            // Only a CustomMiscCategory is stored. For any other category the field is not changed
            // here, and the null check below decides visibility.
            if (category instanceof CustomMiscCategory) {
                CustomMiscCategory miscCat = (CustomMiscCategory) category;
                this.miscCategory=miscCat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(miscCategory!=null) {
                layout.setVisibility(View.VISIBLE);
                setupView(layout);
        }
        else{

            layout.setVisibility(View.GONE);

        }



    }
}
