/*
 * Keeps one table of app rows, each with four text columns and no key, so duplicates are stored as
 * given. open() must run before getall or replaceAll, because both use the db field it sets.
 * replaceAll is the only writer, and getall returns every row as a cursor.
 */
package appdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The saved more-apps list, shown when there is no network.
 */
public class AppDatabase extends SQLiteOpenHelper {
    SQLiteDatabase db;

    public AppDatabase(Context context) {
        super(context, "appdata.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE apps (no TEXT, name TEXT, link TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /** Columns 0 to 3: no, name, link and image. */
    public Cursor getall() {
        return db.query("apps", new String[]{"no", "name", "link", "image"}, null, null, null, null, null);
    }

    /** Saves the list in place of the old one. */
    public void replaceAll(List<Apppojo> apps) {
        // The delete and all inserts share one transaction. If any step throws,
        // setTransactionSuccessful is skipped, endTransaction rolls everything back and the old
        // rows stay. An empty list leaves the table empty.
        db.beginTransaction();
        try {
            db.delete("apps", null, null);
            for (Apppojo app : apps) {
                ContentValues values = new ContentValues();
                values.put("no", app.no);
                values.put("name", app.name);
                values.put("link", app.link);
                values.put("image", app.image);
                db.insert("apps", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
