/*
 * Holds in-memory state shared between screens for the life of the process: the seven home-page
 * section lists that LandingPageActivity caches and restores, plus a product list and a search
 * text. getInstance returns one lazily created instance. Each setter stores the reference it
 * receives, so later changes to a passed list are seen by readers.
 */
package com.torvovia.android.landingpackage;

import com.torvovia.android.landingpackage.model.HomeRecyclerInnerChildModel;
import com.torvovia.android.productlist.models.ProductListModel;

import java.util.List;

public class LandingPageSingleton {
    /**
     * Each list is null until set, and null again after LandingPageActivity clears the cache, so
     * readers must handle null.
     */
    private List<HomeRecyclerInnerChildModel> category, topBanner, justForToday, featureProduct, newArrival, bestSelling, bottomBanner;
    private static LandingPageSingleton mInstance;
    private List<ProductListModel> productList;
    private String searchText;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so its fields
     * outlive any single activity.
     */
    public static LandingPageSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new LandingPageSingleton();
        }
        return mInstance;
    }

    /**
     * Passing null empties that section, which is how the cache is cleared after restoring.
     */
    public void setCategory(List<HomeRecyclerInnerChildModel> category) {
        this.category = category;
    }

    public List<HomeRecyclerInnerChildModel> getCategory() {
        return category;
    }

    public void setTopBanner(List<HomeRecyclerInnerChildModel> topBanner) {
        this.topBanner = topBanner;
    }

    public List<HomeRecyclerInnerChildModel> getTopBanner() {
        return topBanner;
    }

    public void setJustForToday(List<HomeRecyclerInnerChildModel> justForToday) {
        this.justForToday = justForToday;
    }

    public List<HomeRecyclerInnerChildModel> getJustForToday() {
        return justForToday;
    }

    public void setFeatureProduct(List<HomeRecyclerInnerChildModel> featureProduct) {
        this.featureProduct = featureProduct;
    }

    public List<HomeRecyclerInnerChildModel> getFeatureProduct() {
        return featureProduct;
    }

    public void setNewArrival(List<HomeRecyclerInnerChildModel> newArrival) {
        this.newArrival = newArrival;
    }

    public List<HomeRecyclerInnerChildModel> getNewArrival() {
        return newArrival;
    }

    public void setBestSelling(List<HomeRecyclerInnerChildModel> bestSelling) {
        this.bestSelling = bestSelling;
    }

    public List<HomeRecyclerInnerChildModel> getBestSelling() {
        return bestSelling;
    }

    public void setBottomBanner(List<HomeRecyclerInnerChildModel> bottomBanner) {
        this.bottomBanner = bottomBanner;
    }

    public List<HomeRecyclerInnerChildModel> getBottomBanner() {
        return bottomBanner;
    }

    /**
     * clearSingleton in LandingPageActivity leaves searchText and productList alone, so they keep
     * their last values.
     */
    public void setSearchText(String text) {
        this.searchText = text;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setProductList(List<ProductListModel> productList) {
        this.productList = productList;
    }

    public List<ProductListModel> getProductList() {
        return productList;
    }
}
