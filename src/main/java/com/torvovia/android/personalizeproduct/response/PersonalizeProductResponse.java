/*
 * Gson target for a product personalization response: four String flag fields, frame and occasion
 * lists, a result string and a picture count kept as text. Values are read through getters;
 * hasBackground alone also has a setter, so it can be replaced after parsing.
 */
package com.torvovia.android.personalizeproduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductFrameModel;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductOccasionModel;

import java.util.List;

public class PersonalizeProductResponse {

    /**
     * Flags arrive as strings, not booleans, so callers compare text values; any key missing from
     * the JSON leaves its field null.
     */
    @SerializedName("hasFrame")
    @Expose
    private String hasFrame;
    @SerializedName("hasPic")
    @Expose
    private String hasPic;
    @SerializedName("hasText")
    @Expose
    private String hasText;

    @SerializedName("hasBackground")
    @Expose
    private String hasBackground;
    @SerializedName("frames")
    @Expose
    private List<PersonalizeProductFrameModel> frames = null;
    @SerializedName("occasions")
    @Expose
    private List<PersonalizeProductOccasionModel> occasions = null;
    @SerializedName("result")
    @Expose
    private String result;

    /**
     * Kept as a String, so a caller needing a number must parse it and handle null or non-numeric
     * text.
     */
    @SerializedName("picCount")
    @Expose
    private String  picCount;

    public String getHasFrame() {
        return hasFrame;
    }

    public String getHasPic() {
        return hasPic;
    }

    public String getHasText() {
        return hasText;
    }

    public List<PersonalizeProductFrameModel> getFrames() {
        return frames;
    }

    public List<PersonalizeProductOccasionModel> getOccasions() {
        return occasions;
    }

    public String getResult() {
        return result;
    }

    public String getPicCount() { return picCount; }

    public String getHasBackground() { return hasBackground; }

    public void setHasBackground(String hasBackground) { this.hasBackground = hasBackground; }
}
