/*
 * Turns a list of Apppojo records into list rows. getCount and getItem read the list handed to the
 * constructor, which the adapter keeps as its own reference. getView fills an app_item row with
 * the record's name and has Picasso load the record's image address into the row's image view.
 */
package appdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalio.fbtextstyler.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row for each app: its image and its name.
 */
public class AppAdapter extends BaseAdapter {
    ArrayList<Apppojo> apps;
    Context context;

    public AppAdapter(ArrayList<Apppojo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; otherwise it inflates app_item
        // unattached, because the list attaches the returned row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        ((TextView) row.findViewById(R.id.app_name)).setText(apps.get(position).name);
        Picasso.with(context).load(apps.get(position).image).into((ImageView) row.findViewById(R.id.app_image));
        return row;
    }
}
