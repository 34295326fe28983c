/*
 * Derives Confluence base URLs from the configured url setting.
 */
package NorviBex;

import java.net.URI;

public class ProductUrls {
   public enum Product { CONFLUENCE }

   public static String getBaseUrl(PluginSettings settings, Product product) {
      URI uri = URI.create(StringUtils.trim(settings.getString("url")));
      return uri.getScheme() + "://" + uri.getRawAuthority();
   }

   public static String toBaseUrl(String url) { return url.replaceAll("/+$", ""); }
}
