/*
 * Shows each Category's Name in a row inflated from a layout id the caller supplies, and shades
 * the row whose categoryId equals the selected id. The first constructor stores the array,
 * context, layout and selected id. getView reuses rows through a holder kept in the view tag and
 * sets the background on every bind.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;

public class AdapterCustomAlert extends BaseAdapter {
    private Category[] categories;
    private Context context;
    private int layoutResId;
    private String selectedId;

    public AdapterCustomAlert(android.content.Context context, int i, Category[] models,String selectedId) {
        this.categories = models;
        this.context = context;
        this.layoutResId = i;
        // Concatenating with an empty string turns a null argument into the text "null", so after
        // this constructor selectedId is never null.
        this.selectedId=""+selectedId;
    }

    /**
     * Leaves every field unset; getCount and getView rely on the array and context that only the
     * other constructor assigns.
     */
    public AdapterCustomAlert() {
    }

    @Override
    public int getCount() {
        if (categories.length > 0) {
            return categories.length;
        }
        return 0;
    }

    @Override
    public Category getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.textDetails);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.titleView.setText(""+categories[position].Name);

        // Both branches set a colour because a recycled row may still carry the shaded background
        // from another position.
        if(selectedId!=null && selectedId.equals(categories[position].categoryId)){
            holder.titleView.setBackgroundColor(ContextCompat.getColor(context,R.color.black_translucent));
        }else{
            holder.titleView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }

        return convertView;
    }

    public class viewHolder {
        private TextView titleView;
    }
}
