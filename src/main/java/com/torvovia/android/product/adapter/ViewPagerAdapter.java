/*
 * Pages through a product's images at full size, each page a zoomable PhotoView. instantiateItem
 * inflates a page, points the mImage and mVideoIcon fields at its views, fills them and adds the
 * page to the container. The page view itself is the key object, which isViewFromObject compares
 * by identity and destroyItem removes. A "youtube" entry shows the video's thumbnail and opens
 * YouTubeWebView on tap.
 */
package com.torvovia.android.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.product.YouTubeWebView;
import com.torvovia.android.product.model.ProductImageList;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * These two fields always refer to the most recently instantiated page. They are meaningful
     * only between initializeViews and setDataToFields inside one instantiateItem call.
     */
    private PhotoView mImage;
    private ImageView mVideoIcon;
    private List<ProductImageList> imageUrls;
    public ViewPagerAdapter(Context context, List<ProductImageList> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view= LayoutInflater.from(context)
                .inflate(R.layout.child_photo_view_scroll,container,false);
        // initializeViews must run before setDataToFields, because setDataToFields writes through
        // the fields it sets.
        initializeViews(view);
        setDataToFields(position);
        container.addView(view);
        return view;
    }

    private void setDataToFields(int position) {
        if(imageUrls.get(position).getType().equals("youtube")){
            ViewUtil.setVisible(mVideoIcon);
            String[] urlFragments = imageUrls.get(position).getImage().split("/");
            String videoId = urlFragments[urlFragments.length - 1];
            String thumbnailUrl="https://img.youtube.com/vi/"+videoId+"/0.jpg";
            GlideConnector.getInstance().loadImageDirectlyWithoutThumbnail(context,thumbnailUrl,mImage);
            mImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Intent intent = new Intent(context, YouTubeWebView.class);
                    // Passes the full link rather than the id; YouTubeWebView splits it again to
                    // get the id.
                    intent.putExtra("url", imageUrls.get(position).getImage());
                    context.startActivity(intent);
                }
            });
        }else {
            ViewUtil.setVisibilityGone(mVideoIcon);
            GlideConnector.getInstance().loadImageBitmapWithSize(context, imageUrls.get(position).getImage(), mImage, 1000, 1000);
        }
    }

    private void initializeViews(View view){
        mImage = view.findViewById(R.id.childPhotoViewScrollImage);
        mVideoIcon = view.findViewById(R.id.childPhotoViewScrollImageVideoIcon);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
