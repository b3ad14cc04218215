/*
 * Turns a server reply into a list of Section objects and, when the platform configuration enables
 * custom titles, gathers matching volumes into one extra custom section. The constructor runs
 * loadCustomTitles before handleJSON because every parsed volume is checked against the configured
 * title ids. handleJSON accepts "data" either as an array of collections, each with optional
 * sub-collections and titles, or as a single collection object. getItemList then returns the
 * parsed sections with the custom section appended last.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.CustomTitles;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionsSubsectionsLoader {

    /**
     * Starts empty, so a failed or false-status reply still yields an empty list.
     */
    private ArrayList<Section> items = new ArrayList<Section>();
    private boolean status;

    /**
     * These working fields are reassigned by every parse call; since each call starts a fresh
     * list, sections already built keep their own lists.
     */
    private ArrayList<Section> storyList;
    private ArrayList<Section> subSections;

    private ArrayList<Volume> volumes;
    private ArrayList<Volume> customVolumes;

    /**
     * Stays null when the platform or features configuration is missing; then no custom section is
     * built or returned.
     */
    private CustomTitles customTitles;
    private Section customSection;


    public SectionsSubsectionsLoader(String response) {
        loadCustomTitles();
        handleJSON(response);
        WLLog.d("SectionsLoader : constructor ends");
    }

    private void loadCustomTitles(){
        try {
            if (AppConfiguration.getInstance().platFormConfig != null &&
                    AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
                customTitles = AppConfiguration.getInstance().platFormConfig.featuresConfig.getCustomTitles();

                if (null != customTitles) {
                    if (customTitles.isStatus()) {
                        // create the custom section
                        customSection = new Section();

                        customSection.setSection(customTitles.getHeading());

                        customVolumes = new ArrayList<>();
                        // Set before the split so that, if getTitles fails, titleIds is an empty
                        // array and no volume matches.
                        titleIds = new String[]{};
                        // The title ids come from a comma-separated string, and whitespace around
                        // each id is trimmed, so "12, 34" gives the ids "12" and "34".
                        titleIds = customTitles.getTitles().trim().split("\\s*,\\s*");
                        WLLog.d(SectionsSubsectionsLoader.class.getSimpleName(), "title ids: "+titleIds.length);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stays null while custom titles are off; addToCustomSection checks the status before it reads
     * the ids.
     */
    String[] titleIds;

    /**
     * Each entry has its own try, so one bad title is logged and skipped; a null array fails at
     * length() and yields an empty list.
     */
    private ArrayList<Volume> parseVolumes(JSONArray jsonarray, String sectionName) throws Exception {
        volumes = new ArrayList<Volume>();

        try {
            for (int i = 0; i < jsonarray.length(); i++) {

                try {
                    JSONObject json_data = jsonarray.getJSONObject(i);
                    Volume objVolume = new Volume(json_data);
                    objVolume.setParentSectionName(sectionName);
                    volumes.add(objVolume);
                    // Every parsed volume, whether under a section or a sub-section, is offered to
                    // the custom section.
                    addToCustomSection(titleIds, objVolume);
                } catch (Exception e) {
                    WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
                }
            }

        } catch (Exception e) {
            WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
        }
        return volumes;
    }

    /**
     * Adds the volume when its title id equals one of the configured ids, ignoring case; a title
     * already collected is not added again, so the custom section keeps the first volume seen for
     * each id, in parse order rather than id order. With ids ["12","34"], volumes with title ids
     * 34, 12, 34 give a custom list of 34 then 12.
     */
    private void addToCustomSection(String[] ids, Volume objVolume) {
        if (null != customTitles)
            if (customTitles.isStatus()) {
                for (String id : ids) {
                    if (id.equalsIgnoreCase(objVolume.getTitleID())) {
                        boolean alreadyFound = false;
                        if (customVolumes.size() > 0) {

                            for (Volume volumeCustom : customVolumes) {
                                if (volumeCustom.getTitleID().equalsIgnoreCase(id)) {
                                    alreadyFound = true; // already exist
                                    break;
                                }
                            }
                            if (!alreadyFound) {
                                customVolumes.add(objVolume);
                            }

                        } else
                            customVolumes.add(objVolume);

                        // Sets the same list object each time, so the section always sees the
                        // current custom volumes.
                        customSection.setSectionTitles(customVolumes);
                    }
                }
            }
    }

    /**
     * Each call appends the custom section again, so the list is meant to be read once; the custom
     * section is added even when no volume matched, with an empty title list.
     */
    public ArrayList<Section> getItemList() {

        if (customTitles != null) {
            if (customTitles.isStatus()) {
                if (customSection != null) {
                    items.add(customSection);
                }

            }
        }

        return items;
    }

    public void handleJSON(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // The assignment inside the condition records the status; a false status leaves items
            // empty, and invalid JSON or a missing status is caught below with the same result.
            if (status = jsonObject.getBoolean("status")) {

                try {
                    // parseStoryJson catches its own entry errors, so the catch below is reached
                    // mainly when "data" is an object rather than an array.
                    this.items = parseStoryJson(jsonObject
                            .getJSONArray("data"));
                } catch (Exception e) {
                    // Single-collection reply: one section named by "collection", given titles
                    // only when that key is present and not null.
                    JSONObject jsonData = jsonObject
                            .getJSONObject("data");
                    Section objCategory = new Section();

                    objCategory.setSection(jsonData.getString("collection"));
                    if (!jsonData.isNull("titles")) {
                        volumes = parseVolumes(
                                jsonData.getJSONArray("titles"),
                                objCategory.getSection());
                        objCategory.setSectionTitles(volumes);
                    }
                    this.items.add(objCategory);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each collection has its own try, so a missing "collection" key skips only that entry;
     * sub-collections are parsed before titles.
     */
    public ArrayList<Section> parseStoryJson(JSONArray jsonarray)
            throws Exception {
        storyList = new ArrayList<Section>();

        Section objCategory;
        try {
            WLLog.d("sections :parseStoryJson starts");
            for (int i = 0; i < jsonarray.length(); i++) {

                try {
                    objCategory = new Section();
                    JSONObject json_data = jsonarray.getJSONObject(i);

                    objCategory.setSection(json_data.getString("collection"));
                    if (!json_data.isNull("sub_collection")) {
                        subSections = parseSub_sectionJson(json_data
                                .getJSONArray("sub_collection"));
                        objCategory.setSubSection(subSections);
                    }
                    if (!json_data.isNull("titles")) {
                        volumes = parseVolumes(json_data.getJSONArray("titles"),
                                objCategory.getSection());
                        objCategory.setSectionTitles(volumes);

                    }
                    storyList.add(objCategory);
                } catch (Exception e) {
                    WLLog.d("sub_sectionArr : parseCategoryJson :: Exception==" + e.toString());
                }

            }

        } catch (Exception e) {
            WLLog.d("sub_sectionArr : parseCategoryJson :: Exception==" + e.toString());
        }
        return storyList;
    }

    /**
     * Unlike parseStoryJson there is no per-entry try: the first sub-collection lacking "name" or
     * "titles" ends the loop, keeping those parsed before it. Each sub-section's volumes take the
     * sub-section name as their parent name.
     */
    public ArrayList<Section> parseSub_sectionJson(JSONArray jsonarray) throws Exception {
        subSections = new ArrayList<Section>();

        Section objSub_section;
        try {
            for (int i = 0; i < jsonarray.length(); i++) {

                objSub_section = new Section();
                JSONObject json_data = jsonarray.getJSONObject(i);

                objSub_section.setSubSection_name(json_data.getString("name"));

                volumes = parseVolumes(json_data.getJSONArray("titles"), objSub_section.getSubSection_name());
                objSub_section.setSectionTitles(volumes);
                subSections.add(objSub_section);

            }

        } catch (Exception e) {
            WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString() + "");
        }
        return subSections;
    }
}
