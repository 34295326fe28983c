/*
 * Converts the HttpRequestBuilder held by a WebRequest into a java.net.http request, sends it
 * synchronously and returns the response with a string body. Headers with null values are skipped.
 * A Basic header is added from the connection options only when the scheme asks for it and no
 * Authorization header is set. Any send failure becomes a DataException with source "HTTP".
 */
package NorviBex;

import java.net.URI;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * AuthScheme Basic sends User and Password unless an Authorization header is set.
 */
public class WebClient {
   public HttpResponse<String> send(HttpClient client, WebRequest webRequest) throws DataException {
      HttpRequestBuilder request = webRequest.getRequest();
      String body = request.getPostData();
      HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(request.getUrl()))
         .method(request.getMethod(), body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
      request.getHeaders().forEach((name, value) -> {
         if (value != null) {
            builder.header(name, value);
         }
      });
      ConnectionProperties options = request.getOptions();
      if (request.getHeaders().get("Authorization") == null && StringUtils.equalsIgnoreCase(options.get("authscheme"), "basic")) {
         // The pair "user:password" is Base64 encoded from its UTF-8 bytes: "admin:secret" becomes
         // "YWRtaW46c2VjcmV0".
         String credentials = options.get("user") + ":" + options.get("password");
         builder.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
      }

      try {
         // Error statuses such as 401 or 404 come back as normal responses. Only transport
         // failures and interrupts reach the catch.
         return client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
      } catch (Exception e) {
         throw new DataException("HTTP", 0, e.toString());
      }
   }

   public String getResponseBody(WebRequest request) throws DataException {
      // Sends through the HttpClient held by the request builder itself.
      return this.send(request.getRequest().getClient(), request).body();
   }
}
