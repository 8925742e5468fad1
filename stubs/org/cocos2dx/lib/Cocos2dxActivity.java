// Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): it keeps
// the running activity for getContext() and takes the async requests that Cocos2dxHelper hands on.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// the game's GL view would be here
		setContentView(new FrameLayout(this));
	}

	/** Called on the UI thread with each request that the native game makes through Jni.asyncRequest. */
	public abstract void asyncRequest(String msg);
}
