/*
 * Driver exception with a source, a code and a message, which can be tagged with a reason.
 */
package NorviBex;

public class DataException extends cnb {
   public DataException(String source, int code, String message) {
      super(source, code, message);
   }

   public DataException withReason(ErrorReasons reason) {
      // Stores the reason's simple class name, for example NotFound, and returns this so calls can
      // chain.
      this.getProperties().put("reason", reason.getClass().getSimpleName());
      return this;
   }
}
