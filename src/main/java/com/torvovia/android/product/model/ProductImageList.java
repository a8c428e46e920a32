/*
 * Holds one image entry with an id, an image string and a type. Gson can fill it, or code can
 * build it with the constructor.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductImageList {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * The constructor sets all three fields, but only image and type can be read back.
     */
    public ProductImageList(String id, String image, String type) {
        this.id = id;
        this.image = image;
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
