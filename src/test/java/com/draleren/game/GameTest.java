/*
 * Base for the game's Robolectric tests. Before each test it grants phone-state permission, sets a
 * 30000 ms screen timeout, starts a GameServer on port 0 with the maps amy→5 and GOOGLE→two
 * packages, and points BBSocket at that server through bb.server.port. After each test it closes
 * the server and clears the property. Subclasses call start, then read what the game received with
 * nextGameCall.
 */
package com.draleren.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import gameserver.GameServer;
import inappbilling.BillingService;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts Main as Android does, with the game server stand-in on a free loopback port; reads what
 * the game receives from the engine stand-in's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected Application app;
	protected GameServer server;
	protected ActivityController<Main> controller;
	/**
	 * Index of the next unread engine log line. Each nextGameCall moves it forward by one, so each
	 * line is returned only once per test.
	 */
	private int engineLinesRead = 0;

	@Before
	public void setUpDevice() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// MainTest expects this 30000 back after a pause, so it is the baseline those tests
		// compare against.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		server = new GameServer(0, Collections.singletonMap("amy", 5), Collections.singletonMap("GOOGLE", "com.example.a,com.example.b"));
		server.start();
		// This is set before start so that a BBSocket built afterwards picks up the free port.
		System.setProperty("bb.server.port", Integer.toString(server.getPort()));
	}

	@After
	public void stopServer() throws Exception
	{
		server.close();
		System.clearProperty("bb.server.port");
	}

	/** Android creates Main, and the billing service that Market's onCreate started. */
	protected Main start()
	{
		// setup runs create, start, postCreate, resume and visible, so Main's onCreate and
		// onResume have run when this returns.
		controller = Robolectric.buildActivity(Main.class).setup();
		Robolectric.buildService(BillingService.class).create();
		return controller.get();
	}

	protected void network(int type, boolean connected)
	{
		ConnectivityManager cm = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, connected,
			connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	protected void install(String packageName)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.processName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<ShadowLog.LogItem> engineLines()
	{
		return ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView");
	}

	/** The next call the game receives, waiting for the game server's answer. */
	protected String nextGameCall() throws InterruptedException
	{
		// Polls up to 100 times at 50 ms, about five seconds in all, idling the main looper first
		// so that posted answers reach the game before the log is checked.
		for (int i = 0; i < 100; i++)
		{
			idle();
			List<ShadowLog.LogItem> lines = engineLines();
			if (lines.size() > engineLinesRead)
				return lines.get(engineLinesRead++).msg;
			Thread.sleep(50);
		}
		fail("the game received no call");
		return null;
	}
}
