// Stand-in for the cocos2d-x engine's helper: requests go to the running Cocos2dxActivity on the
// UI thread; what would reach the native engine is logged under the tag "Cocos2dxHelper".
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void asyncRequest(final String msg) {
		final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.asyncRequest(msg);
			}
		});
	}

	public static void asyncResponse(String msg) {
		Log.i(TAG, "asyncResponse " + msg);
	}

	public static void setEditTextHeight(int height) {
		Log.i(TAG, "setEditTextHeight " + height);
	}

	public static void playVideo(int msg) {
		Log.i(TAG, "playVideo " + msg);
	}

	public static void removeVideo(int msg) {
		Log.i(TAG, "removeVideo " + msg);
	}

	public static String getStringForKey(String key, String defaultValue) {
		return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE)
				.getString(key, defaultValue);
	}
}
