/*
 * Binds Digicases entries to one row layout that serves as both the collapsed selection and each
 * open dropdown row of a spinner-style list. Each row shows a duration label built from the
 * entry's duration string and a price taken from DigicaseGroupAdapter's companion helper.
 */
package com.ralvotor.whitelabel.EPaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases;
import com.ralvotor.whitelabel.R;

import java.util.List;

public class DigicaseDropDownAdapter extends ArrayAdapter<Digicases> {
    private List<Digicases> digicaseList;
    private Context context;

    public DigicaseDropDownAdapter(@NonNull Context context, List<Digicases> digicaseList) {
        super(context, R.layout.item_digicase_dropdown_item, digicaseList);
        this.digicaseList = digicaseList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        // Delegates to getView so the open list and the selected item look the same.
        return getView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses convertView when the list offers one and only inflates a new row when it is null.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_digicase_dropdown_item, parent, false);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

            // Duration is compared as text, so getDigicaseDuration must not return null. "0"
            // becomes "Latest Issue", "1" becomes "1 Month", and any other value, for example "6",
            // becomes "6 Months".
            if (digicaseList.get(position).getDigicaseDuration().equalsIgnoreCase("0")){
                tvTitle.setText("Latest Issue");
            }else if (digicaseList.get(position).getDigicaseDuration().equalsIgnoreCase("1")){
                String digicaseDurationTitle = digicaseList.get(position).getDigicaseDuration() + " Month";
                tvTitle.setText(digicaseDurationTitle);
            }else{
                String digicaseDurationTitle = digicaseList.get(position).getDigicaseDuration() + " Months";
                tvTitle.setText(digicaseDurationTitle);
            }
        tvPrice.setText(DigicaseGroupAdapter.Companion.getPrice(digicaseList.get(position), context));
        return convertView;

    }
}
