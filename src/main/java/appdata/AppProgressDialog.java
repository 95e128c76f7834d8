/*
 * Shows one loading spinner through a static reference; dismiss closes it only while it is still
 * showing.
 */
package appdata;

import android.app.ProgressDialog;
import android.content.Context;

public class AppProgressDialog {
    static ProgressDialog dialog;

    public static void Show(Context context) {
        dialog = ProgressDialog.show(context, null, "Loading...");
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
