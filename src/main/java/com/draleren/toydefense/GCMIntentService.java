/*
 * Receives GCM push events. A registration ID is stored on Main, which is then told to send it on.
 * Each incoming message has its code parsed and its text read. If the Cocos2d-x renderer is not
 * currently rendering, a system notification that opens Main is posted. The text is always also
 * shown as a long toast, through a background thread that posts to a handler created with the
 * service.
 */
package com.draleren.toydefense;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draleren.game.BBLog;
import com.draleren.game.Define;
import com.draleren.game.Main;
import com.google.android.gcm.GCMBaseIntentService;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GCMIntentService extends GCMBaseIntentService
{
    private static final String TAG = "GCMIntentService";
    private int gcm_msg_code = 0;
    private String gcm_msg = null;    

	/**
	 * The base class receives the sender ID from Define.
	 */
	public GCMIntentService()
	{
		super(Define.GCM_SENDER_ID);
	}

    @Override
	protected void onRegistered(Context context, String registrationId) 
	{
		BBLog.i(TAG, "Device registered: regId = " + registrationId);

        // The ID must be set on Main before gcmRegId is called, because that call follows the
        // assignment.
        Main.greg_id = registrationId;
        Main.gcmRegId();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		BBLog.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) 
	{
        int imsg_code = 0;
        try
        {
            String szmsg_code = intent.getStringExtra("MSG_CODE");
            // If MSG_CODE is missing or not a number, parseInt throws, the trace is printed and
            // the code stays 0.
            imsg_code = Integer.parseInt(szmsg_code);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String szmsg = intent.getStringExtra("MSG");
        
		BBLog.i(TAG, "Received message : " + imsg_code);
        BBLog.i(TAG, "Received message : " + szmsg);
		boolean isInGame = false;
		
        Cocos2dxGLSurfaceView game_gl_surfaceview = Cocos2dxGLSurfaceView.getView();		
		// The game counts as running only when the view and its renderer both exist and the
		// renderer reports that it is rendering. In every other case a notification is posted.
		if (game_gl_surfaceview != null)
		{
            Cocos2dxRenderer renderer = game_gl_surfaceview.getRenderer(); 
            if (renderer != null)
            {
                isInGame = renderer.getIsRender();
            }
            else
            {
                isInGame = false;
            }
		}
		else
		{
			isInGame = false;
		}
		
		if (!isInGame)
		{
			generateNotification(context, szmsg);
		}

        gcm_msg = szmsg;
        displayGcmMsg();
	}

	@Override
	protected void onDeletedMessages(Context context, int total) 
    {
		BBLog.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		BBLog.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
    {
		BBLog.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to be shown globally
	 */
	private static void generateNotification(Context context, String message)
	{
		BBLog.i(TAG, "generateNotification");
		
		//Notification
		Notification noti = new Notification(Define.getResDrawable_Icon(), message, System.currentTimeMillis());
     	// Auto-cancel removes the notification when it is tapped. Sound and vibration are added to
     	// its defaults.
     	noti.flags |= Notification.FLAG_AUTO_CANCEL;
     	
     	//Force Sound
    	noti.defaults |= Notification.DEFAULT_SOUND;
    	noti.defaults |= Notification.DEFAULT_VIBRATE;
     	
     	//Intent
        //Main에서 Load 되었을 때
        Main main = Main.getMain();
        Intent notiIntent;
        // If Main has already loaded, its own intent is reused; otherwise a fresh intent for Main
        // is built.
        if(main == null)
        {
            notiIntent = new Intent(context, Main.class);            
        }
        else
        {
            notiIntent = main.getIntent();
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing Main to the front instead of stacking a new
        // one.
        notiIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     	
     	//Combine
     	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notiIntent, 0);
     	noti.setLatestEventInfo(context, context.getString(Define.getResString_AppName()), message, pendingIntent);
     	
     	//Notify
     	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
     	// Notification ID 0 is always used, so each new message replaces the last one.
     	notificationManager.notify(0, noti);
	}
	
	// Shows the pending GCM message as a toast on the main thread
	private Handler handler = new Handler()
    {
		public void handleMessage(Message msg)
		{
            Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_LONG).show();
            
            //Init
            gcm_msg_code = 0;
            // After the toast is shown, the pending message fields are cleared.
            gcm_msg = null;
		}
	};
    
	public void displayGcmMsg()
	{
        // The text is copied into a final local, so the thread posts the text as it was at call
        // time.
        final String msg = gcm_msg;
        Thread thread = new Thread(new Runnable()
        {
            public void  run()
            {
                // Message what 0 and obj holding the text; the handler uses only obj.
                handler.obtainMessage(0, msg).sendToTarget();
            }
        });
        thread.start();
	}
}
