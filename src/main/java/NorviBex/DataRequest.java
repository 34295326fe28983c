/*
 * Describes one REST call on a table: the row Id, the table's columns and the column values to
 * write. prepare resolves these against the entity provider into a path, key values and column
 * values. prepare must run before getPath or either map is read, as the path is null and the maps
 * are empty until then.
 */
package NorviBex;

import java.util.Hashtable;

public class DataRequest {
   private final PathSegments pathSegments;
   private final ColumnList columns;
   private final QueryOptions queryOptions;
   private final EntityProvider entityProvider;
   private final Hashtable<String, FieldValue> columnValues = new Hashtable<>();
   private final Hashtable<String, FieldValue> keyValues = new Hashtable<>();
   private String method;
   private String path;

   public DataRequest(PathSegments pathSegments, ColumnList columns, QueryOptions queryOptions, EntityProvider entityProvider) {
      this.pathSegments = pathSegments;
      this.columns = columns;
      this.queryOptions = queryOptions;
      this.entityProvider = entityProvider;
   }

   public void prepare() throws DataException {
      String id = this.pathSegments.id();
      // For table Pages and Id 42 the path becomes "/content/42"; with no Id it stays "/content".
      this.path = this.entityProvider.getTable(this.pathSegments.table()).getPath() + (id == null ? "" : "/" + id);
      if (id != null) {
         // The table must have an Id column, or find throws.
         this.keyValues.put("id", new FieldValue(this.columns.find("Id"), id));
      }

      for (String name : this.queryOptions.values().keySet()) {
         // Keys are lower-cased while the column is looked up by the given name, and a column the
         // table lacks throws.
         this.columnValues.put(StringUtils.toLowerCase(name), new FieldValue(this.columns.find(name), this.queryOptions.values().get(name)));
      }
   }

   public void setMethod(String method) { this.method = method; }
   public Hashtable<String, FieldValue> getColumnValues() { return this.columnValues; }
   public Hashtable<String, FieldValue> getKeyValues() { return this.keyValues; }
   public String getPath() { return this.path; }
}
