/*
 * Wraps one HttpRequestBuilder so WebClient can reach its request, options and client.
 */
package NorviBex;

public class WebRequest {
   private final HttpRequestBuilder request;

   public WebRequest(HttpRequestBuilder request) {
      this.request = request;
   }

   public HttpRequestBuilder getRequest() { return this.request; }
}
