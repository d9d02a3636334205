// Stand-in for the app's REST backend (fr.elnobex.beaba), for local runs and tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HTTP side of the stub: server lifecycle, routing, request parsing and the JSON envelope. */
public final class BackendStub {
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  private final HttpServer server;
  private final ExecutorService pool;
  private final Api api;

  private BackendStub(HttpServer server, ExecutorService pool, Api api) {
    this.server = server; this.pool = pool; this.api = api;
  }

  /** Starts a stub on 127.0.0.1:port (0 = any free port) with a fresh in-memory state. */
  public static BackendStub start(int port) throws IOException {
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    ExecutorService pool = Executors.newFixedThreadPool(8);
    BackendStub stub = new BackendStub(s, pool, new Api(new Data()));
    s.createContext("/", stub::handle);
    s.setExecutor(pool);
    s.start();
    return stub;
  }

  public int port() { return server.getAddress().getPort(); }

  public void stop() { server.stop(0); pool.shutdownNow(); }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
    BackendStub stub = start(port);
    System.out.println("Backend stub listening on http://127.0.0.1:" + stub.port() + "/api/v1/");
  }

  // ---- routing

  interface Handler { Object handle(Req r) throws Exception; }

  /** auth: 0 = none, 1 = optional (guest allowed), 2 = required. */
  record Route(String method, Pattern pattern, int auth, Handler handler) {}

  /** Relative paths hang under /api/v1/ (the app's base URL); absolute ones start at the host. */
  static Route route(String method, String path, int auth, Handler h) {
    String p = path.startsWith("/") ? path : "/api/v1/" + path;
    return new Route(method, Pattern.compile(p.replaceAll("\\{[a-zA-Z]+}", "([^/]+)")), auth, h);
  }

  /** Error that becomes an HTTP status with a JSON body. */
  static final class ApiError extends RuntimeException {
    final int status; final JsonObject body;
    ApiError(int status, String message) { this(status, envelopeError(status, message)); }
    ApiError(int status, JsonObject body) { super(body.toString()); this.status = status; this.body = body; }
  }

  static JsonObject envelopeError(int status, String message) {
    JsonObject e = new JsonObject();
    e.addProperty("errorCode", status);
    e.addProperty("errorMessage", message);
    JsonObject o = new JsonObject();
    o.addProperty("success", false);
    o.add("payload", e);
    return o;
  }

  /** OAuth-style error, parsed by the app's BeabaErrorResponse as error/error_description. */
  static ApiError oauthError(int status, String error, String description) {
    JsonObject o = new JsonObject();
    o.addProperty("error", error);
    o.addProperty("error_description", description);
    return new ApiError(status, o);
  }

  /** Raw (non-enveloped) JSON answer. */
  record Raw(int status, JsonElement json) {}

  /** Binary answer (media files). */
  record Bytes(String contentType, byte[] data) {}

  private void handle(HttpExchange ex) throws IOException {
    int status = 200;
    byte[] out;
    String type = "application/json; charset=utf-8";
    try {
      Req r = new Req(ex);
      Object result = null;
      boolean found = false, pathKnown = false;
      for (Route rt : api.routes) {
        Matcher m = rt.pattern.matcher(r.path);
        if (!m.matches()) continue;
        pathKnown = true;
        if (!rt.method.equals(r.method)) continue;
        found = true;
        for (int i = 1; i <= m.groupCount(); i++) r.params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
        synchronized (api.data) {
          if (rt.auth > 0) api.authenticate(r, rt.auth == 2);
          result = rt.handler.handle(r);
        }
        break;
      }
      if (!found) throw new ApiError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No route for ") + r.method + " " + r.path);
      if (result instanceof Bytes b) { type = b.contentType; out = b.data; }
      else if (result instanceof Raw raw) { status = raw.status; out = GSON.toJson(raw.json).getBytes(StandardCharsets.UTF_8); }
      else {
        JsonObject env = new JsonObject();
        env.addProperty("success", true);
        env.add("payload", GSON.toJsonTree(result));
        out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
      }
    } catch (ApiError e) {
      status = e.status;
      out = GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      status = e instanceof IllegalArgumentException || e instanceof com.google.gson.JsonParseException
          || e instanceof IllegalStateException || e instanceof ClassCastException ? 400 : 500;
      out = GSON.toJson(envelopeError(status, status == 400 ? "Bad request: " + e.getMessage() : "Internal error: " + e)).getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    ex.close();
  }

  // ---- request

  /** One parsed request. */
  static final class Req {
    final String method, path, rawQuery, contentType, base;
    final Map<String, String> query = new LinkedHashMap<>();
    final List<String> params = new ArrayList<>();
    final byte[] body;
    final HttpExchange ex;
    JsonObject user;          // set by Api.authenticate
    private Map<String, Part> parts;

    Req(HttpExchange ex) throws IOException {
      this.ex = ex;
      method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
      path = ex.getRequestURI().getRawPath().replaceAll("/+$", "").replaceAll("//+", "/");
      rawQuery = ex.getRequestURI().getRawQuery();
      if (rawQuery != null) for (String kv : rawQuery.split("&")) {
        if (kv.isEmpty()) continue;
        int i = kv.indexOf('=');
        String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
        String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        query.putIfAbsent(k, v); // first value wins (paged URLs get the filters appended again)
      }
      String ct = ex.getRequestHeaders().getFirst("Content-Type");
      contentType = ct == null ? "" : ct;
      String host = ex.getRequestHeaders().getFirst("Host");
      base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
      try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
    }

    String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    String q(String k) { String v = query.get(k); return v == null || v.isEmpty() ? null : v; }

    int qInt(String k, int def) {
      try { return q(k) == null ? def : (int) Double.parseDouble(q(k)); } catch (NumberFormatException e) { throw new ApiError(400, "Invalid number for " + k); }
    }

    Boolean qBool(String k) { return q(k) == null ? null : Boolean.valueOf(q(k).equals("1") || q(k).equalsIgnoreCase("true")); }

    int pInt(int i) {
      try { return Integer.parseInt(params.get(i)); } catch (NumberFormatException e) { throw new ApiError(404, "Not found: " + params.get(i)); }
    }

    JsonObject json() {
      if (body.length == 0) throw new ApiError(400, "A JSON body is required");
      try {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) throw new ApiError(400, "The body must be a JSON object");
        return e.getAsJsonObject();
      } catch (com.google.gson.JsonParseException e) { throw new ApiError(400, "Malformed JSON: " + e.getMessage()); }
    }

    /** Form fields of a multipart/form-data or x-www-form-urlencoded body. */
    Map<String, Part> parts() {
      if (parts != null) return parts;
      parts = new LinkedHashMap<>();
      String lc = contentType.toLowerCase(Locale.ROOT);
      if (lc.startsWith("multipart/")) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
        if (!m.find()) throw new ApiError(400, "Multipart body without boundary");
        for (Part p : Multipart.parse(body, m.group(2))) parts.putIfAbsent(p.name, p);
      } else if (lc.startsWith("application/x-www-form-urlencoded")) {
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
          int i = kv.indexOf('=');
          if (i <= 0) continue;
          String k = URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8);
          parts.putIfAbsent(k, new Part(k, null, "text/plain", URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8)));
        }
      } else throw new ApiError(400, "Expected a multipart/form-data body");
      return parts;
    }

    String field(String name) { Part p = parts().get(name); return p == null ? null : p.text(); }

    /** The first part carrying a file (or the named one). */
    Part file(String preferred) {
      Part p = parts().get(preferred);
      if (p == null) p = parts().values().stream().filter(x -> x.filename != null).findFirst().orElse(null);
      if (p == null || p.data.length == 0) throw new ApiError(400, "A file part is required (" + preferred + ")");
      return p;
    }
  }

  record Part(String name, String filename, String contentType, byte[] data) {
    String text() { return new String(data, StandardCharsets.UTF_8).trim(); }
  }

  /** Minimal multipart/form-data parser. */
  static final class Multipart {
    static List<Part> parse(byte[] body, String boundary) {
      List<Part> out = new ArrayList<>();
      byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      int pos = indexOf(body, delim, 0);
      if (pos < 0) throw new ApiError(400, "Multipart boundary not found in body");
      while (true) {
        int start = pos + delim.length;
        if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
        if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
        else if (start < body.length && body[start] == '\n') start += 1;
        int next = indexOf(body, delim, start);
        if (next < 0) throw new ApiError(400, "Unterminated multipart body");
        int end = next;
        if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2; else if (end >= 1 && body[end - 1] == '\n') end -= 1;
        int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), sep = 4;
        if (headEnd < 0 || headEnd > end) throw new ApiError(400, "Malformed multipart part");
        String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        String name = null, filename = null, type = "text/plain";
        for (String line : headers.split("\r?\n")) {
          String l = line.toLowerCase(Locale.ROOT);
          if (l.startsWith("content-disposition:")) {
            name = attr(line, "name");
            filename = attr(line, "filename");
          } else if (l.startsWith("content-type:")) type = line.substring(13).trim();
        }
        byte[] data = new byte[Math.max(0, end - (headEnd + sep))];
        System.arraycopy(body, headEnd + sep, data, 0, data.length);
        if (name != null) out.add(new Part(name, filename, type, data));
        pos = next;
      }
      return out;
    }

    private static String attr(String header, String key) {
      Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(header);
      if (m.find()) return m.group(1);
      m = Pattern.compile("(?i)[;\\s]" + key + "=([^;\\s]+)").matcher(header);
      return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
      outer:
      for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
        for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
        return i;
      }
      return -1;
    }
  }
}
