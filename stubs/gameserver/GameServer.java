// Stand-in for the game's server (a game's server is not rebuilt here). It listens on this machine over
// HTTPS, with the key in javax.net.ssl.keyStore (the build makes target/gameserver.p12),
// prints the service named in each request's service-name header with its form data, answers the
// configuration services (installedV1_6, appConfig) with the JSON file it is given, and every other
// service (rateIt, rateItOnError, submitScore) with an empty 200.
// Run: java -Djavax.net.ssl.keyStore=target/gameserver.p12 -Djavax.net.ssl.keyStorePassword=changeit
//      -cp target/classes gameserver.GameServer [port] [config.json]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class GameServer {
	public static final String CONFIG = "stubs/gameserver/appconfig.json";

	HttpsServer server;
	Path config;
	/** "service form-data" of each request, in the order they came. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public static GameServer start(int port, String config) throws IOException {
		GameServer gameServer = new GameServer();
		gameServer.config = Paths.get(config);
		gameServer.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		try {
			gameServer.server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		gameServer.server.createContext("/", gameServer::answer);
		gameServer.server.start();
		return gameServer;
	}

	void answer(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestHeaders().getFirst("service-name");
		String form;
		try (InputStream in = exchange.getRequestBody()) {
			form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		received.add(service + " " + form);
		System.out.println("game server: " + service + " " + form);
		byte[] answer = new byte[0];
		if ("installedV1_6".equals(service) || "appConfig".equals(service)) {
			answer = Files.readAllBytes(config);
		}
		exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, args.length > 1 ? args[1] : CONFIG);
		System.out.println("game server listening on 127.0.0.1:" + port);
	}
}
