// Stand-in for the Parse licence server (the beta-licence checks): it always refuses. It is not
// part of the app and uses only the JDK. The app reaches it through the manifest meta-data
// com.parse.SERVER_URL (http://127.0.0.1:1337/parse/).
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Licence server on loopback that answers every request (queries, saves, deletes) with HTTP 403
 * and the Parse error body {"code":119,"error":...}, which the Parse SDK turns into a
 * ParseException (operation forbidden). No licence is ever granted.
 *
 * Run: java -cp target/test-classes parseserver.ParseServer PORT
 */
public final class ParseServer
{
	private static HttpServer running;

	/** Each request refused, as "METHOD path body", for tests to read. */
	private static final java.util.List<String> refused = new java.util.concurrent.CopyOnWriteArrayList<>();

	private static final byte[] REFUSAL = "{\"code\":119,\"error\":\"licence refused by the local stand-in\"}"
			.getBytes(StandardCharsets.UTF_8);

	private ParseServer()
	{
	}

	/** Starts: PORT. */
	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: parseserver.ParseServer PORT");
			System.exit(2);
		}
		int port = start(Integer.parseInt(args[0]));
		System.out.println("Parse licence stand-in (always refuses) listening on http://127.0.0.1:" + port + "/parse/");
	}

	/** Starts a server in this process (port 0 picks a free port) and returns the bound port. */
	public static synchronized int start(int port) throws Exception
	{
		running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		running.createContext("/", new Refusal());
		running.setExecutor(Executors.newCachedThreadPool());
		running.start();
		return running.getAddress().getPort();
	}

	/** The requests refused so far. */
	public static java.util.List<String> refused()
	{
		return refused;
	}

	/** Stops the server last started in this process. */
	public static synchronized void stop()
	{
		if (running != null)
		{
			running.stop(0);
			running = null;
		}
	}

	/** Reads the request and refuses it. */
	private static final class Refusal implements HttpHandler
	{
		@Override
		public void handle(HttpExchange exchange) throws java.io.IOException
		{
			try (InputStream in = exchange.getRequestBody())
			{
				refused.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
						+ new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(403, REFUSAL.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(REFUSAL);
			}
		}
	}
}
