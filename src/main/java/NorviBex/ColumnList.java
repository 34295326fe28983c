/*
 * List of a table's columns with a case-insensitive lookup by name.
 */
package NorviBex;

import java.util.ArrayList;
import java.util.List;

public class ColumnList extends ArrayList<Column> {
   public List<Column> getColumns() { return this; }

   /**
    * Throws rather than returning null, so callers need no null check; with duplicate names the
    * first one wins.
    */
   public Column find(String name) throws DataException {
      for (Column column : this) {
         if (column.getName().equalsIgnoreCase(name)) {
            return column;
         }
      }

      throw ExceptionFactory.createError("Column '{0}' does not exist.", name);
   }
}
