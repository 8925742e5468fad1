/*
 * Drives the login, logout, exit and download screens that Sdk draws, by sending requests and
 * clicking their buttons. It then checks the engine's replies and what stays on screen. Each test
 * starts a fresh MainActivity without billing.
 */
package com.facebook.sdk;

import static com.taidhai.fairydtail.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.Session;
import com.taidhai.fairydtail.GameHost;
import com.taidhai.fairydtail.MainActivity;

import huntergame.tai.com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static final String LOGIN = "{\"type\":21}";
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = GameHost.start(null).get();
	}

	@After
	public void signOut() {
		// The Facebook session outlives the activity, so leaving it open would make the next
		// test's login reply at once.
		if (Session.getActiveSession().isOpened()) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}

	@Test
	public void initReplies() {
		request("{\"type\":11}");
		assertEquals("{\"type\":11,\"value\":true}", lastReply());
	}

	@Test
	public void loginScreenButtonsReplyAndRemoveTheScreen() {
		// Button i should reply type 22+i with value 0 (btn_onekey 22 to btn_bind 24) and remove
		// the login screen, so each round opens the screen again.
		int[] buttons = { R.id.btn_onekey, R.id.btn_login, R.id.btn_bind };
		for (int i = 0; i < buttons.length; i++) {
			request(LOGIN);
			activity.findViewById(buttons[i]).performClick();
			assertEquals("{\"type\":" + (22 + i) + ",\"value\":0}", lastReply());
			assertNull(activity.findViewById(R.id.login_button));
		}
	}

	@Test
	public void facebookLoginRepliesTheTokenAndASecondLoginRepliesAtOnce() {
		request(LOGIN);
		activity.findViewById(R.id.login_button).performClick();
		// A Facebook sign-in should reply type 21 with 3 and the session's access token, then
		// remove the screen.
		String signedIn = "{\"type\":21,\"value\":[\"3\",\"" + Session.getActiveSession().getAccessToken() + "\"]}";
		assertEquals(signedIn, lastReply());
		assertNull(activity.findViewById(R.id.login_button));

		// With the session open, a second login should repeat that reply at once without drawing
		// the screen.
		request(LOGIN);
		assertEquals(2, replies().size());
		assertEquals(signedIn, lastReply());
		assertNull(activity.findViewById(R.id.login_button));
	}

	@Test
	public void logoutDialogSignsOutOrCloses() {
		request(LOGIN);
		activity.findViewById(R.id.login_button).performClick();

		// close_button only dismisses the logout dialog; its login_button signs out and replies
		// type 51, after which login draws the full screen again.
		request("{\"type\":51}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.close_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, replies().size());

		request("{\"type\":51}");
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.login_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("{\"type\":51,\"value\":0}", lastReply());

		request(LOGIN);
		assertNotNull(activity.findViewById(R.id.btn_onekey));
	}

	@Test
	public void exitDialogRepliesOnYesAndDismissesOnNo() {
		request("{\"type\":52}");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.Prompt), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.Exit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's buttons post their click and their dismissal to the main looper, so the
		// looper must run before checking.
		idle();
		assertEquals("{\"type\":51,\"value\":0}", lastReply());

		request("{\"type\":52}");
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, replies().size());
	}

	@Test
	public void downloadPromptOpensTheWalletPageOrCancels() {
		request(LOGIN);
		request("{\"type\":42}");
		// While the download prompt shows, Sdk.isTouchEnabled should be false; cancel restores it,
		// removes the prompt and leaves the login screen from the earlier request in place.
		assertFalse(Sdk.isTouchEnabled);
		activity.findViewById(R.id.cancel).performClick();
		assertTrue(Sdk.isTouchEnabled);
		assertNull(activity.findViewById(R.id.cancel));
		assertNotNull(activity.findViewById(R.id.btn_onekey));

		request("{\"type\":42}");
		// go does the same and opens the wallet's store page.
		activity.findViewById(R.id.go).performClick();
		assertTrue(Sdk.isTouchEnabled);
		assertNull(activity.findViewById(R.id.go));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=tai.ninja.qianbao", store.getDataString());
	}
}
