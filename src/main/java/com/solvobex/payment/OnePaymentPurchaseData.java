package com.solvobex.payment;

/**
 * One purchase as reported to the game; each channel fills the fields from its own receipt.
 */
public class OnePaymentPurchaseData {
	protected String purchaseId;
	protected String productId;
	protected String receipt;
	protected String signature;

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getProductId() {
		return productId;
	}

	public String getReceipt() {
		return receipt;
	}

	public String getSignature() {
		return signature;
	}
}
