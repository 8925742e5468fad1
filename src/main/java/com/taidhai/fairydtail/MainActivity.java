/*
 * Hosts the Cocos2d-x game and relays both the engine's JSON requests and the activity's lifecycle
 * to Sdk. onCreate lays a full-screen RelativeLayout over the game view, which is later handed to
 * login and logout, and gives Sdk the context and saved state. Lifecycle callbacks forward to Sdk
 * after the framework's own work, except onDestroy, which lets Sdk release before the activity is
 * torn down.
 */
package com.taidhai.fairydtail;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.facebook.sdk.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Cocos2dxActivity {

	private RelativeLayout relativeLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relativeLayout = new RelativeLayout(this);
		addContentView(relativeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Sdk.initContext(this, savedInstanceState);
	}

	@Override
	public void asyncRequest(String msg) {
		try {
			JSONObject jsonObject = new JSONObject(msg);
			// A type with no case is ignored, and a missing or non-numeric type throws
			// JSONException, which is only printed, so in both cases no Sdk method runs.
			switch (jsonObject.getInt("type")) {
			case 11: Sdk.init(); break;
			case 21: Sdk.login(relativeLayout); break;
			case 31: Sdk.enterGame(jsonObject); break;
			case 32: Sdk.submitExtendData(jsonObject); break;
			case 33: Sdk.submitEvent(jsonObject); break;
			case 41: Sdk.pay(jsonObject); break;
			case 42: Sdk.downLoadApkLayout(); break;
			case 51: Sdk.logout(relativeLayout); break;
			case 52: Sdk.exit(); break;
			case 53: Sdk.restartApplication(); break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Sdk.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		Sdk.onDestroy();
		super.onDestroy();
	}
}
