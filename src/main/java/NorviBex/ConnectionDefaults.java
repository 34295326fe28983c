/*
 * Creates a new property map each call, preset to the Basic auth scheme.
 */
package NorviBex;

public class ConnectionDefaults {
   public ConnectionProperties createProperties() {
      ConnectionProperties props = new ConnectionProperties();
      props.put("AuthScheme", "Basic");
      return props;
   }
}
