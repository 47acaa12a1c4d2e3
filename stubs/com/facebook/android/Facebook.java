// Stand-in for the Facebook Android SDK's sign-in, with no network: authorize hands the listener
// a session at once.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {
	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	/**
	 * No login screen here, unlike the real SDK.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + ":" + activity.getPackageName();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public interface DialogListener {
		void onComplete(Bundle values);
	}
}
