// Stand-in for the IDE's log hook: the app calls it on each start; here it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String ideName) {
	}
}
