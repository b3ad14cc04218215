/*
 * Pairs a poll's id with the id of the option chosen in it, as a plain holder with getters and
 * setters.
 */
package com.ralvotor.whitelabel.polls;

public class VotedPoll {

    private String pollId;
    private String optionsId;

    public String getOptionsId() {
        return optionsId;
    }

    public String getPollId() {
        return pollId;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }
}
