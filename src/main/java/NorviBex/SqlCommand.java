/*
 * Parses a small SQL subset with a cursor over regex tokens. The constructor reads the kind, then
 * the columns for SELECT, the table, the values for INSERT or UPDATE, and an optional AND-joined
 * WHERE, and rejects any tokens left over. Each ? is stored as its number in order of appearance,
 * and bind later swaps those numbers for one parameter set's values.
 */
package NorviBex;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SELECT, INSERT, UPDATE, DELETE or EXEC. A value is a 'string', a number, NULL or ?, a parameter
 * number until bind.
 */
public class SqlCommand {
   private final List<String> tokens = new ArrayList<>();
   private int position;
   private int parameters;
   String kind;
   String table;
   final List<String> columns = new ArrayList<>();
   final Map<String, Object> values = new LinkedHashMap<>();
   final Map<String, Object> where = new LinkedHashMap<>();

   public SqlCommand(String sql) throws DataException {
      // A token is a quoted string with '' escapes, a run of word characters, dots or dashes, or
      // any other single character, so "Id='O''Neil'" gives Id, = and 'O''Neil'.
      Matcher matcher = Pattern.compile("'(?:[^']|'')*'|[\\w.-]+|\\S").matcher(sql);
      while (matcher.find()) {
         this.tokens.add(matcher.group());
      }

      this.kind = this.tokens.isEmpty() ? "" : this.tokens.get(0).toUpperCase();
      // A known kind expects itself and consumes the first token; any other first token throws,
      // listing the accepted kinds.
      this.expect(this.kind.matches("SELECT|INSERT|UPDATE|DELETE|EXEC") ? this.kind : "SELECT, INSERT, UPDATE, DELETE or EXEC");

      // Only SELECT has a column list, and "*" is a single token.
      this.columns.addAll(this.kind.equals("SELECT") ? this.names() : List.of());
      // UPDATE and EXEC expect nothing before the table name.
      this.expect(this.kind.equals("INSERT") ? "INTO" : this.kind.matches("SELECT|DELETE") ? "FROM" : "");
      this.table = this.next();
      if (this.kind.equals("INSERT")) {
         this.expect("(");
         List<String> names = this.names();
         this.expect(")");
         this.expect("VALUES");
         for (String name : names) {
            // The first value follows "(" and each later one follows ","; there must be one value
            // per column name.
            this.expect(this.values.isEmpty() ? "(" : ",");
            this.values.put(name, this.value());
         }

         this.expect(")");
      } else if (this.kind.equals("UPDATE")) {
         this.expect("SET");
         this.pairs(this.values, ",");
      }

      // Only SELECT, UPDATE and DELETE accept WHERE, and it holds equalities joined by AND.
      if (this.kind.matches("SELECT|UPDATE|DELETE") && this.accept("WHERE")) {
         this.pairs(this.where, "AND");
      }

      // Any token left after parsing throws "Expected the end".
      this.expect(this.position < this.tokens.size() ? "the end" : "");
   }

   public boolean isQuery() {
      return this.kind.matches("SELECT|EXEC");
   }

   public Map<String, String> bind(Map<String, Object> named, ConnectionProperties parameterSet) {
      Map<String, String> bound = new ConnectionProperties();
      // A ? stored as number n reads key "n" from the set, so the second ? reads "2"; a missing
      // key binds null.
      named.forEach((name, value) -> bound.put(name, value instanceof Integer ? parameterSet.get(value.toString()) : (String)value));
      return bound;
   }

   private List<String> names() throws DataException {
      List<String> names = new ArrayList<>(List.of(this.next()));
      while (this.accept(",")) {
         names.add(this.next());
      }

      return names;
   }

   private void pairs(Map<String, Object> map, String separator) throws DataException {
      do {
         String name = this.next();
         this.expect("=");
         map.put(name, this.value());
      } while (this.accept(separator));
   }

   private Object value() throws DataException {
      String token = this.next();
      if (token.equals("?")) {
         // Pre-increment numbers the first ? as 1.
         return ++this.parameters;
      }

      // NULL in any case becomes null, and a quoted string loses its quotes with '' turned into '.
      return token.equalsIgnoreCase("NULL") ? null : token.startsWith("'") ? token.substring(1, token.length() - 1).replace("''", "'") : token;
   }

   private String next() throws DataException {
      // Running out of tokens throws "Expected more".
      this.expect(this.position < this.tokens.size() ? "" : "more");
      return this.tokens.get(this.position++);
   }

   private boolean accept(String token) {
      // Matches case-insensitively and advances only on a match.
      boolean found = this.position < this.tokens.size() && this.tokens.get(this.position).equalsIgnoreCase(token);
      this.position += found ? 1 : 0;
      return found;
   }

   /** An empty token expects nothing. */
   private void expect(String token) throws DataException {
      if (!token.isEmpty() && !this.accept(token)) {
         // The reported token position counts from 1.
         throw ExceptionFactory.createError("Expected {0} at token {1} of the statement.", token, this.position + 1);
      }
   }
}
