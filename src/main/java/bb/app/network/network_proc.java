/*
 * Builds the requests to the game server. Each act_ method passes its command and its own fields
 * to send, which puts the four Define values in front and hands the whole array to BBSocket.send,
 * which writes the fields in array order. The order of the arguments is the frame's layout, so
 * swapping two of them changes what the server reads.
 */
package bb.app.network;

import bb.com.network.BBSocket;

import com.draleren.game.Define;

/**
 * The requests to the game server. Each one carries the app's code, app types and communication
 * type before its own fields.
 */
public class network_proc
{
	/**
	 * network_main matches incoming answers against these same numbers, so a request and its
	 * answer share one constant.
	 */
	public static final int CHECK_EXIST_ID = 1;
	public static final int MAKE_ID = 2;
	public static final int GET_BERRY = 3;
	public static final int RANKING = 4;
	public static final int PUSH_KEY_REGIST = 5;
	public static final int FREE_CHARGE = 6;
	public static final int CHARGE_LOG = 7;

	private static void send(BBSocket socket, int command, Object... fields)
	{
		Object[] request = new Object[fields.length + 4];
		// The Define values are read at each send, so a change such as marketCheckDev's to
		// szAppCode reaches the very next request.
		request[0] = Define.szAppCode;
		request[1] = Define.szApp_Type;
		request[2] = Define.szApp_Type_Sub;
		request[3] = Define.szComm_Type;
		System.arraycopy(fields, 0, request, 4, fields.length);
		socket.send(command, request);
	}

	public static void act_CheckexistID(BBSocket socket, String key)
	{
		send(socket, CHECK_EXIST_ID, key);
	}

	public static void act_MakeID(BBSocket socket, String key, String nickname, String deviceId, String line1number, String model)
	{
		send(socket, MAKE_ID, key, nickname, deviceId, line1number, model);
	}

	public static void act_GetBerry(BBSocket socket, String key, String nickname, boolean must_receive)
	{
		send(socket, GET_BERRY, key, nickname, must_receive);
	}

	public static void act_Ranking(BBSocket socket, String nickname, String score)
	{
		send(socket, RANKING, nickname, score);
	}

	public static void act_PushKeyRegist(BBSocket socket, String nickname, String key, String regId)
	{
		send(socket, PUSH_KEY_REGIST, nickname, key, regId);
	}

	public static void act_FreeCharge(BBSocket socket, String app_id, String market_id)
	{
		send(socket, FREE_CHARGE, app_id, market_id);
	}

	public static void act_ChargeLog(BBSocket socket, String line1number, int idx)
	{
		send(socket, CHARGE_LOG, line1number, idx);
	}
}
