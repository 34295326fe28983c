/*
 * Lookup of table definitions by name; it may throw DataException.
 */
package NorviBex;

public interface EntityProvider {
   ltb getTable(String name) throws DataException;
}
