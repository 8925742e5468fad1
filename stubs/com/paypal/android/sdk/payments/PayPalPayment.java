// Stand-in for the PayPal SDK's payment request (a billing service, not rebuilt).
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds only the four constructor values, without the SDK payment's other fields or checks.
 */
public class PayPalPayment implements Serializable {
	public static final String PAYMENT_INTENT_SALE = "sale";

	private final BigDecimal amount;
	private final String currencyCode;
	private final String shortDescription;
	private final String paymentIntent;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.shortDescription = shortDescription;
		this.paymentIntent = paymentIntent;
	}

	@Override
	public String toString() {
		return paymentIntent + " " + amount.toPlainString() + " " + currencyCode + " " + shortDescription;
	}
}
