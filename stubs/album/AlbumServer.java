/*
 * Stand-in for the photo-album server that GalleryFragment's feed URL names. It serves one album
 * folder, whatever the user and album: /data/feed/base/user/{user}/albumid/{album} answers
 * {"feed":{"title":{"$t":folder name},"entry":[{"content":{"src":url}}, ...]}}, an entry per
 * image file in name order, whose src is /photos/{file} on this server.
 */
package album;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

public class AlbumServer {

	public static HttpServer start(File album, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/data/feed/base/user/", exchange -> {
			StringBuilder entries = new StringBuilder();
			File[] photos = album.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)"));
			Arrays.sort(photos);
			for (File photo : photos) {
				String src = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/"
						+ URLEncoder.encode(photo.getName(), "UTF-8").replace("+", "%20");
				entries.append(entries.length() == 0 ? "" : ",").append("{\"content\":{\"src\":" + quote(src) + "}}");
			}
			send(exchange, 200, "application/json", ("{\"feed\":{\"title\":{\"$t\":" + quote(album.getName())
					+ "},\"entry\":[" + entries + "]}}").getBytes("UTF-8"));
		});
		server.createContext("/photos/", exchange -> {
			File photo = new File(album, new File(exchange.getRequestURI().getPath()).getName());
			if (photo.isFile()) {
				send(exchange, 200, URLConnection.guessContentTypeFromName(photo.getName()), Files.readAllBytes(photo.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		});
		server.start();
		return server;
	}

	static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
