/*
 * Signs a user in by email or phone with a password, by Google, or by Facebook. Each path builds a
 * credential string with SecurityUtil and sends it through doLogInWork, along with a
 * LoginPageUtil.Flag that names the path. onCreate sets up the Google client and the Facebook
 * callback manager before it wires the listeners that use them. Both sign-in results come back
 * through onActivityResult: Google's under request code 1000, and Facebook's through
 * callbackManager. A successful response stores the returned token as the "jwt" session value,
 * then runs the same back handling as the back key.
 */
package com.torvovia.android.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.ViewUtil;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private TextInputEditText mEmail;
    private ScrollView scrollView;
    private TextInputEditText mPassword;
    private TextView mRegisterNowText, mForgotPassword, mQuickLogin;
    private Button mSignInButton, mFacebookButton, mGoogleButton;
    private ImageView mPasswordShowHide, mLoginBack;
    /**
     * Tracks whether the password is visible; the show/hide icon flips it on each tap.
     */
    private boolean isPasswordShown = false;
    /**
     * Created in initFacebookSignIn and given every activity result, so the registered
     * FacebookCallback can fire.
     */
    private CallbackManager callbackManager;
    private CardView mForgotPasswordCardView, mRegisterNowTextCardView;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * SDK login button that mFacebookButton clicks in code after setting the read permissions.
     */
    private LoginButton fbLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added at index 0 of the inherited mContent container.
        View contentView = inflater.inflate(R.layout.activity_login, mContent, false);
        mContent.addView(contentView, 0);

        hideToolbar();
        // Runs before the listeners are wired, so it comes before any login call made from this
        // screen.
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(this);
        initializeViews();
        // The Google client and the Facebook callback manager must exist before the listeners and
        // onActivityResult use them.
        initGoogleSignIn();
        initFacebookSignIn();
        onClickListeners();
    }

    private void initGoogleSignIn() {
        // requestEmail is added to the default options so that account.getEmail() is filled in
        // handleGoogleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void initFacebookSignIn() {
        callbackManager = CallbackManager.Factory.create();
        // Registers on the LoginManager singleton, which fbLoginButton also uses, so its login
        // result lands here. Only success is acted on; cancel and error leave the screen as it is.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookSignInResult(loginResult);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }


    /**
     * Asks the Graph API "me" endpoint for the user's profile using the access token from the
     * login. It then builds the credential from name, email and id with the same generator as the
     * Google path, and sends it with the FB flag.
     */
    private void handleFacebookSignInResult(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest
                (loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        try {
                            String userId = jsonObject.getString("id");
                            String email = jsonObject.getString("email");

                            String userCredential = SecurityUtil.generateGoogleUserCredential(

                                    jsonObject.getString("name")
                                    , email, userId);

                            doLogInWork(userCredential, LoginPageUtil.Flag.FB);

                        } catch (JSONException e) {
                            CustomSnackBar.show(LoginActivity.this, scrollView, "something went wrong !", Snackbar.LENGTH_LONG);
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Asks for exactly the three fields that onCompleted reads.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    private void onClickListeners() {

        // Returning true consumes every touch event. So on ACTION_UP it calls performClick, or the
        // click listener below would never run. Elevation goes to 5 while pressed and back to 0 on
        // release.
        mRegisterNowText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRegisterNowTextCardView.setCardElevation(5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mRegisterNowTextCardView.setCardElevation(0);
                    v.performClick();
                }
                return true;
            }
        });

        // Same press feedback and click forwarding as the register text, applied to the
        // forgot-password card.
        mForgotPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mForgotPasswordCardView.setCardElevation(5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mForgotPasswordCardView.setCardElevation(0);
                    v.performClick();
                }
                return true;
            }
        });

        mRegisterNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToNextActivity(LoginActivity.this, RegisterActivity.class, null, null, false);
                IntentUtil.setForwardTransition(LoginActivity.this);
            }
        });

        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToNextActivity(LoginActivity.this, ForgetPasswordActivity.class, null, null, false);
                IntentUtil.setForwardTransition(LoginActivity.this);
            }
        });

        mGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // Request code 1000 is the value onActivityResult checks to route the result to
                // handleGoogleSignInResult.
                startActivityForResult(signInIntent, 1000);
            }
        });

        mPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between masked and plain text and swaps the icon to match. In each
                // branch the cursor is moved back to the end of the text after the change.
                if (isPasswordShown) {
                    mPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassword.setSelection(Objects.requireNonNull(mPassword.getText()).length());
                    isPasswordShown = false;
                } else {
                    mPasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPassword.setSelection(Objects.requireNonNull(mPassword.getText()).length());
                    isPasswordShown = true;
                }

            }
        });

        mFacebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Permissions are set right before the SDK button is triggered, so each tap starts
                // a Facebook login asking for them.
                fbLoginButton.setReadPermissions(Arrays.asList(
                        "public_profile",
                        "email",
                        "user_birthday"
                ));
                fbLoginButton.performClick();
            }
        });


        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmail.getText().toString();
                String password = mPassword.getText().toString();

                // Checks run in this order: empty email, then empty password, then format. Only
                // the first failing check is reported.
                if (email.isEmpty()) {
                    CustomSnackBar.show(LoginActivity.this, scrollView, "Please enter email", Snackbar.LENGTH_LONG);
                } else if (password.isEmpty()) {
                    CustomSnackBar.show(LoginActivity.this, scrollView, "Please enter password", Snackbar.LENGTH_LONG);
                } else {

                    // Accepts any input that contains "@" as an email, or is exactly 10 characters
                    // long as a phone number. For example, "9876543210" passes, while "98765" is
                    // rejected.
                    if (email.contains("@") || email.length() == 10) {
                        String userCredential = SecurityUtil.generateUserCredential(email, password);
                        showLoader();
                        // The sign-in button stays disabled until one of doLogInWork's callbacks
                        // enables it again.
                        ViewUtil.setButtonDisable(LoginActivity.this, mSignInButton);
                        doLogInWork(userCredential, LoginPageUtil.Flag.EMAIL);
                    } else {
                        CustomSnackBar.show(LoginActivity.this, scrollView, "Please enter proper email or phone no", Snackbar.LENGTH_LONG);
                    }

                }
            }
        });

        mLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToNextActivity(LoginActivity.this, LoginWithMobileActivity.class, null, null, false);
                IntentUtil.setForwardTransition(LoginActivity.this);
            }
        });
    }

    /**
     * Sends the login request asynchronously to the URL built from R.string.loginProcess, with
     * action "login", the flag's constant name (for example "EMAIL") and the credential. Both
     * callbacks hide the loader and re-enable the sign-in button, including on social logins where
     * the button was never disabled.
     */
    private void doLogInWork(String userCredential, LoginPageUtil.Flag flag) {
        showLoader();
        ServiceUtil.getService(LoginActivity.this).doLogin(
                ServiceUtil.generateURL(LoginActivity.this, R.string.loginProcess)
                , "login", String.valueOf(flag), userCredential).enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                hideLoader();
                ViewUtil.setButtonEnable(LoginActivity.this, mSignInButton);
                // Success needs an HTTP success code, a body, and a result equal to "success" with
                // case ignored.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    if (DataValidationFilter.isValidString(response.body().getGurhakatha())) {

                        // The token from getGurhakatha is saved under the session key "jwt". The
                        // first-launch flag is then cleared.
                        UserSessionManager.getInstance(getApplicationContext()).setSessionValue("jwt", response.body().getGurhakatha());
                        UserSessionManager.getInstance(LoginActivity.this).setFirstTimeLaunch(false);
                        // Pops the top entry of the shared StackSingleton before running the same
                        // back handling used by the back key.
                        StackSingleton.getInstance().removeTopClass();
                        onBackPressed();

                    } else {
                        Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.body() != null
                        && DataValidationFilter.isValidString(response.body().getMessage())) {
                    CustomSnackBar.show(LoginActivity.this, scrollView, response.body().getMessage(), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                hideLoader();
                ViewUtil.setButtonEnable(LoginActivity.this, mSignInButton);
                Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to callbackManager so a Facebook login can finish; Google results are
        // handled only for code 1000.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when Google sign-in fails or is cancelled, which leads
            // to the "Please try another account" toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                String accountId = account.getId();
                String email = account.getEmail();
                String displayName = account.getDisplayName();
                // Argument order is name, email, id, the same as the Facebook path, so the server
                // gets both social credentials in one shape.
                String userCredential = SecurityUtil.generateGoogleUserCredential(displayName, email, accountId);
                doLogInWork(userCredential, LoginPageUtil.Flag.GOOGLE);

            } else {
                Toast.makeText(this, "something went wrong !", Toast.LENGTH_SHORT).show();
            }

        } catch (ApiException e) {
            Toast.makeText(this, "Please try another account", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * progress is inherited from BaseActivity; both loader helpers only toggle its visibility.
     */
    private void showLoader() {
        ViewUtil.setVisible(progress);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
    }

    private void initializeViews() {
        mEmail = findViewById(R.id.loginEmail);
        scrollView = findViewById(R.id.scrollView);
        mQuickLogin = findViewById(R.id.quickLogin);
        mPassword = findViewById(R.id.loginPassword);
        mSignInButton = findViewById(R.id.loginButton);
        mRegisterNowText = findViewById(R.id.loginRegisterNowText);
        mForgotPassword = findViewById(R.id.loginForgotPassword);
        mPasswordShowHide = findViewById(R.id.loginPasswordShowHide);
        mForgotPasswordCardView = findViewById(R.id.loginForgotPasswordCardView);
        mRegisterNowTextCardView = findViewById(R.id.loginRegisterNowTextCardView);
        mFacebookButton = findViewById(R.id.loginFBButton);
        mGoogleButton = findViewById(R.id.loginGoogleButton);
        fbLoginButton = findViewById(R.id.fbLoginButton);
        mLoginBack = findViewById(R.id.loginBack);

        // AppCompatResources loads the left-hand icons so that vector drawables also work on older
        // API levels.
        mEmail.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(this, R.drawable.ic_email),
                null, null, null);

        mPassword.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(this, R.drawable.ic_password),
                null, null, null);
    }

    /**
     * Used for the back key, the back arrow and after a successful login, so all three leave
     * through BaseActivity's doBackOperation.
     */
    @Override
    public void onBackPressed() {
        doBackOperation(this);
    }
}
