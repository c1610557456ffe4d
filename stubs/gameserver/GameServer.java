package gameserver;

import bb.app.network.network_proc;
import bb.com.network.BBSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server, which is not here: a TCP server on loopback that speaks
 * BBSocket's frames and answers network_proc's requests from its own state, kept in memory apart
 * for each app code. Berries waiting in mailboxes and the free-charge offers of each market are
 * given when it starts:
 *
 *   GameServer port [--berry nickname count]... [--offer market_id package,package]...
 */
public class GameServer extends Thread
{
	private static class App
	{
		final Map<String, String> members = new HashMap<>();   // key -> nickname
		final Map<String, Integer> mailboxes;                  // nickname -> berries
		final Map<String, Integer> best = new HashMap<>();     // nickname -> best score
		final Map<String, String> pushIds = new HashMap<>();   // key -> GCM id
		final List<String> chargeLogs = new ArrayList<>();    // "line number,idx"

		App(Map<String, Integer> berries)
		{
			mailboxes = new HashMap<>(berries);
		}
	}

	private final ServerSocket server;
	private final Map<String, Integer> berries;
	private final Map<String, String> offers;
	private final Map<String, App> apps = new HashMap<>();

	public GameServer(int port, Map<String, Integer> berries, Map<String, String> offers) throws IOException
	{
		super("GameServer");
		setDaemon(true);
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.berries = berries;
		this.offers = offers;
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void close() throws IOException
	{
		server.close();
	}

	public synchronized List<String> chargeLogs(String appCode)
	{
		return new ArrayList<>(app(appCode).chargeLogs);
	}

	private App app(String appCode)
	{
		return apps.computeIfAbsent(appCode, code -> new App(berries));
	}

	@Override
	public void run()
	{
		while (!server.isClosed())
		{
			try (Socket socket = server.accept())
			{
				ByteBuffer request = BBSocket.readFrame(socket.getInputStream());
				if (request != null)
					answer(request, socket.getOutputStream());
			}
			catch (IOException | RuntimeException e)
			{
				if (!server.isClosed())
					System.out.println("GameServer: " + e);
			}
		}
	}

	private synchronized void answer(ByteBuffer bp, OutputStream out) throws IOException
	{
		int command = bp.getInt();
		App app = app(BBSocket.getString(bp));
		BBSocket.getString(bp);   // app type
		BBSocket.getString(bp);   // app sub type
		BBSocket.getString(bp);   // communication type
		switch (command)
		{
			case network_proc.CHECK_EXIST_ID:
			{
				String nickname = app.members.get(BBSocket.getString(bp));
				BBSocket.writeFrame(out, command, nickname, nickname != null);
				break;
			}
			case network_proc.MAKE_ID:
			{
				String key = BBSocket.getString(bp);
				String nickname = BBSocket.getString(bp);
				boolean free = nickname.length() > 0
					&& (!app.members.containsValue(nickname) || nickname.equals(app.members.get(key)));
				if (free)
					app.members.put(key, nickname);
				BBSocket.writeFrame(out, command, free ? nickname : "", free);
				break;
			}
			case network_proc.GET_BERRY:
			{
				BBSocket.getString(bp);   // key
				String nickname = BBSocket.getString(bp);
				boolean mustReceive = BBSocket.getBoolean(bp);
				Integer berry = mustReceive ? app.mailboxes.remove(nickname) : app.mailboxes.get(nickname);
				BBSocket.writeFrame(out, command, berry == null ? 0 : berry);
				break;
			}
			case network_proc.RANKING:
			{
				String nickname = BBSocket.getString(bp);
				app.best.merge(nickname, Integer.parseInt(BBSocket.getString(bp)), Math::max);
				StringBuilder ranking = new StringBuilder();
				app.best.entrySet().stream()
					.sorted((a, b) -> b.getValue() - a.getValue())
					.forEach(e -> ranking.append(ranking.length() > 0 ? "," : "").append(e.getKey()).append(':').append(e.getValue()));
				BBSocket.writeFrame(out, command, ranking.toString());
				break;
			}
			case network_proc.PUSH_KEY_REGIST:
			{
				String nickname = BBSocket.getString(bp);
				String key = BBSocket.getString(bp);
				boolean member = nickname.equals(app.members.get(key));
				if (member)
					app.pushIds.put(key, BBSocket.getString(bp));
				BBSocket.writeFrame(out, command, member);
				break;
			}
			case network_proc.FREE_CHARGE:
			{
				BBSocket.getString(bp);   // app id
				BBSocket.writeFrame(out, command, offers.getOrDefault(BBSocket.getString(bp), ""));
				break;
			}
			case network_proc.CHARGE_LOG:
			{
				String log = BBSocket.getString(bp) + "," + bp.getInt();
				app.chargeLogs.add(log);
				System.out.println("GameServer: charge log " + log);
				break;
			}
		}
	}

	public static void main(String[] args) throws IOException
	{
		Map<String, Integer> berries = new HashMap<>();
		Map<String, String> offers = new HashMap<>();
		for (int i = 1; i < args.length; i += 3)
		{
			if (args[i].equals("--berry"))
				berries.put(args[i + 1], Integer.parseInt(args[i + 2]));
			else if (args[i].equals("--offer"))
				offers.put(args[i + 1], args[i + 2]);
			else
				throw new IllegalArgumentException("GameServer port [--berry nickname count]... [--offer market_id packages]...");
		}
		GameServer server = new GameServer(Integer.parseInt(args[0]), berries, offers);
		System.out.println("GameServer: listening on 127.0.0.1:" + server.getPort());
		server.run();
	}
}
