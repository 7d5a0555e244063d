package com.info.neighbourhoodfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.info.shaker.ShakerNeighbourhoodService;

/**
 * Registered by PowerNeighbourhoodService: each screen off/on is a power-button press, and three
 * presses, each within 2 s of the last, text the help message to the SOS contacts.
 */
public class PowerReceiver extends BroadcastReceiver {
	private static final long PRESS_GAP_MS = 2000;
	long pressTime;
	int pressCount;

	@Override
	public void onReceive(Context context, Intent intent) {
		long now = SystemClock.elapsedRealtime();
		if (pressTime + PRESS_GAP_MS < now) {
			pressCount = 0;
		}
		pressTime = now;
		if (++pressCount == 3) {
			pressCount = 0;
			ShakerNeighbourhoodService.sendHelpSMS(context, null);
		}
	}
}
