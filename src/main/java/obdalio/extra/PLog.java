package obdalio.extra;

import android.util.Log;

/**
 * Debug log lines of the app, under one tag.
 */
public class PLog {
    public static void print(String message) {
        Log.d("obdalio", "" + message);
    }
}
