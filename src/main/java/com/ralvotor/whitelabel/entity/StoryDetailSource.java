package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * News-source label of the story page ("src"), read like the card's: "s" 1 shows it, "fc" is its
 * colour and "fs" its font size. A null object hides it.
 */
public class StoryDetailSource extends CardSourceConfig {

    public StoryDetailSource(JSONObject jsonObject) {
        super(jsonObject);
    }
}
