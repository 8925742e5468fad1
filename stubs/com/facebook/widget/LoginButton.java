// Stand-in for the Facebook SDK 3 login button: signed out, a click signs in with a token it makes;
// signed in, a click signs out. The session's callbacks are told first, then the user callback.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback = null;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Session session = Session.getActiveSession();
				GraphUser user = null;
				if (session.isOpened()) {
					session.closeAndClearTokenInformation();
				} else {
					// A random token and no login screen, unlike the SDK.
					session.open(UUID.randomUUID().toString());
					user = new GraphUser() {
					};
				}
				if (userInfoChangedCallback != null) {
					userInfoChangedCallback.onUserInfoFetched(user);
				}
			}
		});
	}

	/**
	 * Ignored here; the SDK's button asks for these permissions when it opens the session.
	 */
	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}
}
