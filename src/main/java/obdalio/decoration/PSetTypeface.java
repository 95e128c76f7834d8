package obdalio.decoration;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class PSetTypeface {
    /**
     * Sets the typeface from a font in the app's assets.
     */
    public static void setTextView(Context context, TextView textView, String assetFont) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetFont));
    }
}
