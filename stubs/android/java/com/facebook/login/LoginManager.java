// Stands in for the Facebook SDK's login manager: a login is an ACTION_LOGIN intent answered by whoever handles it.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The login intent goes out for result with REQUEST_CODE and the read permissions in
 * EXTRA_PERMISSIONS. An answer with EXTRA_ID (and EXTRA_NAME, EXTRA_EMAIL) logs that account in
 * and reaches the registered callback's onSuccess; an answer without EXTRA_ID is onCancel.
 */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final int REQUEST_CODE = 0xFB00;

    private static LoginManager instance;

    private AccessToken currentAccessToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String userId = data == null ? null : data.getStringExtra(EXTRA_ID);
                if (userId == null) {
                    callback.onCancel();
                    return;
                }
                currentAccessToken = new AccessToken(userId, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL));
                callback.onSuccess(new LoginResult(currentAccessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
