/*
 * Shows the text as a short toast on the given context.
 */
package obdalio.popup;

import android.content.Context;
import android.widget.Toast;

public class PToast {
    public static void showT(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
