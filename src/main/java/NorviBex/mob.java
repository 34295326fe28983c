/*
 * Bundles column descriptors, row value arrays and a table description.
 */
package NorviBex;

import java.util.List;

public record mob(rmb[] getColumns, List<Object[]> getRows, ltb getTable) {
}
