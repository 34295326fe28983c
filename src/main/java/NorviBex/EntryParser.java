/*
 * Reads one token as the element's value, converting it through the type's static valueOf(String),
 * for example Integer.valueOf, unless the type is String.
 */
package NorviBex;

public class EntryParser {
   public static void parseBody(ConfigElement element, TokenReader reader) throws Exception {
      String text = reader.next().text;
      element.value = element.type == String.class ? text : element.type.getMethod("valueOf", String.class).invoke(null, text);
   }
}
