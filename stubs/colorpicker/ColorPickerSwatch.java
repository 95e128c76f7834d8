/* Stand-in for the colour picker library that no registry here serves: a small working replacement with the members the app calls. */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** One colour of the picker: a square in that colour, ticked when it is the selected one. */
public class ColorPickerSwatch extends TextView {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerSwatch(Context context, final int color, boolean checked, final OnColorSelectedListener listener) {
        super(context);
        setBackgroundColor(color);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(checked ? "\u2713" : "");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color);
            }
        });
    }
}
