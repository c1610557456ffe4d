/*
 * Checks Main's own device work after start: the key it derives, volume and screen-timeout
 * handling, the cheat-program dialog, the scaling of the background bars, market setup, device
 * services and key routing. Private statics are reached through field, and each test sets the ones
 * it depends on before it starts.
 */
package com.draleren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import inappbilling.BillingHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainTest extends GameTest
{
	/**
	 * get(null) and set(null, ...) work here only because the fields are static.
	 */
	private static Field field(String name) throws Exception
	{
		Field field = Main.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private int timeout()
	{
		// Gives 0 when the setting is missing.
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
	}

	@Test
	public void startMakesTheKeySetsTheVolumeAndHoldsTheScreenOn() throws Exception
	{
		TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setLine1Number("+821012345678");
		AudioManager am = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		NotificationManager nm = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1, new Notification());

		start();

		// In this case the key is the device id followed by the line number without its +82, that
		// is 356938035643809 followed by 1012345678.
		assertEquals("3569380356438091012345678", field("mKey").get(null));
		// Ring 5 of 7 gives music 15 * 5 / 7, truncated.
		assertEquals(7, am.getStreamMaxVolume(AudioManager.STREAM_RING));
		// 75 / 7 = 10.7, which is kept as 10.
		assertEquals(10, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// While resumed, the timeout is -1 so the screen stays on; pause puts back 30000.
		assertEquals(-1, timeout());
		// Start clears the notification posted before it.
		assertEquals(0, shadowOf(nm).size());
		controller.pause();
		assertEquals(30000, timeout());
	}

	@Test
	public void withoutADeviceIdTheKeyIsTheAndroidId() throws Exception
	{
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Clearing the field lets start derive the key again instead of keeping one left by an
		// earlier test.
		field("mKey").set(null, null);   // as in a new process
		start();
		assertEquals("9774d56d682e549c", field("mKey").get(null));
	}

	@Test
	public void aCheatProgramEndsTheGameOncePerProcess() throws Exception
	{
		install("com.cih.gamecih2");
		// While this flag is true, resume shows no cheat dialog, which the unchanged latest dialog
		// after pause and resume proves.
		field("isTerminateProcess").set(null, false);

		start();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("GameCIH is installed. The game will close.", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		controller.pause().resume();
		assertEquals(dialog, ShadowDialog.getLatestDialog());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Choosing yes kills the process, stops billing, and puts back the 30000 ms timeout.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(BillingHelper.isBillingSupported());
		assertEquals(30000, timeout());

		// A running one is named before an installed one.
		ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
		// GameCIH is still installed from above, which is what makes this a check of which message
		// takes precedence.
		running.processName = "cn.maocai.gamekiller";
		shadowOf((ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));
		field("isTerminateProcess").set(null, false);
		controller.pause().resume();
		assertEquals("GameKiller is running. The game will close.", shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void theTerminateDialogEndsTheGameOnYesOnly()
	{
		Main main = start();
		main.showMessageBoxTerminate();
		idle();
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(BillingHelper.isBillingSupported());

		main.showMessageBoxTerminate();
		idle();
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(BillingHelper.isBillingSupported());
		assertEquals(30000, timeout());
	}

	@Test
	public void aWideScreenShowsBothBarsScaled()
	{
		// A 640x320 landscape screen at mdpi, which makes it wider than the 3:2 game area.
		RuntimeEnvironment.setQualifiers("w640dp-h320dp-land-mdpi");
		Main main = start();
		Main.showBackgroundFrame();
		idle();
		// 480x320 scaled to 720x480, then by 320/480 to 480x320 in a 640 wide view: 80 wide bars.
		float[] left = new float[9];
		float[] right = new float[9];
		ImageView bgLeft = main.findViewById(Define.getResId_BgLeft());
		ImageView bgRight = main.findViewById(Define.getResId_BgRight());
		assertEquals(View.VISIBLE, bgLeft.getVisibility());
		assertEquals(View.VISIBLE, bgRight.getVisibility());
		bgLeft.getImageMatrix().getValues(left);
		bgRight.getImageMatrix().getValues(right);
		// The bar image is 40 pixels wide, so an 80-pixel bar needs a horizontal scale of 2.
		assertEquals(80f / 40, left[Matrix.MSCALE_X], 0.001);
		assertEquals(213f / 320, left[Matrix.MSCALE_Y], 0.001);   // 320 * 2 / 3, truncated
		assertEquals(0, left[Matrix.MTRANS_X], 0.001);
		assertEquals(80f / 40, right[Matrix.MSCALE_X], 0.001);
		// The right bar starts where the centred 480-wide game ends: (640 + 480) / 2 = 560.
		assertEquals((640 + 480) / 2, right[Matrix.MTRANS_X], 0.001);
	}

	@Test
	public void aNarrowScreenShowsNoBars()
	{
		// The default qualifiers give a narrow screen, so neither bar is needed.
		Main main = start();
		Main.showBackgroundFrame();
		idle();
		assertEquals(View.INVISIBLE, main.findViewById(Define.getResId_BgLeft()).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(Define.getResId_BgRight()).getVisibility());
	}

	@Test
	public void theMarketChecksSetTheMarket() throws Exception
	{
		start();
		Main.marketCheck();
		// setMarket(0) reaches the game through the engine log, the same path every game call
		// takes in these tests.
		assertEquals("setMarket(0)", nextGameCall());
		assertEquals("TOYD0006", Define.szAppCode);
		try
		{
			Main.marketCheckDev();
			assertEquals("setMarket(0)", nextGameCall());
			assertEquals("TOYD0001", Define.szAppCode);
			assertEquals("TST", Define.szComm_Type);
		}
		finally
		{
			// These are Define's values from before marketCheckDev, restored so that later tests
			// send the usual app code.
			Define.szAppCode = "TOYD0006";
			Define.szComm_Type = "GGN";
		}
	}

	@Test
	public void deviceServices() throws Exception
	{
		Main main = start();
		main.vibrate();
		Main.checkMemory();
		Main.linkWeb("http://example.com/event");
		idle();
		assertEquals(200, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		// The first argument is the maximum heap in MiB, maxMemory / 1048576. The rest of the call
		// varies, so only its start is compared.
		assertTrue(nextGameCall().startsWith("setMemoryInfo(" + Runtime.getRuntime().maxMemory() / 1048576 + ", "));
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://example.com/event", web.getDataString());
		GregorianCalendar now = new GregorianCalendar();
		// The date has no zero padding, and it adds 1 to MONTH because Calendar counts months from
		// 0.
		assertEquals(now.get(GregorianCalendar.YEAR) + "-" + (now.get(GregorianCalendar.MONTH) + 1) + "-" + now.get(GregorianCalendar.DAY_OF_MONTH), Main.getDate());
		assertEquals("1.0", Main.getVersionName());
	}

	@Test
	public void keysGoToTheGameFirst() throws Exception
	{
		Main main = start();
		// Back goes to the game as onKeyDown(4) and is consumed, so Main does not finish.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("onKeyDown(4)", nextGameCall());
		assertFalse(main.isFinishing());
		// KEYCODE_A returns false, so not every key is consumed.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
