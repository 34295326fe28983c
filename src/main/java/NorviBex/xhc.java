/*
 * A vhc subclass that adds nothing: the data and connection go straight to vhc.
 */
package NorviBex;

import java.sql.SQLException;

public class xhc extends vhc {
   public xhc(mob data, ohc connection) throws SQLException {
      super(data, connection);
   }
}
