/*
 * HTTP request for JSON calls that uses the context's shared client and has setters for the Accept
 * and Content-Type headers.
 */
package NorviBex;

public class JsonRequest extends HttpRequestBuilder {
   public JsonRequest(RequestContext requestContext) {
      super(new ConnectionProperties(), ContextUtils.getConnection(requestContext));
   }

   /**
    * Copies props into the options passed in, not into this request's own options.
    */
   public void applyProperties(ConnectionProperties props, ConnectionProperties options) { options.putAll(props); }
   public void setAccept(String accept) { this.getHeaders().put("Accept", accept); }
   public void setContentType(String contentType) { this.getHeaders().put("Content-Type", contentType); }
}
