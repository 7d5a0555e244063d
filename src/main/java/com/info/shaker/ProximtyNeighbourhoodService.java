package com.info.shaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Drawer row 5: while running, covering the proximity sensor three times (each cover within 3 s of
 * the last) texts the help message to the SOS contacts.
 */
public class ProximtyNeighbourhoodService extends Service implements SensorEventListener {
	private static final long WAVE_RESET_MS = 3000;
	SensorManager sensorManager;
	boolean near;
	long waveTime;
	int waveCount;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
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
		// Sensors report their maximum range when nothing is near.
		boolean nowNear = event.values[0] < event.sensor.getMaximumRange();
		if (nowNear && !near) {
			long now = SystemClock.elapsedRealtime();
			if (waveTime + WAVE_RESET_MS < now) {
				waveCount = 0;
			}
			waveTime = now;
			if (++waveCount == 3) {
				waveCount = 0;
				ShakerNeighbourhoodService.sendHelpSMS(this, null);
			}
		}
		near = nowNear;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
