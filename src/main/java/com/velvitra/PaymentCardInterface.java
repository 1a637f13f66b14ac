/*
 * Callback that receives a payment's boolean outcome and its PaymentHelper.
 */
package com.velvitra;

public interface PaymentCardInterface {
	void getPaymentResult(boolean result, PaymentHelper paymentHelper);
}
