// A stand-in for Confluence, which cannot run here: an in-memory HTTP server on 127.0.0.1 for the
// driver's tests and example. It serves content at /rest/api/content (its own ids and versions, 404
// for an unknown id), the audit records of its writes at /rest/api/audit and
// /rest/auditing/1.0/events, and its version in the applinks manifest. All else answers 401
// without its Basic user and password or Bearer token, or an OAuth header.
package standin;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import org.json.*;

public class ConfluenceStandIn {
   private final HttpServer server;
   private final List<String> credentials;
   private final String version;
   private final Map<String, JSONObject> content = new LinkedHashMap<>();
   private final JSONArray audit = new JSONArray();
   private int nextId = 1000;

   public ConfluenceStandIn(int port, String user, String password, String token, String version) throws IOException {
      this.credentials = List.of("Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes()), "Bearer " + token);
      this.version = version;
      this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      this.server.createContext("/", this::handle);
      this.server.start();
   }

   /** Arguments: port user password token version. */
   public static void main(String[] args) throws IOException {
      new ConfluenceStandIn(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
      System.out.println("Stand-in Confluence on port " + args[0]);
   }

   public String getUrl() { return "http://127.0.0.1:" + this.server.getAddress().getPort(); }
   public void stop() { this.server.stop(0); }

   private synchronized void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      String method = exchange.getRequestMethod();
      String query = String.valueOf(exchange.getRequestURI().getQuery());
      String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
      String body = new String(exchange.getRequestBody().readAllBytes());
      String id = path.replaceFirst("^/rest/api/content/?", "");
      JSONObject item = this.content.get(id);
      int status = 200;
      Object reply = item;
      if (path.equals("/rest/applinks/1.0/manifest")) {
         reply = "<manifest><version>" + this.version + "</version></manifest>";
      } else if (!this.credentials.contains(auth) && !auth.startsWith("OAuth ")) {
         status = 401;
      } else if (path.matches("/rest/api/audit|/rest/auditing/1.0/events")) {
         reply = new JSONObject().put(path.endsWith("events") ? "entities" : "results", this.audit);
      } else if (id.isEmpty() && method.equals("GET")) {
         JSONArray results = new JSONArray();
         this.content.values().stream().filter(c -> !query.startsWith("type=") || query.equals("type=" + c.get("type"))).forEach(results::put);
         reply = new JSONObject().put("results", results);
      } else if (id.isEmpty() && method.equals("POST")) {
         // The driver writes a comment with its container id, not its type.
         JSONObject created = new JSONObject(body).put("id", "" + this.nextId++).put("version", new JSONObject().put("number", 1));
         this.content.put(created.getString("id"), created.put("type", created.optString("type", "comment")));
         reply = created;
      } else if (item == null) {
         status = 404;
      } else if (method.equals("PUT")) {
         JSONObject changes = new JSONObject(body);
         changes.keySet().forEach(key -> item.put(key, changes.get(key)));
         item.put("id", id).getJSONObject("version").increment("number");
      } else if (method.equals("DELETE")) {
         this.content.remove(id);
      }

      if (status == 200 && !method.equals("GET")) {
         this.audit.put(new JSONObject().put("summary", method + " " + ((JSONObject)reply).get("id")));
      }

      String message = status == 404 ? "No content found with id: " + id : status == 401 ? "Unauthorized" : method;
      byte[] bytes = (status == 200 ? reply : new JSONObject().put("statusCode", status).put("message", message)).toString().getBytes();
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
   }
}
