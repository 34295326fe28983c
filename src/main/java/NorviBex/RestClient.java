/*
 * Base HTTP client. execute merges the preset headers into a request, sends it through WebClient
 * and hands the status and body to the subclass's read, which sets the rows. The error
 * configuration and root path must be set before execute for read to use them.
 */
package NorviBex;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.List;
import org.json.JSONObject;

public abstract class RestClient {
   private final HttpClient connection;
   private HttpHeader header;
   protected ErrorHandlerConfig errorConfig;
   protected String rootPath;
   /**
    * Empty until read parses a response.
    */
   protected List<JSONObject> rows = List.of();

   public RestClient(HttpClient connection) {
      this.connection = connection;
   }

   public void setHeader(HttpHeader header) { this.header = header; }
   public void setErrorConfig(ErrorHandlerConfig errorConfig) { this.errorConfig = errorConfig; }
   public void setRootPath(String rootPath) { this.rootPath = rootPath; }
   public List<JSONObject> getRows() { return this.rows; }

   public void execute(HttpRequestBuilder request) throws DataException {
      if (this.header != null) {
         // Preset headers replace any same-named headers already on the request.
         request.getHeaders().putAll(this.header);
      }

      // The response is read only after the request completes.
      HttpResponse<String> response = new WebClient().send(this.connection, new WebRequest(request));
      this.read(response.statusCode(), response.body());
   }

   protected abstract void read(int status, String body) throws DataException;
}
