/*
 * Settings object passed through request handling; getSetting reads a raw value by
 * case-insensitive name.
 */
package NorviBex;

public class RequestContext extends PluginSettings {
   public String getSetting(String name) { return this.get(name); }
}
