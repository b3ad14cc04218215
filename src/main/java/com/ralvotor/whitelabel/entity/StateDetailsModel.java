package com.ralvotor.whitelabel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A state of the local-news chooser and its cities, read with Gson: {name, cities[]}.
 */
public class StateDetailsModel {
    public String name;
    @SerializedName("cities")
    public ArrayList<CityDetailsModel> cityDetailsModelList = new ArrayList<>();
}
