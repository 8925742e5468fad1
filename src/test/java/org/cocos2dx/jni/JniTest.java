/*
 * Calls the static Jni entry points that the native game uses and checks their answers against
 * what Robolectric's shadows report. syncRequest answers by type: 1 gives device info, 2 network
 * availability, 3 memory, 4 and 5 fixed replies, and an unknown type such as 9 the failure reply.
 * Each test starts MainActivity first, since device information is read from the running activity.
 */
package org.cocos2dx.jni;

import static com.taidhai.fairydtail.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taidhai.fairydtail.GameHost;
import com.taidhai.fairydtail.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JniTest {
	private static final String OK = "{\"value\":1}";
	private static final String FAILED = "{\"value\":0}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = GameHost.start(null).get();
	}

	private static JSONObject sync(int type) throws Exception {
		// The request holds only the type; a reply that is not JSON fails the test.
		return new JSONObject(Jni.syncRequest("{\"type\":" + type + "}"));
	}

	@Test
	public void deviceInfoIsReadFromTheRunningActivity() throws Exception {
		JSONObject info = sync(1);
		assertEquals(1, info.getInt("value"));
		assertEquals(Build.MODEL, info.getString("model"));
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.getInt("width"));
		assertEquals("1.0", info.getString("versionName"));
	}

	@Test
	public void networkIsReportedForWifiMobileAndNone() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Wifi is reported by name, mobile by the SIM operator code, and no network as the text
		// null.
		assertEquals("wifi", sync(1).getString("net"));
		assertEquals("{\"value\":1,\"isAvailable\":true}", Jni.syncRequest("{\"type\":2}"));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		assertEquals("46001", sync(1).getString("net"));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("null", sync(1).getString("net"));
		assertEquals("{\"value\":1,\"isAvailable\":false}", Jni.syncRequest("{\"type\":2}"));
	}

	@Test
	public void memoryTakesTheTotalFromProcMeminfo() throws Exception {
		String first = Files.readAllLines(new File("/proc/meminfo").toPath()).get(0);
		JSONObject memory = sync(3);
		assertEquals(1, memory.getInt("value"));
		// memTotal should be the first line of the host's /proc/meminfo with every non-digit
		// removed, so MemTotal: 16384 kB reads as 16384.
		assertEquals(Long.parseLong(first.replaceAll("\\D", "")), memory.getLong("memTotal"));
		assertTrue(memory.has("memAvail") && memory.has("memLimit"));

		// Each query closes the file it reads: the process's open descriptors don't grow.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++) {
			sync(3);
		}
		// A margin of 50 tolerates descriptors opened meanwhile, yet it catches one descriptor
		// left open per query, which would add 100.
		assertTrue(new File("/proc/self/fd").list().length < open + 50);
	}

	@Test
	public void fixedRepliesAndBadRequests() {
		// Type 4 answers the text null as its value; type 5 gives a fixed reply naming sdk.png.
		assertEquals("{\"value\":\"null\"}", Jni.syncRequest("{\"type\":4}"));
		assertEquals("{\"value\":0,\"color\":false,\"r\":0,\"g\":0,\"b\":0,\"a\":0,\"second\":0,\"file\":\"sdk.png\"}",
				Jni.syncRequest("{\"type\":5}"));
		assertEquals(FAILED, Jni.syncRequest("{\"type\":9}"));
		// A request without a type, or text that is not JSON, gives FAILED rather than throwing.
		assertEquals(FAILED, Jni.syncRequest("{\"kind\":1}"));
		assertEquals(FAILED, Jni.syncRequest("not json"));
	}

	@Test
	public void textIsCutToTheLongestPrefixThatFits() {
		// Robolectric measures each character as 1 pixel wide
		float width = Jni.calTextLen("hello", "serif", 20);
		assertEquals(5f, width, 0f);
		// At 1 pixel per character, a limit of n keeps the first n characters; 0 keeps none, and
		// an empty text stays empty.
		assertEquals("hel", Jni.cutText("hello", 3, "serif", 20));
		assertEquals("hello", Jni.cutText("hello", 5, "serif", 20));
		assertEquals("", Jni.cutText("hello", 0, "serif", 20));
		assertEquals("", Jni.cutText("", 0, "serif", 20));
		// a .ttf font that the assets lack falls back to a system family
		assertEquals("he", Jni.cutText("hello", 2, "missing.ttf", 20));
		assertEquals("[error to create ttf type face: missing.ttf]", logs("Cocos2dxBitmap").toString());
	}

	@Test
	public void filesAreCreatedDescribedAndRenamedNewNameFirst() throws Exception {
		String dir = new File(folder.getRoot(), "save").getPath();
		String slot1 = dir + "/slot1";
		String slot2 = dir + "/slot2";
		// true makes a directory and false an empty file; creating a file whose parent directory
		// is missing fails.
		assertEquals(OK, Jni.createFile(dir, true));
		assertEquals(OK, Jni.createFile(slot1, false));
		Files.write(new File(slot1).toPath(), "abc".getBytes());
		assertEquals("{\"value\":1,\"exists\":true,\"size\":3,\"dir\":false}", Jni.getFileInfo(slot1));
		assertTrue(new JSONObject(Jni.getFileInfo(dir)).getBoolean("dir"));

		// The new name comes first: slot1 becomes slot2 and keeps its 3 bytes.
		assertEquals(OK, Jni.renameFile(slot2, slot1));
		assertEquals("{\"value\":1,\"exists\":false,\"size\":0,\"dir\":false}", Jni.getFileInfo(slot1));
		assertEquals(3, new JSONObject(Jni.getFileInfo(slot2)).getLong("size"));

		assertEquals(FAILED, Jni.createFile(dir + "/missing/slot3", false));
	}

	@Test
	public void deleteFileRemovesANestedTreeDepthFirst() throws Exception {
		File root = folder.newFolder("tree");
		new File(root, "a/b").mkdirs();
		new File(root, "a/b/c.txt").createNewFile();
		new File(root, "d.txt").createNewFile();
		// Files two levels deep must go before their directories; deleting a path that is already
		// gone still answers OK.
		assertEquals(OK, Jni.deleteFile(root.getPath()));
		assertFalse(root.exists());
		assertEquals(OK, Jni.deleteFile(root.getPath()));
	}

	@Test
	public void asyncRequestReachesTheDispatcherOnTheUiThread() throws Exception {
		// the native game calls from its GL thread
		Thread glThread = new Thread() {
			@Override
			public void run() {
				// From a thread other than the UI thread the request is only posted, so no reply
				// exists until the main looper runs.
				Jni.asyncRequest("{\"type\":11}");
			}
		};
		glThread.start();
		glThread.join();
		assertNull(lastReply());
		idle();
		assertEquals("{\"type\":11,\"value\":true}", lastReply());
	}

	@Test
	public void editTextAndVideoCallsReachTheEngine() {
		Jni.setEditTextHeight(40);
		Jni.playVideo(2);
		Jni.removeVideo(3);
		// Each call should appear under Cocos2dxHelper with its argument, in call order.
		assertEquals("[setEditTextHeight 40, playVideo 2, removeVideo 3]", logs("Cocos2dxHelper").toString());
	}
}
