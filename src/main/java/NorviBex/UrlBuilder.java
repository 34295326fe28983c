/*
 * Joins a base URL, normalised by ProductUrls.toBaseUrl, with path segments. Each segment is
 * preceded by a slash and is percent-encoded only when encoding is on.
 */
package NorviBex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UrlBuilder {
   private final String baseUrl;
   private final List<String> segments = new ArrayList<>();
   private boolean encode;

   public UrlBuilder(String baseUrl) {
      this.baseUrl = baseUrl;
   }

   public void setEncode(boolean encode) { this.encode = encode; }

   public UrlBuilder addPath(String... names) {
      this.segments.addAll(Arrays.asList(names));
      // Returns this so that calls can be chained.
      return this;
   }

   public String build(boolean trailingSlash) {
      StringBuilder url = new StringBuilder(ProductUrls.toBaseUrl(this.baseUrl));
      for (String segment : this.segments) {
         // With encoding on, "my page" becomes "my%20page" and "a/b" becomes "a%2Fb". With it off,
         // segments are appended raw.
         url.append('/').append(this.encode ? URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20") : segment);
      }

      return url + (trailingSlash ? "/" : "");
   }
}
