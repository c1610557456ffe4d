/*
 * Build-time settings for one store release: the log switch, the selected market, the verification
 * flag, GCM push settings, the in-app product IDs and app codes. Static accessors hand out
 * resource IDs from the toydefense R class, so game classes reach layouts, drawables, view IDs and
 * strings through one place.
 */
package com.draleren.game;

import com.draleren.toydefense.R;

public class Define 
{    
    //Define Test
	public static final boolean SHOW_LOG = false;
	/**
	 * Takes its value from the DefineCommon market codes; this build uses the Google code, 0.
	 */
	public static final int MARKET_TYPE = DefineCommon.MARKET_TYPE_GOOGLE;
	public static final String MARKET_NAME = "Google";
	public static final boolean CHECK_VERIFY = false;
	
	//GCM Push
	public static final boolean GCM_SERVICE = true;
	/**
	 * GCMIntentService passes this sender ID to its base class constructor.
	 */
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	//Purchase Info
    public static final String IAP_AID = "TOYD0006";
    /**
     * Market maps purchase index 0 to IAP_PID_1 and so on up to index 4 and IAP_PID_5, so the
     * order here must match the game's item order.
     */
    public static final String IAP_PID_1 = "com.draleren.toydefense.001";
    public static final String IAP_PID_2 = "com.draleren.toydefense.002";
    public static final String IAP_PID_3 = "com.draleren.toydefense.003";
    public static final String IAP_PID_4 = "com.draleren.toydefense.004";
    public static final String IAP_PID_5 = "com.draleren.toydefense.005";
	
    /**
     * These are mutable statics, unlike the constants above, so code can reassign them at runtime.
     */
    public static String szAppCode = "TOYD0006";
    public static String szApp_Type = "PHN";
    public static String szApp_Type_Sub = "WAP";
    public static String szComm_Type = "GGN";
    
    //Resource
    //layout
    public static int getResLayout_GameDemo()  {return R.layout.game_demo;}
    //drawable
    public static int getResDrawable_Icon() {return R.drawable.icon;}
    //id
    public static int getResId_BgLeft() {return R.id.bg_left;}
    public static int getResId_BgRight() {return R.id.bg_right;}
    public static int getResId_GameGlSurfaceview() {return R.id.game_gl_surfaceview;}
    public static int getResId_TextField() {return R.id.textField;}
    //string
    public static int getResString_AppName() {return R.string.app_name;}
    public static int getResString_BtnOk() {return R.string.btn_ok;}
    public static int getResString_BtnYes() {return R.string.btn_yes;}
    public static int getResString_BtnNo() {return R.string.btn_no;}
    public static int getResString_Error() {return R.string.error;}
    /**
     * Market shows the invalid, complete and cancel purchase strings as short toasts.
     */
    public static int getResString_PurchaseInvalid() {return R.string.purchase_invalid;}
    public static int getResString_PurchaseComplete() {return R.string.purchase_complete;}
    public static int getResString_PurchaseCancel() {return R.string.purchase_cancel;}
    public static int getResString_AppTerminateMsgNormal() {return R.string.app_terminate_msg_normal;}
    public static int getResString_AppTerminateMsgProcessing() {return R.string.app_terminate_msg_cheat_processing;}
    public static int getResString_AppTerminateMsgInstalled() {return R.string.app_terminate_msg_cheat_installed;}
}
