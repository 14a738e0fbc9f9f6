// Stand-in for the scores server: a small HTTP server on this machine that takes the form that
// Vengeance.postWinner posts to http://scores.example/games.aspx and keeps what it received. The
// tests' hosts file points scores.example at 127.0.0.1, so it listens there on port 80.
package com.daldarix.Android.VengeanceLite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ScoresServer implements AutoCloseable {
	private final HttpServer server;
	private final BlockingQueue<java.util.Map<String, String>> received = new LinkedBlockingQueue<>();
	public final List<String> paths = new ArrayList<>();

	public ScoresServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			try (InputStream in = exchange.getRequestBody()) {
				received.add(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
			byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	private static java.util.Map<String, String> parseForm(String body) {
		java.util.Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** The next form received, or null after the timeout. */
	public java.util.Map<String, String> nextForm(long seconds) throws InterruptedException {
		return received.poll(seconds, TimeUnit.SECONDS);
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
