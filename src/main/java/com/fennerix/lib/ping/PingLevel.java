/*
 * Lists the ping kinds; each carries a label that the CSV builders write as a row's first field.
 */
package com.fennerix.lib.ping;

public enum PingLevel {

    APP("APP"),
    VIDEO("VIDEO"),
    TIMER("TIMER"),
    SCREENVIEW("SCREENVIEW");

    private String type;

    PingLevel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
