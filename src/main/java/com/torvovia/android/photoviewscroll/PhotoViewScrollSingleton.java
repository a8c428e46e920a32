/*
 * Lazily created process-wide holder that passes an image list and a selected index to
 * PhotoViewScrollActivity; the values must be set before the activity reads them in onCreate.
 */
package com.torvovia.android.photoviewscroll;

import com.torvovia.android.product.model.ProductImageList;

import java.util.List;

public class PhotoViewScrollSingleton {

    private static PhotoViewScrollSingleton mInstance= null;

    private List<ProductImageList> imageUrls;
    /**
     * Defaults to 0 until set; it is not checked against the list size here.
     */
    private int imagePosition;

    public static PhotoViewScrollSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new PhotoViewScrollSingleton();
        }
        return mInstance;
    }

    public void setImageUrls(List<ProductImageList> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<ProductImageList> getImageUrls() {
        return imageUrls;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getImagePosition() {
        return imagePosition;
    }
}
