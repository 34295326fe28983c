/*
 * Turns HTTP responses into JSON rows. A status of 400 or above throws a DataException whose
 * message and code come from the first error paths that hold a value. Otherwise the rows are the
 * objects found at the root path.
 */
package NorviBex;

import java.net.http.HttpClient;
import java.util.ArrayList;
import org.json.*;

public class JsonRestClient extends RestClient {
   public JsonRestClient(HttpClient connection) {
      super(connection);
   }

   @Override
   protected void read(int status, String body) throws DataException {
      // A blank body, or an error body that does not start with "{", is treated as an empty
      // object, so an error page that is not JSON does not break parsing.
      Object json = body.isBlank() || status >= 400 && !body.startsWith("{") ? new JSONObject() : new JSONTokener(body).nextValue();
      if (status >= 400) {
         String message = this.first(json, "errormessagepath");
         // The code from the error code path is parsed with the HTTP status as its fallback.
         throw new DataException("REST", StringUtils.toInt(this.first(json, "errorcodepath"), status), message != null ? message : "HTTP " + status);
      }

      Object found = valueAt(json, this.rootPath);
      this.rows = new ArrayList<>();
      // A single value is wrapped as a one-item array, and items that are not objects are dropped.
      for (Object row : found instanceof JSONArray ? (JSONArray)found : new JSONArray().put(found)) {
         if (row instanceof JSONObject) {
            this.rows.add((JSONObject)row);
         }
      }
   }

   private String first(Object json, String paths) {
      // Returns the first path's value that is neither missing nor JSON null; with no error
      // configuration it returns null.
      for (String path : this.errorConfig == null ? new String[0] : this.errorConfig.getPaths(paths)) {
         Object value = valueAt(json, path);
         if (value != null && value != JSONObject.NULL) {
            return value.toString();
         }
      }

      return null;
   }

   /** An array on the path gives its first item. */
   public static Object valueAt(Object node, String path) {
      // "/json/results" splits into "", "results" and the empty name is skipped; at each step an
      // array stands for its first item.
      for (String name : path.replaceFirst("^/json", "").split("/")) {
         if (!name.isEmpty()) {
            node = node instanceof JSONArray ? ((JSONArray)node).opt(0) : node;
            node = node instanceof JSONObject ? ((JSONObject)node).opt(name) : null;
         }
      }

      return node;
   }
}
