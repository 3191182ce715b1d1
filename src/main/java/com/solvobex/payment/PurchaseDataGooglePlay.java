/*
 * Copies a Google Play purchase's order id, signature, SKU and original JSON into the shared
 * record; a null purchase leaves them unset.
 */
package com.solvobex.payment;

import com.solvobex.payment.utils.Purchase;

public class PurchaseDataGooglePlay extends OnePaymentPurchaseData {
	public PurchaseDataGooglePlay(Purchase info) {
		if (info != null) {
			purchaseId = info.getOrderId();
			signature = info.getSignature();
			productId = info.getSku();
			receipt = info.getOriginalJson();
		}
	}
}
