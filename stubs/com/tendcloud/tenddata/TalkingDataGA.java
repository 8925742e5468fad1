// Stand-in for TalkingData's game analytics (not served): each call logs what it records under
// the tag "TalkingData".
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings.Secure;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static final String TAG = "TalkingData";

	public static void init(Context context, String appId, String channelId) {
		// Only logs; TalkingData's SDK starts its reporting here.
		Log.i(TAG, "init " + appId + " " + channelId);
	}

	public static String getDeviceId(Context context) {
		return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.i(TAG, "onEvent " + eventId + " " + eventData);
	}
}
