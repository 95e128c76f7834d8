/*
 * Every accessor fetches the private preferences file named obdalio afresh and reads or writes one
 * typed key. Setters use apply(), so the in-memory value changes at once while the disk write
 * happens in the background.
 */
package obdalio.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preference store for the whole app, so that screens, services and receivers read each
 * other's flags.
 */
public class PSharedPreference {
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("obdalio", Context.MODE_PRIVATE);
    }

    /**
     * Getters return the default when the key is absent, and throw ClassCastException when the key
     * holds a value of another type.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static void setInteger(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return get(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
