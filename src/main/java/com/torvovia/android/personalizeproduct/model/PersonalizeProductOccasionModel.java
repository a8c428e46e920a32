/*
 * Gson-bound shape of one occasion entry: an id and a name plus two nested lists, text templates
 * and background pictures, all read through getters only.
 */
package com.torvovia.android.personalizeproduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalizeProductOccasionModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stays null, not empty, when the JSON omits the key, so callers must null-check before
     * iterating; the same holds for bgPics.
     */
    @SerializedName("textTemplate")
    @Expose
    private List<PersonalizeProductTextTemplateModel> textTemplate = null;
    @SerializedName("bgPics")
    @Expose
    private List<PersonalizeProductBgPicModel> bgPics = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PersonalizeProductTextTemplateModel> getTextTemplate() {
        return textTemplate;
    }

    public List<PersonalizeProductBgPicModel> getBgPics() {
        return bgPics;
    }
}
