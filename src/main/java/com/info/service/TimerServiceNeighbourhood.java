/*
 * Runs a help-me countdown as a background service and sends the user's location by SMS when it
 * ends. onCreate reads the remaining time and the alarm flag from the citizen_cop preferences and
 * starts the static timer only when both allow it; it also starts GPS updates. On each one-second
 * tick the timer records the current time, saves the remaining milliseconds and broadcasts them as
 * HH:MM:SS. Near 50 seconds left it vibrates and posts a notification once. On the last second it
 * clears both preferences, picks GPS or network coordinates and texts a maps link to each saved
 * SOS number. onDestroy cancels the timer and the location updates.
 */
package com.info.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import com.info.dto.SosDto;
import com.info.neighbourhoodfirst.ChangeCityStateFunction;
import com.info.neighbourhoodfirst.HelpMeTimerActivityNhood;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimerServiceNeighbourhood extends Service implements LocationListener {
	/**
	 * Remaining milliseconds from the latest tick; this is also the value saved to preferences.
	 */
	long millis;
	/**
	 * Read once in onCreate and never updated by the ticks, so the 50-second warning depends on
	 * the time left when the service was created.
	 */
	long totalmill;
	String hms;
	static final String MY_ACTION = "MY_ACTION";
	static final int RQS_1 = 1;
	/**
	 * Static, so a single countdown is shared across service instances; onDestroy cancels it and
	 * sets it back to null.
	 */
	public static CounterClassCorporate timer1;
	long min, hour, reminder_millis;
	private NotificationManager mNotificationManager;
	double randNumber = Math.random();
	int randomInt = (int) (randNumber * 100);
	private int notificationID = 100;
	private int numMessages = 0;
	String lat;
	String longi;
	/**
	 * Set to true when the location came from the network fallback or from neither source;
	 * sendSMSCode then marks the link as approximate.
	 */
	boolean usingagps=false;
	LocationManager locationManager;
	/**
	 * Seeded in GetLocation from the last known GPS or network fix, then replaced by each
	 * onLocationChanged.
	 */
	Location location;
	static long currenttimelong;
	ChangeCityStateFunction function;
	/**
	 * "0" until the 50-second warning fires, then "1" for the rest of this instance, so the
	 * warning fires at most once.
	 */
	String timeStatus = "0";
	
	@Override
	public void onCreate() {
		super.onCreate();
		function = new ChangeCityStateFunction(this);
		SharedPreferences timer_value = getSharedPreferences("citizen_cop",
				Context.MODE_MULTI_PROCESS);
		totalmill = timer_value.getLong("help_me_timer_value", 0);
		SharedPreferences is_alarm_set = getSharedPreferences("citizen_cop",
				Context.MODE_MULTI_PROCESS);
		String isAlarmset = is_alarm_set.getString("is_alarm_set", "0");
		Log.e("is AlarmSet value", isAlarmset + "dd");
		// Both checks must pass: for example, a saved 120000 with flag "1" starts a two-minute
		// countdown, while 0 or flag "0" starts nothing.
		if(totalmill>0){
		if (isAlarmset.equalsIgnoreCase("1")) {
			Log.e("===========", "====timer start=====");
			  timer1 =  new CounterClassCorporate(totalmill, 1000);
				timer1.start();
		}
		}
		// Location listening starts even when no timer was started.
		GetLocation();
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused with an exception.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public class CounterClassCorporate extends CountDownTimer {
		String stringMsg = "Updating your location";
		double randNumber = Math.random();
		int randomInt = (int) (randNumber * 100);

		public CounterClassCorporate(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			Log.e("in counter class", "in counter class");
		}

		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			// Records this tick's wall-clock time through ChangeCityStateFunction, removing the
			// earlier value first.
			currenttimelong=Calendar.getInstance().getTimeInMillis();
			Log.e("Current time val...", "Current time val..."+currenttimelong);
			function.deleteLastTimeVal();
			function.AddLastTime(currenttimelong);
			Log.e("time val from db...", "time val from db..."+function.getLastTimeVal());
			Log.e("OnTick...", "OnTick...");
			millis = millisUntilFinished;
			reminder_millis = millisUntilFinished;
			// Splits the remaining time into hours, minutes and seconds. Example: 3725000 ms gives
			// 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, which formats as
			// "01:02:05".
			hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
					.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis)
					- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
							.toHours(millis)), TimeUnit.MILLISECONDS
					.toSeconds(millis)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(millis)));
			Intent intent = new Intent(MY_ACTION);
			// setAction replaces the action given to the constructor, so receivers see
			// MY_ACTION_FOR_MY_ALERT.
			intent.setAction("MY_ACTION_FOR_MY_ALERT");
			intent.putExtra("hour", hms);
			SharedPreferences timer_value = getSharedPreferences("citizen_cop",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = timer_value.edit();
			// Saving the remaining time each tick means a recreated service resumes from here,
			// because onCreate reads this key.
			editor.putLong("help_me_timer_value", millis);
			editor.commit();
			sendBroadcastMessage(intent);
			// sendBroadcastMessage has already broadcast the same intent, so each tick delivers it
			// twice.
			sendBroadcast(intent);
			// The warning goes out once, on the tick that shows 00:00:50 or on a late one past it, when
			// the countdown began at 50 s or more. The last-second alert below matches the string.
			if (timeStatus.equals("0") && millis < 51000 && totalmill >= 50000) {
				// Example: with a two-minute start, the tick at about 50980 ms left passes the
				// test; a service created with 40000 ms left never does, because totalmill is
				// below 50000.
				Vibrator v = (Vibrator) getApplicationContext()
						.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(30000);
				Log.e("method Location: ", "U r in condition block");
				timeStatus = "1";
				// Uses notification id 1; tapping it opens HelpMeTimerActivityNhood.
				displayRevertNotification(TimerServiceNeighbourhood.this,"Hello",1);
			}
			// On the last second, reset the timer and send the location SMS
			if (hms.equalsIgnoreCase("00:00:01")) {
				// Clearing both the time and the flag keeps a later onCreate from restarting the
				// timer, and makes onFinish's check see "0" so this branch does not run twice.
				editor.putLong("help_me_timer_value", 0);
				editor.commit();
				SharedPreferences is_alarm_set = getSharedPreferences(
						"citizen_cop", Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor alarmSet = is_alarm_set.edit();
				alarmSet.putString("is_alarm_set", "0");
				alarmSet.commit();
				
				if (location != null) {
					lat = location.getLatitude() + "";
					longi = location.getLongitude() + "";
					usingagps=false;
				}else{
					
					Log.e("Lat Long Before ", lat+" "+longi);
					lat="0.0";
					longi="0.0";
					usingagps=true;
					
					
					// The "0.0" values remain only when the network provider also has no last
					// known fix; either way, usingagps stays true.
					getLocationByNetwork();
					Log.e("Lat Long After ",lat+" "+longi);
				}
				// This branch (run by onFinish too when no tick lands here) is the only place the SMS goes out.
				sendSMSCode();
			}
		}
		
		@Override
		public void onFinish() {
			// No tick fell on the last second (a late tick, or under a second to run): its alert goes out now.
			if (getSharedPreferences("citizen_cop", Context.MODE_MULTI_PROCESS).getString("is_alarm_set", "0").equals("1")) {
				// onTick(1000) formats to "00:00:01", which sends control into the last-second
				// branch.
				onTick(1000);
			}
			// The last tick (under a second left) saved its time again after the reset above.
			getSharedPreferences("citizen_cop", Context.MODE_MULTI_PROCESS).edit().putLong("help_me_timer_value", 0).commit();
		}

	}

	/**
	 * Puts the current hms again and broadcasts the intent.
	 */
	private void sendBroadcastMessage(Intent intent) {
		intent.putExtra("hour", hms);
		sendBroadcast(intent);
	}

	/**
	 * The PendingIntent uses notify as its request code with FLAG_UPDATE_CURRENT, so a later call
	 * with the same code updates its extras.
	 */
	private void displayRevertNotification(Context c, String revertMsg,
			int notify) {
		String title = c.getString(R.string.app_name);
		Intent myIntent = new Intent(TimerServiceNeighbourhood.this,HelpMeTimerActivityNhood.class );
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtra("revertMsg", revertMsg);
		myIntent.putExtra("status","notification");
		// Messages longer than 30 characters keep their first 29 characters plus "...": a
		// 40-character message becomes 32 characters.
		String shortMsg = (revertMsg.length() > 30) ? revertMsg.substring(0, 29)
				+ "..." : revertMsg;
		// setFlags replaces the earlier CLEAR_TOP, so the activity starts with NEW_TASK and
		// CLEAR_TASK only.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(c, notify,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		{
			Bitmap bitmapLoaded = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.icon_neighbourhood);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					c)
					.setSmallIcon(getNotificationIcon())
					.setContentTitle(title)
					.setContentText(shortMsg)
					.setTicker(getResources().getString(R.string.app_name))
					.setWhen(System.currentTimeMillis())
					.setLargeIcon(bitmapLoaded)
					.setContentIntent(pendingIntent).setAutoCancel(true);

			NotificationManager mNotificationManager = (NotificationManager) c
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notify, mBuilder.build());
		}
	}

	private int getNotificationIcon() {
		// From API 21 upward the transparent icon is used; older versions use the app icon.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.com_notification_icon_trans_2
				: R.drawable.icon_neighbourhood;
	}

	/**
	 * Builds "custom message :- maps query link with lat,longi" for each SOS contact. A blank
	 * custommsg falls back to the default text, and the approximate note is appended when
	 * usingagps is set.
	 */
	public void sendSMSCode() {
		String textOfSMS = "";
		SosService obj = new SosService(this);
		String smsNumber;
		SharedPreferences sharedPreferences = getSharedPreferences("help",
				Context.MODE_APPEND);
		smsNumber = sharedPreferences.getString("mobileno", "0");
		String custommMsg=sharedPreferences.getString("custommsg", "").trim();
		Log.e("custom msg", custommMsg+"nnn");
			if(custommMsg.equals("")){
				custommMsg= "Help me! My Location ";		
		}
		ArrayList<SosDto> objList = obj.getList();
		Log.e("sos list size.......", ""+objList.size());
		for (int i = 0; i < objList.size(); i++) {
			Log.e("for lup me", "for lup me"+i);
			// Numbers shorter than 10 characters are skipped and get no message.
			if (objList.get(i).getContactNo().length() >= 10) {

				if(usingagps){
					Log.e("location if me", "location if me"+i);
					textOfSMS = "https://maps.google.com/maps?f=q"
							+ "&t=m&q=" + lat
							+ "," + longi+" (Approx location based on AGPS) ";

				}else{
					Log.e("location else me", "location else me"+i);
				textOfSMS = "https://maps.google.com/maps?f=q"
						+ "&t=m&q=" + lat
						+ "," + longi;
				}
				Log.e("Url", custommMsg + " :- "
						+ textOfSMS);
				senSMS(objList.get(i).getContactNo(), custommMsg + " :- " + textOfSMS);
				 
			}

		}
		Log.e("location link value from service", "" + textOfSMS);
		if (smsNumber.equals("0")) {
		} else {

		}
	}
	
	/**
	 * Sends one text with a SMS_SENT broadcast PendingIntent. Any exception is caught and logged,
	 * so a failure for one contact does not stop the loop in sendSMSCode.
	 */
	public void senSMS(String phoneNo, String message) {
		String SENT = "SMS_SENT";
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);
		SmsManager sms = SmsManager.getDefault();
		Log.e("phone no in senMSg...", phoneNo);
		try {
			Log.e("message length and for number", message.length()+","+phoneNo);
			sms.sendTextMessage(phoneNo, null, message, sentPI,
					null);
			Log.e("Message Send To No,AND MSG.........",phoneNo+":"+message);
			sentPI.cancel();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("exception in senSMS", e.toString());
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the static timer and clears it, so the next onCreate builds a fresh one, and stops
		// the location updates.
		if (timer1 != null) {
			timer1.cancel();
		}
		timer1=null;
		// locationManager is assigned in GetLocation, which runs in onCreate.
		locationManager.removeUpdates(this);
	}
	/**
	 * Requests GPS updates every 2000 ms with no minimum distance, then seeds location from the
	 * last GPS fix, falling back to the last network fix.
	 */
	private void GetLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2000, 0, this);
		locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	}

	@Override
	public void onLocationChanged(Location loc) {
		// Each fix replaces the one that will be sent at the last second.
		location = loc;

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	/**
	 * Writes lat and longi from the last network fix, or "0.0" when there is none; the location
	 * field is left unchanged.
	 */
	public void getLocationByNetwork() {
		LocationManager locaMan = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locaMan
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			lat = location.getLatitude() + "";
			longi = location.getLongitude() + "";
		} else {
			lat = "0.0";
			longi = "0.0";
		}
	}
}
