// Stand-in for the debug hook of the IDE that the app was written in (AIDE), which no registry
// serves. The IDE used it to stream the app's logcat to itself; here it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String ideName) {
	}
}
