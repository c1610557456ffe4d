/*
 * Dispatches each game-server answer on its header's command and hands the fields to Main, reading
 * them from the buffer in the order the server wrote them; an answer whose command matches no case
 * is dropped.
 */
package bb.app.network;

import bb.com.network.BBSocket;

import com.draleren.game.Main;

import java.nio.ByteBuffer;

/**
 * The game server's answers, handed on to Main. The charge log has none.
 */
public class network_main
{
	public static void netCallback(Object classHeaderObject, ByteBuffer bp)
	{
		switch (((BBSocket.Header)classHeaderObject).command)
		{
			case network_proc.CHECK_EXIST_ID:
			// Both answers read as a string and then a boolean.
			case network_proc.MAKE_ID:
				Main.serverRegister(BBSocket.getString(bp), BBSocket.getBoolean(bp));
				break;
			case network_proc.GET_BERRY:
				Main.serverMail(bp.getInt());
				break;
			case network_proc.RANKING:
				Main.serverRanking(BBSocket.getString(bp));
				break;
			case network_proc.PUSH_KEY_REGIST:
				Main.serverPushKeyRegist(BBSocket.getBoolean(bp));
				break;
			case network_proc.FREE_CHARGE:
				Main.serverFreeCharge(BBSocket.getString(bp));
				break;
		}
	}
}
