package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Google's GCM client library (the push service can't be had): a plain replacement
 * written from this app's calls. register() makes up a registration id and hands it to the app's
 * GCMIntentService, which GCMBaseIntentService passes to onRegistered; the id is kept in this
 * stand-in's own SharedPreferences.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Nothing to check on the stand-in.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Nothing to check on the stand-in.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * Returns "" until a registration id has been delivered, then that id.
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "standin-" + UUID.randomUUID());
		startAppService(context, intent);
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, regId).commit();
	}

	/**
	 * Starts the app's "<package>.GCMIntentService" with the given action and extras.
	 */
	static void startAppService(Context context, Intent intent) {
		String packageName = context.getPackageName();
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		context.startService(intent);
	}

}
