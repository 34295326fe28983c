/*
 * Read-only view over error settings: lists of JSON paths by name and an error message value.
 */
package NorviBex;

import java.util.Hashtable;

public class ErrorHandlerConfig {
   private final Hashtable<String, Object> settings;

   public ErrorHandlerConfig(Hashtable<String, Object> settings) {
      this.settings = settings;
   }

   /**
    * A missing name gives an empty array, while a value that is not a String[] fails the cast.
    */
   public String[] getPaths(String name) { return (String[])this.settings.getOrDefault(name, new String[0]); }
   public Object getErrorMessage() { return this.settings.get("errormessage"); }
}
