package inappbilling;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the store's in-app billing (the store is not here). It answers each purchase as
 * the store does one that is not paid; only a test's own call to answerPaid changes that.
 */
public class BillingHelper
{
	public enum PurchaseState { PURCHASED, CANCELED }

	public static class Purchase
	{
		public final String productId;
		public final PurchaseState purchaseState;

		Purchase(String productId, PurchaseState purchaseState)
		{
			this.productId = productId;
			this.purchaseState = purchaseState;
		}

		public boolean isPurchased()
		{
			return purchaseState == PurchaseState.PURCHASED;
		}
	}

	public static Purchase latestPurchase;
	static BillingService service;
	private static Handler completedHandler;
	private static boolean paid = false;

	/** For tests: whether the store answers the next purchases as paid. */
	public static void answerPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public static boolean isBillingSupported()
	{
		return service != null;
	}

	public static void setCompletedHandler(Handler handler)
	{
		completedHandler = handler;
	}

	public static void requestPurchase(Context context, String productId)
	{
		latestPurchase = new Purchase(productId, paid ? PurchaseState.PURCHASED : PurchaseState.CANCELED);
		completedHandler.sendEmptyMessage(0);
	}

	public static void stopService()
	{
		if (service != null)
			service.stopSelf();
		service = null;
	}
}
