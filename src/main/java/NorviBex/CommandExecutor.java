/*
 * Runs a parsed SqlCommand as Confluence REST calls. run looks up the table, binds the WHERE and
 * written values from each parameter set, picks an HTTP method from the command kind, builds the
 * URL and request body with ConfluenceHelper and sends it through send. Queries come back as a mob
 * whose rows are filtered against the WHERE map and projected onto the requested columns here, not
 * on the server. Writes return one count per parameter set.
 */
package NorviBex;

import static NorviBex.ConfluenceHelper.*;

import java.sql.Types;
import java.util.*;
import org.json.JSONObject;

/**
 * A write runs with each parameter set of BatchOperations, a query with the first.
 */
public class CommandExecutor {
   /** Wrong credentials fail here. */
   public static void connect(RequestContext context) throws DataException {
      // The response rows are discarded; only a failing request matters to callers.
      send(context, "GET", buildRestUrl(context, false, false, false) + "/content?limit=1", null, null);
   }

   /** A query's mob, or each parameter set's update count. */
   public static Object run(RequestContext context, SqlCommand command) throws DataException {
      if (command.isQuery()) {
         // Only SELECT and EXEC get the default limit applied.
         applyDefaultLimit(context);
      }

      // One count per parameter set; a threshold of 0 skips the loop and returns an empty array.
      int[] counts = new int[BatchOperations.getThreshold(context)];
      for (int i = 0; i < counts.length; ++i) {
         // The stored items must hold at least threshold entries, or get(i) throws.
         ConnectionProperties parameters = BatchOperations.getItems(context).get(i);
         // EXEC returns on the first parameter set, so later sets are never used.
         if (command.kind.equals("EXEC")) {
            if (!command.table.equalsIgnoreCase("GetServerVersion")) {
               throw ExceptionFactory.createError("Procedure '{0}' does not exist.", command.table);
            }

            // Entries 0, 1 and 2 become the Major, Minor and Patch columns of a one-row result
            // with no table.
            int[] v = getServerVersion(context);
            rmb[] columns = {new rmb("Major", Types.INTEGER), new rmb("Minor", Types.INTEGER), new rmb("Patch", Types.INTEGER)};
            return new mob(columns, List.<Object[]>of(new Object[]{v[0], v[1], v[2]}), null);
         }

         EntityProvider provider = getDataEntities(context, false);
         ltb table = provider.getTable(command.table);
         ColumnList columns = table.getColumns();
         ContentType type = table.getContentType();
         // Each ? becomes this set's value; for example WHERE Id = ? with set {"1": "42"} gives
         // {"Id": "42"}. The bound map is case-insensitive, so the lookup of "Id" also finds "id".
         Map<String, String> where = command.bind(command.where, parameters);
         String id = where.get("Id");
         WriteOperation operation = command.kind.equals("SELECT") ? null : WriteOperation.valueOf(command.kind);
         // UPDATE and DELETE need exactly one condition and it must be on Id; WHERE Id = 5 AND
         // Title = 'x' has two entries and is rejected.
         if (operation != null && operation != WriteOperation.INSERT && (where.size() != 1 || id == null)) {
            throw ExceptionFactory.createError("{0} needs WHERE Id = value.", command.kind);
         }

         // The array is indexed by ordinal, so WriteOperation's constant order has to line up with
         // POST, PUT and DELETE.
         String method = operation == null ? "GET" : new String[]{"POST", "PUT", "DELETE"}[operation.ordinal()];
         // A SELECT writes nothing, so it passes no column values.
         DataRequest request = createDataRequest(new PathSegments(table.getName(), id), columns, new QueryOptions(operation == null ? Map.of() : command.bind(command.values, parameters)), provider, method);
         // Tables whose path already starts with /rest/ are built on the configured url with
         // trailing slashes removed; all others use the REST base from buildRestUrl.
         String url = buildUrl(table.getPath().startsWith("/rest/") ? ProductUrls.toBaseUrl(context.getString("url")) : buildRestUrl(context, false, false, false), request);
         if (operation == null) {
            String typeName = getContentTypeName(type);
            // A read by Id returns one object, so no row path is given; a table read adds ?type=
            // when the content type has a name and takes rows from the table's row path.
            return select(command, table, where, send(context, method, url + (id == null && typeName != null ? "?type=" + typeName : ""), null, id == null ? table.getRowPath() : null));
         }

         // DELETE and UPDATE bodies use the deletable and updatable properties; inserts also pass
         // required, and comments use the builder with a container.
         send(context, method, url, operation == WriteOperation.DELETE ? buildDeleteRequestBody(request, columns, "deletable", null, type, operation)
            : operation == WriteOperation.UPDATE ? buildUpdateRequestBody(request, columns, "updatable", null, type, operation)
            : type == ContentType.COMMENTS ? buildCreateRequestBody(request, columns, "insertable", "required", type, operation)
            : buildRequestBodyNoContainer(request, columns, "insertable", "required", type, operation), null);
         // Each write that returns without an exception counts as one row.
         counts[i] = 1;
      }

      return counts;
   }

   /**
    * Expands "*" to every column, and an unknown column name throws before any row is read.
    */
   private static mob select(SqlCommand command, ltb table, Map<String, String> where, List<JSONObject> items) throws DataException {
      List<Column> columns = new ArrayList<>();
      for (String name : command.columns) {
         columns.addAll(name.equals("*") ? table.getColumns() : List.of(table.getColumns().find(name)));
      }

      List<Object[]> rows = new ArrayList<>();
      for (JSONObject item : items) {
         boolean matches = true;
         for (Map.Entry<String, String> condition : where.entrySet()) {
            // Compares the text form of the item's value with the bound string; every condition
            // must match.
            matches &= Objects.equals(StringUtils.asString(value(item, table.getColumns().find(condition.getKey()))), condition.getValue());
         }

         if (matches) {
            // Values are in the order of the projected columns, not the table order.
            rows.add(columns.stream().map(column -> value(item, column)).toArray());
         }
      }

      return new mob(columns.toArray(new rmb[0]), rows, table);
   }

   /**
    * A column without other:xPath, such as ContainerType, always reads as null. JSON null becomes
    * null, numbers become long and other values become their text.
    */
   private static Object value(JSONObject item, Column column) {
      String path = column.getProperty("other:xPath");
      Object value = path == null ? null : JsonRestClient.valueAt(item, path);
      return value == null || value == JSONObject.NULL ? null : value instanceof Number ? ((Number)value).longValue() : value.toString();
   }

   /**
    * Builds the request, sets its method, runs it with a client that uses the default error
    * configuration and the given row path, and returns the rows that client parsed.
    */
   private static List<JSONObject> send(RequestContext context, String method, String url, String body, String rowPath) throws DataException {
      JsonRequest httpRequest = createJsonRequest(context, context, url, body, null);
      httpRequest.setMethod(method);
      ErrorHandlerConfig errorConfig = createDefaultErrorConfig();
      RestClient restClient = createRestClient(context, null, rowPath, errorConfig);
      executeRequest(httpRequest, restClient, errorConfig);
      return restClient.getRows();
   }
}
