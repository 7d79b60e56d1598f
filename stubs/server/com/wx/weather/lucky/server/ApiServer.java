package com.wx.weather.lucky.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's API server, which cannot be had. It answers HCRetrofitService's four calls
 * with HCApiResult JSON {code, message, data}, computed from the request and a data file
 * (stubs/server/api-data.json: "weather" keyed "province/city/area" or "province/city",
 * "agreements", and "configs" keyed by configKey). Usage: ApiServer [port, default 8866] [data file].
 */
public class ApiServer {

    public static final int DEFAULT_PORT = 8866;
    /** The data file, relative to the project directory (where Maven and the start script run). */
    public static final File DEFAULT_DATA = new File("stubs/server/api-data.json");

    private final int port;
    private final JsonObject data;
    private final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public ApiServer(int port, JsonObject data) {
        this.port = port;
        this.data = data;
    }

    public ApiServer(int port, File dataFile) throws IOException {
        this(port, JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Listens on 127.0.0.1:port; each call is answered on the server's own thread. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather/info", handler(this::weather));
        server.createContext("/feedback", handler(this::feedback));
        server.createContext("/agreement/list", handler(body -> result(200, "success", data.get("agreements"))));
        server.createContext("/config/update", handler(this::config));
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The feedback posted so far, oldest first: objects with content and contact. */
    public List<JsonObject> getFeedbacks() {
        return feedbacks;
    }

    /** Form fields province, city, area: the area's entry, else the city's, else an error. */
    private JsonObject weather(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String city = form.get("province") + "/" + form.get("city");
        JsonObject places = data.getAsJsonObject("weather");
        JsonElement weather = places.get(city + "/" + form.get("area"));
        if (weather == null) weather = places.get(city);
        if (weather == null) return result(404, "暂无该地区的天气数据", null);
        return result(200, "success", weather);
    }

    /** JSON {content, contact}: stored unless content is empty. */
    private JsonObject feedback(String body) {
        JsonObject bean = JsonParser.parseString(body).getAsJsonObject();
        JsonElement content = bean.get("content");
        if (content == null || content.isJsonNull() || content.getAsString().trim().isEmpty()) {
            return result(400, "反馈内容不能为空", null);
        }
        feedbacks.add(bean);
        return result(200, "success", new JsonPrimitive("提交成功"));
    }

    /** JSON {appSource, channelName, configKey}: the key's status and configValue (sent as a JSON string). */
    private JsonObject config(String body) {
        JsonElement key = JsonParser.parseString(body).getAsJsonObject().get("configKey");
        JsonObject config = key == null || key.isJsonNull() ? null
                : data.getAsJsonObject("configs").getAsJsonObject(key.getAsString());
        if (config == null) return result(404, "配置不存在", null);
        JsonElement value = config.get("configValue");
        JsonObject update = new JsonObject();
        update.addProperty("status", config.get("status").getAsInt());
        update.addProperty("configValue", value.isJsonPrimitive() ? value.getAsString() : value.toString());
        return result(200, "success", update);
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        if (data != null) result.add("data", data);
        return result;
    }

    private interface Call {
        JsonObject answer(String body) throws IOException;
    }

    private static HttpHandler handler(Call call) {
        return exchange -> {
            byte[] out = call.answer(read(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        };
    }

    private static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        new ApiServer(port, file).start();
        System.out.println("API server stand-in on http://127.0.0.1:" + port + "/ with " + file);
    }
}
