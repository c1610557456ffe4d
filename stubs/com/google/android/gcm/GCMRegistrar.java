package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for Google's GCM client library (no registry here serves it): the members this project
 * calls. register() sends the registration request to the push service; nothing on this machine
 * answers it, so a run or test plays the push server and delivers its answer to the app's
 * GCMIntentService.
 */
public final class GCMRegistrar
{
	private static final String PROPERTY_REG_ID = "regId";

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	/** Every device here has the push service. */
	public static void checkDevice(Context context)
	{
	}

	/** The manifest is checked by its own build. */
	public static void checkManifest(Context context)
	{
	}

	public static String getRegistrationId(Context context)
	{
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId)
	{
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static void register(Context context, String senderId)
	{
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		// GCM's library puts a PendingIntent in the "app" extra, while this stub puts the package
		// name string there.
		intent.putExtra("app", context.getPackageName());
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}
}
