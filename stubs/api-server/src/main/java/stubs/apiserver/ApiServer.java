/*
 * Stand-in for the app's web API (the real server can't be had): in-memory, for tests and local runs.
 *
 * Serves POST /api/v2/method/<method> (form fields, or multipart for uploads) with JSON replies
 * that always carry the boolean "error" (and "error_code" when it is true), GET /uploads/<name>
 * for uploaded files, GET /static/<name>.png for catalog images and the app.terms / app.thanks HTML pages.
 * The host name is irrelevant: the app rewrites https://<host>.example to baseUrl().
 * Start: java -cp <classes> stubs.apiserver.ApiServer [port]   (default 8080, binds 127.0.0.1).
 */
package stubs.apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

  private static final String METHOD_PATH = "/api/v2/method/";
  /** A 1x1 PNG, served for every catalog image (gifts, feelings, stickers). */
  private static final byte[] PIXEL = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

  private final HttpServer server;
  private final ExecutorService executor;
  private final Store store = new Store();
  private final Api api;

  private ApiServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    executor = Executors.newFixedThreadPool(8, r -> {
      Thread t = new Thread(r, "api-stand-in");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    api = new Api(store);
  }

  /** Starts a server on 127.0.0.1; port 0 picks any free port. */
  public static ApiServer start(int port) {
    try {
      ApiServer s = new ApiServer(port);
      s.server.start();
      return s;
    } catch (IOException e) {
      throw new IllegalStateException("cannot start the API stand-in on port " + port, e);
    }
  }

  public String baseUrl() {
    return store.baseUrl;
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  /**
   * Sets the state of an account (0 active, 2 blocked, 3 deactivated), as the real service's admin
   * would; for tests of the blocked and deactivated paths. Returns false for an unknown username.
   */
  public boolean setAccountState(String username, int state) {
    synchronized (store) {
      Store.Account a = store.byLogin(username);
      if (a != null) {
        a.state = state;
      }
      return a != null;
    }
  }

  /** The reports received (posts, profiles, groups, ...) as the service's moderators see them; for report tests. */
  public String reports() {
    synchronized (store) {
      return store.reports.toString();
    }
  }

  public static void main(String[] args) {
    ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println(s.baseUrl());
    try {
      Thread.currentThread().join();
    } catch (InterruptedException e) {
      s.stop();
    }
  }

  /** A form request: its fields and uploaded files. */
  static final class Req {
    final Map<String, String> params = new HashMap<>();
    final Map<String, Store.Upload> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    String str(String... names) {
      for (String n : names) {
        String v = params.get(n);
        if (v != null) {
          return v.trim();
        }
      }
      return "";
    }

    long lng(String... names) {
      try {
        return (long) Double.parseDouble(str(names));
      } catch (NumberFormatException e) {
        return 0;
      }
    }

    int num(String... names) {
      return (int) lng(names);
    }

    double dbl(String... names) {
      try {
        return Double.parseDouble(str(names));
      } catch (NumberFormatException e) {
        return 0;
      }
    }
  }

  /** A refused request; answered as {"error":true,"error_code":code}. */
  static final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;

    ApiError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      if (path.startsWith("/uploads/")) {
        Store.Upload u;
        synchronized (store) {
          u = store.uploads.get(path.substring(9));
        }
        if (u == null) {
          send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
          send(ex, 200, u.contentType, u.data);
        }
      } else if (path.startsWith("/static/")) {
        send(ex, 200, "image/png", PIXEL);
      } else if (path.equals(METHOD_PATH + "app.terms") || path.equals(METHOD_PATH + "app.thanks")) {
        boolean terms = path.endsWith("terms");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (terms ? "Terms" : "Thanks")
            + "</title></head><body>" + (terms ? "<h1>Terms and conditions</h1><p>This is a local stand-in of the "
            + "service. Accounts and content live in memory only and are lost when the server stops.</p>"
            : "<h1>Thanks</h1><p>Thanks to everyone whose work this app is built on.</p>") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
      } else if (path.startsWith(METHOD_PATH)) {
        Req req = parse(ex);
        String reply = api.call(path.substring(METHOD_PATH.length()), req);
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
      } else {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      String reply = Json.write(Json.obj("error", true, "error_code", 500, "error_description", String.valueOf(e)));
      send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    }
  }

  private static Req parse(HttpExchange ex) throws IOException {
    Req req = new Req();
    String query = ex.getRequestURI().getRawQuery();
    if (query != null) {
      parseForm(query, req);
    }
    byte[] body = readAll(ex.getRequestBody());
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
      int at = type.indexOf("boundary=");
      if (at >= 0) {
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        parseMultipart(body, boundary, req);
      }
    } else if (body.length > 0) {
      parseForm(new String(body, StandardCharsets.UTF_8), req);
    }
    return req;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  private static void parseForm(String form, Req req) {
    for (String pair : form.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      req.params.put(k, v);
    }
  }

  private static void parseMultipart(byte[] body, String boundary, Req req) {
    byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delim, 0);
    while (pos >= 0) {
      int start = pos + delim.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
        break;
      }
      start += 2;
      int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      int end = indexOf(body, delim, start);
      if (headEnd < 0 || end < 0) {
        break;
      }
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      int dataEnd = Math.max(headEnd + 4, end - 2);
      byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
      String name = headerValue(head, "name");
      String fileName = headerValue(head, "filename");
      if (name != null) {
        if (fileName != null) {
          String ct = "application/octet-stream";
          for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) {
              ct = line.substring(13).trim();
            }
          }
          req.files.put(name, new Store.Upload(ct, data));
          req.fileNames.put(name, fileName);
        } else {
          req.params.put(name, new String(data, StandardCharsets.UTF_8));
        }
      }
      pos = end;
    }
  }

  private static String headerValue(String head, String key) {
    String k = " " + key + "=\"";
    int i = head.indexOf(k);
    if (i < 0) {
      k = ";" + key + "=\"";
      i = head.indexOf(k);
    }
    if (i < 0) {
      return null;
    }
    int j = head.indexOf('"', i + k.length());
    return j < 0 ? null : head.substring(i + k.length(), j);
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
