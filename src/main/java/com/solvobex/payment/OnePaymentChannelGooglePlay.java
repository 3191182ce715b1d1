/*
 * Adapts Google Play in-app billing to the IOnePaymentChannel interface through IabHelper, and
 * reports every outcome to the OnePaymentListener given in init. onCreate builds the helper and
 * starts its asynchronous setup. requestProducts waits for that setup (mSetupDone) before querying
 * SKU details, and purchase is refused until a product query has succeeded (mReceivedProducts).
 * Owned and newly bought purchases are kept in skuPurchaseMap, keyed by order id;
 * getUnverifiedReceiptList reads them back, consume looks them up, and a finished consume removes
 * them. Calls must run in the order init, then onCreate, then billing requests, and onDestroy
 * releases the helper.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solvobex.payment.utils.IabHelper;
import com.solvobex.payment.utils.IabResult;
import com.solvobex.payment.utils.Inventory;
import com.solvobex.payment.utils.Purchase;
import com.solvobex.payment.utils.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnePaymentChannelGooglePlay implements IOnePaymentChannel {
	protected OnePaymentListener m_listener;
	protected Activity m_activity;
	/**
	 * Created with the object, so it is bound to the looper of the thread that constructs this
	 * channel; requestProducts posts its query through it.
	 */
	protected Handler m_handler = new Handler();

	/**
	 * Request code handed to launchPurchaseFlow; onActivityResult passes every activity result to
	 * the helper, which reports whether it took it.
	 */
	static final int RC_REQUEST = 999; // for launchPurchaseFlow 

	protected IabHelper mHelper = null;
	/**
	 * Set only by a successful setup callback and never reset; requestProducts refuses to query
	 * while it is false.
	 */
	protected boolean mSetupDone = false;
	/**
	 * Set by the first successful product query; purchase rejects every call while it is false.
	 */
	protected boolean mReceivedProducts = false;

	public static String TAG = "OneGooglePlay";
	/**
	 * The manager reads this when the channel is registered, so setSelected must be called before
	 * registration for it to pick this channel.
	 */
	private boolean mIsSelected = false;

	@Override
	public void init(Activity context, OnePaymentListener listener) {
		// Must run before onCreate, which hands m_activity to IabHelper, and before any request,
		// since all results go to m_listener.
		m_activity = context;
		m_listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Google Play IAP plugin onCreate");

		try {
			// Setup finishes later on the callback, so mSetupDone stays false until then, and
			// product requests made in between fail at once.
			mHelper = new IabHelper(m_activity, "");

			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "onIabSetupFinished: " + result);

					// On failure mSetupDone stays false, so every later requestProducts reports
					// code 1 instead of querying.
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.e(TAG, "Problem setting up in-app billing: " + result);
						return;
					}
					mSetupDone = true;
					Log.d(TAG, "Setup successful. Querying inventory.");
				}
			});
		} catch (Exception e) {
			if (e != null) {
				Log.e(TAG, "Error in setup Google InApp Billing: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Releases the helper; clearing the field makes a second onDestroy do nothing.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper
			return false;
		}
		return true;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public String getName() {
		return "GooglePlay";
	}

	@Override
	public void setSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}

	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public void requestProducts(final String[] skuArray) {
		Log.d(TAG, "RequestProducts");

		// Code 1 with a null list means failure to the listener; a request made before setup
		// finishes, or with no SKUs, never reaches the helper.
		if (!mSetupDone) {
			m_listener.onReceiveProducts(1, null, "google play payment is not yet setup done!");
		} else if (skuArray == null || skuArray.length == 0) {
			m_listener.onReceiveProducts(1, null, "can't get product info");
		} else {
			// The query runs on m_handler's thread, not the caller's; an exception thrown while
			// starting it is only logged, and the listener then gets no reply.
			m_handler.post(new Runnable() {
				public void run() {
                    try {
                        // Copies the array into the list form that queryInventoryAsync takes; the
                        // first argument is true here and false in restoreTransactions, which
                        // reads only purchases.
                        List<String> additionalSkuList = new ArrayList<String>();
                        for (int i = 0; i < skuArray.length; i++) {
                            additionalSkuList.add(skuArray[i]);
                        }
                        mHelper.queryInventoryAsync(true, additionalSkuList,
                                mRequestProductListener);
                    }catch (Exception e) {
                        Log.e(TAG,"Error:"+e.getMessage());
                    }
				}
			});
		}
	}

    @Override
    public void restoreTransactions() {
        try {
            // Passes no extra SKUs; only the owned purchases in the result are used, in
            // mRestoreListener.
            mHelper.queryInventoryAsync(false, null, mRestoreListener);
        } catch (Exception e) {
            Log.e(TAG, "Error:" + e.getMessage());
        }
	}

	// Listener for the owned purchases Google Play reports on restore
	IabHelper.QueryInventoryFinishedListener mRestoreListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			// A failed restore is only logged and the listener hears nothing, unlike a failed
			// product request.
			if (result.isFailure() || inv == null) {
				Log.e(TAG, result.toString());
				return;
			}
			reportOwnedPurchases(inv.getAllPurchases());
		}
	};

	// Holds each owned purchase for consume and reports them all as unverified receipts
	private void reportOwnedPurchases(List<Purchase> purchases) {
		List<OnePaymentPurchaseData> purchaseDatas = new ArrayList<OnePaymentPurchaseData>();
		// Each purchase is both reported and stored under its order id, so a later
		// consume(orderId) can find it; a repeated order id overwrites the earlier entry.
		for (Purchase info : purchases) {
			purchaseDatas.add(CreatePurchase(info));
			skuPurchaseMap.put(info.getOrderId(), info);
		}
		// The list is reported even when it is empty; the manager passes only non-empty lists on
		// to native code.
		m_listener.onGetUnverifiedReceiptList(purchaseDatas, "");
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mRequestProductListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            try {
                Log.d(TAG, "mRequestProductFinished");
                // Failure reports code 1 with the result text; on success mReceivedProducts is set
                // before reporting, so purchase is allowed from then on.
                if (result.isFailure() || inv == null) {
                    Log.e(TAG, result.toString());
                    m_listener.onReceiveProducts(1, null, result.toString());
                } else {
                    Log.d(TAG, "mRequestProductFinished: mReceivedProducts = true");
                    mReceivedProducts = true;

                    Map<String, SkuDetails> map = inv.getAllSkuDetails();
                    List<OnePaymentSkuData> productDatas = new ArrayList<OnePaymentSkuData>();
                    // Each SKU the helper returned becomes one OnePaymentSkuData, in the map's
                    // iteration order, with the price string passed through unchanged.
                    for (Map.Entry<String, SkuDetails> entry : map.entrySet()) {
                        Log.d(TAG, "onQueryInventoryFinished: sku:" + entry.getKey());
                        SkuDetails info = entry.getValue();
                        OnePaymentSkuData purchaseInfo = new OnePaymentSkuData(info.getSku(), info.getTitle(), info.getPrice(), info.getDescription());
                        productDatas.add(purchaseInfo);
                    }
                    m_listener.onReceiveProducts(0, productDatas, "");

                    // The same query also returns owned purchases, which are stored and reported
                    // so they can later be consumed by order id.
                    List<Purchase> allPurchase = inv.getAllPurchases();
                    reportOwnedPurchases(allPurchase);

                    Log.d(TAG, "Query inventory finished, inventory has " + allPurchase.size() + " purchases");
                }
            }catch (Exception e) {
                Log.e(TAG,e.getMessage());
                e.printStackTrace();
            }
		}
	};

	/**
	 * Owned purchases keyed by order id; restores, product queries and successful purchases add to
	 * it, and finished consumes remove from it.
	 */
	private Map<String, Purchase> skuPurchaseMap = new HashMap<String, Purchase>();

	@Override
	public void purchase(String strSku) {
		// Until a product query succeeds, a purchase fails at once with code 1 and an empty
		// purchase record.
		if (!mReceivedProducts) {
			Log.e(TAG, "Not received products");
			m_listener.onPurchaseFinished(1, CreatePurchase(null), "no available SKU");
		} else {
			// Every purchase carries this same fixed payload.
			String payload = "simple_payload";
			// launch the purchase immediately
			Log.e(TAG, "Purchase: " + strSku);
			try {
				mHelper.launchPurchaseFlow(m_activity, strSku, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (IllegalStateException ex) {
				// After an IllegalStateException from launchPurchaseFlow the user is asked to
				// retry, flagEndAsync is called, and the listener gets code 1 with the exception
				// message.
				Toast.makeText(m_activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
				mHelper.flagEndAsync();
				m_listener.onPurchaseFinished(1, CreatePurchase(null), ex.getMessage());
			}
		}
	}

	@Override
	public void getUnverifiedReceiptList() {
		// Builds the list from skuPurchaseMap without asking Google Play, so it holds only
		// purchases stored earlier and not yet consumed.
		List<OnePaymentPurchaseData> purchaseDatas = new ArrayList<OnePaymentPurchaseData>();
		for (Purchase info : skuPurchaseMap.values()) {
			purchaseDatas.add(CreatePurchase(info));
		}
		m_listener.onGetUnverifiedReceiptList(purchaseDatas, "");
	}

	@Override
	public void consume(String purchaseId) {
        try {
            Log.d(TAG,"consume: "+purchaseId);
            // purchaseId must be an order id stored earlier; an unknown id is only logged, and the
            // listener is not called.
            Purchase purchase = skuPurchaseMap.get(purchaseId);
            if (purchase!=null){
                mHelper.consumeAsync(purchase,mConsumeFinishedListener);
            }else{
                Log.e(TAG,"consume error, can not find purchaseId:"+purchaseId);
            }
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
	}

	/**
	 * A null info gives a record whose fields the constructor leaves unset; failure reports use
	 * this form.
	 */
	private OnePaymentPurchaseData CreatePurchase(Purchase info) {
		return new PurchaseDataGooglePlay(info);
	}

	// Callback for when a purchase is finished; a purchase the user cancelled is reported as code 2
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
            try {
                Log.i(TAG, "onIabPurchaseFinished result:" + result.isFailure());
                if (result.isFailure()) {
                    // Any failure other than a user cancel is code 1, and info is wrapped as
                    // given, even when it is null.
                    m_listener.onPurchaseFinished(result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED ? 2 : 1, CreatePurchase(info), result.getMessage());
                } else {
                    m_listener.onPurchaseFinished(0, CreatePurchase(info), result.getMessage());
                    // The purchase is stored under its order id so that consume can find it later.
                    skuPurchaseMap.put(info.getOrderId(),info);
                }
            }catch (Exception e){
                Log.e(TAG,e.getMessage());
                m_listener.onPurchaseFinished(1, CreatePurchase(null), e.getMessage());
            }
		}
	};


    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            try {
                // Success is code 0 and anything else is 1; either way the order id leaves the
                // map, so a failed consume can only be retried after a new query stores the
                // purchase again.
                if (result.isSuccess()){
                    m_listener.onConsume(0,result.getMessage());
                }else{
                    m_listener.onConsume(1,result.getMessage());
                }
                skuPurchaseMap.remove(purchase.getOrderId());
            }catch (Exception e){
                Log.e(TAG,e.getMessage());
            }
        }
    };

}
