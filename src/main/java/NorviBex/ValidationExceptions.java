/*
 * Builds a DataException with source "Validation" and code 0 from a message.
 */
package NorviBex;

public class ValidationExceptions {
   public static DataException create(String message) { return new DataException("Validation", 0, message); }
}
