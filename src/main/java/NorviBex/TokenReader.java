/*
 * Splits text on runs of whitespace and hands out the pieces in order, keeping the last one as
 * current.
 */
package NorviBex;

/**
 * Starts on the first token; past the last, text is null.
 */
public class TokenReader {
   public static class Token {
      public final String text;

      Token(String text) {
         this.text = text;
      }
   }

   private final String[] tokens;
   private int index;
   private Token current;

   public TokenReader(String text) {
      // Trimming first stops leading whitespace from producing an empty first token. Empty text
      // still yields one empty token.
      this.tokens = text.trim().split("\\s+");
      // Loads the first token so current() is usable at once.
      this.next();
   }

   public Token next() {
      this.current = new Token(this.index < this.tokens.length ? this.tokens[this.index++] : null);
      return this.current;
   }

   public Token current() { return this.current; }
}
