/*
 * Keeps one lazily created, statically shared state object with plain accessors. Every setter
 * stores exactly what it is given, including null and list references, without copying. No method
 * is synchronized, so the check-then-create in getInstance and every field are unguarded across
 * threads.
 */
package com.torvovia.android.personalizeproduct;

import android.graphics.Bitmap;

import com.torvovia.android.personalizeproduct.response.PersonalizeProductResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;

/**
 * Shared, process-wide holder for the wizard state that the pages write and the activity reads
 * when submitting. It is created lazily, and setInstance(null) discards all of its state at once.
 */
public class PersonalizedProductSingleton {
    /**
     * When this is null, getInstance replaces it with a new object, so clearing it resets every
     * field below to its default.
     */
    private static PersonalizedProductSingleton mInstance;
    private int currentTabPosition;
    /**
     * Starts at -1 on each fresh instance, while currentTabPosition starts at 0.
     */
    private int currentOccasionId = -1;
    private String frameId;
    private String occasionText;
    private String hasBackground;
    private String BGImageId;
    private MultipartBody.Part bodyImage;
    private Bitmap image;
    /**
     * Paths of the images to upload; the activity sends them by index as parts image0, image1 and
     * so on, and at most picCount of them are sent.
     */
    private ArrayList<String> uploadImageList;
    /**
     * The loaded options response; submission parses its picCount, so it must be set before Save
     * is pressed.
     */
    private PersonalizeProductResponse personalizeData;

    public static PersonalizedProductSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new PersonalizedProductSingleton();
        }
        return mInstance;
    }

    public static void setInstance(PersonalizedProductSingleton instance) {
        PersonalizedProductSingleton.mInstance = instance;
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public void setCurrentTabPosition(int currentTabPosition) {
        this.currentTabPosition = currentTabPosition;
    }

    public void setPersonalizeData(PersonalizeProductResponse personalizeData) {
        this.personalizeData = personalizeData;
    }

    public PersonalizeProductResponse getPersonalizeData() {
        return personalizeData;
    }

    public void setCurrentOccasionId(int currentOccasionId) {
        this.currentOccasionId = currentOccasionId;
    }

    public int getCurrentOccasionId() {
        return currentOccasionId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setBGImageId(String BGImageId) {
        this.BGImageId = BGImageId;
    }

    public String getBGImageId() {
        return BGImageId;
    }

    public void setOccasionText(String occasionText) {
        this.occasionText = occasionText;
    }

    public String getOccasionText() {
        return occasionText;
    }

    public void setHasBackground(String hasBackground) {
        this.hasBackground = hasBackground;
    }

    public String getHasBackground() {
        return hasBackground;
    }

    public void setBodyImage(MultipartBody.Part bodyImage) {
        this.bodyImage = bodyImage;
    }

    public MultipartBody.Part getBodyImage() {
        return bodyImage;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setUploadImageList(ArrayList<String> uploadImageList) {
        this.uploadImageList = uploadImageList;
    }

    public ArrayList<String> getUploadImageList() {
        return uploadImageList;
    }
}
