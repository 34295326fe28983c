/*
 * Builds a nested JSON object from slash paths that start with /json/, creating parent objects as
 * needed.
 */
package NorviBex;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonBuilder {
   private final JSONObject root = new JSONObject();

   public void add(String path, String value, int nodeType) {
      // The path must begin with "/json/"; "/json/body/storage/value" splits into body, storage
      // and value.
      String[] names = path.substring("/json/".length()).split("/");
      JSONObject node = this.root;
      for (int i = 0; i < names.length - 1; ++i) {
         // A missing parent, or one that is not an object, is replaced by a new empty object.
         if (node.optJSONObject(names[i]) == null) {
            node.put(names[i], new JSONObject());
         }

         node = node.getJSONObject(names[i]);
      }

      // RAW values are parsed as JSON, other values are stored as strings, and null becomes JSON
      // null.
      node.put(names[names.length - 1], value == null ? JSONObject.NULL : nodeType == JsonNodeType.RAW ? new JSONTokener(value).nextValue() : value);
   }

   @Override
   public String toString() { return this.root.toString(); }
}
