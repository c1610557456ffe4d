package inappbilling;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the store's billing service (the store is not here): while it runs, BillingHelper
 * takes purchase requests.
 */
public class BillingService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		BillingHelper.service = this;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (BillingHelper.service == this)
			BillingHelper.service = null;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
