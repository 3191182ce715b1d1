/*
 * startSetup binds the billing service and reports through its listener, and every later operation
 * needs the mService it sets. queryInventoryAsync and consumeAsync make their service calls on a
 * new thread and post the result back through mHandler. launchPurchaseFlow calls the service on
 * the caller's thread and leaves the operation open until handleActivityResult closes it.
 * mAsyncOperation is the shared guard: flagStartAsync sets it or throws, and each listener call
 * comes after a flagEndAsync, so a listener may start the next operation. dispose unbinds and
 * drops the service and any pending purchase listener.
 */
package com.solvobex.payment.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Client of Google Play's In-app Billing service (version 3, type "inapp"): binds the service,
 * queries owned purchases and SKU details, buys through the purchase screen's activity result and
 * consumes. One asynchronous operation at a time; listeners are called on the main thread.
 * Purchases are not verified: the public key given to the constructor is not used.
 */
public class IabHelper {
	/**
	 * The negative codes below come from the helper itself, not from the service; only 0 counts as
	 * success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	/**
	 * Main-looper handler through which the query and consume threads deliver their listener
	 * calls.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private IInAppBillingService mService = null;
	private ServiceConnection mServiceConn = null;
	/**
	 * Name of the open operation, null when none; read and written only in the synchronized flag
	 * methods.
	 */
	private String mAsyncOperation = null;
	/**
	 * Request code of the last purchase screen; handleActivityResult ignores results that carry
	 * any other code.
	 */
	private int mRequestCode;
	/**
	 * Non-null only while a purchase screen is open, which also tells handleActivityResult that a
	 * result is expected.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// Stores the application context, which startSetup binds and dispose unbinds.
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Starts at billing-unavailable, so a null binder reports failure without a
				// service call.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null) {
						response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					}
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				logDebug("Billing service connected, response " + response);
				// Success needs isBillingSupported to answer 0; a remote exception gives -1001 and
				// a failure message.
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "In-app billing v3 is not supported."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Operations then fail in flagStartAsync; if the system reconnects,
				// onServiceConnected sets mService again and calls the setup listener again.
				mService = null;
			}
		};
		// setPackage makes the intent explicit, which bindService needs.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			// Cleared so dispose does not unbind a connection that was never bound.
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	public void dispose() {
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** Owned purchases and, when querySkuDetails, the details of moreSkus; read on a background thread. */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// Throws IllegalStateException on the caller's thread, before any thread starts, when
		// setup has not connected or another operation is open.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Inventory inv = new Inventory();
				int response;
				try {
					response = queryPurchases(inv);
					// SKU details are fetched only after the owned purchases were read without
					// error, and only for a non-empty list.
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
						response = querySkuDetails(inv, moreSkus);
					}
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				} catch (JSONException e) {
					response = IABHELPER_BAD_RESPONSE;
				}
				final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Inventory refresh successful." : "Error refreshing inventory.");
				// A failed query delivers a null inventory, even when some purchases had already
				// been added.
				final Inventory found = result.isSuccess() ? inv : null;
				// Cleared before the post, so the listener may start another operation.
				flagEndAsync();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, found);
					}
				});
			}
		}).start();
	}

	private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			// Pages through owned items: each answer may carry a continuation token, passed back
			// until it is empty or absent.
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// Both lists are read by the same index, pairing each purchase JSON with the signature
			// at its position.
			if (data == null || signatures == null) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (int i = 0; i < data.size(); i++) {
				// A JSONException here ends the whole query as IABHELPER_BAD_RESPONSE in
				// queryInventoryAsync.
				inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	private int querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
		Bundle query = new Bundle();
		// Copied into an ArrayList because a Bundle holds string lists only in that type.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = getResponseCode(details);
		ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return response;
		}
		if (list == null) {
			return IABHELPER_BAD_RESPONSE;
		}
		for (String json : list) {
			inv.addSkuDetails(new SkuDetails(json));
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/** Starts Google Play's purchase screen; its result comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// Stored only once the buy intent is OK, so a failed start leaves no pending
				// listener for handleActivityResult.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				// On success the method returns with the operation still open;
				// handleActivityResult ends it.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item " + sku + ".");
		} catch (IntentSender.SendIntentException e) {
			// The listener was already stored when the send failed, so it is dropped and
			// handleActivityResult will not call it as well.
			mPurchaseListener = null;
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
		}
		// Each failure path ends the operation and reports a null purchase on the caller's thread.
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	/** Turns the purchase screen's result into a Purchase; false when the result is not for this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False lets the caller hand the result to its other handlers.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a repeated result with the same code is ignored.
		mPurchaseListener = null;
		flagEndAsync();
		// Cancel gives -1005, any other non-OK result or missing data gives -1006, and otherwise
		// the code comes from the extras.
		int response = resultCode == Activity.RESULT_CANCELED ? IABHELPER_USER_CANCELLED
				: resultCode != Activity.RESULT_OK || data == null ? IABHELPER_UNKNOWN_PURCHASE_RESPONSE
				: getResponseCode(data.getExtras());
		Purchase purchase = null;
		if (response == BILLING_RESPONSE_RESULT_OK) {
			try {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				purchase = purchaseData == null ? null : new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
			} catch (JSONException e) {
				Log.e(TAG, "Failed to parse purchase data: " + e.getMessage());
			}
			// An OK code with no purchase data, or with data that fails to parse, becomes
			// IABHELPER_BAD_RESPONSE.
			response = purchase == null ? IABHELPER_BAD_RESPONSE : response;
		}
		IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Success"
				: response == IABHELPER_USER_CANCELLED ? "User canceled." : "Problem purchasing item.");
		logDebug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/** Consumes the purchase by its token on a background thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int response;
				try {
					// Consumes by the purchase's token, on the new thread.
					response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
						? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
				flagEndAsync();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/**
	 * Synchronized with flagEndAsync because background threads end operations that the main
	 * thread starts.
	 */
	private synchronized void flagStartAsync(String operation) {
		if (mService == null) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform " + operation + ".");
		}
		if (mAsyncOperation != null) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}

	/**
	 * Public, so code outside the helper can also close the open operation.
	 */
	public synchronized void flagEndAsync() {
		mAsyncOperation = null;
	}

	/** RESPONSE_CODE of a service answer; Google Play may send it as int or long, and leaves it out for OK. */
	private static int getResponseCode(Bundle b) {
		Object code = b == null ? null : b.get("RESPONSE_CODE");
		// A missing Bundle or code counts as OK: a result intent without extras gives 0 here, and
		// handleActivityResult then finds no purchase data and reports a bad response.
		return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
