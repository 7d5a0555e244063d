/*
 * Start writes the chosen minutes as milliseconds, with IS_ALARM_SET "1", to the shared preference
 * file before starting TimerServiceNeighbourhood. Stop stops the service and writes 0 and "0". The
 * screen and the service share state only through those two keys and the MY_ACTION_FOR_MY_ALERT
 * broadcast, whose "hour" extra is shown as the countdown.
 */
package com.info.neighbourhoodfirst;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.SharedPreference;
import com.info.service.TimerServiceNeighbourhood;

/**
 * Help-me timer: the user picks minutes and starts TimerServiceNeighbourhood, which texts the SOS
 * contacts when the time runs out unless the user stops it first. Shows the service's countdown.
 */
public class HelpMeTimerActivityNhood extends AppCompatActivity {

	TextView txtTimerValue;
	NumberPicker pickerMinutes;

	/**
	 * The broadcast text replaces the display as it arrives; the service does the formatting.
	 */
	BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			txtTimerValue.setText(intent.getStringExtra("hour"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_me_timer);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(R.string.help_me_new);
		txtTimerValue = (TextView) findViewById(R.id.txtTimerValue);
		pickerMinutes = (NumberPicker) findViewById(R.id.pickerMinutes);
		// 1 to 120 minutes, so at most 7,200,000 ms is stored.
		pickerMinutes.setMinValue(1);
		pickerMinutes.setMaxValue(120);
		// MODE_MULTI_PROCESS makes this screen re-read values the service wrote from another
		// process.
		SharedPreferences pref = getSharedPreferences(SharedPreference.CITIZEN_COP_FILE, Context.MODE_MULTI_PROCESS);
		long left = pref.getLong(SharedPreference.HELP_ME_TIMER_VALUE, 0);
		// Time left shows only while the flag is "1" and the value is positive; for example,
		// 3,725,000 ms gives 3725 s, shown as 01:02:05.
		if (pref.getString(SharedPreference.IS_ALARM_SET, "0").equals("1") && left > 0) {
			long s = left / 1000;
			txtTimerValue.setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
		}
		// Registered for the life of the activity, so updates arrive even while the dialog below
		// is shown.
		registerReceiver(countdownReceiver, new IntentFilter("MY_ACTION_FOR_MY_ALERT"));
		// The service's 50-seconds-left notification opens this screen with status "notification".
		if ("notification".equals(getIntent().getStringExtra("status"))) {
			// No leaves the timer running; only Stop Timer ends it.
			new AlertDialog.Builder(this).setTitle(R.string.alert)
					.setMessage(R.string.help_timer_ending)
					.setPositiveButton(R.string.stop_timer, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							stopTimer();
						}
					}).setNegativeButton(R.string.no, null).show();
		}
	}

	public void onTimerClick(View v) {
		if (v.getId() == R.id.btnStartTimer) {
			// The service reads the time only in onCreate, so a running one is stopped first.
			stopService(new Intent(this, TimerServiceNeighbourhood.class));
			// commit writes synchronously, so the service started next reads the new minutes; for
			// example, 5 minutes is stored as 300000.
			getSharedPreferences(SharedPreference.CITIZEN_COP_FILE, Context.MODE_MULTI_PROCESS).edit()
					.putLong(SharedPreference.HELP_ME_TIMER_VALUE, pickerMinutes.getValue() * 60000L)
					.putString(SharedPreference.IS_ALARM_SET, "1").commit();
			startService(new Intent(this, TimerServiceNeighbourhood.class));
			Toast.makeText(this, R.string.timer_started, Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.btnStopTimer) {
			stopTimer();
		}
	}

	private void stopTimer() {
		stopService(new Intent(this, TimerServiceNeighbourhood.class));
		getSharedPreferences(SharedPreference.CITIZEN_COP_FILE, Context.MODE_MULTI_PROCESS).edit()
				.putLong(SharedPreference.HELP_ME_TIMER_VALUE, 0)
				.putString(SharedPreference.IS_ALARM_SET, "0").commit();
		// The display is reset at once instead of waiting for a broadcast.
		txtTimerValue.setText("00:00:00");
		Toast.makeText(this, R.string.timer_stopped, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here.
		unregisterReceiver(countdownReceiver);
	}
}
