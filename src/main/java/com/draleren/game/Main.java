/*
 * Runs the Cocos2d-x game as an Android activity and links the native game view to platform
 * services. onCreate builds a member key from device identifiers, opens a BBSocket whose received
 * packets go to network_main.netCallback, sets music volume from ring volume, installs the
 * main-thread Handler and starts GCM registration. Most public static request methods only post a
 * Message to that Handler. The Handler checks connectivity, then either sends a request through
 * network_proc with the shared socket and key or calls the matching server* method with a failure
 * value. The server* methods pass results and the last mNetworkState to mGLView. Static methods
 * that use handler or mGLView need onCreate to have run first, because both are null until then.
 */
package com.draleren.game;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import bb.app.network.network_main;
import bb.app.network.network_proc;
import bb.com.network.BBSocket;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Extends Cocos2dxActivity, so the superclass's package name, process shutdown and GL view hooks
 * are used alongside the code here.
 */
public class Main extends Cocos2dxActivity
{
	private static final String TAG = "Main";

	/**
	 * Message.what codes read by the Handler's switch in onCreate. The values must stay distinct,
	 * because each case is chosen by exact match.
	 */
	private static final int HANDLER_SHOW_DIALOG_TERMINATE = 1;
	private static final int HANDLER_BACKGROUND_FRAME = 2;
	private static final int HANDLER_MARKET = 3;
	private static final int HANDLER_MARKET_DEV = 4;
	private static final int HANDLER_REGISTER_VERIFY = 5;
	private static final int HANDLER_REGISTER_REQUEST = 6;
	private static final int HANDLER_MAIL_CHECK = 7;
	private static final int HANDLER_MAIL_RECEIVE = 8;
	private static final int HANDLER_RANKING = 9;
	private static final int HANDLER_VIBRATE = 10;
	private static final int HANDLER_MEMORY = 11;
	private static final int HANDLER_LINK_WEB = 12;
	private static final int HANDLER_PUSH_KEY_REGIST = 13;
	private static final int HANDLER_GCM_REG_ID = 14;
	private static final int HANDLER_GCM_MSG_CODE = 15;
	private static final int HANDLER_FREE_CHARGE = 16;
	private static final int HANDLER_FREE_CHARGE_REWARD = 17;

	/**
	 * Codes returned by getNetworkState and stored in mNetworkState. Every result callback passes
	 * them on to the GL view.
	 */
	private static final int NETWORK_STATE_DISCONNECT = 0;	//	네트워크가 단절됨
	private static final int NETWORK_STATE_CONNECT_WIFI = 1;	//	wi-fi 연결 상태
	private static final int NETWORK_STATE_CONNECT_WIMAX = 2;	//	wimax 연결 상태
	private static final int NETWORK_STATE_CONNECT_MOBILE = 3;	//	모바일 연결 상태

	/**
	 * Placeholder for an identifier that is null or empty. onCreate compares against it to decide
	 * which identifiers go into mKey.
	 */
	private static final String DEVICE_INFO_DEFAULT = "unknown";//디바이스 정보 기본 값

	/**
	 * Set in onCreate and read through getMain. It is null until the first onCreate.
	 */
	private static Main mMain = null;
	private static Cocos2dxGLSurfaceView mGLView = null;
	private static Handler handler = null;
	private static String versionName = null;

	/**
	 * Member key sent with register, mail and push-key requests. It is cut to at most 79
	 * characters in onCreate and can end up as an empty string.
	 */
	private static String mKey = null;
	private static String mAndroidID = null;
	private static String mDeviceId = null;
	private static String mLine1number = null;
	private static String mSimSerialNumber = null;
	private static String mModel = null;
	/**
	 * Updated only inside Handler cases, right before a request is sent. The server* callbacks
	 * report this last stored value, not a fresh reading.
	 */
	private static int mNetworkState = NETWORK_STATE_DISCONNECT;

	/**
	 * The one socket passed to every network_proc call in this class.
	 */
	private static BBSocket bSocket = null;

	/**
	 * GCM registration id. onCreate fills it only when the device is already registered, and
	 * push-key registration is refused while it is empty. This class only reads gimsg_code and
	 * gszmsg, for logging.
	 */
	public static String greg_id = "";
	public static int gimsg_code = 0;
	public static String gszmsg = "";

	/**
	 * Screen-off timeout saved by setScreenTimeoutOff. A value of 0 means it could not be read,
	 * and restoreScreenTimeout then writes nothing.
	 */
	private int mPrevTimeout = -1;

	/**
	 * Returns null if no Main instance has run onCreate yet.
	 */
	public static Main getMain()
	{
		return mMain;
	}

	static {
		// Loaded when the class is initialised, so the native method nativeSetApkPaths can be
		// bound before onCreate calls it.
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stored before any other setup, so static code can reach this activity as soon as
		// onCreate starts.
		mMain = this;

		String szPackageName;

		//------------------------------------------------------------------------------
		/// Super Class 사용시
		//------------------------------------------------------------------------------
		szPackageName = getApplication().getPackageName();
		// The same package name is passed to setApkName. If the package manager cannot find it,
		// setApkName throws a RuntimeException and onCreate stops there.
		super.setPackageName(szPackageName);

		//------------------------------------------------------------------------------
		/// JNI 사용시
		//------------------------------------------------------------------------------
		/// apk path 를 넘기기 위함
		setApkName(szPackageName);

		//------------------------------------------------------------------------------
		/// XML 사용시
		//------------------------------------------------------------------------------
		setContentView(Define.getResLayout_GameDemo());
		// The GL view and its text field come from the layout just set. setInputType replaces the
		// field's input type with the visible-password variation.
		mGLView = findViewById(Define.getResId_GameGlSurfaceview());
		mGLView.setTextField(findViewById(Define.getResId_TextField()));
		mGLView.getTextField().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		//@ TEST -----------------------------------------------------------------------
		BBLog.d(TAG, "---------- TEST BEGIN ----------");
		BBLog.d(TAG, "---------- TEST END ----------");
		//@ TEST -----------------------------------------------------------------------

		//------------------------------------------------------------------------------
		// 버전 정보 확인
		//------------------------------------------------------------------------------
		versionName = getDeviceVersionName(getApplicationContext());

		//------------------------------------------------------------------------------
		//	국가 및 언어 확인
		//------------------------------------------------------------------------------
		BBLog.d(TAG, "CurrentLanguage = " + getCurrentLanguage());

		//------------------------------------------------------------------------------
		//	회원 고유코드 생성
		//	: android_id, deviceid, line1_number 조합
		//------------------------------------------------------------------------------
		mAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// With max 0, getStringDeviceInfo never trims. It only turns null into "unknown", and an
		// empty string stays empty.
		mAndroidID = getStringDeviceInfo(mAndroidID, 0, true, DEVICE_INFO_DEFAULT);
		BBLog.d(TAG, "mAndroidID = " + mAndroidID);

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		mDeviceId = tm.getDeviceId();
		// A null id becomes "unknown", and an id longer than 59 characters keeps its first 59.
		mDeviceId = getStringDeviceInfo(mDeviceId, 59, true, DEVICE_INFO_DEFAULT);
		BBLog.d(TAG, "mDeviceId = " + mDeviceId);

		mLine1number = tm.getLine1Number();
		// isFront false keeps the end of the number, so a 13-character value keeps its last 10
		// characters.
		mLine1number = getStringDeviceInfo(mLine1number, 10, false, DEVICE_INFO_DEFAULT);
		BBLog.d(TAG, "mLine1number = " + mLine1number);

		mSimSerialNumber = tm.getSimSerialNumber();
		// Only null is replaced here; the serial is not trimmed.
		mSimSerialNumber = getStringDeviceInfo(mSimSerialNumber, 0, true, DEVICE_INFO_DEFAULT);
		BBLog.d(TAG, "mSimSerialNumber = " + mSimSerialNumber);

		mModel = Build.MODEL;
		// Model names longer than 19 characters keep their first 19.
		mModel = getStringDeviceInfo(mModel, 19, true, DEVICE_INFO_DEFAULT);
		BBLog.d(TAG, "mModel = " + mModel);

		// deviceId + line1number 를 우선 사용하고, 없으면 android id 를 사용한다.
		if (!mDeviceId.equals(DEVICE_INFO_DEFAULT))
		{
			// mLine1number may itself be "unknown", so an id "12345" with no line number gives the
			// key "12345unknown".
			mKey = mDeviceId + mLine1number;
		}
		// This fallback runs only when the device id gave no key. If the Android id is also
		// "unknown", mKey stays as it was.
		if ((mKey == null || mKey.length() <= 0) && !mAndroidID.equals(DEVICE_INFO_DEFAULT))
		{
			mKey = mAndroidID;
		}

		// 뒤쪽 79자리로 회원 고유코드를 줄인다.
		mKey = getStringDeviceInfo(mKey, 79, false, "");

		BBLog.d(TAG, "mKey = " + mKey);

		//------------------------------------------------------------------------------
		// Network Init
		//------------------------------------------------------------------------------
		BBSocket.Callback callback = new BBSocket.Callback () {
			@Override
			public void receive (Object classHeaderObject, ByteBuffer bp) {
				network_main.netCallback(classHeaderObject, bp);
			}
		};
		// Built with this activity, the callback above and a fixed server host and port. It is
		// shared through the static bSocket field.
		bSocket = new BBSocket(Main.this, callback, "bSocket", "203.0.113.10", 2114);

		mGLView.setActivity(this);

		// Hardware volume keys on this activity adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 벨소리 볼륨 비율에 맞춰 음악 볼륨을 설정한다.
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int ring_volume_max = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		int ring_volume = am.getStreamVolume(AudioManager.STREAM_RING);
		// Float division keeps the fraction. For example, ring 5 of 7 gives about 0.714.
		float ring_volume_rate = (float)ring_volume / ring_volume_max;

		int music_volume_max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Continuing the example, a music maximum of 15 gives (int)10.71, so 10.
		int music_volume = (int)(music_volume_max * ring_volume_rate);
		// FLAG_PLAY_SOUND asks the system to play its feedback sound for the change.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, music_volume, AudioManager.FLAG_PLAY_SOUND);

		// A Handler built without a Looper binds to the calling thread, here the main thread. The
		// static request methods can then be called from any thread while the view and dialog work
		// below runs on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case HANDLER_SHOW_DIALOG_TERMINATE:
						{
							// msg.obj is the DialogMessage built by showMessageBoxTerminate.
							Main.this.showDialogTerminate(((DialogMessage)msg.obj).title, ((DialogMessage)msg.obj).message);
						}
						break;
					case HANDLER_BACKGROUND_FRAME:
						{
							// Every other market type gets the side frames.
							int market = Define.MARKET_TYPE;
							// The Taiwan markets show no side frame.
							if (market != DefineCommon.MARKET_TYPE_TAIWAN_GOOGLE && market != DefineCommon.MARKET_TYPE_TAIWAN_FET)
								_showBackgroundFrame();
						}
						break;
					case HANDLER_MARKET:
						{
							Main.mGLView.setMarket(Define.MARKET_TYPE);
						}
						break;
					case HANDLER_MARKET_DEV:
						{
							// Overwrites the static Define fields before the market is set, so the
							// test app code and comm type hold for the rest of the process.
							Define.szAppCode = "TOYD0001";
							Define.szComm_Type = "TST";
							Main.mGLView.setMarket(Define.MARKET_TYPE);
						}
						break;
					case HANDLER_REGISTER_VERIFY:
						{
							//------------------------------------------------------------------------------
							// 1. check network
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							// Any connected network type is accepted. When offline,
							// serverRegister(null, false) reports failure at once with the
							// disconnected state.
							if ((mNetworkState == NETWORK_STATE_CONNECT_WIFI) || (mNetworkState == NETWORK_STATE_CONNECT_WIMAX) || (mNetworkState == NETWORK_STATE_CONNECT_MOBILE))
							{
								//------------------------------------------------------------------------------
								// 2. request check key
								//------------------------------------------------------------------------------
								network_proc.act_CheckexistID(bSocket, mKey);
							}
							else
							{
								serverRegister(null, false);
							}
						}
						break;

					case HANDLER_REGISTER_REQUEST:
						{
							//------------------------------------------------------------------------------
							// 1. check network
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							if ((mNetworkState == NETWORK_STATE_CONNECT_WIFI) || (mNetworkState == NETWORK_STATE_CONNECT_WIMAX) || (mNetworkState == NETWORK_STATE_CONNECT_MOBILE))
							{
								//------------------------------------------------------------------------------
								// 2. request make id
								//------------------------------------------------------------------------------
								String szNickname = (String)msg.obj;

								// The nickname comes from registerCheckRequest and is sent
								// together with the key, device id, line number and model.
								network_proc.act_MakeID(bSocket, mKey, szNickname, mDeviceId, mLine1number, mModel);
							}
							else
							{
								serverRegister(null, false);
							}
						}
						break;

					case HANDLER_MAIL_CHECK:
						{
							//------------------------------------------------------------------------------
							// 1. check network (wi-fi only)
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							// Unlike HANDLER_MAIL_RECEIVE, this check needs Wi-Fi. On WiMAX or
							// mobile, serverMail(0) reports no berries without a request.
							if (mNetworkState == NETWORK_STATE_CONNECT_WIFI)
							{
								//------------------------------------------------------------------------------
								// 2. request get berry
								//------------------------------------------------------------------------------
								String szNickname = (String)msg.obj;

								// msg.what is HANDLER_MAIL_CHECK in this case, so this flag is
								// false.
								boolean is_must_receive = msg.what == HANDLER_MAIL_RECEIVE;

								network_proc.act_GetBerry(bSocket, mKey, szNickname, is_must_receive);
							}
							else
							{
								serverMail(0);
							}
						}
						break;

					case HANDLER_MAIL_RECEIVE:
						{
							//------------------------------------------------------------------------------
							// 1. check network
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							if ((mNetworkState == NETWORK_STATE_CONNECT_WIFI) || (mNetworkState == NETWORK_STATE_CONNECT_WIMAX) || (mNetworkState == NETWORK_STATE_CONNECT_MOBILE))
							{
								//------------------------------------------------------------------------------
								// 2. request get berry
								//------------------------------------------------------------------------------
								String szNickname = (String)msg.obj;

								// msg.what is HANDLER_MAIL_RECEIVE in this case, so this flag is
								// true.
								boolean is_must_receive = msg.what == HANDLER_MAIL_RECEIVE;

								network_proc.act_GetBerry(bSocket, mKey, szNickname, is_must_receive);
							}
							else
							{
								serverMail(0);
							}
						}
						break;

					case HANDLER_RANKING:
						{
							//------------------------------------------------------------------------------
							// 1. check network
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							if ((mNetworkState == NETWORK_STATE_CONNECT_WIFI) || (mNetworkState == NETWORK_STATE_CONNECT_WIMAX) || (mNetworkState == NETWORK_STATE_CONNECT_MOBILE))
							{
								//------------------------------------------------------------------------------
								// 2. request ranking
								//------------------------------------------------------------------------------
								String szNickname = ((RankingInfo)msg.obj).nickname;
								// The score is read as an int from RankingInfo and turned back
								// into a decimal string for the request.
								int _nScore = ((RankingInfo)msg.obj).score;
								String szScore = Integer.toString(_nScore);

								network_proc.act_Ranking(bSocket, szNickname, szScore);
							}
							else
							{
								serverRanking(null);
							}
						}
						break;

					case HANDLER_VIBRATE:
						{
							Vibrator v = (Vibrator)Main.this.getSystemService(Context.VIBRATOR_SERVICE);
							// Vibrates for 200 milliseconds.
							v.vibrate(200);
						}
						break;
					case HANDLER_MEMORY:
						{
							// Reads heap figures and sends them to the GL view on the UI thread.
							Main.this.getUsedMemory();
						}
						break;
					case HANDLER_LINK_WEB:
						{
							String rUrl = (String)msg.obj;
							// Opens the URL posted by linkWeb.
							Main.this.connectWebActivity(rUrl);
						}
						break;					

					case HANDLER_PUSH_KEY_REGIST:
						{
							//------------------------------------------------------------------------------
							// 1. check network
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							if ((mNetworkState == NETWORK_STATE_CONNECT_WIFI) || (mNetworkState == NETWORK_STATE_CONNECT_WIMAX) || (mNetworkState == NETWORK_STATE_CONNECT_MOBILE))
							{
								// All three values must be non-empty, namely the nickname, mKey
								// and greg_id. Otherwise failure is reported without contacting
								// the server.
								String szNickname = (String)msg.obj;

								if((szNickname != null && szNickname.length()> 0) &&
									(mKey != null && mKey.length() > 0) &&
									(greg_id != null && greg_id.length() > 0))
									network_proc.act_PushKeyRegist(bSocket, szNickname, mKey, greg_id);
								else
									serverPushKeyRegist(false);
							}
							else
							{
								serverPushKeyRegist(false);
							}
						}
						break;

					case HANDLER_GCM_REG_ID:
						{
							// Only logs the id. Nothing is sent to the server from this case.
							BBLog.d("GCM", "szregid : " + greg_id);
						}
						break;

					case HANDLER_GCM_MSG_CODE:
						{
							// Only logs the current GCM code and message.
							BBLog.d("GCM", gimsg_code + ":" + gszmsg);
						}
						break;

					case HANDLER_FREE_CHARGE:
						{
							//------------------------------------------------------------------------------
							// 1. check network
							//------------------------------------------------------------------------------
							mNetworkState = getNetworkState();
							if ((mNetworkState == NETWORK_STATE_CONNECT_WIFI) || (mNetworkState == NETWORK_STATE_CONNECT_WIMAX) || (mNetworkState == NETWORK_STATE_CONNECT_MOBILE))
							{
								//------------------------------------------------------------------------------
								// 2. request free charge
								//------------------------------------------------------------------------------
								String app_id = ((FreeChargeInfo)msg.obj).app_id;
								String market_id = ((FreeChargeInfo)msg.obj).market_id;
								network_proc.act_FreeCharge(bSocket, app_id, market_id);
							}
							else
							{
								serverFreeCharge(null);
							}
						}
						break;

					case HANDLER_FREE_CHARGE_REWARD:
						{
							String szChargeList = (String)msg.obj;
							// split drops trailing empty entries, and the length check below skips
							// empty entries in the middle.
							String[] app = szChargeList.split(",");
							String szCheckedList = "";

							// GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept
							// their data, so those count as installed.
							List<ApplicationInfo> installedPkgList = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

							for (int i = 0; i < app.length; i++)
							{
								String szApp = app[i];
								BBLog.d(TAG, "free charge list " + i + " = " + szApp);

								if (szApp != null && szApp.length() > 0)
								{
									for (ApplicationInfo info : installedPkgList)
									{
										// An exact match on processName. Each requested name that
										// is found is added once per occurrence in the input,
										// followed by a comma.
										if ((info.processName != null) && (info.processName.equals(szApp)))
										{
											szCheckedList += szApp;
											szCheckedList += ",";
											break;
										}
									}
								}
							}

							// For the input "a,b,c" with a and c found, the result is "a,c,". If
							// nothing is found, it is an empty string.
							mGLView.freeChargeCheckResult(szCheckedList);
							BBLog.d(TAG, "free charge reward = " + szCheckedList);
						}
						break;
				}
			}
		};

		//------------------------------------------------------------------------------
		// @ GCM 등록 작업
		//------------------------------------------------------------------------------
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// checkDevice and checkManifest validate GCM support before the stored registration id is
		// read.
		final String szregid = GCMRegistrar.getRegistrationId(this);
		if (szregid == null || szregid.equals(""))
		{
			// Registration continues asynchronously. greg_id stays "" here until something else
			// sets it.
			GCMRegistrar.register(this, Define.GCM_SENDER_ID);
		}
		else
		{
			greg_id = szregid;
			// gcmRegId only posts a message that logs the id.
			gcmRegId();
		}
	}

	@Override
	protected void onPause() {
		// Calls super.onPause first, then puts back the saved system timeout before pausing the GL
		// view.
		super.onPause();

		// 화면 꺼짐 시간 복원
		restoreScreenTimeout();

		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume saves and overrides the screen timeout again and repeats the cheat scan.
		super.onResume();

		// 화면 꺼짐 방지
		setScreenTimeoutOff();

		//악성 프로그램 탐지
		checkCheatProgram();

		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes this app's notifications that are still shown.
		notificationManager.cancelAll();//실행중인 노티 모두 취소

		mGLView.onResume();
	}

	/**
	 * Runs on the UI thread through the Handler, because it changes views.
	 */
	public void _showBackgroundFrame()
	{
		int gw = 480;
		int gh = 320;

		// The 480x320 design is first fitted into 800x480 using the smaller ratio, min(1.667, 1.5)
		// = 1.5, which gives 720x480.
		int w = 800, h = 480;
		float rate_gw = w / (float)gw;
		float rate_gh = h / (float)gh;
		float rate_g = Math.min(rate_gw, rate_gh);

		gw = (int)(gw * rate_g);
		gh = (int)(gh * rate_g);

		int nw = Cocos2dxGLSurfaceView.getView().getWidth();
		int nh = Cocos2dxGLSurfaceView.getView().getHeight();

		float rate_w = nw / (float)gw;
		float rate_h = nh / (float)gh;
		// The result is fitted into the real view. A 1280x720 view gives min(1.778, 1.5) = 1.5, so
		// the game area becomes 1080x720.
		float rate = Math.min(rate_w, rate_h);

		gw = (int)(gw * rate);
		gh = (int)(gh * rate);

		// The width of each side band is half the leftover width. In the example it is
		// (1280-1080)/2 = 100. When sw is 0 or less, the frames are left as the layout defines
		// them.
		int sw = (nw - gw) / 2;
		if (sw > 0)
		{
			//------------------------------------------------------------------------------
			// left frame
			//------------------------------------------------------------------------------
			ImageView bg_left = findViewById(Define.getResId_BgLeft());
			bg_left.setVisibility(View.VISIBLE);
			bg_left.setScaleType(ImageView.ScaleType.MATRIX);
			int lw = bg_left.getDrawable().getBounds().width();
			int lh = bg_left.getDrawable().getBounds().height();
			int sh = (int)(lh * rate);

			Matrix mtx_left = new Matrix();
			// Stretches the drawable to exactly sw pixels wide and to its own height times rate,
			// anchored at the top-left corner.
			mtx_left.postScale((float)sw / lw, (float)sh / lh, 0, 0);
			bg_left.setImageMatrix(mtx_left);

			//------------------------------------------------------------------------------
			// right frame
			//------------------------------------------------------------------------------
			ImageView bg_right = findViewById(Define.getResId_BgRight());
			bg_right.setVisibility(View.VISIBLE);
			bg_right.setScaleType(ImageView.ScaleType.MATRIX);
			int rw = bg_right.getDrawable().getBounds().width();
			int rh = bg_right.getDrawable().getBounds().height();
			sh = (int)(rh * rate);

			Matrix mtx_right = new Matrix();
			mtx_right.postScale((float)sw / rw, (float)sh / rh, 0, 0);
			// Moves the right frame to the end of the game area, (1280+1080)/2 = 1180 in the
			// example.
			mtx_right.postTranslate((nw + gw)/2 , 0);
			bg_right.setImageMatrix(mtx_right);
		}
	}

	/**
	 * Only posts the request, so native or GL-thread callers never touch the views directly.
	 */
	public static void showBackgroundFrame()
	{
		Message msg = new Message();
		msg.what = HANDLER_BACKGROUND_FRAME;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	/**
	 * Posts a request to pass Define.MARKET_TYPE to the GL view on the UI thread.
	 */
	public static void marketCheck()
	{
		Message msg = new Message();
		msg.what = HANDLER_MARKET;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	/**
	 * Same as marketCheck, but the Handler first switches the Define codes to their test values.
	 */
	public static void marketCheckDev()
	{
		Message msg = new Message();
		msg.what = HANDLER_MARKET_DEV;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	/**
	 * Each type must be both available and connected. Wi-Fi wins over WiMAX, and WiMAX over
	 * mobile. A null NetworkInfo, meaning the device lacks that type, counts as not connected.
	 */
	public int getNetworkState()
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni;

		// wifi check
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isAvailable_wifi = false;
		boolean isConnected_wifi = false;
		if (ni != null)
		{
			isAvailable_wifi = ni.isAvailable();
			isConnected_wifi = ni.isConnected();
		}

		// wimax( LTE ) check
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		boolean isAvailable_wimax = false;
		boolean isConnected_wimax = false;
		if (ni != null)
		{
			isAvailable_wimax = ni.isAvailable();
			isConnected_wimax = ni.isConnected();
		}

		// mobile( 3G ) check
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isAvailable_mobile = false;
		boolean isConnected_mobile = false;
		if (ni != null)
		{
			isAvailable_mobile = ni.isAvailable();
			isConnected_mobile = ni.isConnected();
		}

		BBLog.d(TAG, "wifi : isAvailable = " + isAvailable_wifi + ", isConnected = " + isConnected_wifi);
		BBLog.d(TAG, "wimax( LTE ) : isAvailable = " + isAvailable_wimax + ", isConnected = " + isConnected_wimax);
		BBLog.d(TAG, "mobile( 3G ) : isAvailable = " + isAvailable_mobile + ", isConnected = " + isConnected_mobile);

		int ret = NETWORK_STATE_DISCONNECT;

		if (isAvailable_wifi && isConnected_wifi)
		{
			ret = NETWORK_STATE_CONNECT_WIFI;
		}
		else if (isAvailable_wimax && isConnected_wimax)
		{
			ret = NETWORK_STATE_CONNECT_WIMAX;
		}
		else if (isAvailable_mobile && isConnected_mobile)
		{
			ret = NETWORK_STATE_CONNECT_MOBILE;
		}

		return ret;
	}

	/**
	 * Starts the check of mKey against the server. The outcome comes through serverRegister.
	 */
	public static void registerCheckVerify()
	{
		Message msg = new Message();
		msg.what = HANDLER_REGISTER_VERIFY;
		msg.obj = null;
		handler.sendMessage(msg);

		BBLog.d("Register", "registerCheckVerify()");
	}

	/**
	 * The nickname travels in msg.obj to the HANDLER_REGISTER_REQUEST case.
	 */
	public static void registerCheckRequest(final String nickname)
	{
		Message msg = new Message();
		msg.what = HANDLER_REGISTER_REQUEST;
		msg.obj = nickname;
		handler.sendMessage(msg);

		BBLog.d("Register", "registerCheckRequest() : nickname = " + nickname);
	}

	/**
	 * Called from the Handler with (null, false) when offline. It passes the stored mNetworkState,
	 * not a new reading.
	 */
	public static void serverRegister(String nickname, boolean ret)
	{
		mGLView.registerResult(mNetworkState, ret, nickname);

		BBLog.d("Register", "serverRegister() : nickname = " + nickname + ", ret = " + ret);
	}

	/**
	 * The Handler sends this request only over Wi-Fi.
	 */
	public static void mailCheck(final String nickname)
	{
		Message msg = new Message();
		msg.what = HANDLER_MAIL_CHECK;
		msg.obj = nickname;
		handler.sendMessage(msg);
	}

	/**
	 * Unlike mailCheck, this is accepted on any connected network and sends the flag as true.
	 */
	public static void mailReceive(final String nickname)
	{
		Message msg = new Message();
		msg.what = HANDLER_MAIL_RECEIVE;
		msg.obj = nickname;
		handler.sendMessage(msg);
	}

	/**
	 * A positive count is reported as success. For example, serverMail(3) calls mailResult(state,
	 * 1, null, null, 1, 3). Zero or a negative count becomes all zeros.
	 */
	public static void serverMail(int berry)
	{
		if (berry > 0)
		{
			mGLView.mailResult(mNetworkState, 1, null, null, 1, berry);
		}
		else
		{
			mGLView.mailResult(mNetworkState, 0, null, null, 0, 0);
		}
	}

	/**
	 * RankingInfo receives the score as a String, and the Handler reads it back as an int.
	 */
	public static void rankingRequest(final String nickname, final String score)
	{
		Message msg = new Message();
		msg.what = HANDLER_RANKING;
		msg.obj = new RankingInfo(nickname, score);
		handler.sendMessage(msg);

		BBLog.d("Ranking", "rankingRequest() : nickname = " + nickname + ", score = " + score);
	}

	/**
	 * A null ranking, as sent when offline, is passed through unchanged.
	 */
	public static void serverRanking(String ranking)
	{
		mGLView.rankingResult(mNetworkState, ranking);

		BBLog.d("Ranking", "serverRanking() : ranking = " + ranking);
	}

	/**
	 * Unlike the other requests, this runs on the caller's thread with no Handler and no network
	 * check. pid is only logged, while the line number and idx are sent.
	 */
	public static void purchaseLogRequest(final int idx, final String pid)
	{
		BBLog.d("InAppPurchase", mDeviceId + ", " + mLine1number + ", " + Define.MARKET_NAME + ", " + pid);

		network_proc.act_ChargeLog(bSocket, mLine1number, idx);
	}

	// simple terminate dialog
	public void showMessageBoxTerminate()
	{
		// Only the text is read here. The dialog itself is built by the Handler on the main
		// thread.
		Resources res = getResources();

		String title = res.getString(Define.getResString_AppName());
		String message = res.getString(Define.getResString_AppTerminateMsgNormal());

		Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG_TERMINATE;
		msg.obj = new DialogMessage(title, message);
		handler.sendMessage(msg);
	}
	
	/**
	 * Yes puts back the screen timeout before onDestroyProcess and terminateProcess, so the system
	 * setting is restored before the process ends. No only closes the dialog.
	 */
	private void showDialogTerminate(String title, String message)
	{
		Resources res = getResources();

		String btn_yes = res.getString(Define.getResString_BtnYes());
		String btn_no = res.getString(Define.getResString_BtnNo());

		Dialog alertDialog =
			new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message)
				.setIcon(Define.getResDrawable_Icon())
				.setPositiveButton
				(
					btn_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							//------------------------------------------------------------------------------
							//	프로세스 종료
							//------------------------------------------------------------------------------
							restoreScreenTimeout();

							onDestroyProcess();
							terminateProcess();
						}
					}
				)
				.setNegativeButton
				(
					btn_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}
				)
				.create();

		alertDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The GL view gets the key first. The superclass sees it only when the view returns false,
		// because || stops at the first true.
		boolean ret = mGLView.onKeyDown(keyCode, event);

		return ret || super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes nothing when mPrevTimeout is 0, the value left when the setting could not be read.
	 */
	public void restoreScreenTimeout()
	{
		ContentResolver cr = getContentResolver();
		if (mPrevTimeout != 0)
			Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, mPrevTimeout);
	}

	private void setScreenTimeoutOff()
	{
		// mPrevTimeout is cleared first, so if the read below fails, the later restore is skipped
		// instead of writing an old value.
		ContentResolver cr = getContentResolver();
		mPrevTimeout = 0;
		try {
			mPrevTimeout = Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Writes -1 as the system screen-off timeout while the game is in front.
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1);
	}

	/**
	 * Static, so once a cheat dialog has been shown, later resumes neither rescan nor show another
	 * one for the life of the process.
	 */
	private static boolean isTerminateProcess = false;

	//악성 프로그램 탐지
	public void checkCheatProgram()
	{
		if (isTerminateProcess == false)
		{
			Resources res = getResources();

			String szCheat, szProcessing, szInstalled;
			szCheat = szProcessing = szInstalled = null;

			// Both scans run every time. A running match takes priority over an installed match
			// when the message is chosen.
			szProcessing = checkCheatProgramProcessing();
			szInstalled =  checkCheatProgramInstalled();
			if (szProcessing != null)
			{
				String szFormat = res.getString(Define.getResString_AppTerminateMsgProcessing());
				// The found program name from the list's first column is put into the resource's
				// format string.
				szCheat = String.format(szFormat, szProcessing);
			}
			else if (szInstalled != null)
			{
				String szFormat = res.getString(Define.getResString_AppTerminateMsgInstalled());
				szCheat = String.format(szFormat, szInstalled);
			}

			if (szCheat != null)
			{
				//------------------------------------------------------------------------------
				// 메세지 박스 출력
				//------------------------------------------------------------------------------
				isTerminateProcess = true;

				String title = res.getString(Define.getResString_AppName());
				String message = szCheat;
				String btn_ok = res.getString(Define.getResString_BtnOk());

				Dialog alertDialog =
					new AlertDialog.Builder(this).setTitle(title)
						.setMessage(message)
						.setIcon(Define.getResDrawable_Icon())
						.setCancelable(false)  //백버튼 눌러도 창이 닫히지 않음
						.setOnKeyListener(new DialogInterface.OnKeyListener(){
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
							{
								if((keyCode == KeyEvent.KEYCODE_MENU) ||
									(keyCode == KeyEvent.KEYCODE_SEARCH) ||
									(keyCode == KeyEvent.KEYCODE_BACK))
								{
						                // Only the first press of Menu, Search or Back is
						                // consumed. Repeats return false and reach the dialog's
						                // default handling, which cannot close it because it is
						                // not cancelable.
						                if(event.getRepeatCount() == 0) {
						                	return true;
						                }
								}
								return false;
							}
						})
						.setPositiveButton
						(
							btn_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton)
								{
									//------------------------------------------------------------------------------
									//	프로세스 종료
									//------------------------------------------------------------------------------
									restoreScreenTimeout();

									onDestroyProcess();
									terminateProcess();
								}
							}
						)
						.create();

					alertDialog.show();
			}
		}
	}

	/**
	 * Compares the start of each running process name with the second column of every
	 * CHEAT_PROGRAM_LIST entry. A prefix such as "com.x" also matches "com.x:remote".
	 */
	public String checkCheatProgramProcessing()
	{
		//------------------------------------------------------------------------------
		// 1. 실행 중인 프로그램 얻어온다.
		//------------------------------------------------------------------------------
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> run_process = am.getRunningAppProcesses();

		//------------------------------------------------------------------------------
		// 2. 프로세스 명의 앞부분을 목록과 비교한다.
		//------------------------------------------------------------------------------
		String szApp;
		for (ActivityManager.RunningAppProcessInfo info : run_process)
		{
			if (info.processName != null)
			{
				for (int i = 0; i < DefineCommon.CHEAT_PROGRAM_LIST.length; i++)
				{
					int len = DefineCommon.CHEAT_PROGRAM_LIST[i][1].length();
					// Names shorter than the prefix are skipped, so substring never goes out of
					// range.
					if (info.processName.length() >= len)
					{
						szApp = info.processName.substring(0, len);
						if (szApp.equals(DefineCommon.CHEAT_PROGRAM_LIST[i][1]))
						{
							// name, process
							return DefineCommon.CHEAT_PROGRAM_LIST[i][0];
						}
					}
				}
			}
		}

		return null;
	}

	//------------------------------------------------------------------------------
	// 중단 프로그램이 설치 되었는지 여부를 체크
	//------------------------------------------------------------------------------
	public String checkCheatProgramInstalled()
	{
		// 설치된 프로세스 Get
		List<ApplicationInfo>  installedPkgList = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		//------------------------------------------------------------------------------
		// 2. 프로세스 명의 앞부분을 목록과 비교한다.
		//------------------------------------------------------------------------------
		String szApp;
		for (ApplicationInfo info : installedPkgList)
		{
			if (info.processName != null)
			{
				for (int i = 0; i < DefineCommon.CHEAT_PROGRAM_LIST.length; i++)
				{
					int len = DefineCommon.CHEAT_PROGRAM_LIST[i][1].length();
					if (info.processName.length() >= len)
					{
						szApp = info.processName.substring(0, len);
						if (szApp.equals(DefineCommon.CHEAT_PROGRAM_LIST[i][1]))
						{
							return DefineCommon.CHEAT_PROGRAM_LIST[i][0];
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * The locale helpers read the JVM default Locale, which Android sets from the device language,
	 * or the fixed ISO code lists.
	 */
	public static String getCurrentDisplayName()
	{
		return Locale.getDefault().getDisplayName();
	}

	public static String getCurrentCountry()
	{
		return Locale.getDefault().getCountry();
	}

	public static String getCurrentDisplayCountry()
	{
		return Locale.getDefault().getDisplayCountry();
	}

	public static String[] getISOCountries()
	{
		return Locale.getISOCountries();
	}

	public static String getCurrentLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	public static String getCurrentDisplayLanguage()
	{
		return Locale.getDefault().getDisplayLanguage();
	}

	public static String[] getISOLanguages()
	{
		return Locale.getISOLanguages();
	}

	/**
	 * Returns null if the package cannot be found.
	 */
	public static String getDeviceVersionName(Context context)
	{
		String s = null;

		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			s = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {}

		return s;
	}

	/**
	 * Returns the value cached in onCreate, which stays null before it runs.
	 */
	public static String getVersionName()
	{
		return versionName;
	}

	public void vibrate()
	{
		// Posted through the static handler, so it works from any thread once onCreate has run.
		Message msg = new Message();
		msg.what = HANDLER_VIBRATE;
		msg.obj = null;
		handler.sendMessage(msg);
	}	

	//------------------------------------------------------------------------------
	//@ JNI 사용시
	//------------------------------------------------------------------------------
	/// apk path 넘겨주는 native method
	private static native void nativeSetApkPaths(final String apkPath);
	/// apk path setting
	protected void setApkName(final String apkName) {
		// sourceDir is the APK file path, passed to native code through nativeSetApkPaths. A
		// missing package stops startup with a RuntimeException.
		PackageManager pkgMgr = getApplication().getPackageManager();
		ApplicationInfo appInfo;
		try
		{
			appInfo = pkgMgr.getApplicationInfo(apkName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}

		// get APK path
		String sourceDir = appInfo.sourceDir;

		BBLog.w("apk path", sourceDir);
		nativeSetApkPaths(sourceDir);
	}

	public static void checkMemory()
	{
		// The figures are read on the UI thread by getUsedMemory and sent to the GL view.
		Message msg = new Message();
		msg.what = HANDLER_MEMORY;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	// CPU 사용량
	public void getUsedCPU()
	{
		try
		{
			// Reads only the first line of /proc/stat, the combined CPU line "cpu" followed by two
			// spaces.
			String[] cmd = new String[]{"/system/bin/sh", "-c", "cat /proc/stat"};
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(cmd);
			BufferedReader bufir = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String temp = bufir.readLine();
			bufir.close();
			process.destroy();

			BBLog.d("getUsedCPU()", "temp = " + temp);
			// Because of the double space, splitting on a single space gives an empty token at
			// index 1, so user time is at index 2. For "cpu  100 20 30 850", the result is
			// 100*150/1000 = 15%.
			String[] str_temp = temp.split("[ ]");
			float use = Float.parseFloat(str_temp[2]);
			float nice = Float.parseFloat(str_temp[3]);
			float system = Float.parseFloat(str_temp[4]);
			float idle = Float.parseFloat(str_temp[5]);

			float total_use = 100 * (use + nice + system) / (use + nice + system + idle);

			BBLog.d("getUsedCPU()", "use : " + (int)use);
			BBLog.d("getUsedCPU()", "nice : " + (int)nice);
			BBLog.d("getUsedCPU()", "system : " + (int)system);
			BBLog.d("getUsedCPU()", "idle : " + (int)idle);
			BBLog.d("getUsedCPU()", "total use : " + (int)total_use + "%");
		}
		catch (IOException e)
		{
			// Only IOException is caught. The result is only logged, never returned.
			BBLog.d("getUsedCPU()", "Error!!!");
		}
	}

	public void getUsedMemory()
	{
		// 67108864 bytes logs as 64.0 MB, and the int casts below truncate.
		final double bytesPerMB = 1048576;
		String tag = "getUsedMemory()";

		// 자바 힙 최대 크기
		double maxMemory = Runtime.getRuntime().maxMemory() / bytesPerMB;

		// 네이티브 힙 사용량
		double allocateMemory = Debug.getNativeHeapAllocatedSize() / bytesPerMB;

		BBLog.d(tag, "최대 메모리 : " + maxMemory + "MB, 사용 메모리 : " + allocateMemory + "MB");

		mGLView.setMemoryInfo((int)maxMemory, (int)allocateMemory);
	}

	public static void linkWeb(final String rUrl)
	{
		Message msg = new Message();
		msg.what = HANDLER_LINK_WEB;
		msg.obj = rUrl;
		handler.sendMessage(msg);
	}

	public void connectWebActivity(String rUrl)
	{	
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rUrl));
		// If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
		if(intent != null)
		{
			startActivity(intent);
		}
	}

	// push key registration
	public static void pushKeyRegist(String nickname)
	{	Message msg = new Message();
		// The nickname is checked, together with mKey and greg_id, in the Handler before anything
		// is sent.
		msg.what = HANDLER_PUSH_KEY_REGIST;
		msg.obj = nickname;
		handler.sendMessage(msg);
	}

	//push key registration service response
	public static void serverPushKeyRegist(boolean ret)
	{
		// Reports the stored mNetworkState with the outcome.
		mGLView.pushKeyRegistResult(mNetworkState, ret);
		BBLog.d("Push Key Regist", "serverPushKeyRegist() : ret = " + ret);
	}

	// on gcm regist
	public static void gcmRegId()
	{
		// obtainMessage takes a Message from the Handler's pool with what already set.
		Message msg = handler.obtainMessage(HANDLER_GCM_REG_ID);
		handler.sendMessage(msg);
	}

	// gcm msg
	public static void gcmMsgCode()
	{
		// The Handler logs the current gimsg_code and gszmsg, not values copied at post time.
		Message msg = handler.obtainMessage(HANDLER_GCM_MSG_CODE);
		handler.sendMessage(msg);
	}

	public static void freeCharge(String app_id, String market_id)
	{
		Message msg = new Message();
		msg.what = HANDLER_FREE_CHARGE;
		// Both ids are bundled so the Handler can read them from one msg.obj.
		msg.obj = new FreeChargeInfo(app_id, market_id);
		handler.sendMessage(msg);
	}

	public static void serverFreeCharge(String result)
	{
		// A null result, as sent when offline, reaches the GL view unchanged.
		mGLView.freeChargeResult(mNetworkState, result);

		BBLog.d("FreeCharge", "serverFreeCharge() : result = " + result);
	}

	public static void freeChargeReward(String list)
	{
		// list is a comma-separated set of package names. The Handler returns the installed ones
		// to the GL view.
		Message msg = new Message();
		msg.what = HANDLER_FREE_CHARGE_REWARD;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	public static String getDate()
	{
		GregorianCalendar gcal = new GregorianCalendar();

		int year = gcal.get(GregorianCalendar.YEAR);
		// Calendar months start at 0, hence the +1.
		int month = gcal.get(GregorianCalendar.MONTH) + 1;
		int day = gcal.get(GregorianCalendar.DAY_OF_MONTH);

		// Month and day are not zero-padded, so a single-digit month or day appears as one digit.
		String date = year + "-" +month + "-" + day;

		return date;
	}

	/**
	 * Rules: null becomes strDefault. When max is 0 or less, the string is returned unchanged,
	 * even if empty. Otherwise an empty string becomes strDefault, and a longer one keeps its
	 * first max characters, or its last ones when isFront is false.
	 */
	public String getStringDeviceInfo(String str, int max, boolean isFront, String strDefault)
	{
		String ret = str;

		if (ret != null)
		{
			if (max > 0)
			{
				// 특정 길이로 문자열을 줄인다.
				int len = ret.length();
				if (len <= 0)
				{
					ret = strDefault;
				}
				else
				{
					if (len > max)
					{
						// 앞 또는 뒤에서 자른다.
						if (isFront)
						{
							ret = str.substring(0, max);
						}
						else
						{
							// With max 10, a 14-character string keeps characters 4 to 13, its
							// last 10.
							ret = str.substring(len - max);
						}
					}
				}
			}
		}
		else
		{
			ret = strDefault;
		}

		return ret;
	}

}
