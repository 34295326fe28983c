/*
 * An exception carrying a source name, a numeric code and a string property table. getRecords
 * walks the cause chain outward from this exception and collects each cnb in order, skipping other
 * throwables, so the first record is always this one.
 */
package NorviBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Its records are itself and the cnb among its causes.
 */
public class cnb extends Exception {
   private final String source;
   private final int code;
   /**
    * Hashtable rejects null keys and null values.
    */
   private final Hashtable<String, String> properties = new Hashtable<>();

   public cnb(String source, int code, String message) {
      super(message);
      this.source = source;
      this.code = code;
   }

   public String getSource() { return this.source; }
   public int getCode() { return this.code; }
   public Hashtable<String, String> getProperties() { return this.properties; }

   public List<cnb> getRecords() {
      List<cnb> records = new ArrayList<>();
      for (Throwable t = this; t != null; t = t.getCause()) {
         if (t instanceof cnb) {
            records.add((cnb)t);
         }
      }

      return records;
   }
}
