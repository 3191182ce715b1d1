package com.solvobex.payment;

import android.app.Activity;

import com.solvobex.onesdk.IOneLifeCycle;

/**
 * One payment channel, driven by OnePaymentChannelManager; results go to the OnePaymentListener.
 */
public interface IOnePaymentChannel extends IOneLifeCycle {
    void init(Activity context, OnePaymentListener listener);
    String getName();
    void setSelected(boolean isSelected);
    boolean isSelected();
    void requestProducts(String[] skuArray);
    void purchase(String strSku);
    void consume(String purchaseId);
    void getUnverifiedReceiptList();
    void restoreTransactions();
}
