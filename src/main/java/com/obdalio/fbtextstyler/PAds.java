/*
 * Fetches promotion and meme data from a backend with Volley, then wires a meme picker, checks the
 * app's version and builds a promotion dialog. loadAds posts the package name. showJson turns the
 * "wts" array into a chooser that appends the picked text to et1, and scans the "json" array for
 * entries whose TARGET_PACKAGE is this app. A matching entry compares major versions and can mark
 * an update as required, which opens the rate screen and finishes the activity; when ISSHOW is "1"
 * it builds the dialog through showDialog. The dialog appears as soon as its image loads, or later
 * through showAppDialog when isShowWhenReady was false, with static fields carrying this state
 * between calls.
 */
package com.obdalio.fbtextstyler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obdalio.default_package.PRateShareETC;
import obdalio.extra.PLog;
import obdalio.preference.PSharedPreference;

public class PAds {

    /**
     * Endpoint for the promotion and meme data; clicks are reported to a separate endpoint.
     */
    private final static String URL = "https://apps-backend.example/webservice_files/appview_for_ads.php";

    /**
     * Built by showDialog, shown from the image callback or showAppDialog, and dismissed by the
     * dialog's own close and view buttons.
     */
    static AlertDialog promotionDialog;
    private static RequestQueue requestQueue;
    /**
     * Kept so showAppDialog can create a fresh dialog from it later.
     */
    static AlertDialog.Builder promotionBuilder;
    /**
     * Fields of the promotion entry being parsed; each loop pass overwrites them, so afterwards
     * they hold the entry where the loop broke, or else the last entry.
     */
    public static String TARGET_PACKAGE, NAME, DESC, PACKAGE, IMAGE,
            ISSHOW, VERSION;

    public static void loadAds(final Context c, boolean isShowWhenReady, final ImageView new_png, final ImageView im11, EditText et1) {
        // Cleared so showAppDialog returns false until the image for this new request has loaded.
        isDialogReady = false;
        PAds.isShowWhenReady = isShowWhenReady;
        PLog.print("Call");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        PLog.print("Res= " + response);

                        // Volley delivers responses on the main thread, so showJson can change
                        // views directly.
                        showJson(response, c, new_png, im11, et1);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so no dialog or meme picker is set up for this
                        // call.
                        PLog.print(error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as the form body of the POST under key "P".
                params.put("P", c.getPackageName());
                return params;
            }

        };
        queue(c).add(stringRequest);

    }

    /** The app's one request queue: it and its dispatcher threads serve every backend request. */
    public static RequestQueue queue(Context c) {
        // Created lazily from the application context so the queue does not hold on to an
        // Activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(c.getApplicationContext());
        return requestQueue;
    }

    /**
     * Set true once a promotion entry has been fully read, set false by any exception; the finally
     * block acts on it.
     */
    static boolean isValidJSON;

    public static void showJson(String json, final Context ctx, final ImageView new_png, ImageView im11, EditText et1) {
        try {


            // The response must be an object with arrays "json" and "wts"; if either is missing
            // the exception skips everything below, including making im11 visible.
            JSONObject j = new JSONObject(json);
            JSONArray promotions = j.getJSONArray("json");
            final JSONArray memes = j.getJSONArray("wts");
            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ctx, R.layout.meme_item);
            for (int i = 0; i < memes.length(); i++) {
                JSONObject jsonObject = memes.getJSONObject(i);
                arrayAdapter.add(jsonObject.getString("Meme"));
            }
            builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
            });
            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    // An empty field takes the meme as it is; otherwise it is appended after a
                    // space, so "hi" plus "lol" gives "hi lol".
                    if (et1.getText().length() == 0) {
                        et1.setText(strName);
                    } else {
                        et1.setText(et1.getText() + " " + strName);
                    }
                }
            });
            im11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds and shows a new dialog from the same builder.
                    builderSingle.show();
                }

            });
            /*
             * Checking
             */
            im11.setVisibility(View.VISIBLE);
            for (int i = 0; i < promotions.length(); i++) {

                TARGET_PACKAGE = promotions.getJSONObject(i).getString("TARGET_PACKAGE");
                NAME = promotions.getJSONObject(i).getString("NAME");
                DESC = promotions.getJSONObject(i).getString("DES");
                PACKAGE = promotions.getJSONObject(i).getString("PACKAGE");
                IMAGE = promotions.getJSONObject(i).getString("IMAGE");
                ISSHOW = promotions.getJSONObject(i).getString("ISSHOW");
                VERSION = promotions.getJSONObject(i).getString("VERSION");
                // Quote characters are removed before the value is used as an image URL.
                IMAGE = IMAGE.replace("\"", "");

                isValidJSON = true;
                if (TARGET_PACKAGE.equals(ctx.getPackageName())) {
                    // Getting Version for update
                    String Current_VERSION = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                    String APP_MAJ = Current_VERSION;
                    // The major part is the text before the first dot: "3.2.1" gives "3", and a
                    // version with no dot is taken whole.
                    if (Current_VERSION.contains(".")) {
                        APP_MAJ = Current_VERSION.substring(0, Current_VERSION.indexOf("."));
                    }
                    // The server VERSION must contain a dot; without one, indexOf gives -1,
                    // substring throws, and the catch sets isValidJSON to false.
                    String APP_MIN_W = VERSION.substring(0, VERSION.indexOf("."));
                    /*
                     * Checking Version so compare Major CODE ONLY
                     */
                    if (APP_MIN_W.equals(APP_MAJ)) {
                        /*
                         * Same major version: no forced update
                         */
                        PSharedPreference.setBoolean(ctx, "ISREQUPDATE", false);
                        // The server's full version string is stored under "VER".
                        PSharedPreference.setString(ctx, "VER", VERSION);
                        /**
                         * NewVersion
                         */
                        if (!Current_VERSION.equals(VERSION)) {
                            String appPackageName = ctx.getPackageName();
                            Uri uri = Uri.parse("market://details?id=" + appPackageName);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // Uses id 0 and is not sticky, so the user can swipe it away.
                            Notifier.createNotificationSimple(ctx,
                                    goToMarket, R.drawable.wts_notification_icon,
                                    false, "My_Channel",
                                    ctx.getResources().getString(R.string.app_name),
                                    "Update to Version " + VERSION,// description
                                    0);
                        }
                    } else {
                        // A major mismatch, such as app "2.5" against server "3.0", marks an
                        // update as required, and the finally block then acts on that flag.
                        Log.e("vERSION", "WEB=" + VERSION + "  app=" + Current_VERSION);
                        Toast.makeText(ctx, "Please Update App", Toast.LENGTH_SHORT).show();
                        PSharedPreference.setBoolean(ctx, "ISREQUPDATE", true);
                    }
                }
                // The first entry for this package with ISSHOW "1" builds the dialog and ends the
                // loop, so later entries are never read.
                if (ISSHOW.equals("1") && TARGET_PACKAGE.equals(ctx.getPackageName())) {
                    PLog.print("Enabled");
                    Text_Styler.isShowAdviewbanners = true;
                    PAds.showDialog(ctx, NAME, DESC, PACKAGE, IMAGE, new_png);
                    break;
                }
                else if (!ISSHOW.equals("1") && TARGET_PACKAGE.equals(ctx.getPackageName())) {
                    PLog.print("Disable");
                    // Controls whether Text_Styler shows its banners.
                    Text_Styler.isShowAdviewbanners = false;
                }
            }
        } catch (Exception e) {
            isValidJSON = false;
        } finally {
            // When the data parsed and an update is required, the rate screen opens and the host
            // activity finishes, so ctx must be an Activity; the flag is persisted, so a true left
            // from an earlier response also triggers this.
            if (isValidJSON) {
                Log.e("Json = ", "Ready");
                if (PSharedPreference.getBoolean(ctx, "ISREQUPDATE", false)) {
                    PRateShareETC.rate(ctx);
                    ((Activity) ctx).finish();
                }
            }
        }
    }

    /**
     * True from a successful image load until the dialog is shown.
     */
    public static boolean isDialogReady;
    // when false, the dialog is only shown later through showAppDialog()
    static boolean isShowWhenReady = true;

    /**
     * Makes new_png visible and animated at once, builds the dialog layout in code, and waits for
     * the image to load before the dialog can be shown.
     */
    public static void showDialog(final Context context, String NAME, String DESC, final String PACKAGE_NAME, String url, final ImageView new_png) {
        new_png.setVisibility(View.VISIBLE);
        new_png.startAnimation(AnimationUtils.loadAnimation(context, R.anim.new_animation));
        final Typeface tf1 = Typeface.createFromAsset(context.getAssets(),
                "obdalio_lib.otf");

        TextView titleView = new TextView(context);
        titleView.setText(NAME);
        ViewGroup.LayoutParams textviewparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(textviewparam);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, 10);
        titleView.setTextSize(25);
        titleView.setTextColor(Color.parseColor("#222222"));
        //-----------------------------sub HEADING ______________
        TextView descriptionView = new TextView(context);
        descriptionView.setText(DESC);
        ViewGroup.LayoutParams textviewparam1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionView.setLayoutParams(textviewparam1);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setPadding(12, 10, 10, 12);
        descriptionView.setTextSize(18);
        descriptionView.setTextColor(Color.parseColor("#333333"));
        //---------------------------
        TextView viewButton;
        ImageView iv;
        TextView closeView = new TextView(context);
        ViewGroup.LayoutParams text_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeView.setGravity(Gravity.RIGHT);
        closeView.setPadding(5, 5, 5, 10);
        closeView.setText("*");
        closeView.setTextColor(Color.BLACK);
        closeView.setTypeface(tf1, Typeface.BOLD);
        closeView.setTextSize(22);
        closeView.setLayoutParams(text_param);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static field, so it closes whichever dialog the field holds at click
                // time, including one created later by showAppDialog.
                promotionDialog.dismiss();
            }
        });
        // Image
        iv = new ImageView(context);
        ViewGroup.LayoutParams iv_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(iv_params);
        viewButton = new TextView(context);
        ViewGroup.LayoutParams text_paramm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewButton.setGravity(Gravity.CENTER);
        viewButton.setPadding(20, 16, 16, 20);
        viewButton.setTextSize(22);
        viewButton.setTextColor(Color.WHITE);
        viewButton.setBackgroundColor(Color.GRAY);
        viewButton.setText("2 View");
        viewButton.setLayoutParams(text_paramm);
        viewButton.setTypeface(tf1);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value containing "http" is opened as a web address; otherwise it is a package
                // id opened in the store app, falling back to the web store page when no app
                // handles market links.
                if (PACKAGE_NAME.contains("http")) {

                    Uri uriUrl = Uri.parse(PACKAGE_NAME);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    context.startActivity(intent);
                } else {


                    Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, 
                                Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                    }
                }
                // The click is reported to the backend before the dialog closes.
                callclick(context);

                promotionDialog.dismiss();

            }
        });
        /*
         * Main Scroll View
         */
        ScrollView sv = new ScrollView(context);
        // main Linear Layout
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(ll_params);
        ll.setBackgroundColor(Color.WHITE);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(15, 15, 15, 15);
        // Add Views
        ll.addView(closeView, 0);
        ll.addView(titleView, 1);
        ll.addView(iv, 2);
        ll.addView(descriptionView, 3);
        ll.addView(viewButton, 4);
        // ScrollView over LinearLayout
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sv.addView(ll);
        // Alert Builder over ScrollView
        promotionBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        // Back presses and outside taps do not close it; only the close or view controls do.
        promotionBuilder.setCancelable(false);
        promotionBuilder.setView(sv);
        promotionDialog = promotionBuilder.create();
        // Load the ad image, then show the dialog
        Picasso.with(context).load(Uri.parse(url)).into(iv, new Callback() {
            @Override
            public void onSuccess() {
                try {
                    PLog.print("PAd Loaded");
                    // The loaded picture is copied into the new_png badge as well.
                    new_png.setImageDrawable(iv.getDrawable());
                    PAds.isDialogReady = true;
                    // When immediate showing is on, the dialog opens now and the ready flag is
                    // cleared so showAppDialog will not show it again; if show throws, the flag
                    // stays true.
                    if (PAds.isShowWhenReady) {
                        PAds.promotionDialog.show();
                        PAds.isDialogReady = false;
                    }
                } catch (Exception ex) {
                    PLog.print("PAd ex");
                }
            }

            @Override
            public void onError() {
                // Without an image the dialog is never marked ready, so showAppDialog will not
                // show it.
                PAds.isDialogReady = false;
                PLog.print("Error");
            }
        });
    }

    /**
     * Posts the package name to the click endpoint; the response body is ignored and errors are
     * shown as a toast.
     */
    private static void callclick(final Context ctx) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CLICKs,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Showing error message if something goes wrong.
                        Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("P", ctx.getPackageName());
                return params;
            }

        };
        queue(ctx).add(stringRequest);
    }

    private final static String URL_CLICKs = "https://apps-backend.example/webservice_files/appview_clicks.php";

    /**
     * Returns true only when a loaded dialog is waiting and immediate showing was off; it then
     * creates a new dialog from the saved builder and reports true even if show throws, and
     * returns false in every other case.
     */
    public static boolean showAppDialog() {
        if (PAds.isDialogReady)
            if (!PAds.isShowWhenReady) {
                promotionDialog = promotionBuilder.create();
                try {
                    promotionDialog.show();
                    // Cleared so later calls return false until another image load marks a dialog
                    // ready.
                    PAds.isDialogReady = false;
                } catch (Exception e) {
                }
                return true;
            }
        return false;
    }
}
