/*
 * Table name plus an optional row Id, where null addresses the whole table.
 */
package NorviBex;

public record PathSegments(String table, String id) {
}
