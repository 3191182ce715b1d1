// Stand-in for Google Play's In-app Billing service (version 3), written from this project's callers; not the real SDK.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product catalogue and the owned purchases, in memory. It answers unpaid: its purchase screen
 * records and returns a purchase only after a test's own call to setPaid(true).
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String[][] CATALOGUE = { // productId, title, price, description
        {"coins_100", "100 Coins", "$0.99", "A bag of 100 coins"},
        {"coins_500", "500 Coins", "$3.99", "A chest of 500 coins"},
        {"remove_ads", "Remove Ads", "$1.99", "Play without ads"}};
    /**
     * Owned purchases live only in this static map for the life of the process and are emptied by
     * reset(); Google Play keeps them with the user's account across runs.
     */
    private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>(); // token -> sku, data, signature
    private static boolean sPaid = false;
    private static int sOrders = 0;
    private static KeyPair sKeys = null;
    private final Context mContext;

    public BillingServiceStandIn(Context context) {
        mContext = context;
    }

    /** Only tests call this: whether the purchase screen's payment goes through. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void reset() {
        synchronized (sOwned) {
            sPaid = false;
            sOwned.clear();
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (String[] p : CATALOGUE) {
                if (p[0].equals(sku)) {
                    details.add(json("productId", p[0], "type", "inapp", "price", p[2], "title", p[1], "description", p[3]));
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        boolean known = false;
        for (String[] p : CATALOGUE) {
            known |= p[0].equals(sku);
        }
        synchronized (sOwned) {
            for (String[] owned : sOwned.values()) {
                if (owned[0].equals(sku)) {
                    answer.putInt(RESPONSE_CODE, 7); // ITEM_ALREADY_OWNED
                    return answer;
                }
            }
        }
        if (!known) {
            answer.putInt(RESPONSE_CODE, 4); // ITEM_UNAVAILABLE
            return answer;
        }
        Intent screen = new Intent(mContext, PurchaseScreen.class).putExtra("packageName", packageName)
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        answer.putInt(RESPONSE_CODE, 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
        synchronized (sOwned) {
            // Type and continuationToken are ignored, and every owned item comes back in one
            // bundle with no continuation token; Google Play filters by type and pages long lists.
            for (String[] owned : sOwned.values()) {
                skus.add(owned[0]);
                data.add(owned[1]);
                signatures.add(owned[2]);
            }
        }
        answer.putInt(RESPONSE_CODE, 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (sOwned) {
            return sOwned.remove(purchaseToken) != null ? 0 : 8; // ITEM_NOT_OWNED
        }
    }

    /** Google Play's purchase screen: it charges and records the purchase only when marked paid. */
    public static class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent in = getIntent();
            // This screen finishes at once with no user input and answers 6 unless setPaid(true)
            // was called; Google Play's screen waits for the user, who may also cancel with code
            // 1.
            Intent result = new Intent().putExtra(RESPONSE_CODE, 6); // ERROR: the payment was not made
            if (sPaid) {
                String token = UUID.randomUUID().toString();
                String data = json("orderId", "GPA.STANDIN-" + (++sOrders), "packageName", in.getStringExtra("packageName"),
                        "productId", in.getStringExtra("sku"), "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                        "developerPayload", in.getStringExtra("developerPayload"), "purchaseToken", token);
                String signature = sign(data);
                synchronized (sOwned) {
                    sOwned.put(token, new String[] {in.getStringExtra("sku"), data, signature});
                }
                result.putExtra(RESPONSE_CODE, 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private static String json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** SHA1withRSA over the purchase data, with a key made once per run, as Google Play signs with its own. */
    private static synchronized String sign(String data) {
        try {
            // The key pair is made fresh each run, so these signatures do not verify against the
            // app's public key from the Play Console, unlike Google Play's.
            if (sKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                sKeys = generator.generateKeyPair();
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(sKeys.getPrivate());
            signer.update(data.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
