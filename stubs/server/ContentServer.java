// Stand-in for the app's content server: serves a folder of files and counts download notices.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    static final Map<String, Integer> counts = new HashMap<>();
    static final Pattern AID = Pattern.compile("\"aId\"\\s*:\\s*\"([^\"]*)\"");
    static Path root;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        root = Paths.get(args.length > 1 ? args[1] : "stubs/server/www").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        System.out.println("Serving " + root + " on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/appAdmin/index.php/api/setdownload")) {
                String body;
                try (InputStream in = ex.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher m = AID.matcher(body);
                String aId = m.find() ? m.group(1) : "";
                int n;
                synchronized (counts) {
                    n = counts.merge(aId, 1, Integer::sum);
                }
                System.out.println("Download notice for " + aId + ": " + n);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                send(ex, 200, ("{\"aId\":\"" + aId + "\",\"count\":" + n + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!"GET".equals(ex.getRequestMethod()) || !file.startsWith(root) || !Files.isRegularFile(file)) {
                send(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = Files.probeContentType(file);
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            send(ex, 200, Files.readAllBytes(file));
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, byte[] body) throws Exception {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
