/*
 * Pairs a JSON request with a client, so a caller sets the URL and then executes with a body.
 */
package NorviBex;

public class RestRequest {
   private final JsonRequest request;
   private final RestClient client;

   public RestRequest(JsonRequest request, RestClient client) {
      this.request = request;
      this.client = client;
   }

   public void setUrl(String url) { this.request.setUrl(url); }

   public void execute(String postData) throws DataException {
      // A null body clears any earlier body.
      this.request.setPostData(postData);
      this.client.execute(this.request);
   }
}
