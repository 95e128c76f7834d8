/*
 * Drives Main_screen and Developer_About through Robolectric and reads results from preferences,
 * dialogs, started intents and the shadow notification manager. Each test launches a fresh screen,
 * acts through view clicks, and advances the main looper wherever the screen works through posted
 * callbacks or dialog buttons. context() and notification(id) are also imported by BackendTest.
 */
package com.obdalio.fbtextstyler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import colorpicker.ColorPickerSwatch;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import obdalio.preference.PSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static Context context() {
        // The Robolectric application object, used here for preferences and system services.
        return RuntimeEnvironment.getApplication();
    }

    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing is posted under that id, which lets the tests check
        // cancellation.
        return shadowOf(manager).getNotification(id);
    }

    static int backgroundRes(View view) {
        // Gives the drawable resource a view's background was created from, so frame colours can
        // be compared as resource ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static ActivityController<Main_screen> launch() {
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(Main_screen.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    static InterstitialAd countingAd(final int[] shows) {
        // Each show call adds one to shows[0].
        return new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shows[0]++;
            }
        };
    }

    @Test
    public void opensWithSavedThemeAndCyclingText() {
        // The saved colour selects frame_pink for both frames and becomes textView1's colour,
        // while the status bar stays black.
        PSharedPreference.setInteger(context(), "THEMECOLOR", 0xFFF9038E);
        Main_screen a = launch().get();
        assertEquals(R.drawable.frame_pink, backgroundRes(a.findViewById(R.id.frame1)));
        assertEquals(R.drawable.frame_pink, backgroundRes(a.findViewById(R.id.textView2_bg)));
        assertEquals(0xFFF9038E, ((TextView) a.findViewById(R.id.textView1)).getCurrentTextColor());
        assertEquals(Color.BLACK, a.getWindow().getStatusBarColor());
        TextView text = a.findViewById(R.id.textView2);
        // After 500 ms the banner shows the plain message; after 12 s more it has moved on to a
        // circled-letter version.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Design\nYour\nText\nand\nForward to Facebook", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(text.getText().toString().startsWith("ⓓⓔⓢⓘⓖⓝ"));
    }

    @Test
    public void onOffInNotificationModePostsAndCancelsTheNotification() {
        Main_screen a = launch().get();
        a.findViewById(R.id.onoff).performClick();
        // 23588 is the id the mode notification is posted under, and tapping it must open
        // Text_Styler.
        Notification posted = notification(23588);
        assertNotNull(posted);
        assertEquals(Text_Styler.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.guide2).getVisibility());
        // While the notification is on, WTS is true and both mode controls are disabled; a second
        // click reverses each of these.
        assertTrue(PSharedPreference.getBoolean(a, "WTS", false));
        assertFalse(a.findViewById(R.id.chk_whatsapp).isEnabled());
        assertFalse(a.findViewById(R.id.switch_bubble_notif).isEnabled());

        a.findViewById(R.id.onoff).performClick();
        assertNull(notification(23588));
        assertFalse(PSharedPreference.getBoolean(a, "WTS", true));
        assertTrue(a.findViewById(R.id.chk_whatsapp).isEnabled());
    }

    @Test
    public void bubbleModeFallsBackToNotificationModeOnThisApi() {
        Main_screen a = launch().get();
        Switch mode = a.findViewById(R.id.switch_bubble_notif);
        // setChecked fires the switch's listener, which saves BUBBLE and shows the mode toast.
        mode.setChecked(true);
        assertTrue(PSharedPreference.getBoolean(a, "BUBBLE", false));
        assertEquals("Bubble Mode", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.onoff).performClick();
        // On this runtime, starting bubble mode fails: an error dialog appears, BUBBLE is cleared
        // and the switch unchecks. The dialog's positive button then turns notification mode on.
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Error !", shadowOf(error).getTitle().toString());
        assertFalse(PSharedPreference.getBoolean(a, "BUBBLE", true));
        assertFalse(mode.isChecked());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the work posted by the button click run before the notification is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(notification(23588));
        assertTrue(PSharedPreference.getBoolean(a, "WTS", false));
    }

    @Test
    public void smartStyleFollowsTheAccessibilitySetting() {
        ActivityController<Main_screen> controller = launch();
        Main_screen a = controller.get();
        CheckBox smart = a.findViewById(R.id.chk_whatsapp);
        smart.setChecked(true);
        // Checking the box asks first. Accepting opens accessibility settings and leaves the box
        // unchecked until the service is enabled.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(smart.isChecked());

        // After the enabled flag and this app's service are written into Settings.Secure, a pause
        // and resume make the screen re-read the setting, check the box and save SMARTSTYLE.
        Settings.Secure.putInt(a.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.obdalio.fbtextstyler/com.obdalio.fbtextstyler.GetProcessName");
        controller.pause().resume();
        assertTrue(smart.isChecked());
        assertTrue(PSharedPreference.getBoolean(a, "SMARTSTYLE", false));

        a.findViewById(R.id.onoff).performClick();
        // With smart style on, the on-off click first shows a congratulations dialog, and its
        // positive button posts the notification.
        AlertDialog congratulations = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Congratulations !!!", shadowOf(congratulations).getTitle().toString());
        congratulations.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(notification(23588));
    }

    @Test
    public void pickedColourIsSavedAndFramesTheScreen() {
        ActivityController<Main_screen> controller = launch();
        Main_screen a = controller.get();
        assertEquals(R.drawable.frame_default, backgroundRes(a.findViewById(R.id.frame1)));
        a.findViewById(R.id.color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment tagged colorpicker; its custom view holds a table with
        // two rows of swatches.
        Dialog picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("colorpicker")).getDialog();
        ViewGroup table = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(2, table.getChildCount());
        ColorPickerSwatch orange = (ColorPickerSwatch) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        // The first cell of the second row carries the check mark.
        assertEquals("✓", ((TextView) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getText().toString());
        orange.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a swatch saves its colour, reframes the screen and dismisses the picker.
        assertEquals(0xFFFB910D, PSharedPreference.getInteger(a, "THEMECOLOR", 0));
        assertEquals(R.drawable.frame_orange, backgroundRes(a.findViewById(R.id.frame1)));
        assertFalse(picker.isShowing());
        PSharedPreference.setInteger(a, "THEMECOLOR", 0xFF2B55C5);
        // A colour written straight to preferences is applied on the next resume.
        controller.pause().resume();
        assertEquals(R.drawable.frame_blue, backgroundRes(a.findViewById(R.id.frame1)));
    }

    @Test
    public void shareHowAboutAndMoreStylesButtons() {
        Main_screen a = launch().get();
        a.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The share button starts a chooser whose wrapped ACTION_SEND text includes this app's
        // store id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obdalio.fbtextstyler"));

        a.findViewById(R.id.how).performClick();
        assertEquals("http://www.videos.example/app_videos_pages/fbts.html", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.about).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(Developer_About.class.getName(), about.getComponent().getClassName());
        // The about intent is replayed into a real Developer_About to read its version line.
        Developer_About screen = Robolectric.buildActivity(Developer_About.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.about_version)).getText().toString());

        a.findViewById(R.id.textView3).performClick();
        // The more-styles label opens an alert announcing further styles.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("More text style will be added Soon"));
    }

    @Test
    public void backHidesTheGuideFirstThenLeavesShowingALoadedAdOnce() {
        Main_screen a = launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No interstitial is loaded at this point.
        assertNull(LoadAdClass1.mInterstitialAds);
        a.findViewById(R.id.guide1).setVisibility(View.VISIBLE);
        // With guide1 visible, back hides the guide and the screen stays open.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.guide1).getVisibility());
        assertFalse(a.isFinishing());
        int[] shows = {0};
        // A counting ad is set before the second back press, which finishes the screen. After one
        // more explicit showIAd call, the ad has been shown once in total.
        LoadAdClass1.mInterstitialAds = countingAd(shows);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        LoadAdClass1.showIAd(a);
        assertEquals(1, shows[0]);
    }
}
