/*
 * Header names to values; putting a name again replaces its value.
 */
package NorviBex;

import java.util.HashMap;

public class HttpHeader extends HashMap<String, String> {
}
