/*
 * Codes that tell JsonBuilder.add whether to store a value as text or parse it as JSON.
 */
package NorviBex;

public class JsonNodeType {
   public static final int STRING = 0;
   public static final int RAW = 1;
}
