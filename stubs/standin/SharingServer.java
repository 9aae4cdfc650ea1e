/*
 * Stand-in for the sharing server that the program uploads paintings to (Settings' server
 * address, "/upload"): a loopback HTTP server on plain JDK com.sun.net.httpserver. Each
 * multipart/form-data POST is kept in its own sub-folder of the given folder: fields.txt
 * ("name: value" per text field) and the picture file under its file name. It answers
 * "Shared: N KB". Run: java standin.SharingServer <port> <folder>.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Parses each multipart body itself: store puts CRLF in front of the body so that the first
 * boundary matches the same "\r\n--boundary" delimiter as the later ones, then walks the parts
 * until a delimiter is followed by '-', splitting each part's headers from its content at the
 * first blank line. A missing Content-Type or a body the parser cannot split makes the handler
 * answer 400 with no body. N in the reply is the last file part's length divided by 1024, rounded
 * down.
 */
public final class SharingServer {
    private static int received;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Sharing server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback port (0 = a free one); stop() it when done. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                byte[] reply = store(exchange, folder).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } catch (RuntimeException | IOException e) {
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static synchronized String store(HttpExchange exchange, File folder) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        File dir = new File(folder, System.currentTimeMillis() + "-" + (++received));
        dir.mkdirs();
        StringBuilder fields = new StringBuilder();
        int size = 0;
        int pos = indexOf(all, delimiter, 0);
        while (all[pos + delimiter.length] != '-') {
            int start = pos + delimiter.length + 2;
            int next = indexOf(all, delimiter, start);
            int split = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(all, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, split + 4, next);
            String file = value(headers, "filename=\"");
            if (file != null) {
                Files.write(new File(dir, new File(file).getName()).toPath(), content);
                size = content.length;
            } else {
                fields.append(value(headers, " name=\"")).append(": ")
                        .append(new String(content, StandardCharsets.UTF_8)).append('\n');
            }
            pos = next;
        }
        Files.write(new File(dir, "fields.txt").toPath(), fields.toString().getBytes(StandardCharsets.UTF_8));
        return "Shared: " + (size / 1024) + " KB";
    }

    private static String value(String headers, String key) {
        int i = headers.indexOf(key);
        return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        throw new IllegalArgumentException("malformed multipart body");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
