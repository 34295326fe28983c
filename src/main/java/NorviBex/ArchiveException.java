/*
 * Unchecked exception that carries a numeric code next to its message.
 */
package NorviBex;

public class ArchiveException extends RuntimeException {
   private final int code;

   public ArchiveException(int code, String message) {
      super(message);
      this.code = code;
   }

   public int getCode() { return this.code; }
}
