/*
 * The GCM library calls these callbacks. A registration id is sent with the device id to
 * ServerUtilities.register, and an unregistration goes to ServerUtilities.unregister. Each message
 * is broadcast through CommonUtilities.displayMessage to any open screen and then shown as a
 * notification that opens Gcm_demo_clientActivity. Survey messages first store their fields in
 * SharedPreference, so the survey is recorded before the user sees the notification.
 */
package com.info.neighbourhoodfirst;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.info.comman.SharedPreference;

/**
 * Receives the GCM registration and the push messages. A message carries its text in "message"; one
 * that assigns a survey also carries "AuditId", "FromDate" and "ToDate" (dd/MM/yyyy) and "TownCityId".
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The sender id given to the base class is the one this service receives messages from.
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(CommonUtilities.TAG, "Device registered: regId = " + registrationId);
		// getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ServerUtilities.register(context, registrationId, tMgr.getDeviceId());
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(CommonUtilities.TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		// A missing text becomes "", so the broadcast and the notification always get a string.
		if (message == null) {
			message = "";
		}
		String auditId = intent.getStringExtra("AuditId");
		// The presence of AuditId alone marks a survey assignment; the date and town fields are
		// stored as received, even when absent.
		if (auditId != null) {
			SharedPreference.setSharedPrefer(context, SharedPreference.IS_SURVEY_ASSIGNED, "true");
			SharedPreference.setSharedPrefer(context, SharedPreference.ASSIGNED_SURVEY_AUDIT_ID, auditId);
			SharedPreference.setSharedPrefer(context, SharedPreference.ASSIGNED_SURVEY_FROM_DATE, intent.getStringExtra("FromDate"));
			SharedPreference.setSharedPrefer(context, SharedPreference.ASSIGNED_SURVEY_TO_DATE, intent.getStringExtra("ToDate"));
			SharedPreference.setSharedPrefer(context, SharedPreference.ASSIGNED_SURVEY_TOWNCITY_ID, intent.getStringExtra("TownCityId"));
			// A new assignment resets the status to the remind-later text, replacing any earlier
			// answer.
			SharedPreference.setSharedPrefer(context, SharedPreference.SURVEY_STATUS_PREF,
					context.getString(R.string.survey_status_remind_later));
		}
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(CommonUtilities.TAG, "Received error: " + errorId);
	}

	private static void generateNotification(Context context, String message) {
		// The cast keeps the low 32 bits of the time. The value serves as both the notification id
		// and the PendingIntent request code, so each message gets its own notification and intent
		// instead of replacing the last one.
		int when = (int) System.currentTimeMillis();
		Intent notificationIntent = new Intent(context, Gcm_demo_clientActivity.class);
		// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an open
		// instance.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("revertMsg", message);
		PendingIntent contentIntent = PendingIntent.getActivity(context, when, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
						? R.drawable.com_notification_icon_trans_2 : R.drawable.icon_neighbourhood)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent).setAutoCancel(true);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(when, mBuilder.build());
	}
}
