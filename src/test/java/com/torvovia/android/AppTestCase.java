package com.torvovia.android;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.UserSessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import apphost.AppHost;
import storeserver.StoreServer;

/** Runs the app under Robolectric against the store server on this machine, fresh from its seed for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static StoreServer server;

    @Before
    public void setUpServerAndDevice() throws Exception {
        if (server == null) {
            server = StoreServer.start(8080);
        }
        server.reset();
        StackSingleton.getInstance().clearStack();
        AppHost.install(RuntimeEnvironment.getApplication());
    }

    /** Starts the app from its launcher as a new install and returns the screen it settles on. */
    protected Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.refreshToken();
        return AppHost.follow(splash, 1500);
    }

    /** Logs the demo user in, as a finished login leaves the device: its token saved as the session. */
    protected static void logInAsDemoUser() throws Exception {
        URLConnection login = new URL("http://localhost:8080/api/and_ver1/loginProcess.php?act=login&loginWith=EMAIL").openConnection();
        login.setRequestProperty("User-Credential", SecurityUtil.generateUserCredential("demo@example.com", "demo123"));
        String token = read(login).get("GURHAKATHA").getAsString();
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).setSessionValue("jwt", token);
    }

    /** Asks the store server directly, as a second client would. */
    protected static JsonObject ask(String pathAndQuery) throws Exception {
        return read(new URL("http://localhost:8080/api/and_ver1/" + pathAndQuery).openConnection());
    }

    private static JsonObject read(URLConnection connection) throws Exception {
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
