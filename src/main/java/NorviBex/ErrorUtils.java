/*
 * Turns any throwable into a DataException and formats a code as text.
 */
package NorviBex;

public class ErrorUtils {
   public static String getStatusCode(DataException e) { return "" + e.getCode(); }

   public static DataException toDataException(Throwable e) {
      // A DataException passes through unchanged; anything else gets source Driver and code 0,
      // with toString used when there is no message.
      return e instanceof DataException ? (DataException)e : new DataException("Driver", 0, e.getMessage() != null ? e.getMessage() : e.toString());
   }
}
