/*
 * Static string helpers that mostly pass a null input through as null or treat it as empty,
 * instead of throwing.
 */
package NorviBex;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils {
   public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }
   public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
   /**
    * Only "true", in any letter case, gives true, so "yes" or "1" gives false. Null or empty text
    * gives the default.
    */
   public static boolean toBoolean(String s, boolean defaultValue) { return isEmpty(s) ? defaultValue : s.equalsIgnoreCase("true"); }
   public static String toLowerCase(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }
   public static String asString(Object o) { return o == null ? null : o.toString(); }
   public static String trim(String s) { return s == null ? null : s.trim(); }
   /**
    * The separator is matched literally, so "." splits on dots and not on every character.
    * String.split drops trailing empty pieces, and a null s throws.
    */
   public static String[] split(String s, String separator) { return s.split(Pattern.quote(separator)); }

   public static String[] getKeys(Map<String, ?> map, boolean sorted) {
      String[] keys = map.keySet().toArray(new String[0]);
      if (sorted) {
         Arrays.sort(keys);
      }

      return keys;
   }

   /** Fills {0}, {1}...; the rest, quotes too, stays. */
   public static String format(String pattern, Object... args) {
      for (int i = 0; i < args.length; ++i) {
         // Each literal "{i}" is replaced in turn, and a null argument becomes the text "null".
         // With one argument, "{0} of {1}" becomes "x of {1}".
         pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
      }

      return pattern;
   }

   public static int toInt(String s, int defaultValue) {
      try {
         // Surrounding spaces are trimmed, so " 12 " gives 12. "1.5" gives the default, and so
         // does null, because the NullPointerException is a RuntimeException.
         return Integer.parseInt(s.trim());
      } catch (RuntimeException e) {
         return defaultValue;
      }
   }
}
