/*
 * Receives GCM callbacks. On registration or unregistration it reports the id through Utils and
 * records the outcome in the "chek" flag of the "AUTH" preferences. Each incoming message's
 * "message" extra becomes a notification through NotificationHelper. The base class is given
 * SENDER_ID, which matches the id MainActivity registers with.
 */
package com.telvifen.mfpma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvifen.mfpma.broadcastreceivers.NotificationHelper;
import com.telvifen.mfpma.utils.Utils;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("GCM", "Erreur registering "+errorId);

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// A missing extra gives null here, and that null is passed on as is to
		// createNotificationFromServer.
		Log.e("GCM", "Message is: "+intent.getStringExtra("message"));

		NotificationHelper notif = new NotificationHelper(context);
		notif.createNotificationFromServer(intent.getStringExtra("message"));
		
		
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		Utils.registerDevice(registrationId);
		
		SharedPreferences prefs = context.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("chek", true).commit();
		
		

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Utils.unregisterDevice(registrationId);
		
		SharedPreferences prefs = context.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("chek", false).commit();
	}

}
