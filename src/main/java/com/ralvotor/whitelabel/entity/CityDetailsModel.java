package com.ralvotor.whitelabel.entity;

/**
 * A city of the local-news chooser, read with Gson: {id, name, icon}.
 */
public class CityDetailsModel {
    public String id;
    public String name;
    public String icon;
}
