// Stand-in for the SDK's back end (a game's sign-in and billing service): a JDK-only HTTP server on
// 127.0.0.1:18080, in memory, answering in the JSON that ResponseTask reads. Start options:
// --apps=id:key,... (the apps it knows), --google=(web client id), --channel=, --ttl=(token seconds).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Stream;

public class Backend {
    private final Map<String, String> options = new HashMap<>(), passwords = new HashMap<>(), uids = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>(), tokenUids = new HashMap<>();
    private final Map<String, Long> tokenExpiries = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final HttpServer server;

    public static Backend start(String... args) throws IOException {
        return new Backend(args);
    }

    private Backend(String[] args) throws IOException {
        for (String arg : args) {
            String[] kv = arg.replaceFirst("^--", "").split("=", 2);
            options.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("backend: listening " + options);
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks the order as paid, as the payment provider would. */
    public synchronized void pay(String orderId) {
        paid.add(orderId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        System.out.println("backend: " + path + " " + q);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
        String uid = tokenUids.get(token), answer;
        int status = HttpURLConnection.HTTP_OK;
        if (path.equals("api/init")) {
            boolean known = Arrays.asList(options.getOrDefault("apps", "").split(",")).contains(q.get("client_id") + ":" + q.get("client_secret"));
            answer = known ? ok("google_web_client_id", options.getOrDefault("google", ""), "channel", options.getOrDefault("channel", ""))
                    : fail("1004", "unknown app or key");
        } else if (path.equals("api/oauth/token") && "refresh_token".equals(q.get("grant_type"))) {
            String owner = refreshTokens.remove(q.get("refresh_token"));
            answer = owner == null ? fail("1003", "invalid refresh token") : issueTokens(owner);
        } else if (path.equals("api/oauth/token")) {
            passwords.putIfAbsent(q.get("username"), q.get("password"));
            answer = passwords.get(q.get("username")).equals(q.get("password")) ? issueTokens(uid("account:" + q.get("username")))
                    : fail("1003", "wrong password");
        } else if (path.equals("api/user/check-auth2-user")) {
            answer = issueTokens(uid(q.get("type") + ":" + q.get("openid")));
        } else if (path.equals("user/center") || path.equals("service")) {
            answer = "<html><body>" + path + " " + q + "</body></html>";
        } else if (uid == null) {
            answer = fail("1005", "not logged in");
        } else if (tokenExpiries.get(token) < System.currentTimeMillis()) {
            answer = fail("1002", "token expired");
        } else if (path.equals("api/user/verification")) {
            answer = ok("uid", uid);
        } else if (path.equals("api/role/report")) {
            answer = ok(q.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray(String[]::new));
        } else if (path.equals("api/order/create")) {
            answer = paid.contains(q.get("order_id")) ? ok("status", "success") : fail("1008", "order " + q.get("order_id") + " unpaid");
        } else {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            answer = "no such path";
        }
        System.out.println("backend: answer " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String uid(String user) {
        return uids.computeIfAbsent(user, u -> String.valueOf(100001 + uids.size()));
    }

    private String issueTokens(String uid) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        String ttl = options.getOrDefault("ttl", "3600");
        tokenUids.put(access, uid);
        tokenExpiries.put(access, System.currentTimeMillis() + Long.parseLong(ttl) * 1000);
        refreshTokens.put(refresh, uid);
        return ok("token_type", "Bearer", "access_token", access, "refresh_token", refresh, "expires_in", ttl);
    }

    /** Code "1", with the pairs as data. */
    private static String ok(String... pairs) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            data.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return "{\"code\":\"1\",\"data\":{" + data + "}}";
    }

    private static String fail(String code, String error) {
        return "{\"code\":" + quote(code) + ",\"error\":" + quote(error) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
