// Stand-in for the Facebook SDK 3 session states.
package com.facebook;

public enum SessionState {
	/**
	 * Only two states; the SDK's enum also has CREATED, OPENING and others.
	 */
	OPENED, CLOSED
}
