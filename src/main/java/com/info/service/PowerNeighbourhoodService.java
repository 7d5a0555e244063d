package com.info.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.info.neighbourhoodfirst.PowerReceiver;

/** Drawer row 7: while running, PowerReceiver counts power-button presses (screen off/on). */
public class PowerNeighbourhoodService extends Service {
	PowerReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen on/off broadcasts reach only receivers registered at run time.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new PowerReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
