/*
 * Static access to the Context from AppContext.getContext(), with an unchecked generic cast of its
 * system services so callers assign the result without a cast.
 */
package mobi.oneway.sdk.common.base64;

import android.content.Context;

import mobi.oneway.sdk.common.AppContext;

public class ContextServices {
	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getSystemService(String serviceName) {
		return (T) getAppContext().getSystemService(serviceName);
	}
	
	public static Context getAppContext() {
		return AppContext.getContext();
	}
}
