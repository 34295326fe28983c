/*
 * Static helpers that convert between strings and UTF-8 bytes and copy or truncate byte arrays.
 */
package NorviBex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ByteUtils {
   public static byte[] encode(String s) { return s.getBytes(StandardCharsets.UTF_8); }
   public static String decode(byte[] bytes, int offset, int length) { return new String(bytes, offset, length, StandardCharsets.UTF_8); }
   /**
    * The count is capped at the array length, so a count of 10 on 4 bytes gives 4 bytes with no
    * zero padding.
    */
   public static byte[] take(int count, byte[] bytes) { return Arrays.copyOf(bytes, Math.min(count, bytes.length)); }
   /**
    * A null array stays null.
    */
   public static byte[] copy(byte[] bytes) { return bytes == null ? null : bytes.clone(); }

   /** The text ends at its first NUL. */
   public static String decodeText(byte[] bytes) { return decode(bytes, 0, bytes.length).split("\0", 2)[0]; }
}
