/*
 * An activity that bridges the game to in-app billing. Game code calls the static
 * paymentWithProduct or verifyCheck, which post messages to a handler built in onCreate. That
 * handler maps the item index to a product ID and asks BillingHelper for the purchase. When a
 * transaction completes, BillingHelper calls mTransactionHandler, which hands the item to the GL
 * view, logs the purchase through Main and clears the pending state.
 */
package com.draleren.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import inappbilling.BillingHelper;
import inappbilling.BillingService;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Market extends Activity 
{
	private static final int HANDLER_PURCHASE = 1;
    private static final int HANDLER_VERIFY = 2;
    /**
     * This is static so the static entry points can reach it, and it is only set in onCreate, so
     * they must not be called before that.
     */
    private static Handler handler;
    private static String purchaseNickname = "";
    /**
     * The pending purchase is shared between the request handler and the completion callback; -1
     * means none is pending.
     */
    private static int purchaseIndex = -1;
    String PID = "";
	
	@Override
	public void onCreate( Bundle icicle ) 
	{
		super.onCreate(icicle);
		
		// A no-argument Handler binds to the looper of the thread running onCreate, so purchase
		// requests posted from any thread are handled on that thread.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case HANDLER_PURCHASE:						
						{
							purchaseNickname = ((PurchaseInfo)msg.obj).nickname;
							// A null or empty nickname becomes "Guest".
							if (purchaseNickname == null || purchaseNickname.length() <= 0)
							{
								purchaseNickname = "Guest";
							}
							purchaseIndex = ((PurchaseInfo)msg.obj).item;
	
							BBLog.d("test", "purchaseNickname = " + purchaseNickname + ", purchaseIndex = " + purchaseIndex);
							boolean isBilling = false;
							
							// Indices 0 to 4 pick a product ID. Any other index leaves PID empty,
							// and the request ends in the invalid-purchase toast.
							switch(purchaseIndex)
							{
							case 0:
								PID = Define.IAP_PID_1;
								break;
							case 1:
								PID = Define.IAP_PID_2;
								break;
							case 2:
								PID = Define.IAP_PID_3;
								break;
							case 3:
								PID = Define.IAP_PID_4;
								break;
							case 4:
								PID = Define.IAP_PID_5;
								break;
							default:
								PID = "";
								break;
							}
							
							// The request goes out only when a product was found and billing is
							// supported; otherwise the toast below is shown.
							if(PID.length() > 0 && BillingHelper.isBillingSupported())
							{
								BillingHelper.requestPurchase(getApplicationContext(), PID);
								isBilling = true;
							}
							if(isBilling == false)
							{
								Toast.makeText(getApplicationContext(), getResources().getString(Define.getResString_PurchaseInvalid()), Toast.LENGTH_SHORT).show();
							}
						}
						break;
						
					case HANDLER_VERIFY:
						// Only the value 0 is ever passed back to the GL view here.
						Cocos2dxGLSurfaceView.getView().verifyResult(0);
						break;

					default:
						break;
				}
			}
		};
		
		// The billing service is started here and stopped in onDestroyProcess. The completion
		// handler must be registered for purchase results to reach this activity.
		startService(new Intent(getApplicationContext(), BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);
	}
	
    /**
     * Can be called from any thread; the request runs on the handler's thread.
     */
    public static void paymentWithProduct(String nickname, String item)
    {
        Message msg = new Message();
        msg.what = HANDLER_PURCHASE;
        msg.obj = new PurchaseInfo(nickname, item);
        handler.sendMessage(msg);
    }
    
    public static void verifyCheck()
    {
        Message msg = new Message();
        msg.what = HANDLER_VERIFY;
        msg.obj = null;
        handler.sendMessage(msg);
    }	
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        onDestroyProcess();
    }
	
	public void onDestroyProcess()
	{
        BillingHelper.stopService();
	}
	
	/**
	 * This runs for every completed transaction, but only a purchased state takes effect. Content
	 * is granted for purchaseIndex and logged 1-based: index 0 is logged as 1 with the ...001
	 * product ID.
	 */
	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message msg) {
			BBLog.i("InAppPurchase", "Transaction complete");
			BBLog.i("InAppPurchase", "Transaction status: "+BillingHelper.latestPurchase.purchaseState);
			BBLog.i("InAppPurchase", "Item purchased is: "+BillingHelper.latestPurchase.productId);
	
			if (BillingHelper.latestPurchase.isPurchased()) {
				Toast.makeText(getApplicationContext(), getResources().getString(Define.getResString_PurchaseComplete()), Toast.LENGTH_SHORT).show();
				
				Cocos2dxGLSurfaceView.getView().provideContent(purchaseIndex);
				int idx = purchaseIndex+1;
				Main.purchaseLogRequest(idx, PID);
				purchaseNickname = "";
				// Resetting the index to -1 marks that no purchase is pending.
				purchaseIndex = -1;
			}
		}
	};	
}
