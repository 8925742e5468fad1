// Stand-in for the Play Store's billing service (a billing service, not rebuilt): it answers
// unpaid. Its buy intent leads to no payment, it owns no purchases, and it logs each call under
// the tag "PlayStore". Whoever hosts the app binds it to the billing intent, as a device would.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub {
	private static final String TAG = "PlayStore";
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;

	public InAppBillingService(Context context) {
		this.context = context;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i(TAG, "getBuyIntent " + packageName + " " + sku + " " + developerPayload);
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, 0));
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.i(TAG, "getPurchases " + packageName);
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// Only the data list comes back; the Play Store also sends item and signature lists.
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.i(TAG, "consumePurchase " + packageName + " " + purchaseToken);
		// Every token gets not owned (8); the Play Store consumes an owned purchase and answers 0.
		return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
	}
}
