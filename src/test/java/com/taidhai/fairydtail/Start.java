/*
 * Keeps a current top activity: MainActivity at first, replaced by any activity of this app that a
 * step starts, and reset to MainActivity once that activity finishes. After each step, report
 * prints the services and activities started since the last report. It also lists the visible
 * buttons of the showing dialog or the top window, which click then looks up by id name.
 */
package com.taidhai.fairydtail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.InAppBillingService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.jni.Jni;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts MainActivity under Robolectric and plays the native game and the player from the file
 * named by -Dinput: "sync JSON", "async JSON" and "click NAME" lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity top;

	@Test
	public void run() throws Exception {
		MainActivity main = GameHost.start(new InAppBillingService(app)).get();
		top = main;
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
			// Splitting at the first space only lets the JSON contain spaces; a line with any
			// other first word is just echoed and reported.
			String[] words = line.trim().split(" ", 2);
			System.out.println("> " + line);
			if (words[0].equals("sync")) {
				// A sync reply is the return value, so it is printed here.
				System.out.println("sync reply " + Jni.syncRequest(words[1]));
			} else if (words[0].equals("async")) {
				GameHost.request(words[1]);
			} else if (words[0].equals("click")) {
				click(words[1]);
			}
			if (top.isFinishing()) {
				top = main;
			}
			report();
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog covers the activity, so its window is searched instead.
		return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top.getWindow()).getDecorView();
	}

	/** The id names of the buttons that show in view. */
	private static String buttons(View view) {
		// Collects each shown Button that has an id, depth first in child order, with each name
		// led by a space.
		String names = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				names += buttons(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof Button && view.isShown() && view.getId() != View.NO_ID) {
			names += " " + view.getResources().getResourceEntryName(view.getId());
		}
		return names;
	}

	private void click(String name) {
		// The id is looked up among this app's names first, then among the framework's, such as
		// button1 on an AlertDialog.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(name, "id", "android");
		}
		root().findViewById(id).performClick();
		GameHost.idle();
	}

	@SuppressWarnings("unchecked")
	private void report() throws ClassNotFoundException {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			System.out.println("started service " + intent + " " + intent.getExtras());
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("started " + intent + " " + intent.getExtras());
			// Only this package's activities are built; others, such as PayPal's, are just
			// printed.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
				Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				top = Robolectric.buildActivity(activity, intent).setup().get();
			}
		}
		System.out.println("buttons on screen:" + buttons(root()));
	}
}
