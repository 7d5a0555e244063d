/*
 * Checks each GPS fix against the first stored fence polygon and sends the help SMS when the phone
 * is outside it. Fixes are requested about every 2 seconds with no minimum distance, so every fix
 * is checked. A fix inside the fence clears the sent record. A fix outside sends the SMS only
 * while FencingFunction reports "false", and then stores "true". The sent flag therefore lives in
 * FencingFunction's storage, not in this object, so it survives between fixes.
 */
package com.info.neighbourhoodfirst;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.info.dto.LatLong;
import com.info.service.FencingFunction;
import com.info.shaker.ShakerNeighbourhoodService;

import java.util.ArrayList;

/**
 * Drawer row 6: watches GPS and, on leaving the fence drawn in DrawGeoFencing, texts the help
 * message once. The row in message_send marks it sent until the phone is inside again.
 */
public class LakshmanRekhaNeighbourhoodService extends Service implements LocationListener {
	LocationManager locationManager;
	FencingFunction fun;

	@Override
	public void onCreate() {
		super.onCreate();
		fun = new FencingFunction(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 2000 is the minimum time in milliseconds and 0 the minimum distance in metres, so a fix
		// is delivered even when the phone has not moved.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
	}

	@Override
	public void onDestroy() {
		// Removing the listener stops location callbacks from reaching a destroyed service.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		ArrayList<LatLong> fencing = fun.getFencing();
		// With no fence stored there is nothing to test against, so the fix is ignored.
		if (fencing.size() == 0) {
			return;
		}
		LatLong point = new LatLong();
		point.setLat(location.getLatitude());
		point.setLon(location.getLongitude());
		// Only the first stored fence row is used; its coordinate string is turned into a polygon
		// by DrawGeoFencing.parseFence for every fix.
		if (FencingFunction.IsPointInPolygon(DrawGeoFencing.parseFence(fencing.get(0).getLatlong()), point)) {
			// Being inside clears the sent record, so the next exit can send the SMS again.
			fun.deletAllMessage();
		} else if (fun.getValue().equals("false")) {
			ShakerNeighbourhoodService.sendHelpSMS(this, location);
			fun.addSendMessage("true");
		}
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
}
