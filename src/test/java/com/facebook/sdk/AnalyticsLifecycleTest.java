/*
 * Checks that MainActivity's requests and lifecycle reach the analytics, app-event and billing
 * services behind Sdk. The checks use the log lines those services write under their tags and
 * Robolectric's record of services and alarms.
 */
package com.facebook.sdk;

import static com.taidhai.fairydtail.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings.Secure;
import android.view.WindowManager;

import com.android.vending.billing.InAppBillingService;
import com.paypal.android.sdk.payments.PayPalService;
import com.taidhai.fairydtail.GameHost;
import com.taidhai.fairydtail.MainActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLifecycleTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void accountAndEventReportsReachAnalytics() {
		MainActivity activity = GameHost.start(null).get();
		// A null device id becomes the text null here, instead of a null target for replace.
		String account = "" + Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
		// Clearing the log drops what start-up wrote, such as the init line, so only these
		// requests' entries are compared.
		ShadowLog.reset();
		request("{\"type\":31,\"roleId\":\"r1\",\"zoneId\":\"z2\",\"roleLevel\":\"12\"}");
		// roleLevel is a number here and a string above; both should become the level entry.
		request("{\"type\":32,\"roleId\":\"r1\",\"zoneId\":\"z3\",\"roleLevel\":13}");
		request("{\"type\":33,\"eventId\":\"boss\",\"roleLevel\":5}");
		// a field missing: nothing is recorded
		request("{\"type\":31,\"zoneId\":\"z2\",\"roleLevel\":\"12\"}");
		request("{\"type\":32,\"roleId\":\"r1\",\"zoneId\":\"z3\"}");
		request("{\"type\":33,\"roleLevel\":5}");
		// Each complete enter or submit request should log four entries, and the event request its
		// id with a level map; the three incomplete requests add nothing.
		assertEquals("[setAccount ID, ID accountType REGISTERED, ID level 12, ID gameServer z2, setAccount ID, "
				+ "ID accountType REGISTERED, ID level 13, ID gameServer z3, onEvent boss {level=5}]",
				logs("TalkingData").toString().replace(account, "ID"));
		assertEquals(0, replies().size());
	}

	@Test
	public void lifecycleReachesSdk() {
		ActivityController<MainActivity> controller = GameHost.start(new InAppBillingService(app));
		MainActivity activity = controller.get();
		// Start-up should keep the screen on, leave Sdk.mService set and log the analytics init.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(Sdk.mService);
		assertEquals("[init YOUR_TALKINGDATA_APP_ID GooglePlay]", logs("TalkingData").toString());
		Intent paypal = null;
		// The loop empties the queue and keeps only the last service, which must be PayPalService.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			paypal = intent;
		}
		assertEquals(PayPalService.class.getName(), paypal.getComponent().getClassName());

		// setup already resumed once, so pause, resume, pause give activateApp, deactivateApp,
		// activateApp, deactivateApp, each with the package name.
		controller.pause().resume().pause().stop().destroy();
		assertEquals("[activateApp huntergame.tai.com, deactivateApp huntergame.tai.com, activateApp huntergame.tai.com, "
				+ "deactivateApp huntergame.tai.com]", logs("AppEventsLogger").toString());
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(Sdk.mServiceConn));
		assertEquals(PayPalService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void restartSchedulesMainActivityThenExits() {
		MainActivity activity = GameHost.start(null).get();
		long now = System.currentTimeMillis();
		// Turning System.exit into an exception lets the test outlive the restart and read its
		// status; the empty checkPermission allows the manager to be installed and removed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			request("{\"type\":53}");
			fail("the process went on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm must fall 100 ms after the request, between the start time plus 100 and now
		// plus 100.
		assertTrue(alarm.getTriggerAtMs() >= now + 100 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 100);
		assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
