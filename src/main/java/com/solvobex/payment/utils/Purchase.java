/*
 * Parses Google Play's purchase JSON once, in the constructor, and keeps the fields that IabHelper
 * and its callers read.
 */
package com.solvobex.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** One in-app purchase: Google Play's purchase JSON and its signature. */
public class Purchase {
	/**
	 * The unparsed text as received, kept beside its signature.
	 */
	private final String mOriginalJson;
	private final String mSignature;
	private final String mOrderId;
	private final String mSku;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// optString falls back to a default for a missing key, so only JSON that fails to parse
		// makes the constructor throw.
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
