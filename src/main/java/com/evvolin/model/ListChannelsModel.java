/*
 * Wraps the channels array of a JSON response so Gson can parse it into a list of ChannelModel.
 */
package com.evvolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListChannelsModel {

    /**
     * Stays null, not empty, when the response has no channels key.
     */
    @SerializedName("channels")
    @Expose
    private List<ChannelModel> channels = null;

    public List<ChannelModel> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelModel> channels) {
        this.channels = channels;
    }

}
