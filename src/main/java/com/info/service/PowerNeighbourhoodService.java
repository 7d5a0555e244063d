package com.info.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Placeholder so the tree compiles; the real service comes with its own issue.
public class PowerNeighbourhoodService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
