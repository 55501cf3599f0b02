/*
 * Stand-in for the download servers the app reaches over http (firmware updates, watch faces, dial
 * information, user manual; the real ones can't be had here). A plain Java HTTP server on this
 * machine that serves the files of a folder a run or test gives it, by their path below the folder
 * (any method, query ignored, 404 when missing). Two answers are built from the files there, in the
 * form the app parses:
 *   .../fwupdater/<lang>/<model>/update.json: {"updateInfo":{"versionCode","fwUrl"}} for the
 *     highest-named file "<model><version>.bin" in the folder (model 8 and version 4 characters);
 *   .../dialinfo/<user>/dail.json: {"expire","domain","daillist":[{"image","filename","md5String",
 *     "dialname"}]} with one entry per "dials/<name>.bin" ("<name>.png" its preview).
 * Point the app at it with the system property "jyring.server" set to host() (the URLs keep the
 * code's own hosts as the default).
 */
package com.lanratra.ibraceletplus.jyring.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

public class DownloadServer {
    private final HttpServer server;
    private final File folder;

    public DownloadServer(File folder) throws Exception {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the value for "jyring.server". */
    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            byte[] body = null;
            if (path.endsWith("/update.json") && parts.length >= 3) {
                body = update(parts[parts.length - 2]);
            } else if (path.endsWith("/dail.json")) {
                body = dials();
            } else {
                File file = new File(folder, path);
                if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private byte[] update(String model) throws Exception {
        String[] names = folder.list((dir, name) -> name.length() == 16 && name.startsWith(model) && name.endsWith(".bin"));
        if (names == null || names.length == 0) {
            return null;
        }
        Arrays.sort(names);
        String name = names[names.length - 1];
        JSONObject info = new JSONObject()
                .put("versionCode", name.substring(0, 12))
                .put("fwUrl", "http://" + host() + "/" + name);
        return new JSONObject().put("updateInfo", info).toString().getBytes("UTF-8");
    }

    private byte[] dials() throws Exception {
        JSONArray list = new JSONArray();
        String[] names = new File(folder, "dials").list((dir, name) -> name.endsWith(".bin"));
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                String dialname = name.substring(0, name.length() - 4);
                list.put(new JSONObject()
                        .put("image", dialname + ".png")
                        .put("filename", name)
                        .put("md5String", md5(new File(folder, "dials/" + name)))
                        .put("dialname", dialname));
            }
        }
        return new JSONObject()
                .put("expire", 3600)
                .put("domain", "http://" + host() + "/dials/")
                .put("daillist", list)
                .toString().getBytes("UTF-8");
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
