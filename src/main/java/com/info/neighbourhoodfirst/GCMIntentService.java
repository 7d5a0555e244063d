package com.info.neighbourhoodfirst;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

// Placeholder so the tree compiles; the real push handling comes with its own issue.
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
	}

	@Override
	protected void onError(Context context, String errorId) {
	}
}
