package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the servers the app names: the content server (themes, categories and songs, at
 * JustineUtils.song_url) and the promotion server (ads.example, promo.example). It serves one
 * folder on port 80 of the address those names resolve to, 127.0.0.1 by stubs/hosts.
 * <ul>
 * <li>POST with form field package=P: {"data":{"posts":[{"file_name":URL,"filesize":bytes},...]}}
 * for each file directly in folder P; bytes counts the file with its assetbundles/BASE.jpg and
 * text/BASE.txt in P, where they exist, as the app fetches all three for a theme.</li>
 * <li>GET /getappads.php?package=P: {"data":{"posts":[name,...]}} for each file in AdsIcon/P.</li>
 * <li>Any other GET: the file at that path, or 404.</li>
 * </ul>
 */
public class ContentServer {
    private final HttpServer server;
    private final File root;

    public ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("content.example"), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ContentServer(new File(args.length > 0 ? args[0] : "stubs/content"));
        System.out.println("Serving on " + InetAddress.getByName("content.example").getHostAddress() + ":80");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        byte[] body;
        if ("POST".equals(exchange.getRequestMethod())) {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String folder = parameter(form, "package");
            body = list(new File(root, folder), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folder + "/", true);
        } else if (path.equals("/getappads.php")) {
            String folder = parameter(exchange.getRequestURI().getRawQuery(), "package");
            body = list(new File(root, "AdsIcon/" + folder), "", false);
        } else {
            File file = new File(root, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] list(File folder, String address, boolean withSize) throws IOException {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"data\":{\"posts\":[");
        for (int i = 0; i < files.length; i++) {
            String name = quote(address + files[i].getName());
            String base = files[i].getName().replaceAll("\\.[^.]*$", "");
            long size = files[i].length() + new File(folder, "assetbundles/" + base + ".jpg").length()
                    + new File(folder, "text/" + base + ".txt").length();
            json.append(i > 0 ? "," : "").append(withSize
                    ? "{\"file_name\":" + name + ",\"filesize\":\"" + size + "\"}" : name);
        }
        return json.append("]}}").toString().getBytes("UTF-8");
    }

    private static String parameter(String form, String name) throws IOException {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return "";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
