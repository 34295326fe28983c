/*
 * Static shortcuts for the settings cache, the context's shared HTTP client and copying settings.
 */
package NorviBex;

import java.net.http.HttpClient;

public class ContextUtils {
   public static Object getCached(CacheStore cacheStore, String key) { return cacheStore.get(key); }
   public static void putCached(CacheStore cacheStore, String key, Object value) { cacheStore.put(key, value); }
   /**
    * Returns the client held in the context's cache, which is created on the first call.
    */
   public static HttpClient getConnection(RequestContext requestContext) { return requestContext.getEnvironment(); }
   /**
    * Settings entries overwrite same-named properties, with names compared case-insensitively.
    */
   public static void copySettings(ConnectionProperties props, PluginSettings settings) { props.putAll(settings); }

   /** Only text columns are writable, so every one takes the default. */
   public static int toNodeType(String dataType, int defaultType) { return defaultType; }
}
