/*
 * Drives Main's server requests against GameTest's GameServer and checks the game call each answer
 * produces. Every test starts on Wi-Fi and mobile data with one fixed device id, and greg_id is
 * reset afterwards because pushKeyRegist reads that static. The first argument of each result call
 * is 1 for a server answer and 0 when offline.
 */
package com.draleren.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkTest extends GameTest
{
	@Before
	public void onWifi()
	{
		network(ConnectivityManager.TYPE_WIFI, true);
		network(ConnectivityManager.TYPE_MOBILE, true);
		device("356938035643809");
	}

	@After
	public void noGcmId()
	{
		Main.greg_id = "";
	}

	private void device(String deviceId)
	{
		shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	@Test
	public void registration() throws Exception
	{
		start();
		Main.registerCheckVerify();
		// Before any registration this device has no nickname, so the answer is false with an
		// empty name.
		assertEquals("registerResult(1, false, )", nextGameCall());
		Main.registerCheckRequest("amy");
		assertEquals("registerResult(1, true, amy)", nextGameCall());
		Main.registerCheckVerify();
		// Verifying again finds amy, so the registration is kept for this device's key.
		assertEquals("registerResult(1, true, amy)", nextGameCall());

		// A new device id gives Main a new key when it starts again, and asking for amy under that
		// key answers false.
		device("490154203237518");
		start();
		Main.registerCheckRequest("amy");
		assertEquals("registerResult(1, false, )", nextGameCall());
	}

	@Test
	public void offlineRequestsFailWithoutTheServer() throws Exception
	{
		start();
		network(ConnectivityManager.TYPE_WIFI, false);
		network(ConnectivityManager.TYPE_MOBILE, false);
		// With no network and the server closed, every result starts with 0 and carries null for
		// strings and false for booleans.
		server.close();
		Main.registerCheckVerify();
		assertEquals("registerResult(0, false, null)", nextGameCall());
		Main.rankingRequest("amy", "100");
		assertEquals("rankingResult(0, null)", nextGameCall());
		Main.pushKeyRegist("amy");
		assertEquals("pushKeyRegistResult(0, false)", nextGameCall());
		Main.freeCharge("app1", "GOOGLE");
		assertEquals("freeChargeResult(0, null)", nextGameCall());
	}

	@Test
	public void mailIsCheckedOnWifiOnlyAndReceivedOnce() throws Exception
	{
		start();
		Main.mailCheck("amy");
		assertEquals("mailResult(1, 1, null, null, 1, 5)", nextGameCall());
		Main.mailCheck("amy");
		// A second check on Wi-Fi reports the same 5, so checking alone does not use up the mail.
		assertEquals("mailResult(1, 1, null, null, 1, 5)", nextGameCall());

		network(ConnectivityManager.TYPE_WIFI, false);
		Main.mailCheck("amy");
		// With Wi-Fi off, a check reports 3 and nothing else. mailReceive then gets the 5 once,
		// and a repeat finds none.
		assertEquals("mailResult(3, 0, null, null, 0, 0)", nextGameCall());
		Main.mailReceive("amy");
		assertEquals("mailResult(3, 1, null, null, 1, 5)", nextGameCall());
		Main.mailReceive("amy");
		assertEquals("mailResult(3, 0, null, null, 0, 0)", nextGameCall());
	}

	@Test
	public void rankingIsBestFirst() throws Exception
	{
		start();
		Main.rankingRequest("amy", "100");
		assertEquals("rankingResult(1, amy:100)", nextGameCall());
		Main.rankingRequest("bob", "300");
		// Entries come as name:score joined by commas, highest score first.
		assertEquals("rankingResult(1, bob:300,amy:100)", nextGameCall());
	}

	@Test
	public void pushKeyNeedsNicknameKeyAndGcmId() throws Exception
	{
		start();
		Main.registerCheckRequest("amy");
		nextGameCall();
		Main.pushKeyRegist("amy");
		// The nickname and key are registered, but without a GCM id the answer is false.
		assertEquals("pushKeyRegistResult(1, false)", nextGameCall());
		Main.greg_id = "reg-1";
		Main.pushKeyRegist("amy");
		assertEquals("pushKeyRegistResult(1, true)", nextGameCall());
		// An empty nickname, or one never registered on this key, fails even with a GCM id.
		Main.pushKeyRegist("");
		assertEquals("pushKeyRegistResult(1, false)", nextGameCall());
		Main.pushKeyRegist("bob");
		assertEquals("pushKeyRegistResult(1, false)", nextGameCall());
	}

	@Test
	public void freeCharge() throws Exception
	{
		start();
		Main.freeCharge("app1", "GOOGLE");
		assertEquals("freeChargeResult(1, com.example.a,com.example.b)", nextGameCall());
		Main.freeCharge("app1", "OTHER");
		// An unknown market gives an empty list rather than null.
		assertEquals("freeChargeResult(1, )", nextGameCall());

		Main.freeChargeReward("a,,b");
		assertEquals("freeChargeCheckResult()", nextGameCall());
		install("a");
		install("b");
		Main.freeChargeReward("a,,b");
		// Only installed packages come back, each followed by a comma, and the empty entry in
		// "a,,b" is skipped.
		assertEquals("freeChargeCheckResult(a,b,)", nextGameCall());
	}
}
