/*
 * Shows the notification's text once from the launch intent, then appends every text broadcast on
 * DISPLAY_MESSAGE_ACTION while the activity exists. The receiver is registered in onCreate and
 * removed in onDestroy, so messages that arrive while the screen is closed appear only through
 * their notifications.
 */
package com.info.neighbourhoodfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** Shows a push or group message (extra "revertMsg") and each message displayed while it is open. */
public class Gcm_demo_clientActivity extends AppCompatActivity {

	TextView mDisplay;

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each message goes on its own line after the earlier ones.
			mDisplay.append(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE) + "\n");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcm_demo_client);
		mDisplay = (TextView) findViewById(R.id.txtMessage);
		String revertMsg = getIntent().getStringExtra("revertMsg");
		// A missing or empty text adds nothing.
		if (revertMsg != null && revertMsg.length() > 0) {
			mDisplay.append(revertMsg + "\n");
		}
		registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}
}
