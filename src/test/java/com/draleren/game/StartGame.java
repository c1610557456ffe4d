/*
 * A single test that serves as a console harness. It prepares the device as GameTest does but sets
 * no server port, creates Main, and runs each requested call by reflection on the Main instance.
 * After each call it lets about a second of looper work run and prints what appeared.
 */
package com.draleren.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import inappbilling.BillingService;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's start in its host, Robolectric: Android creates Main (onCreate, onResume) on a device
 * on Wi-Fi with a 30 s screen timeout, then the calls that the C++ game would make are made, as given in -Dcalls
 * ("name arg arg;name"), on Main or else Market, and Main is paused. Log lines are printed; the
 * engine stand-in's, tag Cocos2dxGLSurfaceView, are what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void start() throws Exception
	{
		// Sends every Log line to standard output, which is where the game's calls become visible.
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		ConnectivityManager cm = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
			NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// Android would create the billing service that Market's onCreate started.
		Robolectric.buildService(BillingService.class).create();
		System.out.println("StartGame: Main created and resumed");
		// An unset -Dcalls gives one empty string. The isEmpty check skips it, along with the
		// empty pieces from ";;" or a trailing ";".
		for (String call : System.getProperty("calls", "").split(";"))
		{
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			// Arguments stay Strings, so invoke throws IllegalArgumentException for a method whose
			// parameters cannot take a String.
			Object[] args = Arrays.copyOfRange(words, 1, words.length);
			System.out.println("StartGame: " + call.trim());
			// A static method ignores the Main target, so Market's statics work; an instance
			// method of Market would fail because the target is a Main.
			Object result = method(words[0], args.length).invoke(controller.get(), args);
			if (result != null)
				System.out.println("StartGame: returns " + result);
			// 20 rounds of 50 ms sleeping and idling, about one second, give server answers time
			// to arrive and be posted.
			for (int i = 0; i < 20; i++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			show();
		}
		controller.pause();
		System.out.println("StartGame: Main paused");
	}

	private Toast toast;
	private Dialog dialog;

	/** What the player would see: a new toast, a new dialog, an activity that was opened. */
	private void show()
	{
		// Each toast or dialog is compared by identity with the last one printed, so a new one
		// prints only once.
		if (ShadowToast.getLatestToast() != toast)
			System.out.println("StartGame: toast: " + ShadowToast.getTextOfLatestToast());
		toast = ShadowToast.getLatestToast();
		if (ShadowDialog.getLatestDialog() != dialog)
			System.out.println("StartGame: dialog: " + shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getMessage());
		dialog = ShadowDialog.getLatestDialog();
		// getNextStartedActivity removes the intent from the queue, so each opened activity prints
		// once.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started != null)
			System.out.println("StartGame: opens " + started);
	}

	private static Method method(String name, int count)
	{
		// Main is searched before Market, and getMethods lists only public methods, inherited ones
		// included. The first match on name and argument count wins.
		for (Class<?> type : new Class<?>[] { Main.class, Market.class })
			for (Method method : type.getMethods())
				if (method.getName().equals(name) && method.getParameterCount() == count)
					return method;
		throw new IllegalArgumentException("no call " + name + " with " + count + " arguments");
	}
}
