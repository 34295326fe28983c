package NorviBex;

public class EntryParser {
   public static void parseBody(ConfigElement element, TokenReader struct) throws Exception {
      String text = struct.next().text;
      element.value = element.type == String.class ? text : element.type.getMethod("valueOf", String.class).invoke(null, text);
   }
}
