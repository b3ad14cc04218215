package com.ralvotor.whitelabel.localNews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.CityDetailsModel;
import com.ralvotor.whitelabel.entity.StateDetailsModel;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * All cities of the local-news chooser, grouped under their states: a state opens to its cities,
 * and the cities already chosen are highlighted in the configured selection colour (matched by
 * name, as the other city lists do). Taps are handled by the list's child-click listener.
 */
public class ExpandableCitiesListing extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<StateDetailsModel> states;
    private ArrayList<CityDetailsModel> selectedList = new ArrayList<>();

    public ExpandableCitiesListing(Context context, ArrayList<StateDetailsModel> states) {
        this.context = context;
        this.states = states;
    }

    /**
     * Keeps the given selection (the list itself) and redraws.
     */
    public void notifySelectedListing(ArrayList<CityDetailsModel> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    private boolean isSelected(CityDetailsModel city) {
        for (CityDetailsModel selected : selectedList) {
            if (selected.name != null && selected.name.equals(city.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return states.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<CityDetailsModel> cities = states.get(groupPosition).cityDetailsModelList;
        return cities == null ? 0 : cities.size();
    }

    @Override
    public StateDetailsModel getGroup(int groupPosition) {
        return states.get(groupPosition);
    }

    @Override
    public CityDetailsModel getChild(int groupPosition, int childPosition) {
        return states.get(groupPosition).cityDetailsModelList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_state_group, parent, false);
        TextView nameView = view.findViewById(R.id.stateNameTV);
        TextView indicatorView = view.findViewById(R.id.stateIndicatorTV);
        nameView.setText(getGroup(groupPosition).name);
        indicatorView.setText(isExpanded ? "\u2212" : "+");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_state_city, parent, false);
        TextView cityView = view.findViewById(R.id.stateCityTV);
        CityDetailsModel city = getChild(groupPosition, childPosition);
        cityView.setText(city.name);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(50);
        if (isSelected(city)) {
            String selectionColor = null;
            try {
                selectionColor = AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().selectionBgColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
            background.setColor(Helper.isContainValue(selectionColor) ? Color.parseColor(selectionColor) : Color.parseColor("#1565C0"));
            cityView.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.parseColor("#E0E0E0"));
            cityView.setTextColor(Color.parseColor("#424242"));
        }
        cityView.setBackground(background);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
