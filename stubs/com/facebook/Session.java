// Stand-in for the Facebook SDK 3 session (a sign-in service, not rebuilt): one active session
// that holds the access token and tells its callbacks when it opens or closes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static final Session activeSession = new Session();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private String accessToken = null;

	public static Session getActiveSession() {
		// Never null here; the SDK's getActiveSession gives null until a session has been set.
		return activeSession;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isOpened() {
		return accessToken != null;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void open(String token) {
		accessToken = token;
		tell(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		tell(SessionState.CLOSED);
	}

	private void tell(SessionState state) {
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}
}
