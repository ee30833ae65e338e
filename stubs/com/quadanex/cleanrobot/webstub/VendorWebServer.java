/*
 * Stand-in for the vendor's web endpoints the app calls over https: the domain / upgrade check
 * (POST /service-publish/open/upgrade/try_upgrade), the Wi-Fi-setup log upload
 * (POST /sweeper-report/app/log) and the app log report (POST /logreport/applog). A small local
 * https server on the JDK's com.sun.net.httpserver, with the key pair and trust store the JVM is
 * given (javax.net.ssl.keyStore / trustStore: the build's localhost.p12); the app is pointed at it
 * through the host setting in Constants (system property cleanrobot.webHost or
 * Constants.useWebHost(url())), and at its log upload by naming url() in setTargetUrls.
 */
package com.quadanex.cleanrobot.webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * Serves three POST endpoints on the loopback address and logs each call in requests. The upgrade
 * check answers with targetUrls and with every published package newer than the version the
 * request reports, but always with size 0, an empty md5 and silence false. Accepted log uploads
 * are kept in uploadedLogs. Call start() after construction; with port 0 the system picks a free
 * port, which url() reports.
 */
public class VendorWebServer {
    /** One app package the service publishes (packageList entry of the upgrade check). */
    public static class Package {
        public final String packageType;
        public final int version;
        public final String versionName;
        public final String downloadUrl;
        public final boolean force;

        public Package(String packageType, int version, String versionName, String downloadUrl, boolean force) {
            this.packageType = packageType;
            this.version = version;
            this.versionName = versionName;
            this.downloadUrl = downloadUrl;
            this.force = force;
        }
    }

    private final HttpsServer server;
    private final List<String> targetUrls = Collections.synchronizedList(new ArrayList<String>());
    private final List<Package> packages = Collections.synchronizedList(new ArrayList<Package>());
    /** Log uploads accepted, as JSON bodies with the headers added under "_headers". */
    public final List<JsonObject> uploadedLogs = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Every request seen, as "METHOD path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public VendorWebServer() throws IOException {
        this(0);
    }

    public VendorWebServer(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server.createContext("/service-publish/open/upgrade/try_upgrade", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                tryUpgrade(ex);
            }
        });
        server.createContext("/sweeper-report/app/log", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                uploadLog(ex);
            }
        });
        server.createContext("/logreport/applog", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                readBody(ex);
                send(ex, 200, "{\"code\":0}");
            }
        });
    }

    public VendorWebServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of this server, e.g. https://localhost:41234 */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** The cloud domains the upgrade check hands out (targetUrls). */
    public void setTargetUrls(String... urls) {
        targetUrls.clear();
        Collections.addAll(targetUrls, urls);
    }

    public void publish(Package p) {
        packages.add(p);
    }

    /**
     * Request {projectType, packageType | packageVersions[{packageType, version}], version...}.
     * Answer {code:0, result:{targetUrls, packageList}}: every published package newer than the
     * version the request names for that package type.
     */
    private void tryUpgrade(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "{\"code\":405}");
            return;
        }
        JsonObject req = parse(readBody(ex));
        if (req == null) {
            send(ex, 200, "{\"code\":400,\"message\":\"bad request body\"}");
            return;
        }
        List<String[]> installed = new ArrayList<>();
        if (req.has("packageVersions") && req.get("packageVersions").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("packageVersions")) {
                JsonObject o = e.getAsJsonObject();
                installed.add(new String[]{str(o, "packageType"), str(o, "version")});
            }
        }
        if (req.has("packageType")) {
            installed.add(new String[]{str(req, "packageType"), str(req, "version")});
        }
        JsonArray packageList = new JsonArray();
        synchronized (packages) {
            for (Package p : packages) {
                for (String[] have : installed) {
                    int version;
                    try {
                        version = Integer.parseInt(have[1]);
                    } catch (NumberFormatException e) {
                        version = 0;
                    }
                    if (p.packageType.equals(have[0]) && p.version > version) {
                        JsonObject o = new JsonObject();
                        o.addProperty("packageType", p.packageType);
                        o.addProperty("version", p.version);
                        o.addProperty("versionName", p.versionName);
                        o.addProperty("downloadUrl", p.downloadUrl);
                        o.addProperty("force", p.force);
                        o.addProperty("silence", false);
                        o.addProperty("size", 0);
                        o.addProperty("md5", "");
                        packageList.add(o);
                        break;
                    }
                }
            }
        }
        JsonArray urls = new JsonArray();
        synchronized (targetUrls) {
            for (String u : targetUrls) urls.add(u);
        }
        JsonObject result = new JsonObject();
        result.add("targetUrls", urls);
        result.add("packageList", packageList);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", 0);
        rsp.add("result", result);
        send(ex, 200, rsp.toString());
    }

    /** Needs headers factoryId and authorization "#KEY#..." and a JSON body with sn and content. */
    private void uploadLog(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        JsonObject body = parse(readBody(ex));
        String factory = ex.getRequestHeaders().getFirst("factoryId");
        String auth = ex.getRequestHeaders().getFirst("authorization");
        if (body == null || factory == null || auth == null || !auth.startsWith("#KEY#")
                || !body.has("sn") || !body.has("content")) {
            send(ex, 200, "{\"code\":401,\"message\":\"rejected\"}");
            return;
        }
        JsonObject headers = new JsonObject();
        headers.addProperty("factoryId", factory);
        headers.addProperty("authorization", auth);
        headers.addProperty("username", ex.getRequestHeaders().getFirst("username"));
        body.add("_headers", headers);
        uploadedLogs.add(body);
        send(ex, 200, "{\"code\":0}");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
