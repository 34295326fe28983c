/*
 * Builds a fixed catalogue of four tables from compact column specs and returns them by
 * case-insensitive name.
 */
package NorviBex;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Columns are "Name:path:flags": insertable, updatable, deletable, required (q), written, number.
 */
public class DefaultEntityProvider implements EntityProvider {
   /**
    * The key order matches the flag letters "iudqw": i insertable, u updatable, d deletable, q
    * required, w the post-data path.
    */
   private static final String[] KEYS = {"insertable", "updatable", "deletable", "required", "other:postDataXPath"};
   /**
    * For example "Title:/title:iuqw" gives a VARCHAR column read from /title that is insertable,
    * updatable and required, and is written to /title.
    */
   private static final String CONTENT = "Id:/id:udw Title:/title:iuqw Space:/space/key:iqw StorageBody:/body/storage/value:iuw Version:/version/number:n";
   private final Map<String, ltb> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

   public DefaultEntityProvider() {
      this(false);
   }

   protected DefaultEntityProvider(boolean newAuditApi) {
      this.add("Pages", "/content", ContentType.PAGES, CONTENT);
      this.add("BlogPosts", "/content", ContentType.BLOGPOSTS, CONTENT);
      // ContainerType has an empty path, so it gets no xPath, and as its flags lack w it has no
      // post-data path either.
      this.add("Comments", "/content", ContentType.COMMENTS, "Id:/id:udw ContainerType::iq ContainerId:/pageId:i Storage:/body/value:iuw Version:/version/number:n");
      // The newAuditApi flag picks between two audit endpoints; the events path also changes the
      // row path below.
      this.add("AuditRecords", newAuditApi ? "/rest/auditing/1.0/events" : "/audit", ContentType.AUDITRECORDS, "Summary:/summary:");
   }

   private void add(String name, String path, ContentType contentType, String columnSpec) {
      ColumnList columns = new ColumnList();
      for (String spec : columnSpec.split(" ")) {
         // Limit -1 keeps trailing empty fields, so "Summary:/summary:" still has an empty flags
         // field at index 2.
         String[] part = spec.split(":", -1);
         Hashtable<String, String> properties = new Hashtable<>();
         for (int i = 0; i < KEYS.length; ++i) {
            if (part[2].indexOf("iudqw".charAt(i)) >= 0) {
               // The w flag stores the column's path instead of "true".
               properties.put(KEYS[i], i == 4 ? part[1] : "true");
            }
         }

         if (!part[1].isEmpty()) {
            properties.put("other:xPath", part[1]);
         }

         // Only the n flag gives BIGINT; every other column is VARCHAR.
         columns.add(new Column(part[0], part[2].contains("n") ? Types.BIGINT : Types.VARCHAR, properties));
      }

      // Rows are found under /json/entities for the events path and under /json/results for every
      // other path.
      this.tables.put(name, new ltb(name, path, path.endsWith("events") ? "/json/entities" : "/json/results", contentType, columns));
   }

   public ltb getTable(String name) throws DataException {
      if (!this.tables.containsKey(name)) {
         throw ExceptionFactory.createError("Table '{0}' does not exist.", name);
      }

      return this.tables.get(name);
   }
}
