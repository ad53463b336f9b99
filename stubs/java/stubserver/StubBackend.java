package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the operators' REST API, which cannot be had: the JDK's HTTPS server on 127.0.0.1,
 * state in memory, seeded from seed.json beside it. The app reaches it through the JVM's HTTPS
 * proxy setting (useAsProxy): a CONNECT tunnel on 127.0.0.1 that leads to the server, whose
 * certificate, made by keytool for the app's host names, this JVM then trusts. It answers by path
 * whatever the host in the URL. Every answer is
 * {"errorCode", "message", "data"}, 0 = ok; paths under /order/ and /car/ need a token it issued,
 * else 901.
 */
public class StubBackend {
    public static final String TOKEN_HEADER = "X-Authorization";
    public static final String REFTOKEN_HEADER = "X-RefAuthorization";
    private static final int PAGE_SIZE = 10;

    private static SSLContext tls;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final JSONArray users;
    private final JSONArray stores;
    private final JSONArray cars;
    private final JSONArray sheets;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] carPicture;

    private StubBackend() throws IOException {
        JSONObject seed = JSON.parseObject(new String(read(StubBackend.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        stores = seed.getJSONArray("stores");
        cars = seed.getJSONArray("cars");
        sheets = seed.getJSONArray("sheets");
        carPicture = read(StubBackend.class.getResourceAsStream("car.png"));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptTunnels);
    }

    /**
     * A key and a self-signed certificate for the app's hosts, made once by the JDK's keytool.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                char[] password = UUID.randomUUID().toString().toCharArray();
                File store = File.createTempFile("stub-backend", ".p12");
                store.delete();
                store.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
                        "-alias", "stub", "-keyalg", "EC", "-validity", "2", "-dname", "CN=stub backend",
                        "-ext", "SAN=dns:saas.example,dns:operator-host.example").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /**
     * A new server with the seeded state, on a free port of 127.0.0.1.
     */
    public static StubBackend start() throws IOException {
        return new StubBackend();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Points the JVM's HTTPS proxy setting at this server's tunnel and trusts its certificate.
     */
    public StubBackend useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers a CONNECT as a proxy does, then joins the client to the HTTPS server byte for byte.
     */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            // The request head ends with an empty line; the client sends nothing more until answered.
            for (int last = 0, b; last != 0x0d0a0d0a; last = (last << 8) | b) {
                if ((b = in.read()) < 0) {
                    throw new IOException("closed");
                }
            }
            Socket target = new Socket("127.0.0.1", port());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException e) {
            // the client left before the tunnel stood
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stub-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Copies until either side ends, then closes both.
     */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // the other side closed
        }
    }

    /**
     * The last sign-in code sent to the phone, as the SMS would bring it.
     */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /**
     * A token as sign-in issues it.
     */
    public synchronized String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/ecarPic/")) {
            send(exchange, 200, "image/png", carPicture);
            return;
        }
        Map<String, String> params = params(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject answer;
        if ((path.contains("/order/") || path.contains("/car/")) && !tokens.contains(exchange.getRequestHeaders().getFirst(TOKEN_HEADER))) {
            answer = answer(901, "登录已失效，请重新登录", null);
        } else if (path.endsWith("/getLoginCode")) {
            answer = loginCode(params.get("username"));
        } else if (path.endsWith("/auth/login")) {
            answer = login(params.get("username"), params.get("VCode"), exchange);
        } else if (path.endsWith("/order/op/getSendUserInfo")) {
            JSONObject user = find(users, "uid", params.get("uid"));
            answer = user == null ? answer(3, "用户不存在", null) : answer(0, "成功", new JSONObject()
                    .fluentPut("tshareSendUser", new JSONObject().fluentPut("nikename", user.get("nickName")).fluentPut("userHeader", user.get("userHeader"))));
        } else if (path.endsWith("/order/op/workSheetList")) {
            answer = find(users, "uid", params.get("uid")) == null ? answer(3, "用户不存在", null)
                    : workSheetList(params.get("uid"), params.get("selectType"), params.get("offset"));
        } else if (path.endsWith("/order/op/clickWorkSheet")) {
            JSONObject sheet = find(sheets, "id", params.get("wsId"));
            answer = sheet == null ? answer(4, "工单不存在", null) : answer(0, "成功", new JSONObject().fluentPut("workSheet", sheet));
        } else if (path.endsWith("/order/op/startWorkSheet")) {
            answer = moveSheet(params.get("wsId"), "1", "5");
        } else if (path.endsWith("/order/op/stopWorkSheet")) {
            answer = moveSheet(params.get("wsId"), "5", "10");
        } else if (path.endsWith("/order/op/clickCar")) {
            JSONObject car = find(cars, "car.id", params.get("carId"));
            answer = car == null ? answer(5, "车辆不存在", null) : answer(0, "成功", new JSONObject().fluentPut("car", car.get("car"))
                    .fluentPut("carNow", car.get("carNow")).fluentPut("store", find(stores, "id", car.getJSONObject("car").getString("storeId"))));
        } else if (path.endsWith("/car/controll")) {
            answer = controll(params.get("carId"), params.get("commond"), params.get("value"));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject loginCode(String phone) {
        if (find(users, "phone", phone) == null) {
            return answer(1, "该手机号未注册", null);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return answer(0, "验证码已发送", new JSONObject().fluentPut("Vcode", code));
    }

    /**
     * The last code issued for the phone, used once.
     */
    private JSONObject login(String phone, String code, HttpExchange exchange) {
        JSONObject user = find(users, "phone", phone);
        if (user == null || code == null || !code.equals(codes.get(phone))) {
            return answer(2, "验证码错误", null);
        }
        codes.remove(phone);
        exchange.getResponseHeaders().add(TOKEN_HEADER, issueToken());
        exchange.getResponseHeaders().add(REFTOKEN_HEADER, UUID.randomUUID().toString());
        return answer(0, "登录成功", new JSONObject().fluentPut("uid", user.get("uid"))
                .fluentPut("nickName", user.get("nickName")).fluentPut("userHeader", user.get("userHeader")));
    }

    /**
     * The user's sheets newest first, a page of 10; offset is the page number from 1, selectType "1"
     * keeps status 1 and 5 only.
     */
    private JSONObject workSheetList(String uid, String selectType, String offset) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < sheets.size(); i++) {
            JSONObject sheet = sheets.getJSONObject(i);
            String status = sheet.getString("wsStatus");
            if (sheet.getString("sendUid").equals(uid) && (!"1".equals(selectType) || status.equals("1") || status.equals("5"))) {
                list.add(sheet);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject sheet) -> sheet.getLongValue("createTime")).reversed());
        int from = Math.max(0, (Integer.parseInt(offset) - 1) * PAGE_SIZE);
        List<JSONObject> page = from < list.size() ? list.subList(from, Math.min(list.size(), from + PAGE_SIZE)) : new ArrayList<JSONObject>();
        return answer(0, "成功", new JSONObject().fluentPut("workSheetList", page));
    }

    private JSONObject moveSheet(String wsId, String from, String to) {
        JSONObject sheet = find(sheets, "id", wsId);
        if (sheet == null || !from.equals(sheet.getString("wsStatus"))) {
            return answer(6, "工单状态不允许此操作", null);
        }
        sheet.put("wsStatus", to);
        sheet.getJSONObject("updateTimeList").put(to, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return answer(0, "操作成功", null);
    }

    /**
     * door lock / unlock set carDoorStatus (0 locked, 1 unlocked); a whistle is taken as it is.
     */
    private JSONObject controll(String carId, String commond, String value) {
        JSONObject car = find(cars, "car.id", carId);
        if (car == null) {
            return answer(5, "车辆不存在", null);
        }
        JSONObject now = car.getJSONObject("carNow");
        if ("door".equals(commond) && ("lock".equals(value) || "unlock".equals(value))) {
            now.put("carDoorStatus", "lock".equals(value) ? 0 : 1);
        } else if (!"whistle".equals(commond)) {
            return answer(7, "不支持的指令", null);
        }
        return answer(0, "指令已执行", new JSONObject().fluentPut("carNow", now));
    }

    /**
     * The entry whose field (or "car.id", a field of its "car") equals the value.
     */
    private static JSONObject find(JSONArray array, String field, String value) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject entry = array.getJSONObject(i);
            Object own = field.startsWith("car.") ? entry.getJSONObject("car").get("id") : entry.get(field);
            if (value != null && value.equals(String.valueOf(own))) {
                return entry;
            }
        }
        return null;
    }

    private static JSONObject answer(int errorCode, String message, Object data) {
        return new JSONObject().fluentPut("errorCode", errorCode).fluentPut("message", message).fluentPut("data", data);
    }

    /**
     * A JSON object body or a form.
     */
    private static Map<String, String> params(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
