/*
 * Stands between the tests and MainActivity. request sends JSON the way the native game does, then
 * runs the main looper so posted work finishes before the caller checks. The engine's replies are
 * read back from asyncResponse lines in the Cocos2dxHelper log.
 */
package com.taidhai.fairydtail;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.jni.Jni;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the device and the native game around MainActivity: the Play Store's billing service and the requests. */
public class GameHost {

	/** Binds billing to the Play Store's billing intent, as a device would, and starts MainActivity. */
	public static ActivityController<MainActivity> start(IBinder billing) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Tests pass null when they need no billing service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Idling runs what start-up posted, such as the billing connection callback, before the
		// test begins.
		idle();
		return controller;
	}

	public static void request(String json) {
		Jni.asyncRequest(json);
		idle();
	}

	public static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	public static String lastReply() {
		List<String> replies = replies();
		// null when nothing has replied yet.
		return replies.isEmpty() ? null : replies.get(replies.size() - 1);
	}

	/** The replies that reached the engine, oldest first. */
	public static List<String> replies() {
		List<String> replies = new ArrayList<String>();
		for (String msg : logs("Cocos2dxHelper")) {
			// Other Cocos2dxHelper lines, such as setEditTextHeight, are skipped.
			if (msg.startsWith("asyncResponse ")) {
				replies.add(msg.substring("asyncResponse ".length()));
			}
		}
		return replies;
	}

	public static List<String> logs(String tag) {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the messages are kept, in log order.
			logs.add(item.msg);
		}
		return logs;
	}
}
