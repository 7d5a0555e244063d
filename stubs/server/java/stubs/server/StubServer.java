// Stands in for the app's web services: one HTTP (and HTTPS) server answering every host the app names,
// with SOAP 1.1 calls, form posts, uploads and file downloads worked on an in-memory state.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class StubServer {
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static StubServer instance;

    private final File dataFile;
    private JsonObject state;
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Soap soap = new Soap(this);
    private final Forms forms = new Forms(this);
    private String scheme = "http";

    record Reply(int status, String type, byte[] body) {
        static Reply text(int status, String type, String body) {
            return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private StubServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts the server once per JVM (HTTP, and HTTPS when -Dstubs.keystore is set) and returns it. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            StubServer s = new StubServer(new File(System.getProperty("stubs.data", "stubs/server/data.json")));
            s.reset();
            HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stubs.bind", "127.0.0.1"),
                    Integer.getInteger("stubs.http.port", 80)), 0);
            s.serve(http);
            String ks = System.getProperty("stubs.keystore");
            if (ks != null) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubs.bind", "127.0.0.1"),
                        Integer.getInteger("stubs.https.port", 443)), 0);
                SSLContext ctx = sslContext(new File(ks));
                // Sets up the JDK's TLS classes now, before a Robolectric sandbox puts Conscrypt first among the
                // security providers: set up later, they fail on Conscrypt's EC parameters and https breaks.
                ctx.createSSLEngine();
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                s.serve(https);
            }
            return instance = s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub server running on 127.0.0.1:" + Integer.getInteger("stubs.http.port", 80)
                + (System.getProperty("stubs.keystore") != null
                        ? " and :" + Integer.getInteger("stubs.https.port", 443) + " (https)" : ""));
        Thread.currentThread().join();
    }

    /** The live state (data.json as changed by the requests since); lock on the server to change it. */
    public synchronized JsonObject state() {
        return state;
    }

    /** Copies of the recorded requests: {scheme, method, host, path, op, params}, oldest first. */
    public synchronized List<JsonObject> requests() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : requests) out.add(r.deepCopy());
        return out;
    }

    /** The bytes served at a URL path (e.g. "/ProfileImage/a.png"), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Reloads data.json and the files beside it, and forgets the recorded requests. */
    public synchronized void reset() throws IOException {
        state = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        requests.clear();
        files.clear();
        Path dir = new File(dataFile.getAbsoluteFile().getParentFile(), "files").toPath();
        if (Files.isDirectory(dir)) try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator)
                files.put("/" + dir.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
        }
    }

    void store(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    private static SSLContext sslContext(File ks) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(ks, pw), pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            synchronized (this) {
                scheme = ex instanceof HttpsExchange ? "https" : "http";
                if (path.endsWith(".asmx") && method.equals("POST")) reply = soap(host, path, body);
                else if (method.equals("GET") && !path.startsWith("/maps/")) reply = get(host, path);
                else reply = forms(host, path, method, ex.getRequestURI().getRawQuery(), type, body);
            }
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private void record(String method, String host, String path, String op, Map<String, String> params) {
        JsonObject p = new JsonObject();
        params.forEach(p::addProperty);
        requests.add(Data.obj("scheme", scheme, "method", method, "host", host, "path", path, "op", op, "params", p));
    }

    private Reply get(String host, String path) {
        record("GET", host, path, "download", Map.of());
        byte[] b = files.get(URLDecoder.decode(path, StandardCharsets.UTF_8));
        if (b == null) return Reply.text(404, "text/plain", "Not found");
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4", "3gp" -> "video/" + ext;
            case "mp3", "amr", "m4a" -> "audio/" + ext;
            default -> "application/octet-stream";
        };
        return new Reply(200, type, b);
    }

    private Reply soap(String host, String path, byte[] body) {
        String method = "?";
        Map<String, String> params = new LinkedHashMap<>();
        String result;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element env = f.newDocumentBuilder().parse(new InputSource(new StringReader(
                    new String(body, StandardCharsets.UTF_8)))).getDocumentElement();
            Element call = firstChild((Element) env.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
            method = call.getLocalName();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element e)
                    params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI_NS, "null")) ? null : e.getTextContent());
            record("POST", host, path, method, params);
            result = soap.call(host, path, method, params);
        } catch (Exception e) {
            return fault("Bad request: " + e);
        }
        if (result == null || result.isEmpty()) return fault("Unknown method " + method + " at " + path);
        return Reply.text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><" + method + "Response xmlns=\"http://"
                + host + "/\"><" + method + "Result>" + esc(result) + "</" + method + "Result></" + method
                + "Response></soap:Body></soap:Envelope>");
    }

    private static Element firstChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) return c;
        throw new IllegalArgumentException("empty SOAP body");
    }

    private static Reply fault(String text) {
        return Reply.text(500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode>"
                + "<faultstring>" + esc(text) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Reply forms(String host, String path, String method, String query, String type, byte[] body) {
        Map<String, String> params = new LinkedHashMap<>();
        decode(query, params);
        Map<String, byte[]> uploads = new LinkedHashMap<>();
        if (type.startsWith("multipart/form-data")) multipart(type, body, params, uploads);
        else decode(new String(body, StandardCharsets.UTF_8), params);
        String op = uploads.isEmpty() ? params.getOrDefault("key", params.getOrDefault("Key", path)) : "upload";
        Map<String, String> logged = new LinkedHashMap<>(params);
        uploads.forEach((name, b) -> logged.put("uploaded_file", name));
        record(method, host, path, op, logged);
        return forms.handle(path, params, uploads);
    }

    private static void decode(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: text fields into params, file parts "uploaded_file" into uploads (file name -> bytes). */
    private static void multipart(String type, byte[] body, Map<String, String> params, Map<String, byte[]> uploads) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll(".*[/\\\\]", "");
                if (name.equals("uploaded_file") && !file.isEmpty())
                    uploads.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
