/*
 * Sends a form POST naming this app's package, parses the JSON reply into Apppojo records and
 * passes them to AppDatabase.replaceAll. The request goes on the queue that PAds.queue returns.
 * Its success listener and its error listener both end by setting loaded, which isLoaded reports
 * to callers that poll it.
 */
package appdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.obdalio.fbtextstyler.PAds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obdalio.extra.PLog;

/**
 * Fetches the more-apps list from the app's backend as soon as it is made, and saves it in place
 * of the old one. isLoaded() turns true once the request has finished, whether it succeeded or not.
 */
public class SyncAppdata {
    private final static String URL = "https://apps-backend.example/webservice_files/appview_more_apps.php";
    /**
     * volatile, so a poll from another thread sees the write made by the listeners.
     */
    volatile boolean loaded;

    public SyncAppdata(final Context context) {
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Every row is parsed before the database is touched. A missing field
                            // or a malformed reply throws into the catch below, and the saved list
                            // stays as it was.
                            JSONArray rows = new JSONObject(response).getJSONArray("apps");
                            ArrayList<Apppojo> apps = new ArrayList<Apppojo>();
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                Apppojo app = new Apppojo();
                                app.no = row.getString("no");
                                app.name = row.getString("name");
                                app.link = row.getString("link");
                                app.image = row.getString("image");
                                apps.add(app);
                            }
                            // The helper is opened, written and closed within this one response,
                            // so it holds no connection afterwards.
                            AppDatabase database = new AppDatabase(context);
                            database.open();
                            database.replaceAll(apps);
                            database.close();
                        } catch (Exception e) {
                            PLog.print("App list: " + e);
                        }
                        // Set after the catch, so a reply that fails to parse still counts as
                        // finished.
                        loaded = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PLog.print(error.toString());
                        loaded = true;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The only form field, P, carries the package name.
                params.put("P", context.getPackageName());
                return params;
            }
        };
        PAds.queue(context).add(request);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
