package com.torvovia.android.confirmorderrelated;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.PaymentResultListener;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.cart.CartSingleton;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;

import apphost.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** Checkout tests: the server asked with the app's session, as the user's other device would, and the screens read back. */
public abstract class CheckoutTestCase extends AppTestCase {

    /** The checkout choices the screens hand on live in static singletons: a new process starts without them. */
    @Before
    public void forgetCheckoutChoices() {
        CartSingleton cart = CartSingleton.getInstance();
        cart.setDeliveryChoise(null); cart.setDeliveryTypeDate(null); cart.setWrapChoice(null); cart.setWrapText(null); cart.setCoupon(null);
        ConfirmOrderSingleton confirm = ConfirmOrderSingleton.getInstance();
        confirm.setDeliveryChoise(null); confirm.setDeliveryTypeDate(null); confirm.setWrapChoise(null); confirm.setWrapText(null); confirm.setCoupon(null);
        confirm.setDelivaryPage("");
    }

    /** Asks the store server with the session the app holds (none for a guest). */
    protected static JsonObject askAsUser(String pathAndQuery) throws Exception {
        return call(pathAndQuery, "Auth", ServiceUtil.getAuth(RuntimeEnvironment.getApplication()));
    }

    private static JsonObject call(String pathAndQuery, String header, String value) throws Exception {
        URLConnection c = new URL("http://localhost:8080/api/and_ver1/" + pathAndQuery).openConnection();
        c.setRequestProperty(header, value);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** Puts product variants in the cart of whoever the app is signed in as. */
    protected static void addToCart(String... variantIds) throws Exception {
        for (String id : variantIds) {
            askAsUser("productProcess.php?act=addToCart&variantId=" + id);
        }
    }

    /** Signs a newly registered user in (no addresses, no billing address yet). */
    protected static void logInAsNewUser() throws Exception {
        String credential = SecurityUtil.generateNewUserCredential("New Buyer", "1995-05-05", "8888888888", "new@example.com", "secret1");
        String token = call("loginProcess.php?act=registerNewUser", "Newuser-Credential", credential).get("GURHAKATHA").getAsString();
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).setSessionValue("jwt", token);
    }

    /** Starts the app and opens the cart from the toolbar's cart icon; a second passes on the device. */
    protected Activity openCart() throws Exception {
        Activity cart = click(startApp(), R.id.cart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return cart;
    }

    /** Idles the main looper until the app asks for an activity, and returns that intent without starting it. */
    protected static Intent nextStarted() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        return null;
    }

    /** Places the order on the confirm screen and returns the payment screen once the checkout has been opened. */
    protected static Activity placeOrder(Activity confirm) throws Exception {
        confirm.findViewById(R.id.placeOrder).performClick();
        Activity gateway = AppHost.launch(nextStarted());
        checkout = null;
        for (int i = 0; i < 200 && checkout == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            checkout = shadowOf(gateway).getNextStartedActivityForResult();
            Thread.sleep(25);
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return gateway;
    }

    protected static IntentForResult checkout;

    /**
     * The host's part, the gateway's answer, handed over as Checkout.onActivityResult hands it (to the activity's
     * PaymentResultListener); the library's own result route stops under Robolectric in its analytics set-up.
     */
    protected static Activity paymentSucceeds(Activity gateway, String razorpayPaymentId) throws Exception {
        ((PaymentResultListener) gateway).onPaymentSuccess(razorpayPaymentId);
        return AppHost.follow(gateway, 800);
    }

    protected static Activity paymentFails(Activity gateway, int code, String response) throws Exception {
        ((PaymentResultListener) gateway).onPaymentError(code, response);
        return AppHost.follow(gateway, 800);
    }

    protected static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppHost.follow(screen, 800);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the snackbar on screen, or null. */
    protected static String snackbar(Activity screen) {
        TextView found = find(screen.getWindow().getDecorView());
        return found == null ? null : found.getText().toString();
    }

    private static TextView find(View view) {
        if (view.getId() == R.id.snackbar_text) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
