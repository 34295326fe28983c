/*
 * Map of named values passed to ConfigElement.applyRecord.
 */
package NorviBex;

import java.util.HashMap;

public class DataRecord extends HashMap<String, Object> {
}
