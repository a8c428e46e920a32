/*
 * Builds a base activity with a side navigation drawer, greets the signed-in user by first name
 * and routes drawer taps to other screens, category bottom sheets or a logout flow. onCreate sets
 * the layout, binds the drawer views, fills the menu list and then fires an asynchronous profile
 * request. Each drawer tap reaches doNavigationClickWork with its position and menu ID; the ID
 * picks the destination, and the auth token decides whether account pages or the intro screen
 * open. Logout clears the stored token, social sign-ins and the StackSingleton class stack, then
 * restarts at the splash screen. doBackOperation reads that same stack to reopen the previous
 * screen or offer to exit.
 */
package com.torvovia.android.baseclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.torvovia.android.LandingPageUtil;
import com.torvovia.android.R;
import com.torvovia.android.SplashScreen;
import com.torvovia.android.baseclass.adapter.NavigationListAdapter;
import com.torvovia.android.baseclass.model.MenuList;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.dialog.CustomPrestoDialog;
import com.torvovia.android.genericclasses.dialog.PrestoDialogImplementor;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.landingpackage.adapter.CategoryAdapter;
import com.torvovia.android.landingpackage.response.CategoryResponse;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.myaccount.WebViewActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.myaccount.profile.response.ProfileResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.ViewUtil;
import com.torvovia.android.wishlist.WishlistActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationBaseActivity extends AbstractBaseActivity {

    protected DrawerLayout mDrawerLayout;
    protected RecyclerView mNavigationRecycler;
    /**
     * Set only from the profile callbacks, so until the response or failure arrives it shows
     * whatever the layout defines.
     */
    private TextView mNavigationHeader;

    /**
     * Built once in onCreate, and its indexes match the adapter positions that come back on a tap.
     * loadNavigationList only appends, so calling it again would duplicate every entry.
     */
    protected List<MenuList> navigationList = new ArrayList<>();

    /**
     * Stay empty strings until a successful profile response fills them; code reading them earlier
     * gets "" rather than null.
     */
    protected String userEmail = "", userMobile = "";

    /**
     * Both are overwritten each time a category bottom sheet opens, so a category response updates
     * whichever sheet's views are current when it arrives.
     */
    protected RecyclerView mCategoryRecycler;
    protected LottieAnimationView mCategoryProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initializeView, because findViewById returns null until the layout is
        // set.
        setContentView(R.layout.activity_navigation_base);

        initializeView();

        // Runs after initializeView because it configures mNavigationRecycler, which would still
        // be null otherwise.
        loadNavigationList();

        // Only enqueues the call; the header text and contact fields change later on the callback
        // thread.
        loadProfileDetails();
    }

    private void initializeView() {

        this.mDrawerLayout = findViewById(R.id.drawerLayout);
        this.mNavigationRecycler = findViewById(R.id.navigationRecycler);
        this.mNavigationHeader = findViewById(R.id.navigationHeader);
    }

    /**
     * Adds eleven fixed entries with IDs N1 to N11, then a twelfth entry N12 whose label depends
     * on the stored auth token. The IDs are the keys doNavigationClickWork switches on.
     */
    private void loadNavigationList() {

        this.navigationList.add(new MenuList("N1", "Home"));
        this.navigationList.add(new MenuList("N2", "Occasions"));
        this.navigationList.add(new MenuList("N3", "Personalised"));
        this.navigationList.add(new MenuList("N4", "Corporate"));
        this.navigationList.add(new MenuList("N5", "My Account"));
        this.navigationList.add(new MenuList("N6", "My Cart"));
        this.navigationList.add(new MenuList("N7", "My Wish List"));
        this.navigationList.add(new MenuList("N8", "My Orders"));
        this.navigationList.add(new MenuList("N9", "FAQs"));
        this.navigationList.add(new MenuList("N10", "Contact Us"));
        this.navigationList.add(new MenuList("N11", "About"));

        // Checked once at creation, so the Login or Logout label does not change until the
        // activity is created again.
        if (DataValidationFilter.isValidString(ServiceUtil.getAuth(NavigationBaseActivity.this)))
            this.navigationList.add(new MenuList("N12", "Logout"));
        else
            this.navigationList.add(new MenuList("N12", "Login"));

        this.mNavigationRecycler.setHasFixedSize(true);
        this.mNavigationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter reports both the tapped position and the menu ID; both are needed because
        // the N12 case reads the label at that position.
        NavigationListAdapter navigationListAdapter = new NavigationListAdapter(this, this.navigationList, new NavigationListAdapter.NavigationItemClickListener() {
            @Override
            public void onItemClick(int position, String menuID) {

                doNavigationClickWork(position, menuID);
            }
        });

        this.mNavigationRecycler.setAdapter(navigationListAdapter);
    }

    private void loadProfileDetails() {

        ServiceUtil.getService(this).getProfileDetails(ServiceUtil.generateURL(this, R.string.profileProcess), ServiceUtil.getAuth(this), "profileDetails").enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProfileResponse> call, @NonNull Response<ProfileResponse> response) {

                // Every link is checked before use, so an error status, an empty body or a missing
                // result all fall to the generic greeting; "SUCCESS" also matches because the
                // comparison ignores case.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    // Splits on a single space and keeps the first token, so "First Last" becomes
                    // "Hello First"; an empty name yields one empty token and just "Hello ".
                    String[] nameSplit = response.body().getProfileDetails().getUserName().split(" ");
                    mNavigationHeader.setText("Hello " + nameSplit[0]);
                    userEmail = response.body().getProfileDetails().getUserEmail();
                    userMobile = response.body().getProfileDetails().getUserMobile();
                } else {
                    mNavigationHeader.setText("Hello user");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable t) {

                mNavigationHeader.setText("Hello user");
            }
        });
    }

    private void doNavigationClickWork(int position, String menuID) {

        // Closes the drawer before any navigation, so it is shut even for IDs that match no case.
        mDrawerLayout.closeDrawers();

        // A switch on a String throws NullPointerException for a null menuID; IDs outside N1 to
        // N12 do nothing beyond closing the drawer.
        switch (menuID) {
            case "N1":
                IntentUtil.goToNextActivity(NavigationBaseActivity.this, LandingPageActivity.class, null, null, true);
                IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                break;
            case "N2":
                // 0, 1 and 2 are indexes into LandingPageUtil.Category.values(), which
                // showCategoryBottomSheet uses to choose the header and request parameter.
                showCategoryBottomSheet(0);
                break;
            case "N3":
                showCategoryBottomSheet(1);
                break;
            case "N4":
                showCategoryBottomSheet(2);
                break;
            case "N5":
                // Account, wish list and orders all need a valid auth token; without one each
                // sends the user to IntroActivity instead.
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(NavigationBaseActivity.this))) {
                    ArrayList<String> key = new ArrayList<>();
                    ArrayList<Object> value = new ArrayList<>();

                    key.add("tabFlag");
                    // Passed to ProfileActivity as the extra "tabFlag"; the orders entry opens the
                    // same activity with 3.
                    value.add(0);

                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, ProfileActivity.class, key, value, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                } else {
                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, IntroActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                }
                break;
            case "N6":
                IntentUtil.goToNextActivity(NavigationBaseActivity.this, CartActivity.class, null, null, false);
                IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                break;
            case "N7":
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(NavigationBaseActivity.this))) {
                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, WishlistActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                } else {
                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, IntroActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                }
                break;
            case "N8":
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(NavigationBaseActivity.this))) {
                    ArrayList<String> key = new ArrayList<>();
                    ArrayList<Object> value = new ArrayList<>();

                    key.add("tabFlag");
                    value.add(3);

                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, ProfileActivity.class, key, value, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                } else {
                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, IntroActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                }
                break;
            // The braces give each case its own scope, so key and value can be declared again in
            // the next case without clashing.
            case "N9": {
                ArrayList<String> key = new ArrayList<>();
                ArrayList<Object> value = new ArrayList<>();

                key.add("pageFlag");
                // The menu ID itself is sent as "pageFlag", so WebViewActivity is left to choose
                // the FAQ, contact or about page from it.
                value.add("N9");

                IntentUtil.goToNextActivity(NavigationBaseActivity.this, WebViewActivity.class, key, value, false);
                IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                break;
            }
            case "N10": {
                ArrayList<String> key = new ArrayList<>();
                ArrayList<Object> value = new ArrayList<>();

                key.add("pageFlag");
                value.add("N10");

                IntentUtil.goToNextActivity(NavigationBaseActivity.this, WebViewActivity.class, key, value, false);
                IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                break;
            }
            case "N11": {
                ArrayList<String> key = new ArrayList<>();
                ArrayList<Object> value = new ArrayList<>();

                key.add("pageFlag");
                value.add("N11");

                IntentUtil.goToNextActivity(NavigationBaseActivity.this, WebViewActivity.class, key, value, false);
                IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                break;
            }
            case "N12":
                // Decides by the label stored at the tapped position rather than by the ID, since
                // Login and Logout share N12; this relies on the position matching the list index.
                if (this.navigationList.get(position).getItem().equalsIgnoreCase("Logout")) {
                    showLogoutDialog();
                } else if (this.navigationList.get(position).getItem().equalsIgnoreCase("Login")) {
                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, IntroActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                }
                break;
        }
    }

    private void showLogoutDialog() {

        // Cancel only dismisses. Ok starts the asynchronous logout and dismisses at once, so the
        // dialog closes before the server answers.
        new CustomPrestoDialog(this).setNegativeClickListener("Cancel", new PrestoDialogImplementor.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, ArrayList<Integer> selectedItems, String value) {

                dialog.dismiss();
            }
        }).setPositiveClickListener("Ok", new PrestoDialogImplementor.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, ArrayList<Integer> selectedItems, String value) {

                doLogout();
                dialog.dismiss();
            }
        }).showDefaultAlertDialog("Logout !", "Are you sure you want to Logout ?", true);
    }

    private void doLogout() {

        // Sends the current token, which is cleared locally only after the server reports success.
        ServiceUtil.getService(this).doLogout(ServiceUtil.generateURL(this, R.string.loginProcess), ServiceUtil.getAuth(this), "logout").enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    // Overwrites the stored "jwt" with an empty string so later isValidString
                    // checks treat the user as signed out; the first-launch flag is set back to
                    // true.
                    UserSessionManager.getInstance(NavigationBaseActivity.this).setSessionValue("jwt", "");
                    UserSessionManager.getInstance(NavigationBaseActivity.this).setFirstTimeLaunch(true);

                    facebookSignOut();

                    googleSignOut();

                    // Emptied so back navigation after logout cannot reopen screens that were
                    // stacked during the signed-in session.
                    StackSingleton.getInstance().clearStack();

                    IntentUtil.goToNextActivity(NavigationBaseActivity.this, SplashScreen.class, null, null, true);
                    IntentUtil.setForwardTransition(NavigationBaseActivity.this);
                } else {
                    // On a non-success reply the session is kept, and a toast appears only if the
                    // server sent a usable message; otherwise nothing is shown.
                    if (response.body() != null && DataValidationFilter.isValidString(response.body().getMessage()))
                        Toast.makeText(NavigationBaseActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {

                Toast.makeText(NavigationBaseActivity.this, "Something went wrong ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void googleSignOut() {

        // Only builds a client and signs out when a Google account is still cached, so users who
        // never used Google sign-in skip this.
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(this);

        if (googleAccount != null) {
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
            googleSignInClient.signOut();
        }
    }

    private void facebookSignOut() {

        if (LoginManager.getInstance() != null)
            LoginManager.getInstance().logOut();
    }

    /**
     * key must lie between 0 and the number of Category constants minus one, or values()[key]
     * throws ArrayIndexOutOfBoundsException.
     */
    public void showCategoryBottomSheet(int key) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        // Inflated without a parent because the dialog supplies the container; the lint warning
        // about a null root is suppressed for that reason.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(this).inflate(R.layout.custom_bottom_sheet_category, null);

        bottomSheetDialog.setContentView(view);

        this.mCategoryRecycler = view.findViewById(R.id.categoryRecycler);
        TextView categoryHeader = view.findViewById(R.id.categoryHeader);
        this.mCategoryProgress = view.findViewById(R.id.categoryProgress);

        // Any category other than the three handled here hides the header instead of showing stale
        // text.
        switch (LandingPageUtil.Category.values()[key]) {
            case Occasions:
                categoryHeader.setText(getString(R.string.select_occasions));
                break;
            case Personalized:
                categoryHeader.setText(getString(R.string.select_personalized));
                break;
            case Corporate:
                categoryHeader.setText(getString(R.string.select_corporate));
                break;
            default:
                ViewUtil.setVisibilityGone(categoryHeader);
                break;
        }

        // The request starts before the sheet is shown, so the user sees the spinner while items
        // load.
        loadCategoryItems(key);

        bottomSheetDialog.show();
    }

    public void loadCategoryItems(int key) {

        // Shows the spinner of the most recently opened sheet, the one whose views were just
        // stored in the fields.
        ViewUtil.setVisible(this.mCategoryProgress);

        // The category is sent as String.valueOf of the enum constant, which calls its toString;
        // by default that is the constant name, such as Occasions.
        ServiceUtil.getService(this).getCategoryItems(ServiceUtil.generateURL(this, R.string.productProcess), ServiceUtil.getAuth(this), "getDashboardCategories", String.valueOf(LandingPageUtil.Category.values()[key])).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {

                // Runs for every response, so the spinner disappears and the list shows even when
                // the result is an error.
                ViewUtil.setVisibilityGone(mCategoryProgress);
                ViewUtil.setVisible(mCategoryRecycler);

                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        // Items are only bound when the list exists; a success result without
                        // items is treated the same as a failure.
                        if (response.body().getItems() != null) {
                            mCategoryRecycler.setHasFixedSize(true);
                            mCategoryRecycler.setLayoutManager(new LinearLayoutManager(NavigationBaseActivity.this, LinearLayoutManager.VERTICAL, false));
                            mCategoryRecycler.setAdapter(new CategoryAdapter(NavigationBaseActivity.this, response.body().getItems()));
                        } else {
                            Toast.makeText(NavigationBaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NavigationBaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any unsuccessful HTTP status, not only a lost connection, shows this
                    // message.
                    Toast.makeText(NavigationBaseActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {

                // On a transport failure both views are hidden, leaving only the header and the
                // toast in the sheet.
                ViewUtil.setVisibilityGone(mCategoryProgress);
                ViewUtil.setVisibilityGone(mCategoryRecycler);

                Toast.makeText(NavigationBaseActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * If the stack's top class is this activity's class, it is popped first. An empty stack then
     * asks whether to exit; otherwise the new top is started. Example: from Cart with the stack
     * [Landing, Cart], popping leaves [Landing] and Landing is relaunched. If the top is a
     * different class, that class is relaunched without popping anything.
     */
    public void doBackOperation(Activity activity) {

        if (StackSingleton.getInstance().getTopClass() == activity.getClass()) {
            StackSingleton.getInstance().removeTopClass();

            if (StackSingleton.getInstance().isStackEmpty()) {
                try {
                    new AlertDialog.Builder(NavigationBaseActivity.this).setMessage("Do you want to exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            stopAllOperations(NavigationBaseActivity.this);
                            // finishAffinity runs right after the delayed kill is scheduled, so
                            // the activities finish before the process ends 200 ms later.
                            finishAffinity();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Answering No puts the current class back on the stack, so the stack
                            // again shows the user on this screen.
                            StackSingleton.getInstance().addCurrentClass(activity);
                        }
                    }).setCancelable(false).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building or showing the dialog throws, this falls back to the default
                    // back behaviour of the base class.
                    super.onBackPressed();
                }
            } else {
                Intent intent = new Intent(activity, StackSingleton.getInstance().getTopClass());
                // NEW_TASK together with CLEAR_TASK clears the existing task, so the relaunched
                // class becomes the only activity in it instead of stacking on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, StackSingleton.getInstance().getTopClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Applied after every branch, including the exit prompt, so the backward animation plays
        // whichever path ran.
        IntentUtil.setBackwardTransition(activity);
    }

    private static void stopAllOperations(Context context) {

        try {
            // The no-argument Handler binds to the calling thread's looper; this is called from a
            // dialog click, which runs on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ends the whole process, so work still queued in it, such as pending network
                    // callbacks, is dropped along with it.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideKeyboard(Context context) {

        // context is used only to look up the input service; the window token comes from this
        // activity's own decor view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        // getSystemService can return null, and in that case the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
