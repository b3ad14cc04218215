package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvotor.whitelabel.R;

import java.util.List;

/**
 * Rows of the news search suggestions. Each row carries its suggestion text as the view's tag,
 * which the search screen reads when a row is tapped.
 */
public class SearchNewsSuggestionAdaptor extends ArrayAdapter<String> {

    private final int resource;

    public SearchNewsSuggestionAdaptor(Context context, int resource, List<String> suggestions) {
        super(context, resource, suggestions);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        String suggestion = getItem(position);
        TextView textView = view.findViewById(R.id.searchResultItem);
        textView.setText(suggestion);
        view.setTag(suggestion);
        return view;
    }
}
