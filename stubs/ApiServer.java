// Stand-in for the company's attendance API server (the one behind Url.url), which can't be had here.
// It answers the two actions that the app posts as JSON, from the devices and records in its data
// file. Start: java stubs/ApiServer.java <port> <data file>, e.g. 8080 stubs/api-data.tsv
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|null)");

    /** Approved devices, as "deviceid|comp_id". */
    private final List<String> devices = new ArrayList<>();
    /** Attendance records: "deviceid|comp_id", cdate, outcdate, ttime ("null" for a missing time). */
    private final List<String[]> records = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    /**
     * Reads the data file, tab-separated lines "device, deviceid, comp_id" and "record, deviceid,
     * comp_id, cdate, outcdate, ttime" ('#' starts a comment), and serves on 127.0.0.1:port (0 picks
     * a free port).
     */
    public ApiServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("device") && f.length == 3) {
                devices.add(f[1] + "|" + f[2]);
            } else if (f[0].equals("record") && f.length == 6) {
                records.add(new String[]{f[1] + "|" + f[2], f[3], f[4], f[5]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = answer(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reply to one request body, a flat JSON object of strings. */
    private String answer(String body) {
        Map<String, String> request = new HashMap<>();
        Matcher m = FIELD.matcher(body);
        while (m.find()) {
            request.put(m.group(1), m.group(2) == null ? null : m.group(2).replaceAll("\\\\(.)", "$1"));
        }
        String device = request.get("deviceid") + "|" + request.get("comp_id");
        String action = String.valueOf(request.get("action"));
        if (action.equals("add_devices")) {
            if (devices.contains(device)) {
                return "{\"rescode\":1,\"resmsg\":\"Device approved\"}";
            }
            String otp = String.format("%06d", random.nextInt(1000000));
            return "{\"rescode\":2,\"resmsg\":\"Device waiting for approval\",\"authotp\":\"" + otp + "\"}";
        }
        if (action.equals("view_attendance")) {
            String from = String.valueOf(request.get("fdate")), to = String.valueOf(request.get("tdate"));
            StringBuilder data = new StringBuilder();
            for (String[] r : records) {
                String day = (r[1].equals("null") ? r[2] : r[1]).substring(0, 10);
                if (device.equals(r[0]) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"cdate\":").append(quote(r[1]))
                            .append(",\"outcdate\":").append(quote(r[2])).append(",\"ttime\":").append(quote(r[3])).append('}');
                }
            }
            if (data.length() == 0) {
                return "{\"rescode\":0,\"resmsg\":" + quote("No records found from " + from + " to " + to) + "}";
            }
            return "{\"rescode\":1,\"resmsg\":\"Success\",\"data\":[" + data + "]}";
        }
        return "{\"rescode\":0,\"resmsg\":\"Unknown action\"}";
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("API stand-in on http://127.0.0.1:" + server.port() + "/api.php");
    }
}
