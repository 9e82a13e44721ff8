// Stand-in for the crash-reporting SDK that the shipped build carried under the shrunk name
// com.a.a.d (its one-argument start call taking the Application). No crash-reporting service is
// available here, so the stand-in installs nothing and reports nothing.
package com.a.a;

import android.content.Context;

/**
 * Crash-reporting entry point. {@link #a(Context)} is the start call made from
 * Application.onCreate; it does nothing.
 */
public final class d {

	private d() {
	}

	/**
	 * Starts crash reporting for the given context. Does nothing in this stand-in.
	 */
	public static void a(final Context context) {
	}
}
