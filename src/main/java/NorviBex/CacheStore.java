/*
 * Per-settings cache of arbitrary objects keyed by string; Hashtable rejects null keys and values.
 */
package NorviBex;

import java.util.Hashtable;

public class CacheStore extends Hashtable<String, Object> {
}
