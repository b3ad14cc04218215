/*
 * Describes one catalogue section: a section name or a sub-section name, its list of Volume
 * titles, optional child sections and a type tag. It is Serializable, so a whole tree of sections
 * can be passed at once.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty so gettitles returns null only if a null list is set; subSections, by contrast,
     * stays null until setSubSection is called.
     */
    private ArrayList<Volume> sectionTitles = new ArrayList<Volume>();
    private String type = "";

    private String section;
    private ArrayList<Section> subSections;
    private String subSectionName;
    /**
     * Always refers to this object, so self.section and this.section name the same field.
     */
    private Section self = this;

    public String getSection() {
        return self.section;
    }

    public String getSubSection_name() {
        return self.subSectionName;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Section> getsub_sectionlists() {
        return subSections;
    }

    public ArrayList<Volume> gettitles() {
        return sectionTitles;
    }


    public void setSection(String section) {
        self.section = section;
    }

    public void setSectionTitles(ArrayList<Volume> title_arr) {
        self.sectionTitles = title_arr;
    }

    public void setSubSection(ArrayList<Section> sub) {
        self.subSections = sub;
    }

    public void setSubSection_name(String subSectionName) {
        self.subSectionName = subSectionName;
    }

    public void setType(String mType) {
        this.type = mType;
    }

}
