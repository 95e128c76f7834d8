/*
 * Opens the given activity class from the current activity with an explicit intent.
 */
package obdalio.screen;

import android.app.Activity;
import android.content.Intent;

public class PIntent {
    public static void goNewScreen(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
