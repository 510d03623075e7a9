package com.lorsaza.fs1CBBA423C0B2411690665283703C5375;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's registration server, outside this project: it takes SendRegIdTask's
 * multipart POST and keeps the device tokens that it accepts.
 */
public class RegistrationServer {
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public RegistrationServer(String url, String headerKey, String headerValue) throws IOException {
        URL u = new URL(url);
        server = HttpServer.create(new InetSocketAddress("localhost", u.getPort()), 0);
        server.createContext(u.getPath(), exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(exchange.getRequestBody().readAllBytes());
            Map<String, String> parts = new HashMap<>();
            for (String part : body.split(Pattern.quote("--" + type.split("boundary=")[1]))) {
                String[] p = part.split("name=\"|\"\r\n\r\n", 3);
                if (p.length == 3) {
                    parts.put(p[1], p[2].trim());
                }
            }
            Matcher token = Pattern.compile("\"device_token\":\"([^\"]+)\"").matcher("" + parts.get("data"));
            boolean ok = headerValue.equals(exchange.getRequestHeaders().getFirst(headerKey))
                    && "json-token".equals(parts.get("type")) && token.find();
            if (ok) {
                tokens.add(token.group(1));
            }
            byte[] reply = (ok ? "Success" : "Failed").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
