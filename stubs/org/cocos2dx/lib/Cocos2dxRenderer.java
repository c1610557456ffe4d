/*
 * Unlike the engine's renderer, this stub does not implement GLSurfaceView.Renderer.
 */
package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's renderer (the engine is not here): it renders while its
 * view is resumed.
 */
public class Cocos2dxRenderer
{
	boolean isRender = false;

	public boolean getIsRender()
	{
		return isRender;
	}
}
