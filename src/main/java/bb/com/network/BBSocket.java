/*
 * Each call to send queues work on a single background thread, so requests run one at a time in
 * call order. That thread connects, writes one frame, waits for one answer frame, reads its
 * command into a Header, and posts the header with the rest of the buffer to the callback on the
 * main looper. A failed connect, write or read is only logged, so the callback never hears of it.
 */
package bb.com.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client of the game server. Each request goes on its own connection, sent off the UI thread;
 * the answer, when the server sends one, reaches the callback on the main thread.
 *
 * A frame is an int byte count, then an int command and its fields: ints, booleans as one byte,
 * and strings as an int byte count and their UTF-8 bytes. The system properties bb.server.host
 * and bb.server.port, when set, take the place of the given address.
 */
public class BBSocket
{
	public interface Callback
	{
		void receive(Object classHeaderObject, ByteBuffer bp);
	}

	/** The header of an answer: its command. */
	public static class Header
	{
		public final int command;

		public Header(int command)
		{
			this.command = command;
		}
	}

	private final Callback callback;
	private final String name;
	private final String host;
	private final int port;
	private final Handler handler;
	/**
	 * One thread serves every request, and each request waits for its answer before the next one
	 * connects.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public BBSocket(Context context, Callback callback, String name, String host, int port)
	{
		this.callback = callback;
		this.name = name;
		// The properties are read only here, so a property set later affects only sockets built
		// after it.
		this.host = System.getProperty("bb.server.host", host);
		this.port = Integer.getInteger("bb.server.port", port);
		this.handler = new Handler(context.getMainLooper());
	}

	public void send(final int command, final Object... fields)
	{
		sender.execute(new Runnable() {
			public void run()
			{
				try (Socket socket = new Socket(host, port))
				{
					writeFrame(socket.getOutputStream(), command, fields);
					final ByteBuffer bp = readFrame(socket.getInputStream());
					// A null frame means the server closed without answering, and then nothing
					// reaches the callback.
					if (bp != null)
					{
						// Reading the command here leaves bp at the first field for network_main's
						// readers.
						final Header header = new Header(bp.getInt());
						handler.post(new Runnable() {
							public void run()
							{
								callback.receive(header, bp);
							}
						});
					}
				}
				catch (IOException e)
				{
					Log.w(name, "request " + command + " to " + host + ":" + port + " failed: " + e);
				}
			}
		});
	}

	/**
	 * Builds the body in memory first because its length must go ahead of it. For command 3 with
	 * the fields 7 and true, the body is 4 + 4 + 1 = 9 bytes, sent as the int 9 followed by those
	 * nine bytes.
	 */
	public static void writeFrame(OutputStream out, int command, Object... fields) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream frame = new DataOutputStream(bytes);
		frame.writeInt(command);
		for (Object field : fields)
		{
			if (field instanceof Integer)
				frame.writeInt((Integer)field);
			else if (field instanceof Boolean)
				frame.writeBoolean((Boolean)field);
			else
			{
				// Any type other than Integer and Boolean, String among them, is sent as its
				// toString text, and null is sent as a string of length 0.
				byte[] s = (field == null ? "" : field.toString()).getBytes(StandardCharsets.UTF_8);
				frame.writeInt(s.length);
				frame.write(s);
			}
		}
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(bytes.size());
		bytes.writeTo(data);
		data.flush();
	}

	/** The next frame, its command first, or null when the peer closed without sending one. */
	public static ByteBuffer readFrame(InputStream in) throws IOException
	{
		DataInputStream data = new DataInputStream(in);
		int length;
		try
		{
			// Only an end of stream before the length counts as no answer. An end inside the body
			// makes readFully throw EOFException to the caller.
			length = data.readInt();
		}
		catch (EOFException e)
		{
			return null;
		}
		byte[] frame = new byte[length];
		data.readFully(frame);
		return ByteBuffer.wrap(frame);
	}

	public static String getString(ByteBuffer bp)
	{
		// A count larger than the bytes remaining in the buffer makes get throw
		// BufferUnderflowException.
		byte[] s = new byte[bp.getInt()];
		bp.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}

	public static boolean getBoolean(ByteBuffer bp)
	{
		// Any nonzero byte reads as true, which matches the 1 that writeBoolean writes.
		return bp.get() != 0;
	}
}
