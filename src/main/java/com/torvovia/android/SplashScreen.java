/*
 * Startup activity that decides when to leave the splash screen. On the very first launch it
 * records a preference flag and waits for the token callback from the Firebase ID service; later
 * launches go straight on. Both paths build the HTTP client, check connectivity and call
 * checkAutoLogin, which posts an auto-login request and compares the server version code with the
 * installed one. An outdated app sees an optional or forced update dialog; otherwise doAutoLogin
 * stores any returned token and opens the landing page. Bad or incomplete responses show Try
 * Again, which restarts the sequence.
 */
package com.torvovia.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.firebase.FirebaseListener;
import com.torvovia.android.firebase.MyFirebaseInstanceIDService;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.dialog.CustomPrestoDialog;
import com.torvovia.android.genericclasses.dialog.PrestoDialogImplementor;
import com.torvovia.android.genericclasses.internetchecker.InternetConnectionChecker;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.Util;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity implements FirebaseListener
{
    /**
     * Tags the store launch so onActivityResult can tell its result apart; other request codes are
     * ignored there.
     */
    private static final int UPDATE_REQUEST_CODE = 4001;

    private LottieAnimationView mSplashProgress;

    private Button mTryAgain;

    /**
     * Login response kept while the user visits the store, so onActivityResult can continue with
     * it after an optional update.
     */
    private Response<LoginResponse> mResponse;

    /**
     * Both versions are kept after the check so onActivityResult can repeat the forced-or-optional
     * choice.
     */
    private int backendVersion;
    private Integer appVersion;

    private TextView mFirstMessage;
    private TextView mSecondMessage;

    private boolean isFirstTimeRun;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        initializeView();

        // Registered before doFirstRunStuff so the first-run path can be resumed by
        // onTokenCreated.
        MyFirebaseInstanceIDService.bindListener(this);

        doFirstRunStuff();

        onClickListener();
    }

    private void onClickListener()
    {
        mTryAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Re-runs the whole start sequence; after the first run the preference is already
                // false, so this goes straight to the connectivity check.
                doFirstRunStuff();
            }
        });
    }

    private void initializeView()
    {
        mTryAgain=findViewById(R.id.tryAgain);
        mSplashProgress = findViewById(R.id.progressSplashScreen);
        mFirstMessage = findViewById(R.id.splashScreenFirstMsg);
        mSecondMessage = findViewById(R.id.splashScreenSecondMsg);
    }

    private void doFirstRunStuff()
    {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The default true makes a missing key count as the first run; the false value written
        // here sends later launches and retries to the else branch.
        if (prefs.getBoolean("first_run_fcm", true))
        {
            editor.putBoolean("first_run_fcm", false).apply();

            // Nothing else happens here: progress continues only when onTokenCreated fires.
            isFirstTimeRun = true;
        }
        else
        {
            // The HTTP client is built before the connectivity check and the login call, as in
            // onTokenCreated.
            InterceptorHTTPClientCreator.createInterceptorHTTPClient(getApplicationContext());

            if (!InternetConnectionChecker.isConnected(this))
            {
                showInternetError();
            }
            else
            {
                checkAutoLogin();
            }
        }
    }

    private void showInternetError()
    {
        ViewUtil.setVisibilityGone(mSplashProgress);
        ViewUtil.setVisible(mTryAgain);

        // Unlike showError, this also reveals the two message views about the missing connection.
        ViewUtil.setVisible(mFirstMessage);
        ViewUtil.setVisible(mSecondMessage);
    }

    @Override
    public void onTokenCreated()
    {
        // Same steps as the else branch of doFirstRunStuff, reached on the first run once the
        // token exists.
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(getApplicationContext());

        if (!InternetConnectionChecker.isConnected(this))
        {
            showInternetError();
        }
        else
            checkAutoLogin();
    }

    private void showError()
    {
        ViewUtil.setVisibilityGone(mSplashProgress);
        ViewUtil.setVisible(mTryAgain);
    }

    private void checkAutoLogin()
    {
        ViewUtil.setVisible(mSplashProgress);

        // Set invisible rather than gone, so the layout keeps their space while the request runs.
        ViewUtil.setInvisibleMultiple(mFirstMessage,mSecondMessage,mTryAgain);

        // The flag sent to the server comes from the session manager, so true is sent as "Y" and
        // false as "N".
        isFirstTimeRun = UserSessionManager.getInstance(this).isFirstTimeLaunch();

        String firstTimeFlag = isFirstTimeRun ?"Y":"N";

        ServiceUtil.getService(this).doAutoLogin(ServiceUtil.generateURL(this, R.string.loginProcess),"checkAutoLogin",firstTimeFlag).enqueue(new Callback<LoginResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response)
            {
                // Any HTTP error, empty body, missing result or result other than success (in any
                // case) leaves the user on Try Again.
                if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null || !response.body().getResult().equalsIgnoreCase("success"))
                {
                    showError();
                }
                else
                {
                    if(DataValidationFilter.isValidString(response.body().getVersionCode()))
                    {
                        backendVersion=Integer.parseInt(response.body().getVersionCode());

                        appVersion= Util.getAppVersionCode(SplashScreen.this);

                        // More than two versions behind forces the update
                        if (appVersion < backendVersion)
                        {
                            // Example: backend 10 with app 8 gives 8 < 10 but not 8 < 8, so the
                            // dialog is optional; app 7 gives 7 < 8 and forces it; app 10 or newer
                            // logs in directly.
                            if(appVersion<backendVersion-2)
                            {
                                showUpdateDialog(response,true);
                            }
                            else
                            {
                                showUpdateDialog(response,false);
                            }
                        }
                        else
                        {
                            doAutoLogin(response);
                        }
                    }
                    else
                    {
                        //NO Version code Found
                        //SO SHOW ERROR.

                        showError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable throwable)
            {
                // A network failure still leaves the splash screen for the landing page, without
                // storing a token.
                IntentUtil.goToNextActivity(SplashScreen.this, LandingPageActivity.class, null, null, true);
                IntentUtil.setForwardTransition(SplashScreen.this);
            }
        });
    }

    /**
     * isForcedUpdate true means a forced update, where the negative button exits instead of
     * cancelling.
     */
    private void showUpdateDialog(final Response<LoginResponse> response,final boolean isForcedUpdate)
    {
        String cancelButtonMessage=isForcedUpdate?"Exit":"Cancel";

        CustomPrestoDialog dialog = new CustomPrestoDialog(this)
                .setNegativeClickListener(cancelButtonMessage, new PrestoDialogImplementor.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, ArrayList<Integer> buttonNo, String count)
                    {
                        // Optional update: the progress shows again and login continues with the
                        // response already received.
                        if(!isForcedUpdate)
                        {
                            mSplashProgress.setVisibility(View.VISIBLE);

                            doAutoLogin(response);
                        }
                        else
                        {
                            // Forced update: declining closes the splash activity instead of
                            // continuing.
                            finish();
                        }
                    }
                })
                .setPositiveClickListener("Update", new PrestoDialogImplementor.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, ArrayList<Integer> buttonNo, String count)
                    {
                        mSplashProgress.setVisibility(View.GONE);

                        // Saved for onActivityResult, which runs when the user returns from the
                        // store.
                        mResponse=response;

                        // Opens the app's store listing with a view intent and waits for a result
                        // under UPDATE_REQUEST_CODE.
                        Intent updateIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torvovia.android"));

                        startActivityForResult(updateIntent,UPDATE_REQUEST_CODE);
                    }
                });

        dialog.showDefaultAlertDialog("Update","A new update for Presto is available on Play Store.",false);
    }

    /* Stores the returned token (Gurhakatha) as the session jwt when present,
    * otherwise proceeds based on the server message.
    * */

    private void doAutoLogin(Response<LoginResponse> response)
    {
        // A null body, or one with neither a token nor a non-empty message, shows Try Again.
        if(response.body()!=null)
        {
            if(response.body().getGurhakatha()!=null)
            {
                UserSessionManager userSessionManager=UserSessionManager.getInstance(getApplicationContext());

                userSessionManager.setSessionValue("jwt",response.body().getGurhakatha());

                // The token is saved under the jwt key before navigating, so it is already in the
                // session when the landing page starts.
                IntentUtil.goToNextActivity(this, LandingPageActivity.class, null, null, true);
                IntentUtil.setForwardTransition(this);
            }
            else if(DataValidationFilter.isValidString(response.body().getMessage()))
            {
                // Both outcomes, notLoggedIn or any other message, open the landing page without
                // storing a token.
                if(response.body().getMessage().equalsIgnoreCase("notLoggedIn"))
                {
                    IntentUtil.goToNextActivity(this, LandingPageActivity.class, null, null, true);
                    IntentUtil.setForwardTransition(this);
                }
                else
                {
                    IntentUtil.goToNextActivity(this, LandingPageActivity.class, null, null, true);
                    IntentUtil.setForwardTransition(this);
                }
            }
            else
            {
                showError();
            }
        }
        else
        {
            showError();
        }
    }

    private void goToLoginActivity()
    {
        IntentUtil.goToNextActivity(this, IntroActivity.class, null, null, true);
        IntentUtil.setForwardTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == UPDATE_REQUEST_CODE)
        {
            // After a forced update the full check runs again, so a still-outdated app meets the
            // forced dialog once more; otherwise login resumes with the saved response.
            if (appVersion < backendVersion - 2)
            {
                checkAutoLogin();
            }
            else
                doAutoLogin(mResponse);

        }
    }
}
