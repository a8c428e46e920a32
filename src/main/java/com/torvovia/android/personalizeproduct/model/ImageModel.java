/*
 * Holds a bitmap together with a path string; both are set only in the constructor and exposed
 * read-only.
 */
package com.torvovia.android.personalizeproduct.model;

import android.graphics.Bitmap;

public class ImageModel {

    private Bitmap imageData;
    private String path;

    public ImageModel(Bitmap imageData, String path) {
        this.imageData = imageData;
        this.path = path;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public String getPath() {
        return path;
    }
}
