package com.torvovia.android.confirmorderrelated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.razorpay.PaymentResultListener;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.cart.CartSingleton;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import apphost.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** Checkout tests: the server asked with the app's session, as the user's other device would, and the screens read back. */
public abstract class CheckoutTestCase extends AppTestCase {

    /** The checkout choices the screens hand on live in static singletons: a new process starts without them. */
    @Before
    public void forgetCheckoutChoices() {
        CartSingleton cart = CartSingleton.getInstance();
        cart.setDeliveryChoice(null); cart.setDeliveryTypeDate(null); cart.setWrapChoice(null); cart.setWrapText(null); cart.setCoupon(null);
        ConfirmOrderSingleton confirm = ConfirmOrderSingleton.getInstance();
        confirm.setDeliveryChoice(null); confirm.setDeliveryTypeDate(null); confirm.setWrapChoice(null); confirm.setWrapText(null); confirm.setCoupon(null);
        confirm.setDeliveryPage("");
    }

    /** Puts product variants in the cart of whoever the app is signed in as. */
    protected static void addToCart(String... variantIds) throws Exception {
        for (String id : variantIds) {
            askAsUser("productProcess.php?act=addToCart&variantId=" + id);
        }
    }

    /** Starts the app and opens the cart from the toolbar's cart icon; a second passes on the device. */
    protected Activity openCart() throws Exception {
        Activity cart = tap(startApp(), R.id.cart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return cart;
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

    /** Types a coupon into the cart's coupon dialog and submits it. */
    protected static Activity submitCoupon(Activity cart, String code) throws Exception {
        cart.findViewById(R.id.cartCouponLayout).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppHost.follow(cart, 800);
    }
}
