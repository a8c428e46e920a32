/*
 * Fetches the wishlist from the profileProcess endpoint with the "getWishlist" action, then either
 * fills a RecyclerView through WishListAdapter or shows an empty-state placeholder instead. Row
 * clicks come back through the adapter's listener as a position and a type string: "variantPage"
 * opens ProductActivity for that item, and "remove" asks for confirmation and then sends the
 * "removeWishlist" action. The activity's callbacks and the adapter share one List instance, so a
 * removal made here changes what the adapter binds and counts. While a request runs, the progress
 * view is shown.
 */
package com.torvovia.android.wishlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.genericclasses.dialog.CustomPrestoDialog;
import com.torvovia.android.genericclasses.dialog.PrestoDialogImplementor;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;
import com.torvovia.android.wishlist.adapter.WishListAdapter;
import com.torvovia.android.wishlist.model.WishListModel;
import com.torvovia.android.wishlist.response.WishListRespone;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishlistActivity extends BaseActivity {

  private WishListAdapter wishListAdapter;
  private RecyclerView mRecycler;
  private ImageView mPlaceHolderImage;
  private TextView mPlaceHolderImageText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflated without attaching and then added at index 0, so the wishlist layout becomes the
    // first child of mContent, ahead of any children already there.
    View contentView = inflater.inflate(R.layout.activity_wishlist, mContent, false);
    mContent.addView(contentView, 0);
    StackSingleton.getInstance().addCurrentClass(this);
    setBaseViews(true, false, true, true, false, false, false, false);
    initializeViews(contentView);
    mActionBarText.setText(getString(R.string.wishlist));
    InterceptorHTTPClientCreator.createInterceptorHTTPClient(this);
    onClickListener();
    // Runs last because startLoading and addWishList use the views that initializeViews has just
    // looked up.
    loadWishListData();
  }

  @Override public void onBackPressed() {
    doBackOperation(this);
  }

  //******************************** Custom Functions ******************************************

  /**
   * set toolbar navigation click listener
   */

  private void onClickListener() {
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Routing the toolbar arrow through onBackPressed means both back paths end in
        // doBackOperation.
        onBackPressed();
      }
    });
  }

  /**
   * load wish list data
   */

  private void loadWishListData() {
    // startLoading hides the recycler. Both callbacks call stopLoading first, so the recycler
    // comes back whatever the outcome, and addWishList may then hide it again for the placeholder.
    startLoading();
    Call<WishListRespone> wishListResponeCall =
        ServiceUtil.getService(this).getWishList(ServiceUtil.generateURL(this, R.string.profileProcess),
            ServiceUtil.getAuth(this), "getWishlist");
    wishListResponeCall.enqueue(new Callback<WishListRespone>() {
      @Override
      public void onResponse(@NonNull Call<WishListRespone> call,
          @NonNull Response<WishListRespone> response) {
        stopLoading();
        // Success needs an HTTP 2xx, a body and a result equal to "success" ignoring case.
        // Anything else, such as a 2xx with result "failed", gets the same toast as a network
        // failure.
        if (response.isSuccessful()
            && response.body() != null
            && response.body().getResult() != null
            && response.body().getResult().equalsIgnoreCase("success")) {
          addWishList(response.body().getWishList());
        } else {
          Toast.makeText(WishlistActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onFailure(@NonNull Call<WishListRespone> call, @NonNull Throwable t) {
        stopLoading();
        Toast.makeText(WishlistActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * add wish list to the recycler
   */

  private void addWishList(final List<WishListModel> wishList) {
    // A new adapter is built on each call, and it is handed wishList itself.
    // removeItemFromWishList later shrinks that same list, which is what keeps the adapter's count
    // in step.
    if (DataValidationFilter.isValidList(wishList)) {
      hidePlaceHolder();
      mRecycler.setHasFixedSize(true);
      mRecycler.setNestedScrollingEnabled(false);
      mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      wishListAdapter =
          new WishListAdapter(this, wishList, new WishListAdapter.ItemClickListener() {
            @Override public void onItemClick(int position, String type) {
              // The strings match those sent by WishListViewHolder.onClickListener; any other type
              // falls to the default toast.
              switch (type) {
                case "variantPage":
                  goToVariantPage(position, wishList);
                  break;
                case "remove":
                  showDeleteDialog(position, wishList);
                  break;
                default:
                  Toast.makeText(WishlistActivity.this, "Work in progress", Toast.LENGTH_SHORT)
                      .show();
              }
            }
          });
      mRecycler.setAdapter(wishListAdapter);
    } else {
      showPlaceHolder();
    }
  }

  /**
   * go to the variant page
   */

  private void goToVariantPage(int position,List<WishListModel> wishList) {
    // position is the adapter position read at click time, so it indexes the same list the adapter
    // is currently binding.
    String id = wishList.get(position).getProductId();
    // keys and values are parallel lists: the value at index i belongs to the key at index i, so add
    // them in pairs.
    ArrayList<String> keys = new ArrayList<>();
    ArrayList<Object> values = new ArrayList<>();
    keys.add("variantId");
    values.add(id);
    keys.add("type");
    values.add("showProduct");
    IntentUtil.goToNextActivity(this, ProductActivity.class, keys, values, false);
    IntentUtil.setForwardTransition(this);
  }

  /**
   * Captures the item at click time, so an earlier removal that shifts the list does not change
   * which item Ok removes. Nothing is removed unless Ok is pressed.
   */
  private void showDeleteDialog(final int position,final List<WishListModel> wishList) {
    final WishListModel item = wishList.get(position);
    new CustomPrestoDialog(this).setNegativeClickListener("Cancel",
        new PrestoDialogImplementor.OnClickListener() {
          @Override public void onClick(DialogInterface alertDialog, ArrayList<Integer> value,
                String title) {
            alertDialog.dismiss();
          }
        })
        .setPositiveClickListener("Ok", new PrestoDialogImplementor.OnClickListener() {
          @Override public void onClick(DialogInterface alertDialog, ArrayList<Integer> value,
              String title) {
            removeItemFromWishList(item, wishList);
            alertDialog.dismiss();
          }
        })
        .showDefaultAlertDialog("Alert !", "Are you sure you want to delete this item ?", true);
  }

  /**
   * delete item from wish list
   */

  private void removeItemFromWishList(final WishListModel item,final List<WishListModel> wishList) {
    // An item whose product id fails isValidString never reaches the server; the user sees "No
    // variant found" instead.
    if (DataValidationFilter.isValidString(item.getProductId())) {
      // Only the progress view is shown, not startLoading, so the recycler stays visible while the
      // removal request runs.
      ViewUtil.setVisible(progress);
      Call<GeneralResponse> removeResponse = ServiceUtil.getService(this).removeFromWishList(
          ServiceUtil.generateURL(this, R.string.profileProcess), ServiceUtil.getAuth(this),
          "removeWishlist", item.getProductId());
      removeResponse.enqueue(new Callback<GeneralResponse>() {
        @Override public void onResponse(@NonNull Call<GeneralResponse> call,
            @NonNull Response<GeneralResponse> response) {
          ViewUtil.setVisibilityGone(progress);
          // A non-2xx reply, or a 2xx reply whose result is not "success", leaves the list and the
          // adapter untouched.
          if (response.isSuccessful()) {
            if (response.body() != null
                && response.body().getResult() != null
                && response.body().getResult().equalsIgnoreCase("success")) {
              // The item is looked up now, as other removals may have shifted it or removed it
              // already. The list must shrink before notifyItemRemoved so that getItemCount
              // already reflects the removal when the adapter is notified.
              int position = wishList.indexOf(item);
              // indexOf gives -1 when the item is already gone. For example, if the same row is
              // confirmed twice before either reply arrives, the second success finds nothing to
              // remove, yet the empty check below still runs.
              if (position >= 0) {
                wishList.remove(position);
                wishListAdapter.notifyItemRemoved(position);
              }
              // When the last item is removed, for example a one-item list shrinking to size 0,
              // the placeholder replaces the recycler.
              if (!DataValidationFilter.isValidList(wishList)) {
                showPlaceHolder();
              }
            } else {
              Toast.makeText(WishlistActivity.this, "Something went wrong", Toast.LENGTH_SHORT)
                  .show();
            }
          } else {
            Toast.makeText(WishlistActivity.this, "Something went wrong", Toast.LENGTH_SHORT)
                .show();
          }
        }

        @Override
        public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
          ViewUtil.setVisibilityGone(progress);
          Toast.makeText(WishlistActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Toast.makeText(this, "No variant found", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * show place holder for empty wish list
   */

  private void showPlaceHolder() {
    // showPlaceHolder and hidePlaceHolder are exact inverses over the same three views, so
    // whichever ran last decides what the user sees.
    ViewUtil.setVisibleMultiple(mPlaceHolderImage, mPlaceHolderImageText);
    ViewUtil.setVisibilityGone(mRecycler);
  }

  /**
   * hide place holder for non - empty wish list
   */

  private void hidePlaceHolder() {
    ViewUtil.setVisibilityGoneMultiple(mPlaceHolderImage, mPlaceHolderImageText);
    ViewUtil.setVisible(mRecycler);
  }

  /**
   * Initialize views of the wish list content layout
   */

  private void initializeViews(View contentView) {
    mRecycler = contentView.findViewById(R.id.wishlistRecycler);
    mPlaceHolderImage = contentView.findViewById(R.id.wishListPlaceHolderImage);
    mPlaceHolderImageText = contentView.findViewById(R.id.wishListPlaceHolderImageText);
  }

  /**
   * start loading when loading wish list
   */

  private void startLoading() {
    ViewUtil.setVisible(progress);
    // The recycler is hidden during loading so stale rows are not shown; stopLoading restores it.
    ViewUtil.setVisibilityGone(mRecycler);
  }

  /**
   * Show recycler when not loading wish list
   */

  private void stopLoading() {
    ViewUtil.setVisibilityGone(progress);
    ViewUtil.setVisible(mRecycler);
  }
}
