/*
 * Case-insensitive settings with typed reads and an object cache. The cache holds one HttpClient,
 * created by the first getEnvironment call and reused by every later one.
 */
package NorviBex;

import java.net.http.HttpClient;

public class PluginSettings extends ConnectionProperties {
   private final CacheStore cache = new CacheStore();

   public boolean getBoolean(String name, boolean defaultValue) { return StringUtils.toBoolean(this.get(name), defaultValue); }
   public String getString(String name) { return this.get(name); }
   public CacheStore getCache() { return this.cache; }
   public HttpClient getEnvironment() { return (HttpClient)this.cache.computeIfAbsent("HTTPCLIENT", key -> HttpClient.newHttpClient()); }
}
