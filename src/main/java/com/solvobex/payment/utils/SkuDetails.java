/*
 * Reads the SKU, price, title and description from one SKU details JSON; Inventory keys each
 * object by getSku.
 */
package com.solvobex.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Details of one product, from Google Play's SKU JSON. */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;
	private final String mTitle;
	private final String mDescription;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		// A missing key does not throw; only JSON that fails to parse makes the constructor throw.
		mSku = o.optString("productId");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}
}
