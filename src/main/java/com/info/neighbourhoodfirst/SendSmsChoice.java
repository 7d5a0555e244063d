package com.info.neighbourhoodfirst;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.info.dto.SosDto;
import com.info.service.SosService;

import java.util.ArrayList;

/**
 * The Help Me screen once SOS contacts are saved: sends the help message with a maps link of the
 * current location to each contact, or goes on to edit the contacts or to the help-me timer.
 */
public class SendSmsChoice extends AppCompatActivity implements LocationListener {

	LocationManager locationManager;
	Location location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sms_choice);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		TextView tv = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		tv.setText(getSharedPreferences("logindata", MODE_APPEND).getString("towncityalias", "0"));
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS updates while the screen is open keep the fix current for the tap.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
	}

	public void onChoiceClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendHelp:
			sendHelpSms();
			break;
		case R.id.btnEditContacts:
			// Any "from" but null, "jane" and "HelpTimer" prefills the saved contacts and finishes
			// after saving, so the user comes back here.
			Intent edit = new Intent(this, SOSActivity.class);
			edit.putExtra("from", "edit");
			startActivity(edit);
			break;
		case R.id.btnHelpTimer:
			Intent timer = new Intent(this, HelpMeTimerActivityNhood.class);
			timer.putExtra("revertMsg", "");
			timer.putExtra("status", "");
			startActivity(timer);
			break;
		}
	}

	/** Builds each SMS as TimerServiceNeighbourhood.sendSMSCode does. */
	private void sendHelpSms() {
		String link;
		Location loc = location;
		if (loc != null) {
			link = "https://maps.google.com/maps?f=q&t=m&q=" + loc.getLatitude() + "," + loc.getLongitude();
		} else {
			// Without a GPS fix the network fix (or 0.0,0.0) is sent, marked as approximate.
			String lat = "0.0", longi = "0.0";
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (loc != null) {
				lat = loc.getLatitude() + "";
				longi = loc.getLongitude() + "";
			}
			link = "https://maps.google.com/maps?f=q&t=m&q=" + lat + "," + longi + " (Approx location based on AGPS) ";
		}
		String custommMsg = getSharedPreferences("help", MODE_PRIVATE).getString("custommsg", "").trim();
		if (custommMsg.equals("")) {
			custommMsg = "Help me! My Location ";
		}
		ArrayList<SosDto> list = new SosService(this).getList();
		SmsManager sms = SmsManager.getDefault();
		for (int i = 0; i < list.size(); i++) {
			// Numbers shorter than 10 characters (and the empty rows) get no SMS.
			if (list.get(i).getContactNo().length() >= 10) {
				try {
					sms.sendTextMessage(list.get(i).getContactNo(), null, custommMsg + " :- " + link, null, null);
				} catch (Exception e) {
					Log.e("exception in senSMS", e.toString());
				}
			}
		}
		Toast.makeText(this, "Message sent successfully !", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location loc) {
		location = loc;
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
}
