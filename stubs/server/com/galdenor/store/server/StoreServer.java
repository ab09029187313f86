/*
 * StoreServer: a small stand-in for the shop's JSON API (the 14 endpoints of
 * data/LoaderService). It is NOT the real backend: it serves sample data read from a JSON file
 * (stubs/server/data.json by default), keeps it in memory and changes it as bids and favourites
 * arrive. Plain JDK HttpServer + Gson, bound to 127.0.0.1 on a free port.
 *
 * Every answer is {"code": ..., "result": ..., "msg": ...}; code SUCCESS_CODE ("0") is success,
 * ERROR_CODE ("1") carries a Chinese message. Parameters are read from the query string and, for
 * POST, also from a form-encoded body.
 */
package com.galdenor.store.server;

import com.galdenor.store.data.RxTransformerHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class StoreServer {

    /** The one success code, shared with the app's RxTransformerHelper. */
    public static final String SUCCESS_CODE = RxTransformerHelper.SUCCESS_CODE;
    /** Code of every refused or failed call; the message says why, in Chinese. */
    public static final String ERROR_CODE = "1";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final StoreData data;

    private StoreServer(StoreData data, int port) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 and a free port with the data in the given JSON file. */
    public static StoreServer start(Path dataFile) {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new StoreServer(new StoreData(JsonParser.parseReader(r).getAsJsonObject()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Marks a user as a paid member, so getUserVerStatus answers 1 for them. The only way to do so. */
    public void markPaid(long userId) {
        synchronized (data) {
            data.markPaid(userId);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String method = ex.getRequestMethod();
            StoreData.Endpoint endpoint = data.routes().get(ex.getRequestURI().getPath());
            if (endpoint == null) {
                status = 404;
                answer = envelope(ERROR_CODE, null, "接口不存在");
            } else if (!"GET".equals(method) && !"POST".equals(method)) {
                status = 405;
                answer = envelope(ERROR_CODE, null, "不支持的请求方式");
            } else {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                if ("POST".equals(method)) {
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    byte[] body = ex.getRequestBody().readAllBytes();
                    if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                        parseForm(new String(body, StandardCharsets.UTF_8), params);
                    }
                }
                synchronized (data) {
                    try {
                        StoreData.Answer a = endpoint.call(new StoreData.Params(params));
                        answer = envelope(SUCCESS_CODE, a.result(), a.msg());
                    } catch (StoreData.ApiError e) {
                        answer = envelope(ERROR_CODE, null, e.getMessage());
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = envelope(ERROR_CODE, null, "服务器内部错误");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject envelope(String code, JsonElement result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (result != null) o.add("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    /** Adds a=b&c=d pairs to params; a key already present (from the query) is kept. */
    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(k, v);
        }
    }
}
