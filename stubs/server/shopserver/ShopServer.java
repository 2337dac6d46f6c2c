/*
 * A small working replacement of the shop's API server, for tests and local runs. It serves the
 * endpoints the app calls (login, app info, channels, share info, orders, uploads) from in-memory
 * state and the data in shop-data.json, on 127.0.0.1 and a free port.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** The layout of shop-data.json. */
    static class Data {
        int LatestVersion;
        boolean ForceUpdate;
        String CookieName;
        String DownloadUrl;   // {version} is replaced by the latest version
        String ShareUrl;      // {id} and {uid} are replaced by the item id and the OpenId
        List<Channel> Channels;
        Map<String, Item> Items;
    }

    static class Channel {
        String Url, Id, Title, ImageUrl;
        int SortIndex;
    }

    static class Item {
        boolean ShowShare;
        String ShareText, ShareIcon, Price;  // Price is a string such as "12.50", "0" or ""
    }

    private static final int OK = 0;
    private static final int LOGIN_EXPIRED = 400001;
    private static final List<String> PLATFORMS = Arrays.asList("10", "20", "30");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;

    private final Map<String, String> ticketOwners = new HashMap<>();   // every ticket -> OpenId
    private final Map<String, String> currentTickets = new HashMap<>(); // OpenId -> latest ticket
    private final Map<String, String> orders = new LinkedHashMap<>();   // order id -> OpenId
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();  // kept name -> bytes
    private int uploadCounter;
    private int latestVersion;
    private boolean forceUpdate;

    private HttpServer server;
    private int port;
    private ExecutorService executor;
    private String baseUrl;

    public ShopServer() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json");
        if (in == null) {
            throw new IllegalStateException("shop-data.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        latestVersion = data.LatestVersion;
        forceUpdate = data.ForceUpdate;
    }

    /** Binds the given port (0: a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        this.port = port;
        return start();
    }

    /** Starts on the port of the last start, so that after stop() the URL stays the same. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + port + "/";
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized void setLatestVersion(int version, boolean forceUpdate) {
        this.latestVersion = version;
        this.forceUpdate = forceUpdate;
    }

    /** Created orders: order id -> OpenId of the ticket that created it. */
    public synchronized Map<String, String> orders() {
        return new LinkedHashMap<>(orders);
    }

    /** Uploaded files: kept name (as in the returned URL) -> bytes. */
    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/uploads/") && "GET".equals(method)) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            String wanted = methodFor(path);
            if (wanted == null) {
                send(ex, 404, error(404, "接口不存在: " + path));
            } else if (!wanted.equals(method)) {
                send(ex, 405, error(405, "请求方式错误, 需要 " + wanted));
            } else {
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                String ticket = ex.getRequestHeaders().getFirst("Ticket");
                Object reply;
                switch (path) {
                    case "/Api/User/ThirdLogin": reply = thirdLogin(query); break;
                    case "/Api/Common/AppInfo": reply = appInfo(query, ticket); break;
                    case "/Api/Channel/ReadForAll": reply = channels(ticket); break;
                    case "/Api/inventory/GetShare": reply = shareInfo(query, ticket); break;
                    case "/Api/ProductOrder/create": reply = createOrder(query, ticket); break;
                    default: reply = upload(ex, ticket); break;
                }
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(500, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private static String methodFor(String path) {
        switch (path) {
            case "/Api/User/ThirdLogin": case "/Api/ProductOrder/create": case "/Api/Common/Upload":
                return "POST";
            case "/Api/Common/AppInfo": case "/Api/Channel/ReadForAll": case "/Api/inventory/GetShare":
                return "GET";
            default:
                return null;
        }
    }

    private synchronized Object thirdLogin(Map<String, String> q) {
        String openId = q.get("OpenId");
        if (isEmpty(openId) || isEmpty(q.get("AccessToken"))) {
            return error(400, "缺少 OpenId 或 AccessToken");
        }
        if (!PLATFORMS.contains(q.get("PlatFrom"))) {
            return error(400, "不支持的登录平台: " + q.get("PlatFrom"));
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder ticket = new StringBuilder();
        for (byte b : bytes) {
            ticket.append(String.format("%02x", b & 0xff));
        }
        ticketOwners.put(ticket.toString(), openId);
        currentTickets.put(openId, ticket.toString());
        Map<String, Object> reply = error(OK, "");
        reply.put("Ticket", ticket.toString());
        return reply;
    }

    private synchronized Object appInfo(Map<String, String> q, String ticket) {
        if (!"android".equalsIgnoreCase(q.get("AppOS"))) {
            return error(400, "不支持的系统: " + q.get("AppOS"));
        }
        try {
            Integer.parseInt(q.get("Version"));
        } catch (NumberFormatException e) {
            return error(400, "版本号错误: " + q.get("Version"));
        }
        Map<String, Object> reply = error(OK, "");
        reply.put("AppVersion", latestVersion);
        reply.put("AppUrl", data.DownloadUrl.replace("{version}", String.valueOf(latestVersion)));
        reply.put("ForceUpdate", forceUpdate);
        reply.put("CookieName", data.CookieName);
        reply.put("UserStatus", userStatus(ticket));
        return reply;
    }

    private Object channels(String ticket) {
        if (currentOpenId(ticket) == null) {
            return error(LOGIN_EXPIRED, "登录已过期");
        }
        Map<String, Object> reply = error(OK, "");
        reply.put("ChannelList", data.Channels);
        return reply;
    }

    private Object shareInfo(Map<String, String> q, String ticket) {
        String openId = currentOpenId(ticket);
        if (openId == null) {
            return error(LOGIN_EXPIRED, "登录已过期");
        }
        String id = q.get("numid");
        Item item = id == null ? null : data.Items.get(id);
        if (item == null) {
            return error(404, "商品不存在: " + id);
        }
        Map<String, Object> reply = error(OK, "");
        reply.put("ShowShare", item.ShowShare);
        reply.put("ShareUrl", data.ShareUrl.replace("{id}", encode(id)).replace("{uid}", encode(openId)));
        reply.put("ShareText", item.ShareText);
        reply.put("ShareIcon", item.ShareIcon);
        reply.put("Price", item.Price);
        return reply;
    }

    private synchronized Object createOrder(Map<String, String> q, String ticket) {
        String openId = currentOpenId(ticket);
        if (openId == null) {
            return error(LOGIN_EXPIRED, "登录已过期");
        }
        String orderId = q.get("OrderId");
        if (isEmpty(orderId)) {
            return error(400, "缺少订单号");
        }
        if (orders.containsKey(orderId)) {
            return error(409, "订单已存在");
        }
        orders.put(orderId, openId);
        return error(OK, "");
    }

    private Object upload(HttpExchange ex, String ticket) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        List<String> urls = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = BOUNDARY.matcher(type == null ? "" : type);
        if (currentOpenId(ticket) != null && m.find()) {
            for (Part part : parseMultipart(body, m.group(1))) {
                if (part.fileName != null) {
                    urls.add(baseUrl + "uploads/" + keep(part));
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Data", urls);
        reply.put("Total", urls.size());
        return reply;
    }

    private synchronized String keep(Part part) {
        String name = (++uploadCounter) + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, part.content);
        return name;
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        if (bytes == null) {
            send(ex, 404, error(404, "文件不存在: " + name));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The OpenId whose latest ticket this is, or null when the ticket is missing, unknown or replaced. */
    private synchronized String currentOpenId(String ticket) {
        String openId = ticket == null ? null : ticketOwners.get(ticket);
        return openId != null && ticket.equals(currentTickets.get(openId)) ? openId : null;
    }

    private synchronized String userStatus(String ticket) {
        if (currentOpenId(ticket) != null) {
            return "login";
        }
        return ticket != null && ticketOwners.containsKey(ticket) ? "multilogin" : "logout";
    }

    static class Part {
        final String fileName;  // null for a plain form field
        final byte[] content;

        Part(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** Splits a multipart/form-data body into its parts, working on bytes so file content stays intact. */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return parts;
        }
        pos += first.length;
        // after each delimiter: "--" ends the body, otherwise CRLF, headers, blank line, content
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerStart = pos + 2;
            int headerEnd = indexOf(body, blankLine, headerStart);
            int end = indexOf(body, next, headerStart);
            if (headerEnd < 0 || end < 0 || headerEnd > end) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            parts.add(new Part(headerParam(headers, "filename"),
                    Arrays.copyOfRange(body, headerEnd + blankLine.length, end)));
            pos = end + next.length;
        }
        return parts;
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ErrorCode", code);
        reply.put("ErrorMessage", message);
        return reply;
    }

    private void send(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
