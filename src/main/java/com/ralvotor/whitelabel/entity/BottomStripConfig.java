/*
 * Reads the bottom strip settings from JSON: an on flag, a height, three colours and a list of
 * actions. Each action is built as a BottomStripActions from one array element. A null object only
 * sets the flag to false, leaving the colours 0 and the action list null.
 */
package com.ralvotor.whitelabel.entity;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomStripConfig {

    private boolean status;
    private int backgroundColor;
    private int selectedColor;
    private int unselectedColor;
    private int height;
    private ArrayList<BottomStripActions> bottomStripActions;

    public BottomStripConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            setStatus(jsonObject.optInt("s") == 1);
            // Color.parseColor throws IllegalArgumentException for an empty or unrecognised
            // string, such as the empty text from a missing bbc key. Nothing here catches it, so
            // the constructor fails.
            setBackgroundColor(Color.parseColor(jsonObject.optString("bbc")));
            setHeight(jsonObject.optInt("h"));
            setSelectedColor(Color.parseColor(jsonObject.optString("bsc")));
            setUnselectedColor(Color.parseColor(jsonObject.optString("buc")));
            setBottomStripActions(jsonObject.optJSONArray("bottom_strip_actions"));
        }else {
            setStatus(false);
        }

    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ArrayList<BottomStripActions> getBottomStripActions() {
        return bottomStripActions;
    }

    public int getHeight() {
        return height;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Takes the raw JSON array and replaces the list with a new one. A null or empty array gives
     * an empty list, not null. Elements are read with optJSONObject, so an element that is not an
     * object passes null to BottomStripActions.
     */
    public void setBottomStripActions(JSONArray jsonArray) {
        ArrayList<BottomStripActions> bottomStripActionsList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                bottomStripActionsList.add(new BottomStripActions(jsonArray.optJSONObject(i)));
            }
        }
        bottomStripActions = bottomStripActionsList;

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }
}
