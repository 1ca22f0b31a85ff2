/*
 * Stand-in for the IDE's log hook. The real class sends the app's log to the IDE that built it;
 * that IDE is a host program that can't be had here, so this one does nothing and lets the app run.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String idePackage) {
	}
}
