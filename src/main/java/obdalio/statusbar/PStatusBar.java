/*
 * Colours the status bar on Lollipop and later, first letting the window draw system bar
 * backgrounds; older versions keep their bar unchanged.
 */
package obdalio.statusbar;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class PStatusBar {
    public static void changeColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
