/*
 * Collects the results of one inventory query: addSkuDetails and addPurchase fill it from inside
 * the package, and the getters return the live collections.
 */
package com.solvobex.payment.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What a query found: SKU details by SKU and the owned purchases. */
public class Inventory {
	/**
	 * Keyed by SKU in insertion order; a later entry for the same SKU replaces the earlier one.
	 */
	private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	public Map<String, SkuDetails> getAllSkuDetails() {
		return mSkuMap;
	}

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}

	void addSkuDetails(SkuDetails details) {
		mSkuMap.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase) {
		mPurchases.add(purchase);
	}
}
