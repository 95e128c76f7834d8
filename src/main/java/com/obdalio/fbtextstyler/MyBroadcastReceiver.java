/*
 * Reacts to each broadcast it receives by reading preference flags, and does nothing unless "WTS"
 * is true. If "SMARTSTYLE" is set it starts the GetProcessName service. Otherwise "BUBBLE" starts
 * the chat head service, and with neither set it posts an ongoing custom notification that opens
 * Text_Styler.
 */
package com.obdalio.fbtextstyler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import pd.lifestyle.ChatHeadService;

import obdalio.extra.PLog;
import obdalio.preference.PSharedPreference;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PLog.print("Received ");
		/*
		 * Notification Only When WTS On
		 */
		if (PSharedPreference.getBoolean(context, "WTS", false)) {
			if (!PSharedPreference.getBoolean(context, "SMARTSTYLE", false)) {
				if (PSharedPreference
						.getBoolean(context, "BUBBLE", false)) {
					context.startService(new Intent(context, ChatHeadService.class));
				} else {
					int small_icon = R.drawable.wts_notification_icon;
					// A fixed id means repeated broadcasts replace the same notification rather
					// than stacking new ones.
					int id = 23588;
					RemoteViews customLayout = new RemoteViews(
							context.getPackageName(),
							R.layout.notification_layout);
					customLayout.setImageViewResource(R.id.image,
							small_icon);
					customLayout.setTextViewText(R.id.title,
							"Text styler for Whatsapp");
					// Passing true makes the notification ongoing, so the user cannot swipe it
					// away.
					Notifier.createNotificationwithRemoteViewLayout(
							context,
							new Intent(context, Text_Styler.class),
							customLayout, small_icon, true,
							"My_Channel", "Title", "Desc", id);
				}
			} else {
				PLog.print("Accessibility Started from MyBroadcaseReciver Class");
				Intent i2 = new Intent(context, GetProcessName.class);
				context.startService(i2);
			}

		}
	}
}
