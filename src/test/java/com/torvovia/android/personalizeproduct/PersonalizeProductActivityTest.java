/*
 * Drives the personalisation wizard that sits between a product's add-to-cart button and the cart.
 * The pager holds one page per step the variant uses. Next moves forward and finally reads Save,
 * and the tap after that sends the chosen frame, pictures, text and background and opens the cart.
 * pickFromGallery answers the app's picture picks through Robolectric shadows. The tests read
 * state from the screen, from PersonalizedProductSingleton and from the server's cart. The last
 * test calls createMediaRequestBody directly to check that an unreadable file empties only its own
 * slot.
 */
package com.torvovia.android.personalizeproduct;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.personalizeproduct.adapter.PersonalizeProductAdapter;
import com.torvovia.android.product.ProductActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import apphost.AppHost;
import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalizeProductActivityTest extends AppTestCase {

    /**
     * Finds a page's view by its position in the adapter's fragment list, not by the pager's child
     * index.
     */
    private static View page(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.detailsContainer);
        return ((PersonalizeProductAdapter) pager.getAdapter()).getFragments().get(position).getView();
    }

    /** The gallery's part: answers the app's pick with a picture it holds under a content Uri. */
    private static void pickFromGallery(Activity screen, int number) throws Exception {
        // Takes the pick intent the app started for a result and checks that it is a gallery pick
        // before answering it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/" + number);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 bitmap is compressed to JPEG in memory and registered under the content Uri.
        // The app's content resolver then reads real image bytes when it opens that Uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        // Hands the Uri back as a RESULT_OK answer, as the gallery would, and AppHost.follow then
        // lets the app react before the caller checks anything.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        AppHost.follow(screen, 300);
    }

    @Test
    public void framePicturesTextAndBackgroundAreSentAndTheCartShowsThem() throws Exception {
        Activity product = ProductActivityTest.openProduct("V4");
        product.findViewById(R.id.productAddToCartButton).performClick();
        Activity screen = AppHost.follow(product, 800);
        assertTrue(screen instanceof PersonalizeProductActivity);
        ViewPager pager = screen.findViewById(R.id.detailsContainer);
        // This variant has five pages: frame, pictures, text and background, which this test
        // fills, and a last page on which next reads Save.
        assertEquals(5, pager.getAdapter().getCount());
        TextView next = screen.findViewById(R.id.nextButton);

        // Picks the second frame. The cart line checked at the end ends with the silver frame
        // file.
        row(page(screen, 0).findViewById(R.id.frameRecycler), 1).findViewById(R.id.frameMainLayout).performClick();
        next.performClick();
        AppHost.follow(screen, 300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Maximum image upload limit 2", ((TextView) page(screen, 1).findViewById(R.id.pictureUploadCount)).getText().toString());
        page(screen, 1).findViewById(R.id.addPic).performClick();
        AppHost.follow(screen, 300);
        pickFromGallery(screen, 1);
        // After the first pick, row 1 of the picture grid is the add cell, so tapping it starts
        // the second pick.
        row(page(screen, 1).findViewById(R.id.multiplePicRecycler), 1).findViewById(R.id.childMultipleMainLayout).performClick();
        AppHost.follow(screen, 300);
        pickFromGallery(screen, 2);
        assertEquals("two pictures and the add cell", 3, ((RecyclerView) page(screen, 1).findViewById(R.id.multiplePicRecycler)).getAdapter().getItemCount());

        next.performClick();
        AppHost.follow(screen, 300);
        ((Spinner) page(screen, 2).findViewById(R.id.selectOccasion)).setSelection(1);
        AppHost.follow(screen, 300);
        assertEquals("Happy Birthday", ((TextView) page(screen, 2).findViewById(R.id.addText)).getText().toString());

        next.performClick();
        AppHost.follow(screen, 300);
        // Picks the first background, which the cart line later shows as the balloons image.
        row(page(screen, 3).findViewById(R.id.bgPicRecycler), 0).findViewById(R.id.bgPicMainLayout).performClick();
        next.performClick();
        AppHost.follow(screen, 300);
        assertEquals("Save", next.getText().toString());
        next.performClick();
        Activity cart = AppHost.follow(screen, 1500);
        assertTrue(cart instanceof CartActivity);
        assertEquals("Happy Birthday", ((TextView) cart.findViewById(R.id.cartSelectedText)).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cartSelectedImage).getVisibility());
        // Two pictures were sent. The cart shows one of them, with a +1 counter for the other.
        assertEquals("+1", ((TextView) cart.findViewById(R.id.cartSelectedImageCounter)).getText().toString());
        JsonObject line = ask("productProcess.php?act=cartDetails").getAsJsonObject("cartDetails").getAsJsonArray("cartList")
                .get(0).getAsJsonObject();
        assertEquals("V4", line.get("variantId").getAsString());
        assertTrue(line.get("frameImage").getAsString().endsWith("frame-silver.png"));
        assertTrue(line.get("backgroundImage").getAsString().endsWith("bg-balloons.png"));
        // The server's cart line keeps the variant, the frame and background choices and both
        // pictures.
        assertEquals(2, line.getAsJsonArray("ALL_PICTURES").size());
    }

    @Test
    public void aPictureAndTextProductHasOnlyThosePagesAndSendsOnePictureWithTheEditedText() throws Exception {
        Activity product = ProductActivityTest.openProduct("V1");
        product.findViewById(R.id.productAddToCartButton).performClick();
        Activity screen = AppHost.follow(product, 800);
        ViewPager pager = screen.findViewById(R.id.detailsContainer);
        // This variant has three pages: pictures, text and a final page. The frame title and the
        // background button are therefore hidden.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.selectFrameText).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.addBgPic).getVisibility());
        TextView next = screen.findViewById(R.id.nextButton);
        View previous = screen.findViewById(R.id.previousButton);
        // Previous is hidden on the first page.
        assertEquals(View.GONE, previous.getVisibility());

        View pictures = page(screen, 0);
        assertEquals("Maximum image upload limit 1", ((TextView) pictures.findViewById(R.id.pictureUploadCount)).getText().toString());
        pictures.findViewById(R.id.addPic).performClick();
        AppHost.follow(screen, 300);
        pickFromGallery(screen, 3);
        // With a limit of one picture, the button switches between Add Pic and Change Pic. The
        // close control removes the picture and brings back Add Pic.
        assertEquals("Change Pic", ((TextView) pictures.findViewById(R.id.addPic)).getText().toString());
        pictures.findViewById(R.id.addPicClose).performClick();
        assertEquals("Add Pic", ((TextView) pictures.findViewById(R.id.addPic)).getText().toString());
        pictures.findViewById(R.id.addPic).performClick();
        AppHost.follow(screen, 300);
        pickFromGallery(screen, 4);
        // Picking again through Change Pic must replace the picture rather than add another. The
        // assertion after next checks this.
        pictures.findViewById(R.id.addPic).performClick();
        AppHost.follow(screen, 300);
        pickFromGallery(screen, 5);

        next.performClick();
        AppHost.follow(screen, 300);
        // The upload list is read from the shared singleton. It holds one entry after three picks
        // and one removal.
        assertEquals("the changed picture replaces the one before", 1, PersonalizedProductSingleton.getInstance().getUploadImageList().size());
        TextView text = page(screen, 1).findViewById(R.id.addText);
        assertEquals("Happy Birthday!", text.getText().toString());
        text.setText("For Asha, with love");
        // Going back to page 0 and forward again must not add the picture a second time.
        previous.performClick();
        AppHost.follow(screen, 300);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        assertEquals("coming back to the page keeps one picture", 1, PersonalizedProductSingleton.getInstance().getUploadImageList().size());
        next.performClick();
        AppHost.follow(screen, 300);
        assertEquals("Save", next.getText().toString());
        next.performClick();
        assertTrue(AppHost.follow(screen, 1500) instanceof CartActivity);

        JsonObject line = ask("productProcess.php?act=cartDetails").getAsJsonObject("cartDetails").getAsJsonArray("cartList")
                .get(0).getAsJsonObject();
        assertEquals("V1", line.get("variantId").getAsString());
        // The server stores the text edited on the text page, not the occasion default, and
        // records no frame for this variant.
        assertEquals("For Asha, with love", line.get("printText").getAsString());
        assertEquals("N", line.get("hasFrame").getAsString());
        assertEquals(1, line.getAsJsonArray("ALL_PICTURES").size());
    }

    @Test
    public void aVariantWithoutStepsOrAFailedLoadShowsNoPagesAndNextDoesNothing() throws Exception {
        // One variant has no steps and the other fails to load. In both cases the pager has no
        // pages, and tapping next leaves the same screen in front.
        for (String variant : new String[] {"V9", "V0"}) {
            Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), PersonalizeProductActivity.class).putExtra("variantId", variant));
            assertTrue(tap(screen, R.id.nextButton) == screen);
        }
    }

    @Test
    public void aFailedSaveLeavesNextAndPreviousUsable() throws Exception {
        // With this pin code extra, the test expects the save to fail.
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), PersonalizeProductActivity.class)
                .putExtra("variantId", "V1").putExtra("PinCode", "744101"));
        View next = screen.findViewById(R.id.nextButton);
        View previous = screen.findViewById(R.id.previousButton);
        // Three taps move from page 0 to page 1, then to page 2 where next reads Save, and then
        // start the save.
        tap(screen, next);
        tap(screen, next);
        tap(screen, next);
        assertEquals("Something went wrong", toast());
        // Both buttons are enabled after the failed save. Previous still works and moves from page
        // 2 back to page 1.
        assertTrue(next.isEnabled());
        assertTrue(previous.isEnabled());
        tap(screen, previous);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.detailsContainer)).getCurrentItem());
    }

    @Test
    public void aPictureThatCannotBeReadDoesNotDropTheOthers() throws Exception {
        // Makes Robolectric's BitmapFactory reject data it cannot decode, so an unreadable path
        // gives no bitmap at all.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File picture = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first path points at a file that was never created, and the second at a real JPEG,
        // giving one bad input and one good one.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture.getPath() + ".gone", picture.getPath()));
        // Called with a null first argument and a count of 2. The result has one slot per path,
        // and it is null for the file that could not be read.
        MultipartBody.Part[] media = PersonalizeProductActivity.createMediaRequestBody(null, 2, paths);
        assertNull(media[0]);
        assertNotNull(media[1]);
    }
}
