/*
 * Runs the app's background parts under Robolectric: GetProcessName gets window-change events,
 * MyBroadcastReceiver gets boot intents, and ChatHeadService is built directly, while the WTS,
 * BUBBLE and SMARTSTYLE flags change between steps. Results are read from Robolectric's queues of
 * started and stopped services, from the window manager's views and from notification 23588. Each
 * nextStartedService call uses up one queued start, so the checks must follow the order in which
 * starts happen.
 */
package com.obdalio.fbtextstyler;

import static com.obdalio.fbtextstyler.MainScreenTest.context;
import static com.obdalio.fbtextstyler.MainScreenTest.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import obdalio.preference.PSharedPreference;
import pd.lifestyle.ChatHeadService;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Builds the window-state event that a switch to pkg raises, with class name pkg + ".Main",
     * for example "com.example.mail.Main".
     */
    static AccessibilityEvent windowOf(String pkg) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        return event;
    }

    /**
     * Takes the oldest recorded start request and returns its class name, or null when none is
     * left, so a second call sees the next start and not the same one.
     */
    static String nextStartedService() {
        Intent started = shadowOf((Application) context()).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void smartStyleShowsTheStylerOnlyOverFacebook() {
        PSharedPreference.setBoolean(context(), "WTS", true);
        PSharedPreference.setBoolean(context(), "SMARTSTYLE", true);
        GetProcessName service = Robolectric.setupService(GetProcessName.class);
        // A Facebook package coming to the front is expected to start the bubble service, and a
        // switch to another package to stop it.
        service.onAccessibilityEvent(windowOf("com.facebook.orca"));
        assertEquals(ChatHeadService.class.getName(), nextStartedService());
        service.onAccessibilityEvent(windowOf("com.example.mail"));
        assertEquals(ChatHeadService.class.getName(), shadowOf((Application) context()).getNextStoppedService().getComponent().getClassName());

        // With BUBBLE off, the same switches post notification 23588 and clear it when another app
        // comes forward.
        PSharedPreference.setBoolean(context(), "BUBBLE", false);
        service.onAccessibilityEvent(windowOf("com.facebook.katana"));
        assertNotNull(notification(23588));
        service.onAccessibilityEvent(windowOf("com.example.mail"));
        assertNull(notification(23588));

        // With WTS off, nothing is shown, even over Facebook.
        PSharedPreference.setBoolean(context(), "WTS", false);
        service.onAccessibilityEvent(windowOf("com.facebook.orca"));
        assertNull(notification(23588));
    }

    @Test
    public void bootBringsBackWhatTheFlagsSay() {
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Robolectric starts each test with empty preferences, so with no flag set a boot posts
        // nothing and starts nothing.
        receiver.onReceive(context(), boot);
        assertNull(notification(23588));
        assertNull(nextStartedService());

        PSharedPreference.setBoolean(context(), "WTS", true);
        receiver.onReceive(context(), boot);
        assertNotNull(notification(23588));

        PSharedPreference.setBoolean(context(), "BUBBLE", true);
        receiver.onReceive(context(), boot);
        assertEquals(ChatHeadService.class.getName(), nextStartedService());

        // The flags build on the earlier ones; with SMARTSTYLE also on, the first service this
        // boot starts must be GetProcessName, not ChatHeadService.
        PSharedPreference.setBoolean(context(), "SMARTSTYLE", true);
        receiver.onReceive(context(), boot);
        assertEquals(GetProcessName.class.getName(), nextStartedService());
    }

    @Test
    public void bubbleFloatsOpensTheStylerAndGoesAwayOnStop() {
        // The window manager's shadow records each view added through it, which is how the bubble
        // is seen here.
        ShadowWindowManagerImpl windows = Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE));
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        // A second start command on the same instance must still leave a single bubble view.
        controller.startCommand(0, 2);
        assertEquals(1, windows.getViews().size());
        windows.getViews().get(0).performClick();
        Intent opened = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Text_Styler.class.getName(), opened.getComponent().getClassName());
        // Masking picks out FLAG_ACTIVITY_NEW_TASK alone, whatever other flags are set, since
        // Android needs it to start an activity from a service context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.destroy();
        assertEquals(0, windows.getViews().size());

        PSharedPreference.setBoolean(context(), "WTS", true);
        PSharedPreference.setBoolean(context(), "BUBBLE", true);
        // Once both flags are on and overlay drawing is allowed, Main_screen is expected to start
        // the bubble service during setup.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(Main_screen.class).setup();
        assertEquals(ChatHeadService.class.getName(), nextStartedService());
    }
}
