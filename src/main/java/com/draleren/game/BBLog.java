/*
 * Checks Define.SHOW_LOG on every call, so changing the flag takes effect at the next line; the
 * tag and message pass to Log unchanged.
 */
package com.draleren.game;

import android.util.Log;

/**
 * Log lines of the game's Java side, written only when Define.SHOW_LOG is on.
 */
public class BBLog
{
	public static void d(String tag, String msg)
	{
		if (Define.SHOW_LOG)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		if (Define.SHOW_LOG)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		if (Define.SHOW_LOG)
			Log.w(tag, msg);
	}
}
