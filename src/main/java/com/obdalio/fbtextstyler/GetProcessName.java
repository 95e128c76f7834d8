/*
 * Watches foreground window changes through the accessibility framework. When the "WTS" and
 * "SMARTSTYLE" preferences are both on, it records the foreground component in the static ACTNAME
 * and shows or hides a helper. With "BUBBLE" on, it starts or stops ChatHeadService; with it off,
 * it posts or cancels a notification. Every notification step uses id 23588, so the post path and
 * both cancel paths act on the same notification.
 */
package com.obdalio.fbtextstyler;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import pd.lifestyle.ChatHeadService;

import obdalio.preference.PSharedPreference;

public class GetProcessName extends AccessibilityService {

    /**
     * Holds "pd" until the first window change that passes the preference checks; other classes
     * can read it statically.
     */
    public static String ACTNAME = "pd";

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Only window-state changes are requested, which is the single event type
        // onAccessibilityEvent acts on.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // The flag is set only on API 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        }
        setServiceInfo(info);

    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {

            // The ComponentName needs both names, so events that lack either are ignored.
            if (event.getPackageName() != null && event.getClassName() != null) {
                ComponentName componentName = new ComponentName(
                        event.getPackageName().toString(),
                        event.getClassName().toString()
                );

                // Both preferences default to false, so nothing happens until each has been stored
                // as true. BUBBLE below defaults to true instead.
                if (PSharedPreference.getBoolean(GetProcessName.this,"WTS",false) &&
                        PSharedPreference.getBoolean(GetProcessName.this,"SMARTSTYLE",false)){
                    // The short form is package/class, with the class written as ".Name" when it
                    // sits inside the package, so the startsWith tests below check the package
                    // prefix.
                    ACTNAME = componentName.flattenToShortString();
                    Log.e("Act Name", ""+ACTNAME);
                    if (PSharedPreference.getBoolean(getApplicationContext(),"BUBBLE",true)){
                        // Prefix matching also accepts any package whose name merely begins with
                        // one of these strings.
                        if (ACTNAME.startsWith("com.android.systemui") || ACTNAME.startsWith("com.facebook")|| ACTNAME.startsWith("com.obdalio.fbtextstyler")){
                            Intent in = new Intent(getApplicationContext(), ChatHeadService.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startService(in);
                        }
                        else {
                            dismissNotification(getApplicationContext());
                        }
                    }
                    else {
                        if (ACTNAME.startsWith("com.android.systemui") || ACTNAME.startsWith("com.facebook")|| ACTNAME.startsWith("com.obdalio.fbtextstyler")){
                            RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
                            notificationView.setImageViewResource(R.id.image, R.drawable.wts_notification_icon);

                            Intent in = new Intent(getApplicationContext(), Text_Styler.class);
                            Notifier.createNotificationwithRemoteViewLayout(getApplicationContext(),in,notificationView,R.drawable.wts_notification_icon,true,
                                    "My_Channel", "Title", "Desc",23588);
                            PSharedPreference.setBoolean(getApplicationContext(),"WTS",true);
                        }
                        else {
                            PSharedPreference.setBoolean(getApplicationContext(), "N", false);
                            // The field is assigned here, just before use, and stays null until
                            // this branch first runs.
                            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(23588);
                        }
                    }

                }

            }


        }

    }

    int id = 0;
    NotificationManager mNotificationManager;

    @Override
    public void onInterrupt() {

    }

    /**
     * Stops ChatHeadService and cancels notification 23588, which covers both helpers whichever
     * one the BUBBLE setting chose.
     */
    protected void dismissNotification(Context context) {

        context.stopService(new Intent(context, ChatHeadService.class));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(23588);
    }

}
