package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.Accounts.signIn;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.string;
import static kr.co.weltetia.cheongchun.AppRunner.text;
import static kr.co.weltetia.cheongchun.AppRunner.toast;
import static kr.co.weltetia.cheongchun.MoreFixtures.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.util.AppHelper;

/** The point shop: packages, Play billing (unpaid unless a test pays), the web payment page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Keeps what a WebView is asked to post; nothing is loaded. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + "?" + new String(postData);
        }
    }

    @After
    public void unpaid() {
        PaidBilling.set(false);
    }

    private static Activity_More3_Payment buy(int row) {
        Activity_More3_Payment shop = open(Activity_More3_Payment.class, null);
        ((RecyclerView) shop.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        AppRunner.settle(1000);
        return shop;
    }

    @Test
    public void packagesListedAndUnpaidBillingGrantsNothing() {
        String uid = signIn("상점", 0, 28);
        Activity_More3_Payment shop = buy(0);
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollToPosition(5);
        AppRunner.settle(100);
        assertEquals("100,000P (110,000원)",
                ((TextView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.txtItemTitle)).getText().toString());

        assertEquals(Collections.singletonList("cheongchun.point.3000"), server().reservedItems(uid, false));
        assertTrue(server().reservedItems(uid, true).isEmpty());
        assertEquals(100, server().getPoints(uid));
        assertEquals("100P", text(shop, R.id.txtPoint));
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndGranted() {
        String uid = signIn("결제", 1, 28);
        PaidBilling.set(true);
        Activity_More3_Payment shop = buy(1);
        assertEquals(string(R.string.point_recharge_success), toast());
        assertEquals(Collections.singletonList("cheongchun.point.5000"), server().reservedItems(uid, true));
        assertEquals(5100, server().getPoints(uid));
        assertTrue(text(shop, R.id.txtPoint).startsWith("5,100"));
        assertEquals(5100, AppHelper.session.getPoint());
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void webPaymentPageOpensAtItsAddressAndShowsThePointsItEndsWith() throws InterruptedException {
        String uid = signIn("웹결제", 0, 29);
        server().setPaymentType("pg");
        Activity_More3_Payment shop;
        try {
            shop = buy(2);
        } finally {
            server().setPaymentType("google");
        }
        assertTrue(shop.dialog.isShowing());
        assertEquals("https://shop.example/pg/index.php?uid=" + uid + "&prodCode=cheongchun.point.10000", PostRecordingWebView.posted);

        // the page ends through the JavaScript bridge, which calls in off the main thread
        WebView page = (WebView) ((ViewGroup) shop.dialog.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("android");
        Thread js = new Thread(() -> ((Activity_More3_Payment.WebBridge) bridge).webview_finish(true, 10100));
        js.start();
        js.join();
        AppRunner.settle(100);
        assertFalse(shop.dialog.isShowing());
        assertEquals(string(R.string.point_recharge_success), toast());
        assertEquals("10,100", text(shop, R.id.txtPoint));
    }
}
