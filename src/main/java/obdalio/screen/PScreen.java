package obdalio.screen;

import android.app.Activity;
import android.view.Window;

public class PScreen {
    /**
     * Called before setContentView: no title bar, the status bar stays.
     */
    public static void FullScreenButShowStatusbar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
