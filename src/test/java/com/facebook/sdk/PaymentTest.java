/*
 * Walks a pay request through each of the three payment ways and checks what starts and what the
 * engine gets back. start launches MainActivity with or without a billing service and sends PAY,
 * which should open PaymentSelectActivity; choose presses one button there. Results are handed to
 * MainActivity as activity results, and the replies are read through GameHost.
 */
package com.facebook.sdk;

import static com.taidhai.fairydtail.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.payssion.example.PaymentSelectActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.taidhai.fairydtail.GameHost;
import com.taidhai.fairydtail.MainActivity;

import huntergame.tai.com.R;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * productId 3 should reappear in the fallback sku product_fairytailii_3, money 199 should
	 * reach PayPal as 1.99 USD, and order with serverId should appear as A100|7.
	 */
	private static final String PAY = "{\"type\":41,\"money\":199,\"productId\":3,\"order\":\"A100\",\"serverId\":\"7\",\"discount\":0}";
	private MainActivity activity;

	private void start(InAppBillingService playStore) {
		activity = GameHost.start(playStore).get();
		request(PAY);
	}

	/** Clicks one way in the choice that pay opened and returns what that way started. */
	private Intent choose(int button) {
		// Taking the intent off the queue means each choose needs its own pay request before it.
		Intent choice = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentSelectActivity.class.getName(), choice.getComponent().getClassName());
		PaymentSelectActivity select = Robolectric.buildActivity(PaymentSelectActivity.class, choice).setup().get();
		select.findViewById(button).performClick();
		assertTrue(select.isFinishing());
		// The chosen way should be started from MainActivity, not from the finished select screen,
		// so the next intent is read there.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void walletWithoutTheAppOpensItsStorePageOrGoesToGooglePlayWhenTheEnginePrefersThisPackage() {
		start(new InAppBillingService(RuntimeEnvironment.getApplication()));
		Intent store = choose(R.id.pay_wallet);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=tai.ninja.qianbao", store.getDataString());

		request(PAY);
		// The preference is written after the pay request yet still counts, so it should be read
		// when the button is pressed; naming this package there sends the wallet way to Google
		// Play billing.
		activity.getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE).edit()
				.putString("packagename", activity.getPackageName()).commit();
		Intent buy = choose(R.id.pay_wallet);
		assertEquals("20190103", buy.getStringExtra("sku"));
	}

	@Test
	public void walletAppIsStartedAndItsResultHandedToTheGame() {
		// Registering a package under the wallet's name makes the wallet way start that app
		// instead of its store page.
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "tai.ninja.qianbao";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
		start(null);
		Intent intent = choose(R.id.pay_wallet);
		assertEquals("com.taihai.qianbao.MainActivity", intent.getComponent().getClassName());
		assertEquals("20180303", intent.getStringExtra("productId"));
		assertEquals("A100", intent.getStringExtra("order"));
		assertEquals(activity.getPackageName(), intent.getStringExtra("pkgName"));

		// A cancel and a result that is not a reply object should send nothing; the wallet's JSON
		// result reaches the engine unchanged.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("result", "1"));
		assertEquals(0, replies().size());
		String paid = "{\"type\":41,\"value\":1,\"PayChannel\":1}";
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("result", paid));
		assertEquals(paid, lastReply());
	}

	@Test
	public void payPalPaysMoneyInCentsAndRepliesOnConfirmation() throws Exception {
		start(null);
		Intent intent = choose(R.id.pay_paypal);
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("sale 1.99 USD A100|7", intent.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT).toString());

		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, replies().size());

		// The confirmation's response id should follow the order in the reply's args and show as a
		// toast; PayPal replies carry PayChannel 4.
		PaymentConfirmation confirmation = new PaymentConfirmation(new JSONObject("{\"response\":{\"id\":\"PAY-9\"}}"));
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
				new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation));
		assertEquals("{\"type\":41,\"value\":1,\"PayChannel\":4,\"args\":[\"A100\",\"PAY-9\"]}", lastReply());
		assertEquals("PAY-9", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void googlePlayPurchaseIsConsumedAndReplied() throws Exception {
		start(new InAppBillingService(RuntimeEnvironment.getApplication()));
		Intent buy = choose(R.id.pay_google);
		assertEquals("20190103", buy.getStringExtra("sku"));

		String purchase = "{\"productId\":\"20190103\",\"purchaseToken\":\"tok\",\"developerPayload\":\"A100\"}";
		// The purchase's developerPayload carries the order; the reply lists the order, the
		// productId and the purchaseToken.
		shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", purchase));
		assertEquals("{\"type\":41,\"value\":1,\"PayChannel\":0,\"args\":[\"A100\",\"20190103\",\"tok\"]}", lastReply());
		waitFor(() -> logs("PlayStore").contains("consumePurchase huntergame.tai.com tok"));
	}

	@Test
	public void googlePlayConsumesOwnedPurchasesAndTriesTheNamedSkuWhenTheBuyIntentFails() throws Exception {
		// This billing service returns an empty Bundle, with no buy intent, for any sku not
		// starting with product_, and it reports one extra owned purchase with token old.
		start(new InAppBillingService(RuntimeEnvironment.getApplication()) {
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				return sku.startsWith("product_") ? super.getBuyIntent(apiVersion, packageName, sku, type, payload) : new Bundle();
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
				owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
						.add("{\"productId\":\"20190102\",\"purchaseToken\":\"old\",\"developerPayload\":\"A099\"}");
				return owned;
			}
		});
		// The select intent from PAY is dropped and pay3 is called directly, as the Google Play
		// button does.
		shadowOf(activity).getNextStartedActivity();
		Sdk.pay3();
		// When the buy intent for the Play sku comes back empty, the sku built from productId 3
		// should be tried, and the old purchase should be consumed and replied with its own
		// payload A099, not the current order.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("product_fairytailii_3", shadowOf(activity).getNextStartedActivity().getStringExtra("sku"));
		assertTrue(logs("PlayStore").contains("consumePurchase huntergame.tai.com old"));
		assertEquals("{\"type\":41,\"value\":1,\"PayChannel\":0,\"args\":[\"A099\",\"20190102\",\"old\"]}", lastReply());
	}

	/** Waits for what Sdk does off the UI thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked at most 100 times, 50 ms apart, which is about 5 seconds; the
		// final assert shows the PlayStore log if the condition never held.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(logs("PlayStore").toString(), done.getAsBoolean());
	}
}
