/*
 * Callbacks a payment channel makes when a product query, purchase, consume or receipt lookup
 * ends, each with an error message for failures.
 */
package com.solvobex.payment;

import java.util.List;

/**
 * Results of a payment channel; code 0 is success.
 */
public interface OnePaymentListener {
    void onReceiveProducts(int code, List<OnePaymentSkuData> products, String errorMsg);
    void onPurchaseFinished(int code, OnePaymentPurchaseData purchaseInfo, String errorMsg);
    void onConsume(int code, String errorMsg);
    void onGetUnverifiedReceiptList(List<OnePaymentPurchaseData> purchaseInfos, String errorMsg);
}
