// Stand-in for the app's user API (not reachable here): login, register, update and logout, accounts kept while it runs.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UserApiServer {

    private static final String[] PROFILE_FIELDS = {"Name", "GsmNo", "City", "Country", "BirthDate", "Gender"};

    private static class Account {
        String userId;
        String password;
        String sessionDevice;
        final Map<String, String> info = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private int lastUserId = 0;

    /** Answers POST /user/login|register|update|logout on localhost:port. */
    public UserApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/user/", exchange -> {
            String action = exchange.getRequestURI().getPath().substring("/user/".length());
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = answer(action, request);
            System.out.println("[user-api] " + action + " -> " + answer.get("statusCode").getAsString());
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) ? request.get(name).getAsString() : "";
    }

    /** Social accounts are keyed by type and token; e-mail accounts by the e-mail. */
    private static String key(JsonObject request) {
        return request.has("socialType") ? text(request, "socialType") + ":" + text(request, "socialToken") : text(request, "email");
    }

    private Account account(JsonObject request) {
        Account account = accounts.get(key(request));
        boolean credentialsMatch = account != null && (request.has("socialType") || account.password.equals(text(request, "password")));
        return credentialsMatch ? account : null;
    }

    private Account create(JsonObject request) {
        Account account = new Account();
        account.userId = String.valueOf(++lastUserId);
        account.password = text(request, "password");
        if (!request.has("socialType")) account.info.put("email", text(request, "email"));
        accounts.put(key(request), account);
        return account;
    }

    private JsonObject answer(String action, JsonObject request) {
        JsonObject answer = new JsonObject();
        Account account;
        switch (action) {
            case "login":
                if (request.has("socialType") && !accounts.containsKey(key(request))) create(request);
                account = account(request);
                if (account == null) {
                    answer.addProperty("statusCode", "4003");
                } else if (account.sessionDevice != null && !account.sessionDevice.equals(text(request, "deviceId"))
                        && request.get("killOtherSessions").getAsInt() == 0) {
                    answer.addProperty("statusCode", "4002");
                } else {
                    account.sessionDevice = text(request, "deviceId");
                    JsonObject userInfo = new JsonObject();
                    account.info.forEach(userInfo::addProperty);
                    answer.addProperty("statusCode", "4009");
                    answer.addProperty("userId", account.userId);
                    answer.addProperty("sessionId", UUID.randomUUID().toString());
                    answer.add("userInfo", userInfo);
                }
                break;
            case "register":
                if (accounts.containsKey(key(request))) {
                    answer.addProperty("statusCode", "4007");
                } else {
                    answer.addProperty("statusCode", "4012");
                    answer.addProperty("userId", create(request).userId);
                }
                break;
            case "update":
                account = account(request);
                if (account == null) {
                    answer.addProperty("statusCode", "6017");
                } else {
                    if (request.has("newPassword")) account.password = text(request, "newPassword");
                    for (String field : PROFILE_FIELDS)
                        account.info.put(Character.toLowerCase(field.charAt(0)) + field.substring(1), text(request, "new" + field));
                    answer.addProperty("statusCode", "4011");
                }
                break;
            case "logout":
                for (Account each : accounts.values()) {
                    if (each.userId.equals(text(request, "userId")) && text(request, "deviceId").equals(each.sessionDevice))
                        each.sessionDevice = null;
                }
                answer.addProperty("statusCode", "4010");
                break;
            default:
                answer.addProperty("statusCode", "404");
        }
        return answer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new UserApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8259);
    }
}
