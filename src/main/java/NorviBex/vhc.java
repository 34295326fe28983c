/*
 * H2 SimpleResultSet filled from a mob: columns are declared first, then every row is added.
 * getMetaData returns the object the connection builds from the same columns and table.
 */
package NorviBex;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import org.h2.tools.SimpleResultSet;

public class vhc extends SimpleResultSet {
   private final ResultSetMetaData metaData;

   public vhc(mob data, ohc connection) throws SQLException {
      for (rmb column : data.getColumns()) {
         this.addColumn(column.getName(), column.getType(), 0, 0);
      }

      data.getRows().forEach(this::addRow);
      this.metaData = connection.createMetaData(data.getColumns(), data.getTable());
   }

   @Override
   public ResultSetMetaData getMetaData() { return this.metaData; }
}
