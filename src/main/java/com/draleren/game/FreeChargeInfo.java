/*
 * Pairs an app id with a market id, both public and mutable.
 */
package com.draleren.game;

public class FreeChargeInfo
{
	public String app_id;
	public String market_id;

	public FreeChargeInfo(String app_id, String market_id)
	{
		this.app_id = app_id;
		this.market_id = market_id;
	}
}
