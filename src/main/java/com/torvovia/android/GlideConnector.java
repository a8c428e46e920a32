package com.torvovia.android;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads remote images into views through Glide.
 */
public class GlideConnector {

    private static GlideConnector mInstance = null;

    public static GlideConnector getInstance() {
        if (mInstance == null) {
            mInstance = new GlideConnector();
        }
        return mInstance;
    }

    /**
     * Shows a tenth-size version first while the full image loads.
     */
    public void loadImageDirectly(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .thumbnail(0.1f)
                .into(imageView);
    }

    public void loadImageDirectlyWithoutThumbnail(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    /**
     * Decodes the image as a bitmap of at most width x height pixels.
     */
    public void loadImageBitmapWithSize(Context context, String imageUrl, ImageView imageView, int width, int height) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(RequestOptions.overrideOf(width, height))
                .into(imageView);
    }
}
