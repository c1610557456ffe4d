package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Stand-in for the cocos2d-x engine's GL view and the C++ game behind it, which are not here. It
 * draws nothing; each call into the game writes one log line, tag "Cocos2dxGLSurfaceView", naming
 * the call and its arguments: that line is what the game would receive.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	private static final String TAG = "Cocos2dxGLSurfaceView";
	private static Cocos2dxGLSurfaceView view;
	private final Cocos2dxRenderer renderer = new Cocos2dxRenderer();
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		view = this;
	}

	public static Cocos2dxGLSurfaceView getView()
	{
		return view;
	}

	private static void game(String call, Object... args)
	{
		Log.i(TAG, call + "(" + TextUtils.join(", ", args) + ")");
	}

	public void setTextField(Cocos2dxEditText textField)
	{
		this.textField = textField;
	}

	public Cocos2dxEditText getTextField()
	{
		return textField;
	}

	/** The engine would use the activity for its text input. */
	public void setActivity(Activity activity)
	{
	}

	public Cocos2dxRenderer getRenderer()
	{
		return renderer;
	}

	@Override
	public void onPause()
	{
		// The engine's view queues the pause to the game and also calls GLSurfaceView.onPause;
		// this stub only clears the flag and never calls super, and it never calls setRenderer, so
		// the GL view has no render thread.
		renderer.isRender = false;
	}

	@Override
	public void onResume()
	{
		// Like onPause, this only sets the flag and does not call GLSurfaceView.onResume, unlike
		// the engine's view.
		renderer.isRender = true;
	}

	/** The game takes the back and menu keys. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU)
			return super.onKeyDown(keyCode, event);
		game("onKeyDown", keyCode);
		return true;
	}

	public void setMarket(int market) { game("setMarket", market); }

	public void registerResult(int state, boolean ret, String nickname) { game("registerResult", state, ret, nickname); }

	public void mailResult(int state, int ret, String a, String b, int count, int berry) { game("mailResult", state, ret, a, b, count, berry); }

	public void rankingResult(int state, String ranking) { game("rankingResult", state, ranking); }

	public void pushKeyRegistResult(int state, boolean ret) { game("pushKeyRegistResult", state, ret); }

	public void freeChargeResult(int state, String result) { game("freeChargeResult", state, result); }

	public void freeChargeCheckResult(String list) { game("freeChargeCheckResult", list); }

	public void setMemoryInfo(int max, int used) { game("setMemoryInfo", max, used); }

	public void verifyResult(int ret) { game("verifyResult", ret); }

	public void provideContent(int item) { game("provideContent", item); }
}
