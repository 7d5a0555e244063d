package com.info.neighbourhoodfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Placeholder so the tree compiles; the real receiver comes with its own issue.
public class PowerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
