/*
 * Stand-in for the insurer's REST server (MobileService.svc), which can't be had here: a small
 * working HTTP server on loopback that keeps what the app sends, by device guid. Every reply is
 * {"Status":"OK"|"NOK","ErrorMessage":...,"Data":...}. Its settings and contracts are in
 * server.properties beside it. Run: insurer.MobileService [port], 8080 by default.
 */
package insurer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileService {

    static final String PATH = "/MobileService.svc/rest/";

    private final Properties settings = new Properties();
    private final HttpServer server;
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, List<JsonObject>> incidents = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> responses = new ConcurrentHashMap<>();
    public final Set<String> pendingRequests = ConcurrentHashMap.newKeySet();

    public MobileService(int port) throws IOException {
        try (InputStream in = MobileService.class.getResourceAsStream("server.properties")) {
            settings.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        MobileService service = new MobileService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Insurer server stand-in on http://127.0.0.1:" + service.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String operation = exchange.getRequestURI().getPath().substring(PATH.length());
        String query = exchange.getRequestURI().getRawQuery();
        String guid = query != null && query.startsWith("deviceGuid=")
                ? URLDecoder.decode(query.substring("deviceGuid=".length()), StandardCharsets.UTF_8) : null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject sent = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject();
        if (sent != null && sent.has("DeviceGuid") && !sent.get("DeviceGuid").isJsonNull()) {
            guid = sent.get("DeviceGuid").getAsString();
        }
        byte[] reply = answer(operation, guid, sent).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private JsonObject answer(String operation, String guid, JsonObject sent) {
        if (operation.equals("DeviceCheckIn") && guid != null) {
            devices.put(guid, sent);
            return reply("OK", "", settings.getProperty("smsNumber"));
        }
        if (guid == null || !devices.containsKey(guid)) {
            return reply("NOK", "Unknown device", "");
        }
        JsonObject user = users.get(guid);
        switch (operation) {
        case "RegisterUser":
            sent.addProperty("IsValid", false);
            users.put(guid, sent);
            return reply("OK", "", "");
        case "CheckAccountStatus":
            if (user == null) {
                return reply("NOK", "No account for this device", "");
            }
            String contract = settings.getProperty("contract." + user.get("AccountNumber").getAsString());
            if (contract != null) {
                String[] fields = contract.split(";");
                user.addProperty("IsValid", true);
                user.addProperty("ContractName", fields[0]);
                user.addProperty("DateEffet", date(fields[1]));
                user.addProperty("DateEcheance", date(fields[2]));
            }
            JsonObject status = reply("OK", "", null);
            status.add("Data", user);
            return status;
        case "UpdateUser":
            if (user == null) {
                return reply("NOK", "No account for this device", "");
            }
            for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
                user.add(field.getKey(), field.getValue());
            }
            return reply("OK", "", "");
        case "SignalIncident":
            incidents.computeIfAbsent(guid, k -> new CopyOnWriteArrayList<>()).add(sent);
            pendingRequests.add(guid);
            return reply("OK", "", "");
        case "HasPendingCSRequest":
            return reply("OK", "", String.valueOf(pendingRequests.contains(guid)));
        case "CSResponse":
            responses.put(guid, sent);
            pendingRequests.remove(guid);
            return reply("OK", "", "");
        default:
            return reply("NOK", "Unknown operation " + operation, "");
        }
    }

    /** A day as the server sends dates, "/Date(millis+0000)/", at noon UTC. */
    private static String date(String day) {
        return "/Date(" + LocalDate.parse(day).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli() + "+0000)/";
    }

    private static JsonObject reply(String status, String errorMessage, String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("ErrorMessage", errorMessage);
        reply.addProperty("Data", data);
        return reply;
    }
}
