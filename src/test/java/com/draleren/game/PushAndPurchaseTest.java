/*
 * Covers GCM registration and message delivery, fed through GCMIntentService by deliver, and the
 * in-app purchase flow through Market and BillingHelper. After each test, greg_id and the billing
 * answer are reset, because both are statics that the next test's start would otherwise see.
 */
package com.draleren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.draleren.toydefense.GCMIntentService;

import inappbilling.BillingHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushAndPurchaseTest extends GameTest
{
	@After
	public void reset()
	{
		Main.greg_id = "";
		BillingHelper.answerPaid(false);
	}

	private static void deliver(Intent intent)
	{
		// handleIntent runs onHandleIntent on the test thread, so every callback has finished by
		// the time deliver returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	private int registrationRequests()
	{
		int count = 0;
		// Drains every started service and counts only registration requests, so a later call
		// counts only the services started after this one.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
			if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction()))
				count++;
		return count;
	}

	private static String awaitToast() throws InterruptedException
	{
		// Waits up to 100 rounds of 20 ms, about two seconds, idling the looper each round until a
		// toast appears.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++, Thread.sleep(20))
			idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void gcmIdIsRequestedThenReused()
	{
		start();
		// The first start asks for a GCM id once and does not have one yet.
		assertEquals(1, registrationRequests());
		assertEquals("", Main.greg_id);
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		assertEquals("reg-42", Main.greg_id);

		Main.greg_id = "";
		// With greg_id cleared, start takes reg-42 from the registrar, which onHandleIntent
		// stored, and sends no new request.
		start();
		assertEquals(0, registrationRequests());
		assertEquals("reg-42", Main.greg_id);
	}

	private static Intent message(String code, String text)
	{
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("MSG_CODE", code).putExtra("MSG", text);
	}

	@Test
	public void aMessageWhileTheGameIsPausedIsNotified() throws Exception
	{
		start();
		controller.pause();
		// While the game is paused, a message posts a notification that opens Main and also shows
		// a toast.
		deliver(message("3", "hello"));
		List<Notification> notifications = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals("hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Toy Defense", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("hello", awaitToast());
	}

	@Test
	public void aMessageWhileTheGameRendersIsOnlyToasted() throws Exception
	{
		start();
		// While the game is resumed, even a code that is not a number only shows a toast.
		deliver(message("not a number", "hello"));
		assertEquals(0, shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals("hello", awaitToast());
	}

	@Test
	public void anUnpaidPurchaseGivesNothing() throws Exception
	{
		start();
		// An empty nickname becomes Guest and item 0 maps to IAP_PID_1. Because the purchase is
		// unpaid, no toast and no game call follow.
		Market.paymentWithProduct("", "0");
		idle();
		assertEquals(Define.IAP_PID_1, BillingHelper.latestPurchase.productId);
		assertFalse(BillingHelper.latestPurchase.isPurchased());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(engineLines().isEmpty());
		Field nickname = Market.class.getDeclaredField("purchaseNickname");
		nickname.setAccessible(true);
		assertEquals("Guest", nickname.get(null));
	}

	@Test
	public void anUnknownItemOrStoppedBillingIsInvalid()
	{
		start();
		// Item 7 has no product, so a toast refuses the purchase.
		Market.paymentWithProduct("amy", "7");
		idle();
		assertEquals("This purchase is not available.", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// With billing stopped, even item 0 is refused the same way.
		BillingHelper.stopService();
		Market.paymentWithProduct("amy", "0");
		idle();
		assertEquals("This purchase is not available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidPurchaseProvidesTheItemAndLogsTheCharge() throws Exception
	{
		shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		start();
		BillingHelper.answerPaid(true);
		Market.paymentWithProduct("amy", "0");
		idle();
		assertEquals("Purchase complete.", ShadowToast.getTextOfLatestToast());
		assertEquals("provideContent(0)", nextGameCall());
		List<String> logs = Collections.emptyList();
		// Polls the server for up to five seconds, because a charge log produces no game call to
		// wait for.
		for (int i = 0; i < 100 && logs.isEmpty(); i++, Thread.sleep(50))
			logs = server.chargeLogs(Define.szAppCode);
		// The line number loses its leading 0, and item 0 is logged as 1.
		assertEquals(Collections.singletonList("1012345678,1"), logs);
	}

	@Test
	public void verifyCheck() throws Exception
	{
		start();
		Market.verifyCheck();
		assertEquals("verifyResult(0)", nextGameCall());
	}
}
