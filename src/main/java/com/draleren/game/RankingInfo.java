/*
 * Parses score at construction, so "100" gives 100 and non-numeric text throws
 * NumberFormatException.
 */
package com.draleren.game;

public class RankingInfo
{
	public String nickname;
	public int score;

	public RankingInfo(String nickname, String score)
	{
		this.nickname = nickname;
		this.score = Integer.parseInt(score);
	}
}
