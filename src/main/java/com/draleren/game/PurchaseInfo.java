/*
 * Parses item at construction, so non-numeric text throws NumberFormatException.
 */
package com.draleren.game;

public class PurchaseInfo
{
	public String nickname;
	public int item;

	public PurchaseInfo(String nickname, String item)
	{
		this.nickname = nickname;
		this.item = Integer.parseInt(item);
	}
}
