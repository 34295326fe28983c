/*
 * Table column carrying a name, a java.sql.Types code and string properties such as write flags
 * and JSON paths.
 */
package NorviBex;

import java.sql.JDBCType;
import java.util.Hashtable;

/**
 * "other:xPath" is where a row holds the column.
 */
public class Column extends rmb {
   private final Hashtable<String, String> properties;

   public Column(String name, int type, Hashtable<String, String> properties) {
      super(name, type);
      this.properties = properties;
   }

   public String getProperty(String name) { return this.properties.get(name); }
   /**
    * JDBCType.valueOf throws IllegalArgumentException for a type code it does not know.
    */
   public String getDataType() { return JDBCType.valueOf(this.getType()).getName(); }
}
