/*
 * Runs the app's network features against a local Backend server read from a tab-separated data
 * file, with Robolectric shadows in place of the device. Each test that needs the server starts
 * it, drives a screen, and waits with await for replies handled on other threads. stopBackend
 * undoes the proxy and SSL settings after every test so none leaks into the next. The tests cover
 * promotions and memes, the web-store fallback, forced and optional updates by version, and the
 * more-apps list both online and offline.
 */
package com.obdalio.fbtextstyler;

import static com.obdalio.fbtextstyler.MainScreenTest.context;
import static com.obdalio.fbtextstyler.MainScreenTest.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import appdata.AppDatabase;
import appdata.Apppojo;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    Backend backend;

    /** Starts the backend stand-in on a free port and points the app's HTTPS at it. */
    void startBackend(File data) throws Exception {
        backend = new Backend(data);
        // The https proxy properties route the app's HTTPS requests to the local server, and the
        // socket factory from backend.trust() becomes the default for HttpsURLConnection.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + backend.start(0));
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.trust().getSocketFactory());
    }

    /** The stand-in's data with this app's row at another version. */
    void startBackendWithVersion(String version) throws Exception {
        File data = File.createTempFile("data", ".tsv");
        data.deleteOnExit();
        String rows = new String(Files.readAllBytes(new File("stubs/backend/data.tsv").toPath()), "UTF-8");
        // Every occurrence of "\t1\t1.0\n" is rewritten; with "2.0", that row ends in
        // "\t1\t2.0\n". The temporary copy is deleted on exit, so the shared data file is never
        // changed.
        Files.write(data.toPath(), rows.replace("\t1\t1.0\n", "\t1\t" + version + "\n").getBytes("UTF-8"));
        startBackend(data);
    }

    @After
    public void stopBackend() throws Exception {
        if (backend != null) backend.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        // Restoring the default factory and clearing the proxy keep later tests away from this
        // server.
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
    }

    /**
     * Polls up to 200 times. Each round advances the main looper by 100 ms of virtual time so
     * posted callbacks run, then sleeps 50 ms of real time so background threads can progress. The
     * final assert fails the test if the condition still does not hold after about 20 s of virtual
     * time.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void promotionsFillMemesShowTheDialogAndCountTheClick() throws Exception {
        startBackend(new File("stubs/backend/data.tsv"));
        Text_Styler a = TextStylerTest.open();
        await(() -> PAds.isDialogReady && a.findViewById(R.id.im11).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_png).getVisibility());
        assertTrue(Text_Styler.isShowAdviewbanners);
        // The static flag is reset here because it outlives this activity and would otherwise
        // reach later tests.
        Text_Styler.isShowAdviewbanners = false;

        a.findViewById(R.id.im11).performClick();
        AlertDialog memes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, memes.getListView().getAdapter().getCount());
        shadowOf(memes).clickOnItem(1);
        assertEquals("(╯°□°)╯︵ ┻━┻", ((TextView) a.findViewById(R.id.et1)).getText().toString());

        a.findViewById(R.id.new_png).performClick();
        assertTrue(PAds.promotionDialog.isShowing());
        ViewGroup promotion = (ViewGroup) ((ViewGroup) PAds.promotionDialog.findViewById(android.R.id.custom)).getChildAt(0);
        ViewGroup rows = (ViewGroup) promotion.getChildAt(0);
        assertEquals("Photo Frames", ((TextView) rows.getChildAt(1)).getText().toString());
        // Child 1 of the promotion's first row group holds the title, and child 4 is the install
        // control. Its click must open the store page and also reach the server's click count.
        rows.getChildAt(4).performClick();
        assertEquals("market://details?id=com.obdalio.photoframes", shadowOf(a).getNextStartedActivity().getDataString());
        await(() -> backend.clicks("com.obdalio.fbtextstyler") == 1);
    }

    @Test
    public void promotionOpensTheWebStoreWhereNoStoreAppIs() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // No server is started here; the dialog is built directly from fixed details.
        PAds.showDialog(a, "Photo Frames", "Frames", "com.obdalio.photoframes", "http://127.0.0.1:1/none.png", new ImageView(a));
        PAds.promotionDialog.show();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obdalio.photoframes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes startActivity throw when nothing resolves an intent. The
        // market link therefore fails, and the https page registered for the browser is started
        // instead.
        shadowOf(a.getApplication()).checkActivities(true);
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) PAds.promotionDialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        rows.getChildAt(4).performClick();
        assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherMajorVersionForcesTheUpdate() throws Exception {
        startBackendWithVersion("2.0");
        Text_Styler a = TextStylerTest.open();
        // A different major version must close the screen and open this app's store page.
        await(a::isFinishing);
        assertEquals("market://details?id=com.obdalio.fbtextstyler", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherMinorVersionPostsTheUpdateNotification() throws Exception {
        startBackendWithVersion("1.5");
        Text_Styler a = TextStylerTest.open();
        // A different minor version keeps the screen open and posts notification 0.
        await(() -> notification(0) != null);
        assertEquals("Update to Version 1.5", notification(0).extras.getCharSequence("android.subText").toString());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void moreAppsListsTheSyncedAppsAndOpensTheStore() throws Exception {
        startBackend(new File("stubs/backend/data.tsv"));
        ActivityController<More> controller = Robolectric.buildActivity(More.class).setup();
        More a = controller.get();
        ListView list = a.findViewById(R.id.listView1);
        // Waits until the synced list has been given an adapter.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("market://details?id=com.obdalio.quicknotes", shadowOf(a).getNextStartedActivity().getDataString());
        controller.destroy();
        // After destroy, no poll callback may remain on the activity's handler.
        assertFalse(a.handler.hasCallbacks(a.poll));
    }

    @Test
    public void offlineMoreAppsShowsTheSavedListOrFinishesWhenEmpty() {
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, More must finish when the saved list is empty and show the saved
        // rows otherwise; no server is started in this test.
        shadowOf(network).setActiveNetworkInfo(null);
        assertTrue(Robolectric.buildActivity(More.class).setup().get().isFinishing());

        Apppojo saved = new Apppojo();
        saved.no = "1";
        saved.name = "Saved App";
        saved.link = "https://play.google.com/store/apps/details?id=com.example.saved";
        saved.image = "https://apps-backend.example/images/app1.png";
        AppDatabase database = new AppDatabase(context());
        database.open();
        // One row is saved directly, so the second launch must list exactly that row and stay
        // open.
        database.replaceAll(java.util.Collections.singletonList(saved));
        database.close();
        More a = Robolectric.buildActivity(More.class).setup().get();
        ListView list = a.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(!a.isFinishing());
    }
}
