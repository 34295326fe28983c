/*
 * Column values to write, by column name; empty for reads.
 */
package NorviBex;

import java.util.Map;

public record QueryOptions(Map<String, String> values) {
}
