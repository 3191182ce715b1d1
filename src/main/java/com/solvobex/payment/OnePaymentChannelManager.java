/*
 * Singleton that holds the registered payment channels, forwards activity lifecycle events and
 * billing requests to the one selected channel, and turns the channels' listener callbacks into
 * JSON strings for native methods. A channel becomes selected either by reporting isSelected when
 * it is registered or by name through setSelectPaymentChannel; with none selected, most calls only
 * log. initChannelManager must run before channels are registered, since registration passes the
 * stored activity to each channel's init. Every result reaches native code through
 * OneSDK.AsyncRunOnGLThread, so the native callbacks run on that thread rather than on the billing
 * thread.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnePaymentChannelManager  implements OnePaymentListener, IOneLifeCycle {
	private static String TAG = "paymentchannel";

	private Activity m_context;
	private IOnePaymentChannel m_selected_channel = null;
	/**
	 * Checked by purchase through CanPurchase; nothing in this class changes it.
	 */
	private Boolean m_enable = true;

	private List<IOnePaymentChannel> m_channels = new ArrayList<IOnePaymentChannel>();

	private OnePaymentChannelManager() {
	}

	private static OnePaymentChannelManager s_instance = null;

	/**
	 * Created on the first call; onDestory clears it, so the next call builds a fresh manager with
	 * no channels.
	 */
	public static OnePaymentChannelManager getInstance() {
		if (s_instance == null) {
			s_instance = new OnePaymentChannelManager();
		}

		return s_instance;
	}

	public void initChannelManager(Activity context) {
		m_context = context;
	}

	public void registerNewPaymentChannel(IOnePaymentChannel channel) {
		// The channel is initialised with the current m_context, so initChannelManager must have
		// run first; if several channels report selected, the last one registered wins.
		channel.init(m_context, this);
		m_channels.add(channel);
		if (channel.isSelected()) {
			m_selected_channel = channel;
		}
	}

	public void setSelectPaymentChannel(String channelName) {
		// Names are matched exactly; an unknown name keeps the current selection, and among
		// duplicate names the last match wins.
		for (IOnePaymentChannel channel : m_channels) {
			if (channel.getName().equals(channelName)) {
				m_selected_channel = channel;
			}
		}
	}

	public boolean CanPurchase() {
		return m_enable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lifecycle calls go only to the selected channel, so an unselected channel never gets
		// onCreate and never starts its billing setup.
		if (m_selected_channel == null) {
			Log.e(TAG, "onCreate Cannot find suitable payment channel");
		} else {
			m_selected_channel.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		if (m_selected_channel == null) {
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
		} else {
			m_selected_channel.onDestroy();
		}
	}

	@Override
	public void onStart() {
		if (m_selected_channel == null) {
			Log.e(TAG, "onStart Cannot find suitable payment channel");
		} else {
			m_selected_channel.onStart();
		}
	}

	@Override
	public void onStop() {
		if (m_selected_channel == null) {
			Log.e(TAG, "onStop Cannot find suitable payment channel");
		} else {
			m_selected_channel.onStop();
		}
	}

	@Override
	public void onPause() {
		if (m_selected_channel == null) {
			Log.e(TAG, "onPause Cannot find suitable payment channel");
		} else {
			m_selected_channel.onPause();
		}
	}

	@Override
	public void onResume() {
		if (m_selected_channel == null) {
			Log.e(TAG, "onResume Cannot find suitable payment channel");
		} else {
			m_selected_channel.onResume();
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_selected_channel == null) {
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
			return false;
		} else {
			// Returns whether the selected channel consumed the result, such as the billing helper
			// taking a purchase result.
			return m_selected_channel.onActivityResult(requestCode,resultCode,data);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (m_selected_channel == null) {
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
		} else {
			m_selected_channel.onNewIntent(intent);
		}
	}

	public void onDestory() {
		if (m_selected_channel == null) {
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
		} else {
			m_selected_channel.onDestroy();
		}
		// Unlike onDestroy, this also drops the singleton, so it must be the last call on this
		// instance.
		s_instance = null;
	}

	public void requestProducts(String skuArrJsonString) {
		try {
			// Expects a JSON array of strings, e.g. ["a","b"] gives a two-element array; a parse
			// error is reported through onPurchaseFinished with code 2.
			JSONArray jsonArray = new JSONArray(skuArrJsonString);
			String[] skusArr = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				skusArr[i] = jsonArray.getString(i);
			}
			requestProducts(skusArr);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			onPurchaseFinished(2, null, "requestProducts json parse error:" + e.getMessage());
		}
	}

	public void requestProducts(String[] skuArr) {
		if (m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
		} else {
			m_selected_channel.requestProducts(skuArr);
			Log.i(TAG, "requestProducts using " + m_selected_channel.getName());
		}
	}

	public void purchase(String strSku) {
		// The enable flag is checked first, then the selected channel; each refusal reports with a
		// null purchase, which onPurchaseFinished reads only for code 0.
		if (!CanPurchase()) {
			onPurchaseFinished(1, null, "payment is not enabled");
		} else if (m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
			try {
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_context);

				m_context.getString(R.string.error_iap);
				String strMsg = "zenpayment: no payment channel\n";
				dlgAlert.setMessage(strMsg);
				dlgAlert.setTitle(m_context.getString(R.string.error_title));
				dlgAlert.setPositiveButton(m_context.getString(R.string.error_button),null);
				dlgAlert.setCancelable(true);
				dlgAlert.create().show();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} finally {
				// Runs whether or not the dialog could be built, so the caller always gets code 2.
				onPurchaseFinished(2, null, "no payment channel");
			}
		} else {
			m_selected_channel.purchase(strSku);
			Log.i(TAG, "Buy using " + m_selected_channel.getName());
		}
	}

	public void getUnverifiedReceiptList() {
		if (m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
		} else {
			m_selected_channel.getUnverifiedReceiptList();
			Log.i(TAG, "getUnverifiedReceiptList using " + m_selected_channel.getName());
		}
	}

	public void consume(String purchaseId) {
		if (m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
		}else{
			m_selected_channel.consume(purchaseId);
			Log.i(TAG, "consume using " + m_selected_channel.getName());
		}
	}

	public void restoreTransactions() {
		if (m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
		} else {
			m_selected_channel.restoreTransactions();
			Log.i(TAG, "consume using " + m_selected_channel.getName());
		}
	}

	protected static native void NativeOnConsumeTransaction(int code);

	@Override
	public void onConsume(final int code, final String errorMsg) {
		// Only the code reaches native code; errorMsg is not passed on.
		OneSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeOnConsumeTransaction(code);
			}
		});
	}

	protected static native void NativeDidCompletedTransaction(int code, String transationId);

	@Override
	public void onPurchaseFinished(final int code,
			final OnePaymentPurchaseData purchaseInfo, final String errorMsg) {
		OneSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Only code 0 sends the purchase as a JSON object with purchaseId, productId,
				// receipt and signature; any other code sends errorMsg as the second argument
				// instead.
				if (code == 0) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("purchaseId", purchaseInfo.getPurchaseId());
						jsonObject.put("productId", purchaseInfo.getProductId());
						jsonObject.put("receipt", purchaseInfo.getReceipt());
						jsonObject.put("signature", purchaseInfo.getSignature());
						NativeDidCompletedTransaction(code, jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSON failure is reported as code 1 with an "internal error:" message.
						NativeDidCompletedTransaction(1, "internal error:" + e.getMessage());
					}
				} else {
					NativeDidCompletedTransaction(code, errorMsg);
				}
			}
		});
	}

	protected static native void NativeOnGetProductList(String str_products);
	protected static native void NativeOnGetUnverifiedReceiptList(String str_purchases);

	@Override
	public void onReceiveProducts(final int code,
			final List<OnePaymentSkuData> products, final String errorMsg) {
		OneSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Only code 0 builds the list; each product becomes an object with productId,
				// title, description and price, in the channel's order.
				if (code == 0) {
					try {
						JSONArray jsonArray = new JSONArray();
						for (OnePaymentSkuData data : products) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("productId", data.getProductId());
							jsonObject.put("title", data.getTitle());
							jsonObject.put("description", data.getDescription());
							jsonObject.put("price", data.getPrice());

							jsonArray.put(jsonObject);
						}
						NativeOnGetProductList(jsonArray.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						NativeDidCompletedTransaction(code, "internal error:" + e.getMessage());
					}
				}
			}
		});
	}

	@Override
	public void onGetUnverifiedReceiptList(final List<OnePaymentPurchaseData> purchaseInfos, String errorMsg) {
		OneSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				// A null or empty list produces no native call; a JSON error drops the whole
				// batch.
				if (purchaseInfos!=null && purchaseInfos.size()>0) {
					JSONArray jsonArray = new JSONArray();
					try {
						for (OnePaymentPurchaseData data : purchaseInfos) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("purchaseId", data.getPurchaseId());
							jsonObject.put("productId", data.getProductId());
							jsonObject.put("receipt", data.getReceipt());
							jsonObject.put("signature", data.getSignature());
							jsonArray.put(jsonObject);
						}
						NativeOnGetUnverifiedReceiptList(jsonArray.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


}
