/*
 * Declares the given columns on an H2 SimpleResultSet and reports the table's name for any column
 * index, or "" when the table is null.
 */
package NorviBex;

import java.sql.SQLException;
import org.h2.tools.SimpleResultSet;

/**
 * H2's SimpleResultSet gives the columns' metadata.
 */
public class whc extends SimpleResultSet {
   private final ltb table;

   public whc(ohc connection, rmb[] columns, ltb table) throws SQLException {
      for (rmb column : columns) {
         this.addColumn(column.getName(), column.getType(), 0, 0);
      }

      this.table = table;
   }

   @Override
   public String getTableName(int column) { return this.table == null ? "" : this.table.getName(); }
}
