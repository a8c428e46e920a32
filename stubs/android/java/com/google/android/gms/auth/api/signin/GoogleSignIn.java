// Stands in for Google Sign-In's entry point (play-services-auth); accounts and options are the real play-services-base classes.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/**
 * The sign-in intent (action ACTION_SIGN_IN) is answered by whoever handles it: a result intent
 * with the extras EXTRA_ID, EXTRA_DISPLAY_NAME and EXTRA_EMAIL signs that account in; an answer
 * without EXTRA_ID is a cancelled sign-in. The signed-in account is kept for this process.
 */
public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int ACCOUNT_VERSION_CODE = 3;

    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        // The account's own constructor (package-private in play-services-base): version, id, id
        // token, e-mail, display name, photo, server auth code, expiry in seconds, obfuscated id,
        // granted scopes, given name, family name.
        lastSignedInAccount = new GoogleSignInAccount(ACCOUNT_VERSION_CODE, id, null,
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME), null, null,
                System.currentTimeMillis() / 1000, id, new ArrayList<Scope>(), null, null);
        return Tasks.forResult(lastSignedInAccount);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static synchronized void clearLastSignedInAccount() {
        lastSignedInAccount = null;
    }
}
