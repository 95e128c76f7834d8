package obdalio.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PDialog {
    /**
     * An alert with the listener on both buttons. An empty text leaves that button out.
     */
    public static AlertDialog showSimple(Context context, DialogInterface.OnClickListener listener, String title, String message, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (!positive.isEmpty()) builder.setPositiveButton(positive, listener);
        if (!negative.isEmpty()) builder.setNegativeButton(negative, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
