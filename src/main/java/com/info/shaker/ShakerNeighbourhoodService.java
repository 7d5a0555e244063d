package com.info.shaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.Log;

import com.info.dto.SosDto;
import com.info.service.SosService;

/**
 * Drawer row 4: while running, three shakes of the phone (jolts over 2.7 g, at least 0.5 s apart,
 * each within 3 s of the last) text the help message to the SOS contacts.
 */
public class ShakerNeighbourhoodService extends Service implements SensorEventListener {
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
	private static final long SHAKE_SLOP_MS = 500;
	private static final long SHAKE_RESET_MS = 3000;
	SensorManager sensorManager;
	long shakeTime;
	int shakeCount;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > SHAKE_THRESHOLD_GRAVITY) {
			long now = SystemClock.elapsedRealtime();
			if (shakeTime + SHAKE_SLOP_MS > now) {
				return;
			}
			if (shakeTime + SHAKE_RESET_MS < now) {
				shakeCount = 0;
			}
			shakeTime = now;
			if (++shakeCount == 3) {
				shakeCount = 0;
				sendHelpSMS(this, null);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * The help SMS of TimerServiceNeighbourhood.sendSMSCode, for all safety services: "<custom message
	 * or default> :- <maps link>" to each SOS number of 10 or more characters. Without a location it
	 * uses the last GPS fix, else the network's (marked approximate), else 0.0,0.0.
	 */
	public static void sendHelpSMS(Context context, Location location) {
		boolean usingagps = false;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null) {
				usingagps = true;
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			usingagps = true;
		}
		String textOfSMS = "https://maps.google.com/maps?f=q" + "&t=m&q="
				+ (location != null ? location.getLatitude() + "," + location.getLongitude() : "0.0,0.0")
				+ (usingagps ? " (Approx location based on AGPS) " : "");
		String custommMsg = context.getSharedPreferences("help", Context.MODE_PRIVATE).getString("custommsg", "").trim();
		if (custommMsg.equals("")) {
			custommMsg = "Help me! My Location ";
		}
		for (SosDto sos : new SosService(context).getList()) {
			if (sos.getContactNo().length() >= 10) {
				try {
					SmsManager.getDefault().sendTextMessage(sos.getContactNo(), null, custommMsg + " :- " + textOfSMS, null, null);
				} catch (Exception e) {
					Log.e("exception in sendHelpSMS", e.toString());
				}
			}
		}
	}
}
