/*
 * Stand-in for the app's server, which cannot be had here. A small HTTP server on loopback that
 * answers the app's form posts from a JSON data file (stubs/data.json, or a path given to it).
 * Every answer is computed from that data and the request, as the member who asks (login_id);
 * the requests that decide or change something change the data in memory.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

    /** Computes the "data" of an answer, or throws Fail. */
    public interface Handler {
        JsonElement handle(Map<String, String> params, String login);
    }

    /** An answer with a code other than 200 and a message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JsonObject mData;
    private final HttpServer mServer;
    private final Map<String, Handler> mHandlers = new HashMap<>();

    private AppServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        OaApi.register(this);
        MomentsApi.register(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::answer);
    }

    /** Starts a server on loopback at the port, on the data of the file. */
    public static AppServer start(int port, Path dataFile) throws IOException {
        AppServer server = new AppServer(port, dataFile);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Usage: AppServer [port [data file]]; by default 18080 and stubs/data.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data.json");
        start(port, data);
        System.out.println("app server stand-in on 127.0.0.1:" + port + " with " + data);
    }

    void on(String path, Handler handler) {
        mHandlers.put(path, handler);
    }

    private synchronized JsonObject compute(String path, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        Handler handler = mHandlers.get(path);
        try {
            if (handler == null) {
                throw new Fail(404, "接口不存在");
            }
            answer.add("data", handler.handle(params, params.getOrDefault("login_id", "")));
            answer.addProperty("code", 200);
            answer.addProperty("msg", "成功");
        } catch (Fail fail) {
            answer.addProperty("code", fail.code);
            answer.addProperty("msg", fail.getMessage());
        }
        return answer;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] out = new Gson().toJson(compute(exchange.getRequestURI().getPath().substring(1), params)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- the data, for the Api classes ----

    JsonArray array(String name) {
        return mData.getAsJsonArray(name);
    }

    /** The element of the named array whose field has the value, or a 404 Fail with the message. */
    JsonObject find(String name, String field, String value, String missing) {
        for (JsonElement element : array(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        throw new Fail(404, missing);
    }

    /** A member of the data by id. */
    public JsonObject member(String memberId) {
        return find("members", "member_id", memberId, "用户不存在");
    }

    static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** Whether a comma-separated list of ids holds the id. */
    static boolean listed(String ids, String id) {
        for (String one : ids.split(",")) {
            if (one.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Copies the fields that the source has. */
    static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
    }

    static int number(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Rows [page * size, (page + 1) * size) of the list. */
    static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, page * size); i < rows.size() && i < (page + 1) * size; i++) {
            result.add(rows.get(i));
        }
        return result;
    }
}
