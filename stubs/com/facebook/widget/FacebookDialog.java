// Stand-in for the Facebook SDK 3 share dialog's callback types.
package com.facebook.widget;

import android.os.Bundle;

/**
 * Holds only callback types; the SDK class also builds and presents dialogs.
 */
public class FacebookDialog {
	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
	}
}
