/*
 * Serializable holder for one forecast day: description, icon code, date and whole-number maximum
 * and minimum temperatures. MyAdapter reads it to draw a row.
 */
package com.ralvotor.whitelabel.weather;

import java.io.Serializable;

public class DataDao implements Serializable {
    private String description;

    private String icon;

    /**
     * Seconds since the epoch, since MyAdapter multiplies it by 1000; it must be non-null by bind
     * time, because that multiplication unboxes it.
     */
    private Long date;

    private int tempMax;

    public int getTempMin() {
        return tempMin;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public Long getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getTempMax() {
        return tempMax;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }


    private int tempMin;

}
