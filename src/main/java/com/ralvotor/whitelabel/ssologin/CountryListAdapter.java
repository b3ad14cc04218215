/*
 * Keeps the code array as passed and turns each code into a name only when its row is bound, using
 * a Locale built from the code alone. The click handler set at bind time carries that row's name
 * and code to whatever listener is current at the moment of the tap.
 */
package com.ralvotor.whitelabel.ssologin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;

import java.util.Locale;

/**
 * Country picker rows of the SSO profile: one row per ISO 3166 code, showing the country's name in
 * the device language. A tap hands the listener the name and the code.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    /**
     * One row per entry, in array order; the row count is the array length.
     */
    private final String[] countryCodes;
    private OptionsClickListener listener;

    public interface OptionsClickListener {
        void onItemClick(String countryName, String countryCode);
    }

    public CountryListAdapter(String[] countryCodes) {
        this.countryCodes = countryCodes;
    }

    public void setListener(OptionsClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView countryName;

        ViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.countryNameTV);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The picker's list is a plain vertical list.
        if (recyclerView.getLayoutManager() == null) {
            // Left alone when the layout already gave the list a layout manager.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String code = countryCodes[position];
        // getDisplayCountry uses the default locale, so "FR" reads "France" on an English device;
        // a code it has no name for is shown as the code itself.
        final String name = new Locale("", code).getDisplayCountry();
        holder.countryName.setText(name);
        // Set on every bind, so a recycled row reports the country it now shows, not the one it
        // was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called after rows were
                // bound; taps before that do nothing.
                if (listener != null) {
                    listener.onItemClick(name, code);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryCodes.length;
    }
}
