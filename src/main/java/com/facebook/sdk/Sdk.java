/*
 * Static bridge between a Cocos2d-x game and Android services. The game calls these static
 * methods, and results go back as small JSON strings through Cocos2dxHelper.asyncResponse, each
 * tagged with a numeric type. initContext must run first: it stores the Activity in mContext, sets
 * up the Facebook UiLifecycleHelper, binds Google Play billing into mService through mServiceConn,
 * starts PayPalService and initialises TalkingData. pay saves the order fields in shared static
 * state. pay1, pay2 and pay3 later read that state to launch an external app, PayPal or Play
 * billing with request codes 1010, 1005 and 1001, and onActivityResult routes the results by those
 * codes.
 */
package com.facebook.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.payssion.example.PaymentSelectActivity;
import com.taidhai.fairydtail.MainActivity;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import huntergame.tai.com.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {

	/**
	 * Order fields copied from the last pay call and read by pay1, pay2, pay3 and
	 * onActivityResult, so they always describe the most recently started order.
	 */
	public static int money = 0;
	public static int productId = 0;
	public static String order = null;
	public static String serverId = null;
	public static int discount = 0;
	/**
	 * JSON from the most recent pay call; pay1, pay2 and pay3 re-read fields from it, so pay must
	 * have run first for it to be non-null.
	 */
	public static JSONObject mJsonObject = null;
	
	/**
	 * Set by initContext and used as the Context for dialogs, intents, the service binding and
	 * analytics; most methods assume it is already set.
	 */
	public static Activity mContext = null;
	/**
	 * Container last passed to login; downLoadApkLayout inflates into it and later removes its
	 * last child, so login must have run before that.
	 */
	public static RelativeLayout relativeLayout = null; 
	/**
	 * Cleared while the download overlay is shown and set back when either of its buttons is
	 * pressed; nothing in this class reads it.
	 */
	public static boolean isTouchEnabled = true;
	/**
	 * Facebook token refreshed on every session state change; login treats null as not logged in
	 * and shows the login overlay.
	 */
	private static String mAccessToken = null;
	private static UiLifecycleHelper uiHelper = null;
	/**
	 * Configuration handed to PayPalService when initContext starts it.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration()
			.environment("live")
			.clientId(
					"YOUR_PAYPAL_CLIENT_ID");

	/**
	 * Passed to uiHelper.onActivityResult so Facebook dialog results are delivered; both handlers
	 * do nothing.
	 */
	public static FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
		}
		
		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
		
	};

	/**
	 * Registered with the UiLifecycleHelper in initContext, so every session state change
	 * refreshes mAccessToken.
	 */
	public static Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Ignores state and exception and only copies the session's current token.
	 */
	private static void onSessionStateChange(Session session, SessionState state, Exception exception) {
		mAccessToken = session.getAccessToken();
	}
	
	/**
	 * Call once from the host Activity's onCreate before any other method here. The billing
	 * binding completes asynchronously, so mService stays null until onServiceConnected runs.
	 */
	public static void initContext(Activity context, Bundle savedInstanceState) {
		mContext = context;
		uiHelper = new UiLifecycleHelper(mContext, callback);
		uiHelper.onCreate(savedInstanceState);
        
        // Setting the package makes the bind resolve only to the Play Store's billing service;
        // BIND_AUTO_CREATE starts that service if needed.
        Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
		Intent intent = new Intent(mContext, PayPalService.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
		mContext.startService(intent);
		
		TalkingDataGA.init(mContext, "YOUR_TALKINGDATA_APP_ID", "GooglePlay");
		
		// Keeps the screen on while this Activity's window is visible.
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Reports initialisation complete at once as a type 11 message with value true; nothing else
	 * is set up here.
	 */
	public static void init() {
		String ret = "{\"type\":11,\"value\":true}";
		Cocos2dxHelper.asyncResponse(ret);
	}
	
	/**
	 * Set at the end of every login call, whatever the outcome; nothing in this class reads it.
	 */
	private static boolean isLoginSuccess = false;
	/**
	 * With no token, inflates the login layout into parent and waits. Each of the four handlers
	 * sends its type code, 21 to 24, and removes parent's last child, which assumes the overlay is
	 * still the topmost child. With a token, type 21 is sent at once.
	 */
	public static void login(final RelativeLayout parent) {
		relativeLayout = parent;
		if(mAccessToken == null) {
			View loginView = View.inflate(mContext, R.layout.login, parent);
			LoginButton loginButton = (LoginButton) loginView.findViewById(R.id.login_button);
			loginButton.setReadPermissions(Arrays.asList("user_likes", "user_status"));
			loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
				@Override
				public void onUserInfoFetched(GraphUser user) {
					// A null user means no one is logged in, so only a fetched user closes the
					// overlay; the reply embeds the current mAccessToken.
					if(user != null) {
						String ret = "{\"type\":21,\"value\":[\"3\",\""+mAccessToken+"\"]}";
						Cocos2dxHelper.asyncResponse(ret);
						parent.removeViewAt(parent.getChildCount()-1);
					}
				}
			});
			Button oneKey = (Button) loginView.findViewById(R.id.btn_onekey);
			oneKey.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String ret = "{\"type\":22,\"value\":0}";
					Cocos2dxHelper.asyncResponse(ret);
					parent.removeViewAt(parent.getChildCount()-1);
				}
			});
			Button login = (Button) loginView.findViewById(R.id.btn_login);
			login.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String ret = "{\"type\":23,\"value\":0}";
					Cocos2dxHelper.asyncResponse(ret);
					parent.removeViewAt(parent.getChildCount()-1);
				}
			});
			Button bind = (Button) loginView.findViewById(R.id.btn_bind);
			bind.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String ret = "{\"type\":24,\"value\":0}";
					Cocos2dxHelper.asyncResponse(ret);
					parent.removeViewAt(parent.getChildCount()-1);
				}
			});
		} else {
			String ret = "{\"type\":21,\"value\":[\"3\",\""+mAccessToken+"\"]}";
			Cocos2dxHelper.asyncResponse(ret);
		}
		isLoginSuccess = true;
	}
	
	/**
	 * Registers the TalkingData account, keyed by device id, with the role's level and zone.
	 * roleId is read only so that a missing key aborts through JSONException. roleLevel goes
	 * through Integer.valueOf, so a non-numeric string throws NumberFormatException, which this
	 * catch does not handle.
	 */
	public static void enterGame(JSONObject jsonObject) {
		try {
			jsonObject.getString("roleId");
			String ZoneID = jsonObject.getString("zoneId");
			String RoleLevel = jsonObject.getString("roleLevel");
			TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mContext));
            account.setAccountType(TDGAAccount.AccountType.REGISTERED);
            account.setLevel(Integer.valueOf(RoleLevel));
            account.setGameServer(ZoneID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Built on the first exit call and reused afterwards; YES sends type 51 to the game, NO only
	 * dismisses.
	 */
	static AlertDialog quitDialog = null;
	public static void exit() {
		if(quitDialog == null) {
			quitDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.Prompt)
				.setMessage(R.string.Exit)
				.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String ret = "{\"type\":51,\"value\":0}";
							Cocos2dxHelper.asyncResponse(ret);
						}
					}).setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							quitDialog.dismiss();
						}
					}).create();
		}
		quitDialog.show();
	}
	
	/**
	 * Shows a dialog holding a Facebook LoginButton. When user info comes back null, meaning the
	 * session ended, the dialog closes and type 51 is sent; the close button only dismisses.
	 */
	public static void logout(final RelativeLayout parent) { 
		final Dialog logoutDialog = new Dialog(mContext, R.style.LogoutDialog); 
		logoutDialog.setContentView(R.layout.logout); 
		logoutDialog.show(); 
		
		LoginButton loginButton = (LoginButton) logoutDialog.findViewById(R.id.login_button);
		loginButton.setReadPermissions(Arrays.asList("user_likes", "user_status"));
		loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user) {
				if(user == null) {
					logoutDialog.dismiss();
					String ret = "{\"type\":51,\"value\":0}";
					Cocos2dxHelper.asyncResponse(ret);
				}
			}
		});
		Button close = (Button) logoutDialog.findViewById(R.id.close_button);
		close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});
	} 
	
	/**
	 * Does nothing and sends no reply to the game.
	 */
	public static void createFloatButton() {
	}
	
	public static void showFloatButton() {
	}
	
	public static void destoryFloatButton() {
	}
	
	public static void enterUserCenter() {
	}
	
	/**
	 * Saves the order fields, then opens PaymentSelectActivity; pay1, pay2 and pay3 read the saved
	 * values later. A missing key skips the launch, but fields assigned before it stay updated: if
	 * "money" parses and "productId" is absent, money is new while productId still holds the
	 * previous order's value.
	 */
	public static void pay(JSONObject jsonObject){
		try {
			mJsonObject = jsonObject;
			money = mJsonObject.getInt("money");
			productId = mJsonObject.getInt("productId");
			order = jsonObject.getString("order");
			serverId = jsonObject.getString("serverId");
			discount = jsonObject.getInt("discount");
			
			Intent intent = new Intent(mContext,PaymentSelectActivity.class);
			mContext.startActivity(intent);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan of every installed package, compared case-insensitively; an empty list gives
	 * false.
	 */
	public static boolean isAppInstalled(String packageName) {  
		PackageManager packageManager = mContext.getPackageManager();  
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		boolean result = false;
		
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {  
				result = true;
				break;
			}
		}  
		return result;  
	}
	
	
	/**
	 * Opens the URL with ACTION_VIEW so the system picks a handler; with no handler startActivity
	 * throws ActivityNotFoundException.
	 */
	public static void downLoadApk(String downloadUrl){
		Uri uri = Uri.parse(downloadUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}
	
	/**
	 * Inflates the download prompt on top of relativeLayout. Both buttons remove the last child
	 * and restore isTouchEnabled, and go also opens the store page.
	 */
	public static void downLoadApkLayout(){
		isTouchEnabled = false;
		View view = View.inflate(mContext, R.layout.downloadapk, relativeLayout);
		Button go = (Button) view.findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Sdk.relativeLayout.removeViewAt(relativeLayout.getChildCount()-1);
				isTouchEnabled = true;
				Sdk.downLoadApk("https://play.google.com/store/apps/details?id=tai.ninja.qianbao");
			}
		});
		
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Sdk.relativeLayout.removeViewAt(relativeLayout.getChildCount()-1);
				isTouchEnabled = true;
			}
		});
	}
	
	/**
	 * If the external package is installed, reports a charge request and launches that app's
	 * activity with request code 1010. Otherwise it uses pay3 only when the stored packagename key
	 * equals this app's package, and else opens the store page.
	 */
	public static void pay1() {
		
		if (Sdk.isAppInstalled("tai.ninja.qianbao")) {
			try {
				// Analytics only; any failure is ignored so the launch below still happens. The
				// amount is money exactly as pay stored it.
				TDGAVirtualCurrency.onChargeRequest(serverId + "#" + order, String.valueOf(productId), money, "USD", 0, "GooglePlay");
			} catch (Exception e) {
			
			}
		    
			try {
				String order = mJsonObject.getString("order");
				// These locals shadow the static fields. The product id is offset: productId 5 is
				// sent as "20180305".
				int productId = mJsonObject.getInt("productId") + 20180300;
				Intent intent = new Intent();
				if (intent != null) {
					intent.putExtra("productId", String.valueOf(productId));
					intent.putExtra("order", order);
					intent.putExtra("pkgName", mContext.getPackageName());
					intent.setClassName("tai.ninja.qianbao",
							"com.taihai.qianbao.MainActivity");

					// The app's reply comes back to onActivityResult under request code 1010.
					mContext.startActivityForResult(intent, 1010);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// The empty default makes a missing key fail the comparison, which leads to the store
			// page.
			String packagename = Cocos2dxHelper.getStringForKey("packagename", "");
			if(packagename != null && packagename.equals(mContext.getPackageName())){
				pay3();	
			} else {
				Sdk.downLoadApk("https://play.google.com/store/apps/details?id=tai.ninja.qianbao");
			}
		}
	}
	
	/**
	 * Tries Play billing with the offset SKU. If any step throws, including a null mService or a
	 * missing BUY_INTENT, isPay stays false and a worker thread consumes owned items, then retries
	 * with a prefixed SKU.
	 */
	public static void pay3() {
		boolean isPay = false;
		
		try {
			// Logged before the JSON is re-read, so it uses the static values saved by pay.
			TDGAVirtualCurrency.onChargeRequest(serverId + "#" + order, String.valueOf(productId), money, "USD", 0, "GooglePlay");
			money = mJsonObject.getInt("money");
			String order = mJsonObject.getString("order");
			// productId 5 gives SKU "20190105"; the order string goes in as the developer payload
			// and comes back inside the purchase data.
			int productId = mJsonObject.getInt("productId") + 20190100;
			String sku = String.valueOf(productId);
			
		
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(),sku, "inapp", order);
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The purchase result returns to onActivityResult under request code 1001.
			mContext.startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(), 
					0, 0, 0);
			isPay = true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!isPay){
			// consume any pending purchases, then retry with the named product sku
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// A null continuation token returns only the first page of owned items.
						Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(),
								   	"inapp", null);
						int response = ownedItems.getInt("RESPONSE_CODE");
						if (response == 0) {
						   ArrayList<String> purchaseDataList =
							      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	
						   // Each owned item is consumed and reported as a successful type 41
						   // payment with its payload, product id and token. A purchase whose
						   // result never reached onActivityResult is still delivered this way.
						   for (int i = 0; i < purchaseDataList.size(); ++i) {
							   	String purchaseData = purchaseDataList.get(i);
	
							   	JSONObject jo = new JSONObject(purchaseData);
								String productId = jo.getString("productId");
	
								String purchaseToken = jo.getString("purchaseToken");
								String developerPayload = jo.getString("developerPayload");
								mService.consumePurchase(3, mContext.getPackageName(), purchaseToken);
								
							   String ret = "{\"type\":41,\"value\":1,\"PayChannel\":0,\"args\":[\""+developerPayload+"\",\""+productId+"\",\""+purchaseToken+"\"]}";
							   Cocos2dxHelper.asyncResponse(ret);
						   }
						}
						
						
						String order = mJsonObject.getString("order");
						int productId = mJsonObject.getInt("productId");
						// productId 5 gives SKU "product_fairytailii_5".
						String sku = "product_fairytailii_" + productId;
						Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(),
								sku, "inapp", order);
						PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
						// Started from the worker thread; the result still arrives through
						// onActivityResult with code 1001.
						mContext.startIntentSenderForResult(pendingIntent.getIntentSender(),
								1001, new Intent(), 
								0, 0, 0);

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		
	}
	/**
	 * Re-reads the order fields, then starts PayPal's PaymentActivity with request code 1005. A
	 * JSONException is only logged, and the payment goes ahead with whatever the statics already
	 * held.
	 */
	public static void pay2() {
		try {
			money = mJsonObject.getInt("money");
			order = mJsonObject.getString("order");
			serverId = mJsonObject.getString("serverId");
			discount = mJsonObject.getInt("discount");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// money is in cents: movePointLeft(2) turns 499 into 4.99 USD. The description joins order
		// and serverId with a bar.
		PayPalPayment payment = new PayPalPayment(new BigDecimal(money).movePointLeft(2), "USD", order + "|" + serverId, PayPalPayment.PAYMENT_INTENT_SALE);
		Intent intent = new Intent(mContext, PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
		mContext.startActivityForResult(intent, 1005);
	}
	
	public static void detail(JSONObject jsonObject) {
		
	}
	
	
	public static void history() {
		
	}
	
	public static void notifyZone() {
		
	}
	
	/**
	 * Same registration as enterGame, but roleLevel is read as an int and every failure is
	 * silently ignored.
	 */
	public static void submitExtendData(JSONObject jsonObject) {
		try {
			jsonObject.getString("roleId");
			String ZoneID = jsonObject.getString("zoneId");
			int RoleLevel = jsonObject.getInt("roleLevel");
			
			TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mContext));
            account.setAccountType(TDGAAccount.AccountType.REGISTERED);
            account.setLevel(RoleLevel);
            account.setGameServer(ZoneID);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends eventId to TalkingData with the role level as a string under the key level; failures
	 * are ignored.
	 */
	public static void submitEvent(JSONObject jsonObject) {
		try {
			String eventId = jsonObject.getString("eventId");
			int RoleLevel = jsonObject.getInt("roleLevel");
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("level",String.valueOf(RoleLevel));
			
			TalkingDataGA.onEvent(eventId, map);
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Keeps mService in step with the binding; after a disconnect it stays null until the system
	 * reconnects.
	 */
	static ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	static IInAppBillingService mService;

	public static void onSaveInstanceState(Bundle outState) {
		if(uiHelper != null) {
			uiHelper.onSaveInstanceState(outState);
		}
	}

	/**
	 * The Facebook helper sees every result first. The request code then picks the path: 1001 is
	 * Play billing, 1005 is PayPal and 1010 is the external app.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(uiHelper != null) {
			uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		}
		if (requestCode == 1001) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	
			if (resultCode == Activity.RESULT_OK) {
		   
				try {
					// On success the charge is reported to TalkingData with the saved order. The
					// purchase is consumed on a worker thread so the same SKU can be bought again,
					// and it is sent to the game as type 41 with channel 0.
					JSONObject jo = new JSONObject(purchaseData);
					String productId = jo.getString("productId");
					
					final String purchaseToken = jo.getString("purchaseToken");
					final String developerPayload = jo.getString("developerPayload");
				   
					TDGAVirtualCurrency.onChargeSuccess(serverId + "#" + order);
					new Thread() {
						@Override
						public void run() {
							super.run();
							try {
								mService.consumePurchase(3, mContext.getPackageName(), purchaseToken);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}.start();
					
					String ret = "{\"type\":41,\"value\":1,\"PayChannel\":0,\"args\":[\""+developerPayload+"\",\""+productId+"\",\""+purchaseToken+"\"]}";
					Cocos2dxHelper.asyncResponse(ret);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 1005) {
			if (resultCode == Activity.RESULT_OK) {
				// Only the id inside the confirmation's response object is used. It goes to the
				// game as type 41 with channel 4 plus the saved order, and is also shown in a
				// toast.
				PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
				if (confirm != null) {
					try {
						Log.i("paymentExample", confirm.toJSONObject().toString(4));
						JSONObject jsonObject = confirm.toJSONObject();
						
						if (jsonObject != null) {
							JSONObject response = jsonObject.optJSONObject("response");
							if (response != null){
								final String orderId = response.optString("id");

								try {
									String ret = "{\"type\":41,\"value\":1,\"PayChannel\":4,\"args\":[\""+order+"\",\""+orderId+"\"]}";
									Cocos2dxHelper.asyncResponse(ret);
									
									Toast.makeText(mContext, orderId, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (JSONException e) {
						Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("paymentExample", "The user canceled.");
			} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		} else if(requestCode == 1010) {
			// A null Intent or a missing result sends nothing, and the string "1" is also dropped.
			// Any other string is forwarded to the game unchanged and counted as a charge success.
			String result = data == null ? null : data.getStringExtra("result");
			if(result != null && !result.equals("1")) {
				Cocos2dxHelper.asyncResponse(result);
				try {
					TDGAVirtualCurrency.onChargeSuccess(serverId + "#" + order);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Schedules MainActivity to start 100 ms from now via AlarmManager, then ends the process;
	 * FLAG_CANCEL_CURRENT replaces any restart already pending.
	 */
	public static void restartApplication() {
        Intent mStartActivity = new Intent(mContext, MainActivity.class);
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0,mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
         AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
         mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
         System.exit(0);
    }

	/**
	 * Forwards to the Facebook helper and marks the app active for app-event logging; the null
	 * checks make it do nothing before initContext.
	 */
	public static void onResume() {
		if(uiHelper != null) {
			uiHelper.onResume();
		}
		if (mContext != null) {
			AppEventsLogger.activateApp(mContext);
		}
	}

	public static void onPause() {
		if(uiHelper != null) {
			uiHelper.onPause();
		}
		if (mContext != null) {
			AppEventsLogger.deactivateApp(mContext);
		}
	}

	/**
	 * Releases what initContext set up: the helper, the billing binding while mService is set, and
	 * PayPalService. mContext must already be set.
	 */
	public static void onDestroy() {
		
		if(uiHelper != null) {
			uiHelper.onDestroy();
		}
		
		if (mService != null) {
			mContext.unbindService(mServiceConn);
		}

		mContext.stopService(new Intent(mContext, PayPalService.class));
	}
}
