/* Stand-in for the colour picker library that no registry here serves: a small working replacement with the members the app calls. */
package colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

/** The title and the colours in rows of the given number of columns; a tap picks and closes. */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {
    int titleResId;
    int[] colors;
    int selectedColor;
    int columns;
    int size;
    ColorPickerSwatch.OnColorSelectedListener listener;

    /** size 1 gives large swatches, any other small ones. */
    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        this.titleResId = titleResId;
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.columns = columns;
        this.size = size;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int side = (int) ((size == 1 ? 64 : 48) * getResources().getDisplayMetrics().density);
        LinearLayout table = new LinearLayout(getActivity());
        table.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getActivity());
                table.addView(row);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMargins(side / 8, side / 8, side / 8, side / 8);
            row.addView(new ColorPickerSwatch(getActivity(), colors[i], colors[i] == selectedColor, this), params);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId).setView(table).create();
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        if (listener != null) listener.onColorSelected(color);
        dismiss();
    }
}
