/*
 * Shows the payment_select screen and turns one tap into one payment call: pay_wallet runs
 * Sdk.pay1, pay_paypal runs Sdk.pay2 and the remaining button runs Sdk.pay3, after which the
 * screen finishes.
 */
package com.payssion.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.facebook.sdk.Sdk;

import huntergame.tai.com.R;

public class PaymentSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_select);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.pay_wallet) {
					Sdk.pay1();
				} else if (view.getId() == R.id.pay_paypal) {
					Sdk.pay2();
				} else {
					// Only pay_google reaches this branch, since just three buttons get the
					// listener.
					Sdk.pay3();
				}
				finish();
			}
		};
		findViewById(R.id.pay_wallet).setOnClickListener(listener);
		findViewById(R.id.pay_paypal).setOnClickListener(listener);
		findViewById(R.id.pay_google).setOnClickListener(listener);
	}
}
