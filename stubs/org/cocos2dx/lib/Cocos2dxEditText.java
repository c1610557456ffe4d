package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the cocos2d-x engine's text field (the engine is not here).
 */
public class Cocos2dxEditText extends EditText
{
	public Cocos2dxEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
