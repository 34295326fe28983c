/*
 * Record of a table's name, path, row path, content type and columns.
 */
package NorviBex;

public record ltb(String getName, String getPath, String getRowPath, ContentType getContentType, ColumnList getColumns) {
}
