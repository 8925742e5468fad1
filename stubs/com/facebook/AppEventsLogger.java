// Stand-in for the Facebook SDK 3 app events logger: it logs the app's activation.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context) {
		// Only writes to the log; the SDK's activateApp sends an app-activation event to Facebook.
		Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context) {
		Log.i("AppEventsLogger", "deactivateApp " + context.getPackageName());
	}
}
