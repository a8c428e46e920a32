/*
 * Full-screen viewer that loads the image URL from the "imageUrl" intent extra into a zoomable
 * PhotoView; the close button and system back both leave through onBackPressed with a backward
 * transition.
 */
package com.torvovia.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.torvovia.android.utils.IntentUtil;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewer extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_viewer);

        ImageView closeButton=(ImageView)findViewById(R.id.photoViewerClose);

        PhotoView imageView=(PhotoView) findViewById(R.id.photoViewerImage);

        // Allows zooming up to ten times the base scale.
        imageView.setMaximumScale(10);

        // Without the extra nothing is loaded and the view stays empty.
        if(getIntent().getStringExtra("imageUrl")!=null)
        {
            GlideConnector.getInstance().loadImageDirectlyWithoutThumbnail(getApplicationContext(),getIntent().getStringExtra("imageUrl"),imageView);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        IntentUtil.setBackwardTransition(this);
    }
}
