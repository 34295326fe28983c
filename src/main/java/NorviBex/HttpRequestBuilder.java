/*
 * Mutable description of one HTTP request: method, URL, body and headers, plus the options and
 * client it was created with. The method starts as GET, and the URL and body stay null until set.
 */
package NorviBex;

import java.net.http.HttpClient;

public class HttpRequestBuilder {
   private final ConnectionProperties options;
   private final HttpClient client;
   private final HttpHeader headers = new HttpHeader();
   private String method = "GET";
   private String url;
   private String postData;

   public HttpRequestBuilder(ConnectionProperties options, HttpClient client) {
      this.options = options;
      this.client = client;
   }

   public ConnectionProperties getOptions() { return this.options; }
   public HttpClient getClient() { return this.client; }
   public HttpHeader getHeaders() { return this.headers; }
   public String getMethod() { return this.method; }
   public void setMethod(String method) { this.method = method; }
   public String getUrl() { return this.url; }
   public void setUrl(String url) { this.url = url; }
   /**
    * Any query string is part of the stored URL, so this is the same value as getUrl.
    */
   public String getUriAndQueryString() { return this.url; }
   public String getPostData() { return this.postData; }
   public void setPostData(String postData) { this.postData = postData; }
   /**
    * Stores the whole header value, so callers must include the scheme prefix themselves.
    */
   public void setAuthorization(String authorization) { this.setAuthorizationHeader(authorization); }
   public void setAuthorizationHeader(String authorization) { this.headers.put("Authorization", authorization); }
}
