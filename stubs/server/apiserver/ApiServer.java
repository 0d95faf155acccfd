// Stand-in for the app's own server (served by nothing here; see README, "stubs/"), built from
// what the app's callers send and read. Every answer but the upload's is the {code, message,
// data} envelope, code 1 meaning success.
//   POST feedback/autoVoice (form content): speaks the text with espeak-ng, makes it a 16 kHz mono
//        16-bit WAV with sox, stores it and answers data.voice = its URL on this server.
//   GET  feedback/uploadKey: a token, this server's upload URL, domain, key prefix and size limit.
//   POST upload (multipart key, token, file): checks the token and the size limit, stores the file
//        under its key and answers {hash, key}.
//   POST feedback/info (form entrance, content, picture, contact): stores each feedback as a JSON
//        file under feedback/ and prints it.
//   GET  files/<key>: a stored file.
// Start: java stubs/server/apiserver/ApiServer.java <port> <folder>, then run the app with
// -Dapi.base.url=http://127.0.0.1:<port>/
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    public static final long SIZE_LIMIT = 200 * 1024;

    private final HttpServer server;
    private final File folder;
    private final Set<String> tokens = new HashSet<>();
    private final AtomicInteger counter = new AtomicInteger();

    public ApiServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File folder() {
        return folder;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/feedback/autoVoice")) {
                String text = form(body).get("content");
                File wav = new File(folder, "files/voice/" + counter.incrementAndGet() + ".wav");
                wav.getParentFile().mkdirs();
                File raw = new File(wav.getPath() + ".raw.wav");
                run("espeak-ng", "-v", "cmn", "-w", raw.getPath(), text);
                run("sox", raw.getPath(), "-r", "16000", "-c", "1", "-b", "16", wav.getPath());
                raw.delete();
                envelope(exchange, "{\"voice\":\"" + baseUrl() + "files/voice/" + wav.getName() + "\"}");
            } else if (path.equals("/feedback/uploadKey")) {
                String token = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.add(token);
                }
                envelope(exchange, "{\"token\":\"" + token + "\",\"upload\":\"" + baseUrl() + "upload\",\"domain\":\""
                        + baseUrl() + "files/\",\"path\":\"feedback/\",\"size\":" + SIZE_LIMIT + "}");
            } else if (path.equals("/upload")) {
                upload(exchange, body);
            } else if (path.equals("/feedback/info")) {
                Map<String, String> fields = form(body);
                File saved = new File(folder, "feedback/" + counter.incrementAndGet() + ".json");
                saved.getParentFile().mkdirs();
                String json = "{\"content\":" + quote(fields.get("content")) + ",\"picture\":"
                        + (fields.get("picture") == null ? "null" : fields.get("picture"))
                        + ",\"contact\":" + quote(fields.get("contact")) + "}";
                Files.write(saved.toPath(), json.getBytes(StandardCharsets.UTF_8));
                System.out.println("feedback: " + json);
                envelope(exchange, "\"ok\"");
            } else if (path.startsWith("/files/")) {
                File file = new File(folder, "files/" + path.substring("/files/".length()));
                if (!file.getCanonicalPath().startsWith(new File(folder, "files").getCanonicalPath()) || !file.isFile()) {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                }
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, ("{\"code\":0,\"message\":" + quote(String.valueOf(e.getMessage())) + "}")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange exchange, byte[] body) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, byte[]> parts = multipart(body, boundary);
        String token = new String(parts.get("token"), StandardCharsets.UTF_8);
        String key = new String(parts.get("key"), StandardCharsets.UTF_8);
        byte[] file = parts.get("file");
        synchronized (tokens) {
            if (!tokens.contains(token)) {
                send(exchange, 401, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (file == null || file.length > SIZE_LIMIT) {
            send(exchange, 413, "{\"error\":\"file too large\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File stored = new File(folder, "files/" + key);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), file);
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
            hash.append(String.format("%02x", b));
        }
        send(exchange, 200, ("{\"hash\":\"" + hash + "\",\"key\":" + quote(key) + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** The named parts of a multipart body. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] separator = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length() + 2;
        while (start > boundary.length()) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, separator, headersEnd);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"") + "name=\"".length();
            byte[] content = new byte[end - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            parts.put(headers.substring(name, headers.indexOf('"', name)), content);
            start = end + separator.length + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(command[0] + " failed: " + output);
        }
    }

    private static void envelope(HttpExchange exchange, String data) throws IOException {
        send(exchange, 200, ("{\"code\":1,\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
