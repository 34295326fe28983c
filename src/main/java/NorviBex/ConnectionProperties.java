/*
 * String-to-string map whose keys compare case-insensitively, so "url" and "URL" name one entry.
 */
package NorviBex;

import java.util.TreeMap;

public class ConnectionProperties extends TreeMap<String, String> {
   public ConnectionProperties() {
      super(String.CASE_INSENSITIVE_ORDER);
   }
}
