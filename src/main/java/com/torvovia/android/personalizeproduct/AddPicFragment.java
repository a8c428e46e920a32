/*
 * A pager page where the user picks one or more pictures from the device to upload. When it is
 * shown, it reads the picture limit from PersonalizedProductSingleton and restores any saved
 * paths. A limit above 1 switches to a two-column grid with add and cancel actions; otherwise a
 * single preview with change and close buttons is used. Picked paths collect in imageListModel,
 * the working copy, and updateImageListToSingleton has to be called to write a copy back to the
 * singleton. The close button and the grid's cancel action edit that list in place.
 */
package com.torvovia.android.personalizeproduct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.sdcardpicchooser.SdCardPicProvider;
import com.torvovia.android.personalizeproduct.adapter.MultiplePictureAdapter;
import com.torvovia.android.utils.Util;
import com.torvovia.android.utils.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class AddPicFragment extends Fragment {
    private Button mAddPic;
    private ImageView mImage, mClose;
    /**
     * Working list of chosen file paths; after addSingleImage it holds exactly one entry.
     */
    private ArrayList<String> imageListModel = new ArrayList<>();
    private Bitmap bitmapImage;
    private String filePath;
    /**
     * -1 means the limit has not been read yet; preconditionChecking replaces it with the parsed
     * limit or 0, and setPictureUploadCount hides the label only while it is -1.
     */
    private int picCount = -1;                                          //....Default count........//
    private RecyclerView mMultiplePicRecycler;
    private Group mSinglePicGroup;
    private TextView mPictureUploadCount;
    private MultiplePictureAdapter multiplePictureAdapter;

    public AddPicFragment() { }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (getActivity() != null)
                ((PersonalizeProductActivity)getActivity()).showAddPicProgress();
            // This runs before setPictureUploadCount so that the label shows the limit just read.
            preconditionChecking();
            // The label is null until onCreateView has run, so the update is skipped when the view
            // does not exist yet.
            if (mPictureUploadCount != null)
                setPictureUploadCount();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_pic, container, false);
        initializeView(view);
        onClickListener();
        // The label reflects picCount as read so far; setUserVisibleHint sets it again once the
        // page is shown and the limit is read.
        setPictureUploadCount();
        return view;
    }

    /**
     * Example: a limit of 3 gives "Maximum image upload limit 3", and a limit of 0 is shown too.
     * Locale.ENGLISH keeps the digits Western whatever the device locale is.
     */
    private void setPictureUploadCount() {
        if(picCount!=-1){
            ViewUtil.setVisible(mPictureUploadCount);
            mPictureUploadCount.setText(String.format(Locale.ENGLISH,"Maximum image upload limit %d",picCount));
        }else {
            ViewUtil.setVisibilityGone(mPictureUploadCount);
        }
    }

    private void preconditionChecking(){
        // The list is cleared first, so repeated visits rebuild it from the singleton instead of
        // appending the same paths again.
        imageListModel.clear();
        if (PersonalizedProductSingleton.getInstance().getPersonalizeData() != null){
            if(DataValidationFilter.isValidString(PersonalizedProductSingleton.getInstance().
                    getPersonalizeData().getPicCount())){
                // parseInt throws NumberFormatException on a count that is not an integer; a
                // missing count, or missing data, gives a limit of 0.
                picCount = Integer.parseInt(PersonalizedProductSingleton.getInstance().getPersonalizeData().getPicCount());
            } else {
                picCount = 0;
            }
        } else {
            picCount = 0;
        }

        if (DataValidationFilter.isValidList(PersonalizedProductSingleton.getInstance().getUploadImageList())){
            // With a limit of 0 or 1, only the first saved path is shown and kept: addSingleImage
            // replaces what is copied into imageListModel with it.
            if(picCount>1){
                imageListModel.addAll(PersonalizedProductSingleton.getInstance().getUploadImageList());
                addRecyclerView();
            }else {
                imageListModel.addAll(PersonalizedProductSingleton.getInstance().getUploadImageList());
                String path = PersonalizedProductSingleton.getInstance().getUploadImageList().get(0);
                addSingleImage(Util.getBitmapFromPath(path),path);
            }
        }
    }

    private void onClickListener() {
        mAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooserBottomSheet();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageListModel.clear();
                // Clearing the singleton as well means the removed picture is not restored on the
                // next visit.
                PersonalizedProductSingleton.getInstance().setUploadImageList(null);
                mImage.setImageResource(R.drawable.ic_add_pic);
                // Passing null hides the close button and resets the button text to "Add Pic".
                checkIsImageSet(null);
            }
        });
    }


    private void showImageChooserBottomSheet(){
        handleGallerySelect();
    }

    private void checkIsImageSet(Bitmap bitmapImage) {
        if (bitmapImage != null) {
            ViewUtil.setVisible(mClose);
            mAddPic.setText("Change Pic");
            mImage.setImageBitmap(bitmapImage);
        } else {
            ViewUtil.setVisibilityGone(mClose);
            mAddPic.setText("Add Pic");
            mImage.setImageResource(R.drawable.ic_add_pic);
        }
    }

    private void handleGallerySelect() {
        if (getActivity() != null) {
            // The listener receives the picked bitmap and its file path; a pick that lacks either
            // one is ignored.
            new SdCardPicProvider(getActivity(), false, false, new SdCardPicProvider.GetBitmapListener() {
                @Override
                public void onGetBitmap(Bitmap b, String path) {
                    if (b != null && path != null) {
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                        byte[] byteArrayImage = baos.toByteArray();
                        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);

                        // The limit decides the mode. Example: with picCount 4 the path is
                        // appended to the grid, and with 0 or 1 it replaces the single picture. In
                        // both cases the bitmap is loaded again from the path.
                        if(picCount >1) {
                            addMultipleImages(Util.getBitmapFromPath(path), path);
                        }else {
                            addSingleImage(Util.getBitmapFromPath(path), path);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clearing before adding keeps single mode at one path; the page then switches to the
     * single-preview layout.
     */
    private void addSingleImage(Bitmap bitmap, String path){
        imageListModel.clear();
        imageListModel.add(path);
        checkIsImageSet(bitmap);
        checkForSingleOrMultipleImage(true);
    }

    /**
     * The path is appended without a duplicate check, then the whole grid and its adapter are
     * rebuilt.
     */
    private void addMultipleImages(Bitmap bitmap, String path){
        imageListModel.add(path);
        addRecyclerView();
    }

    /**
     * The grid is made visible before the adapter is built; the adapter is handed imageListModel,
     * and the cancel handler removes from that list and then signals notifyItemRemoved at the same
     * index.
     */
    private void addRecyclerView(){
        checkForSingleOrMultipleImage(false);
        if(getActivity() != null) {
            mMultiplePicRecycler.setHasFixedSize(true);
            mMultiplePicRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));

            multiplePictureAdapter = new MultiplePictureAdapter(getActivity(), imageListModel,
                    new MultiplePictureAdapter.MultiplePictureOnItemClickListener() {
                        @Override
                        public void onItemClick(int index, String action) {
                            if (action.equalsIgnoreCase("addImage")) {
                                // Only an add request at the index equal to the list size opens
                                // the picker; for example, with 2 paths only index 2 triggers it.
                                if(index == imageListModel.size()){
                                    handleGallerySelect();
                                }
                            } else if (action.equalsIgnoreCase("cancelImage")) {
                                imageListModel.remove(imageListModel.get(index));
                                multiplePictureAdapter.notifyItemRemoved(index);

                                // When the last picture is removed, the layout falls back to the
                                // single-picture view.
                                if(imageListModel.size() == 0){
                                    checkForSingleOrMultipleImage(true);
                                }else {
                                    checkForSingleOrMultipleImage(false);
                                }
                            }
                        }
                    });

            mMultiplePicRecycler.setAdapter(multiplePictureAdapter);
        }
    }

    /**
     * This stores a shallow clone, so later edits here do not change the singleton's list; when
     * the list check fails, null is stored instead.
     */
    public void updateImageListToSingleton(){
        //.....copy arraylist to singleton........//
        if(DataValidationFilter.isValidList(imageListModel)){
            ArrayList<String> listCopy;
            try {
                // clone() returns Object, hence the cast.
                listCopy = (ArrayList<String>)imageListModel.clone();
                PersonalizedProductSingleton.getInstance().setUploadImageList(listCopy);
            }catch (ClassCastException e){
                e.printStackTrace();
            }
        }else {
            PersonalizedProductSingleton.getInstance().setUploadImageList(null);
        }
    }

    /**
     * true shows the single-picture group and hides the grid; false does the reverse.
     */
    private void checkForSingleOrMultipleImage(boolean isSingle){
        if(isSingle){
            ViewUtil.setVisible(mSinglePicGroup);
            ViewUtil.setVisibilityGone(mMultiplePicRecycler);
        }else{
            ViewUtil.setVisibilityGone(mSinglePicGroup);
            ViewUtil.setVisible(mMultiplePicRecycler);
        }
    }

    private void initializeView(View view) {
        mAddPic = view.findViewById(R.id.addPic);
        mImage = view.findViewById(R.id.image);
        mClose = view.findViewById(R.id.addPicClose);
        mMultiplePicRecycler = view.findViewById(R.id.multiplePicRecycler);
        mSinglePicGroup = view.findViewById(R.id.singlePicGroup);
        mPictureUploadCount = view.findViewById(R.id.pictureUploadCount);
    }
}
