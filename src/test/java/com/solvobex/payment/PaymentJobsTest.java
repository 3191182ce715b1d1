/*
 * Tests the Google Play billing path of the bridge against BillingServiceStandIn, whose state is
 * reset before each test. Billing answers arrive on a background thread, so results are read by
 * polling the calls sent to the game. A purchase only proceeds after a product list has been
 * fetched, and the purchase screen's result is then handed back to Main. Transaction results come
 * as a code and a message or JSON: 0 for success, 1 for a failure or refusal, 2 for a cancel or a
 * malformed SKU list.
 */
package com.solvobex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;
import com.solvobex.GameTest;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * not_sold is missing from the catalogue, so the product list should leave it out.
     */
    private static final String SKUS = "[\"coins_100\",\"remove_ads\",\"not_sold\"]";
    private Main main;

    @Before
    public void setUp() {
        BillingServiceStandIn.reset();
        main = GameTest.startGame();
    }

    /** Arguments of the first call named name that reached the game; the billing client answers from a background thread. */
    private static String awaitCall(String name) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds, before failing with
        // the calls seen so far.
        for (int i = 0; i < 500; i++) {
            GameTest.idle();
            for (String call : GameTest.nativeCalls()) {
                if (call.startsWith(name + "(")) {
                    // Strips the name and parentheses, so NativeDidCompletedTransaction(1,Problem
                    // purchasing item.) gives 1,Problem purchasing item.
                    return call.substring(name.length() + 1, call.length() - 1);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(name + " never reached the game: " + GameTest.nativeCalls());
    }

    private void requestProducts() throws InterruptedException {
        OneSDKJNIBridge.getProductsInfo(SKUS);
        awaitCall("NativeOnGetProductList");
        // Cleared so that a later awaitCall waits for calls made after this point.
        ShadowLog.clear();
    }

    /** Google Play's purchase screen answers, and its result goes back to the game's activity. */
    private void answerPurchaseScreen() {
        Intent screen = shadowOf(main).getNextStartedActivity();
        // Creating the screen from Main's intent lets it set its result, which is then delivered
        // to Main as that intent's activity result.
        Activity shown = Robolectric.buildActivity(BillingServiceStandIn.PurchaseScreen.class, screen).create().get();
        shadowOf(main).receiveResult(screen, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    private JSONObject buyPaid(String sku) throws Exception {
        requestProducts();
        // Without setPaid(true) the screen fails the purchase with code 1, as unpaidPurchaseFails
        // shows.
        BillingServiceStandIn.setPaid(true);
        OneSDKJNIBridge.purchase(sku);
        GameTest.idle();
        answerPurchaseScreen();
        String call = awaitCall("NativeDidCompletedTransaction");
        assertTrue(call, call.startsWith("0,"));
        ShadowLog.clear();
        // Drops the leading 0, and parses the rest as the purchase JSON.
        return new JSONObject(call.substring(2));
    }

    private static List<String> purchaseIds(String receiptList) throws Exception {
        JSONArray array = new JSONArray(receiptList);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getJSONObject(i).getString("purchaseId"));
        }
        return ids;
    }

    @Test
    public void productListGivesTheCataloguesProductsAskedAndTheOwnedPurchases() throws Exception {
        String purchaseId = buyPaid("coins_100").getString("purchaseId");
        // Starting the game again, the new product request must still find the purchase as owned.
        main = GameTest.startGame();

        OneSDKJNIBridge.getProductsInfo(SKUS);
        JSONArray products = new JSONArray(awaitCall("NativeOnGetProductList"));
        // Only the first two of the three SKUs are in the catalogue, in the order asked.
        assertEquals(2, products.length());
        JSONObject coins = products.getJSONObject(0);
        assertEquals("coins_100", coins.getString("productId"));
        assertEquals("100 Coins", coins.getString("title"));
        assertEquals("$0.99", coins.getString("price"));
        assertEquals("A bag of 100 coins", coins.getString("description"));
        assertEquals("remove_ads", products.getJSONObject(1).getString("productId"));
        // After the product list, the owned and unconsumed purchase is sent as the unverified
        // receipt list.
        assertEquals(Arrays.asList(purchaseId), purchaseIds(awaitCall("NativeOnGetUnverifiedReceiptList")));
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        requestProducts();
        OneSDKJNIBridge.purchase("coins_100");
        GameTest.idle();
        answerPurchaseScreen();
        assertEquals("1,Problem purchasing item.", awaitCall("NativeDidCompletedTransaction"));
    }

    @Test
    public void paidPurchaseGivesTheSignedReceiptAndCannotBeBoughtAgainUntilConsumed() throws Exception {
        JSONObject bought = buyPaid("remove_ads");
        JSONObject receipt = new JSONObject(bought.getString("receipt"));
        assertEquals("remove_ads", bought.getString("productId"));
        assertEquals("remove_ads", receipt.getString("productId"));
        // The purchase id is the receipt's orderId.
        assertEquals(receipt.getString("orderId"), bought.getString("purchaseId"));
        assertEquals("simple_payload", receipt.getString("developerPayload"));
        assertFalse(bought.getString("signature").isEmpty());

        OneSDKJNIBridge.purchase("remove_ads");
        // An owned, unconsumed purchase can't be bought again.
        assertEquals("1,Unable to buy item remove_ads.", awaitCall("NativeDidCompletedTransaction"));
    }

    @Test
    public void consumeSucceeds() throws Exception {
        String purchaseId = buyPaid("coins_100").getString("purchaseId");
        OneSDKJNIBridge.consume(purchaseId);
        assertEquals("0", awaitCall("NativeOnConsumeTransaction"));
    }

    @Test
    public void unverifiedReceiptListGivesTheUnconsumedPurchases() throws Exception {
        String coins = buyPaid("coins_100").getString("purchaseId");
        String noAds = buyPaid("remove_ads").getString("purchaseId");
        OneSDKJNIBridge.consume(coins);
        awaitCall("NativeOnConsumeTransaction");

        OneSDKJNIBridge.getUnverifiedReceiptList();
        // Consuming the coins purchase leaves only remove_ads in the list.
        assertEquals(Arrays.asList(noAds), purchaseIds(awaitCall("NativeOnGetUnverifiedReceiptList")));
    }

    @Test
    public void restoreReportsTheOwnedPurchasesAndHoldsThemForConsume() throws Exception {
        JSONObject bought = buyPaid("remove_ads");
        main = GameTest.startGame();

        OneSDKJNIBridge.restoreTransactions();
        JSONObject restored = new JSONArray(awaitCall("NativeOnGetUnverifiedReceiptList")).getJSONObject(0);
        // After a restart, restore reports the purchase as the same JSON given at buying time, and
        // it can still be consumed by its id.
        assertEquals(bought.toString(), restored.toString());
        OneSDKJNIBridge.consume(bought.getString("purchaseId"));
        assertEquals("0", awaitCall("NativeOnConsumeTransaction"));
    }

    @Test
    public void purchaseBeforeAnyProductListAndMalformedSkuListFail() throws Exception {
        OneSDKJNIBridge.purchase("coins_100");
        // With no product list fetched there is no SKU to buy, so the result is code 1.
        assertEquals("1,no available SKU", awaitCall("NativeDidCompletedTransaction"));
        ShadowLog.clear();

        OneSDKJNIBridge.getProductsInfo("[\"coins_100\"");
        // An array missing its closing bracket fails to parse, and the error comes back as a
        // transaction result with code 2.
        assertTrue(awaitCall("NativeDidCompletedTransaction").startsWith("2,requestProducts json parse error:"));
    }

    @Test
    public void cancelledScreenIsCode2AndASecondPurchaseWhileItIsOpenIsRefused() throws Exception {
        requestProducts();
        OneSDKJNIBridge.purchase("coins_100");
        GameTest.idle();
        OneSDKJNIBridge.purchase("remove_ads");
        // While the first purchase screen is still open, a second purchase is refused with code 1.
        assertTrue(awaitCall("NativeDidCompletedTransaction").startsWith("1,Can't start async operation"));
        ShadowLog.clear();

        // Cancelling the first screen ends that purchase with code 2.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("2,User canceled.", awaitCall("NativeDidCompletedTransaction"));
    }
}
