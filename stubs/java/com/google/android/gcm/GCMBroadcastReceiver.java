package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's GCM client library (the push service can't be had): the receiver the
 * manifest names. It hands com.google.android.c2dm.intent.RECEIVE and REGISTRATION broadcasts, with
 * their extras (e.g. "message"), to the app's "<package>.GCMIntentService".
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!GCMBaseIntentService.ACTION_RECEIVE.equals(action)
				&& !GCMBaseIntentService.ACTION_REGISTRATION.equals(action))
			return;
		Intent service = new Intent(action);
		if (intent.getExtras() != null)
			service.putExtras(intent.getExtras());
		GCMRegistrar.startAppService(context, service);
	}

}
