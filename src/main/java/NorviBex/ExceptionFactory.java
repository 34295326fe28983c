/*
 * Creates DataException instances tagged with a source name and code 0, formatting messages with
 * their arguments through StringUtils.format.
 */
package NorviBex;

public class ExceptionFactory {
   public static DataException createError(String message, Object... args) { return new DataException("Driver", 0, StringUtils.format(message, args)); }
   public static DataException createAuthError(String message) { return new DataException("Authentication", 0, message); }
   public static DataException createNotSupported(String message, Object... args) { return new DataException("NotSupported", 0, StringUtils.format(message, args)); }

   /**
    * Keeps the source and code and replaces the message, and the original becomes the cause so its
    * stack trace is kept.
    */
   public static DataException wrap(DataException e, String message) {
      DataException wrapped = new DataException(e.getSource(), e.getCode(), message);
      wrapped.initCause(e);
      return wrapped;
   }
}
