/*
 * Runs as a background service that tracks GPS fixes and reports each one to a server through
 * HttpHandler.executeGet, together with a device key read from shared preferences. onCreate
 * registers the listener, seeds latitude and longitude from the last known fix and sends one
 * report straight away. Each later fix overwrites the shared string fields and starts a SendData
 * task, which waits two seconds and sends them. The fields start empty, so a report sent before
 * any fix carries empty strings.
 */
package com.info.neighbourhoodfirst;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class SendGpsDataService extends Service {

	Double LastDLati;
	Double LastDLong;
	String LastLati;
	String LastLongi;
	double latitude;
	double longitude;
	LocationManager locationManager;
	/**
	 * Written by the listener and read by SendDataOverGpsNow; empty until a fix supplies each
	 * value.
	 */
	String lat = "", lon = "", alt = "", accu = "";
	double speed = 0.00;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private Timer timer;
	private final LocationListener locationListener = new GPSLocationListener();

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Listener registration and the seeding of lat and lon happen before the first send, so
		// that send can use a last known fix.
		GetLocationService();
		SendDataOverGpsNow();
		Log.d("Start Service", "Location Servcei Start");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Called on each start request, after onCreate for the first one.
		super.onStart(intent, startId);
		// Each start registers the same listener again, which only renews its request.
		startListening();
		Log.d("Start Service", "Location Servcei Start");
	}

	private LocationManager lm;

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("Service", "Service destroying");
		// stopListening removes updates only when lm has been set by startListening.
		stopListening();
		try {
			timer.cancel();
		} catch (Exception e) {
		}
		timer = null;
	}

	public String SendDataOverGpsNow() {
		String response = null;
		try {
			// When called from onCreate this two-second sleep blocks the thread that runs
			// onCreate; from SendData it runs off that thread.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		HttpHandler httpHandler = new HttpHandler();

		SharedPreferences prefs = getSharedPreferences(CommonUtilities.GPSNOWKEY,
				Context.MODE_PRIVATE);
		// A stored value equal to the default "111" is treated like a missing key, and no request
		// is made.
		String deviceKey = prefs.getString(CommonUtilities.STATUS, "111"); 
 
		if (!deviceKey.equals("111")) {
			Log.d("Device Key", deviceKey);
			try {				
				response = httpHandler.executeGet(deviceKey, lat, lon, alt,
						String.valueOf(speed), accu);				
			} catch (Exception e) {
				// On any failure of the request the method returns null, as it also does when no
				// key is stored.
				return response;
			}
			try{
			Log.d("Last data sent...", lat + " --  " + lon + " --  " + alt
					+ " --  " + String.valueOf(speed) + " --  " + accu);
			}catch(Exception e){}
		}
		return response;		
	}

	private void GetLocationService() {
		// GPS updates at least 10000 ms apart and with no minimum distance.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 10000, 0, locationListener);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		updateWithNewLocation(location);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			lat = Double.toString(latitude);
			lon = Double.toString(longitude);
		} else {
			Log.d("Current Location", "No Location Found");
		}
	}

	public void updateWithNewLocation(Location location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			Log.d("HomePage", "No Location Found!");
		}
	}

	private void startListening() {
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The returned location is discarded; only the registration below has an effect.
		lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0,
				locationListener);
	}

	private void stopListening() {
		if (lm != null) {
			lm.removeUpdates(locationListener);
		}
	}

	private class GPSLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location loc) {			
			try {
				double dlat = loc.getLatitude();
				// Values outside -90..90 leave the previous string in place, and the same rule
				// applies to longitude with -180..180.
				if (dlat >= -90 && dlat <= 90) {
					lat = String.valueOf(dlat);
				}
				double dlon = loc.getLongitude();
				if (dlon >= -180 && dlon <= 180) {
					lon = String.valueOf(dlon);
				}
				if (loc.hasAltitude()) {
					alt = String.valueOf(loc.getAltitude());
				}
				if (loc.hasSpeed()) {
					// m/s to km/h
					speed = loc.getSpeed() * 3.6;
				}
				if (loc.hasAccuracy()) {
					accu = String.valueOf(loc.getAccuracy());
				}
				// Every accepted fix starts a new SendData task; its "Abc" argument is not read.
				new SendData().execute("Abc");
			} catch (Exception e) {
			}
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	class SendData extends AsyncTask<String, Void, String> {
		String URL = null, param1 = "abc", param2 = "xyz";

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Waits two seconds and then sends the current field values on the task's background
		 * thread; the result is always null.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			SendDataOverGpsNow();
			return null;
		}

		@Override
		protected void onPostExecute(final String success) {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
