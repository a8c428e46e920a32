/*
 * Top-level Gson mapping of a reply that holds a result status plus three separate option lists:
 * materials, occasions and prices. Each list holds id and name pairs and is read through its own
 * getter.
 */
package com.torvovia.android.landingpackage.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.landingpackage.model.Material;
import com.torvovia.android.landingpackage.model.Occasions;
import com.torvovia.android.landingpackage.model.Price;

import java.util.List;

public class SmartGiftFinderResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Each of the three lists stays null, not empty, when its key is missing, so a caller has to
     * check every list on its own.
     */
    @SerializedName("materials")
    @Expose
    private List<Material> materials = null;
    @SerializedName("occasions")
    @Expose
    private List<Occasions> occasions = null;
    @SerializedName("prices")
    @Expose
    private List<Price> prices = null;

    public String getResult() {
        return result;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public List<Occasions> getOccasions() {
        return occasions;
    }

    public List<Price> getPrices() {
        return prices;
    }
}
