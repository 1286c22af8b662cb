/* Stand-in for the pop-centre SDK's log helper. */
package com.evnenix.popcentersdk.util;

import android.util.Log;

public class XPUtils {
	public static void xpPrint(String line) {
		Log.i("XPUtils", line);
	}
}
