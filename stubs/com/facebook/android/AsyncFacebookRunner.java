// Stand-in for the Facebook Android SDK's Graph API runner, with no network: a request is answered
// with the id of the new object, as a post to a feed is.
package com.facebook.android;

import android.os.Bundle;

public class AsyncFacebookRunner {
	private static int lastId;

	public AsyncFacebookRunner(Facebook facebook) {
	}

	/**
	 * Answers synchronously; the real runner is asynchronous.
	 */
	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		listener.onComplete("{\"id\":\"" + (++lastId) + "\"}", state);
	}

	public interface RequestListener {
		void onComplete(String response, Object state);
	}
}
