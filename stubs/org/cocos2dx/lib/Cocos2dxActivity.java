package org.cocos2dx.lib;

import com.draleren.game.Market;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not here): the members Main calls.
 */
public class Cocos2dxActivity extends Market
{
	/** The engine would hand the package's apk path to its native side. */
	public void setPackageName(String packageName)
	{
	}

	public void terminateProcess()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
