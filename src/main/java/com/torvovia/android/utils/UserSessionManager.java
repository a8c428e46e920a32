/*
 * Process-wide singleton over one SharedPreferences file that stores the login flag, the JWT, user
 * fields and first-launch flags. getInstance must be called before any other method, and each call
 * rebinds the instance to the caller's application context and reopens the preferences. Writes use
 * apply, which updates the in-memory values at once and writes to disk asynchronously. logoutUser
 * and clearSession both remove every key.
 */
package com.torvovia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSessionManager {

    private static final String PREFER_NAME = "Presto";
    public static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String KEY_JWT = "jwt";
    /**
     * KEY_FIRST_RUN and IS_FIRST_TIME_LAUNCH differ only in case, so they name two separate
     * preference keys.
     */
    public static final String KEY_FIRST_RUN = "firstRun";
    public static final String IS_FIRST_TIME_LAUNCH = "firstrun";
    public static final String DEVICE_ID = "deviceId";
    public static final String KEY_USER_ID = "customerId";
    public static final String KEY_NAME = "name";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    static private UserSessionManager _instance = null;
    private SharedPreferences pref;
    private Context sessionContext;

    private UserSessionManager() { }

    static public UserSessionManager getInstance(Context activity)
    {
        if (_instance == null)
            _instance = new UserSessionManager();

        // Stores the application context rather than the passed activity, so the singleton does
        // not hold on to a finished activity.
        _instance.sessionContext = activity.getApplicationContext();
        _instance.pref = _instance.sessionContext.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        return _instance;
    }

    public HashMap<String, String> getSessionDetails(){
        HashMap<String, String> user = new HashMap<String, String>();

        // Keys that were never written still appear in the map, with null values.
        user.put(KEY_JWT, pref.getString(KEY_JWT, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));

        return user;
    }

    public void setSessionValue(String key, String value)
    {
        pref.edit().putString(key,value).apply();
    }
    public void setSessionValue(String key, boolean value)
    {
        pref.edit().putBoolean(key,value).apply();
    }


    public Boolean getBooleanSessionValue(String key){
        return pref.getBoolean(key,false);
    }

    public String getSessionValue(String key)
    {
        return pref.getString(key, null);
    }
    public void setFirstTimeLaunch(boolean isFirstTime) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    /**
     * Defaults to true when the key was never written, so a fresh install or a cleared session
     * counts as a first launch.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public SharedPreferences getSharedPref() {
        return pref;
    }

    /**
     * Writes the login flag and the JWT in one apply, so both become visible together; the userId
     * argument is not written.
     */
    public void createUserLoginSession(String userId, String userJwt){
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_JWT, userJwt);

        editor.apply();
    }

    /**
     * Returns true when no login flag is stored, which is the inverse of isUserLoggedIn.
     */
    public boolean checkLogin(){
        return !this.isUserLoggedIn();
    }

    public void logoutUser(){

        SharedPreferences.Editor editor = pref.edit();
        // clear removes every key, so the JWT, the device id and the first-launch flag are all
        // reset along with the login state.
        editor.clear();
        editor.apply();
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public void clearSession(){
        pref.edit().clear().apply();
    }

}
