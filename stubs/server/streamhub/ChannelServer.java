// Stand-in for the channel server streamhub.example, which can't be had here: serves, on this
// machine's loopback, the channels in broad_list.json beside this file and the thumbnails they name.
package streamhub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChannelServer {
    private static final File DIR = new File("stubs/server/streamhub");
    private static HttpServer server;
    private static List<Map<String, String>> channels;

    /**
     * Starts the server once and points the http.proxyHost and http.proxyPort settings at it, so
     * that the app's streamhub.example URLs reach it as they are written.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            try (Reader reader = Files.newBufferedReader(new File(DIR, "broad_list.json").toPath())) {
                channels = new Gson().fromJson(reader,
                        new TypeToken<List<Map<String, String>>>() {
                        }.getType());
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ChannelServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/json/broad_list.jsp")) {
            body = new Gson().toJson(find(exchange.getRequestURI().getRawQuery())).getBytes("UTF-8");
        }
        for (Map<String, String> channel : channels) {
            if (path.equals("/" + channel.get("thum"))) {
                body = Files.readAllBytes(new File(DIR, path).toPath());
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Matches nation and category whole, and broad_name as any part of the name, in any case. */
    private static List<Map<String, String>> find(String query) throws IOException {
        List<Map<String, String>> found = new ArrayList<>(channels);
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            String value = URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8");
            for (Map<String, String> channel : channels) {
                String field = String.valueOf(channel.get(keyValue[0]));
                if (keyValue[0].equals("broad_name") ? !field.toLowerCase(Locale.ROOT)
                        .contains(value.toLowerCase(Locale.ROOT)) : !field.equals(value)) {
                    found.remove(channel);
                }
            }
        }
        return found;
    }
}
