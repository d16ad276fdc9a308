// Stand-in for the StartApp ad SDK: it shows no ads and fetches nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Ignores all its arguments, unlike the real SDK initialisation.
	 */
	public static void init(Context context, String accountId, String appId, boolean returnAds) {
	}
}
