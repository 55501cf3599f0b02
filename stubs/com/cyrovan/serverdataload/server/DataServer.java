/*
 * Stand-in for the data server that ServerDataLoad and ServerDataUpload post to (the real one can't be had here).
 * A plain Java HTTP server on this machine: it answers the actions these classes send, in the reply form they parse
 * ({"error_code":200,"body":{...}}), from what it was sent. Start it and point the app at it with the system
 * property "jyring.server.api" (ServerDataLoad reads it, with its own address as the default).
 */
package com.cyrovan.serverdataload.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataServer {
    private final HttpServer server;
    private final int maxUploadCount;
    /** Every upload_fitness body received, in order. */
    public final List<JSONObject> uploads = new ArrayList<>();
    /** The fitness records held per member. */
    public final Map<String, JSONArray> fitness = new HashMap<>();

    public DataServer(int maxUploadCount) throws Exception {
        this.maxUploadCount = maxUploadCount;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply;
            try {
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                reply = answer(request.getString("action_cmd"), request.getJSONObject("body")).toString();
            } catch (Exception e) {
                reply = "{\"error_code\":400}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The address to set as "jyring.server.api". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject answer(String action, JSONObject body) throws Exception {
        JSONObject reply = new JSONObject().put("error_code", 200);
        switch (action) {
            case "get_max_upload_count":
                return reply.put("body", new JSONObject().put("maxcount", maxUploadCount));
            case "upload_fitness":
                uploads.add(body);
                String mid = body.optString("mid");
                JSONArray held = fitness.containsKey(mid) ? fitness.get(mid) : new JSONArray();
                JSONArray list = body.getJSONArray("datalist");
                for (int i = 0; i < list.length(); i++) {
                    held.put(list.get(i));
                }
                fitness.put(mid, held);
                JSONObject key = new JSONObject().put("fitness", String.valueOf(held.length()));
                return reply.put("body", new JSONObject().put("sync_key", key.toString()));
            default:
                return new JSONObject().put("error_code", 404);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
