/*
 * Static helpers that build and send JSON write requests to a REST API and pick the credentials
 * for each request. A write flows through createDataRequest, one of the build*RequestBody methods
 * (which merge key values into column values, add a body-representation marker and then call
 * buildRequestBody), createJsonRequest with applyAuthentication, createRestClient, and finally
 * executeRequest, which maps a 404 to a not-found reason. The server version comes from cached
 * product properties or from a manifest request whose parsed result is cached back. That version
 * decides which entity provider getDataEntities stores in the settings cache.
 */
package NorviBex;

import java.util.ArrayList;
import java.util.Hashtable;

public class ConfluenceHelper {
   public static boolean isFullOrderByPushDown(PluginSettings settings) {
      return settings.getBoolean("FullOrderByPushDown", false);
   }

   /**
    * SSO contexts are left untouched; otherwise the checks run in order: OAuth 1.0 with a token
    * gets a signed header, a token alone gets a bearer header, basic only requires both user and
    * password to be non-empty, and any scheme other than none without a token throws. Example:
    * OAuthVersion "2.0" with token "abc" yields "Bearer abc".
    */
   public static void applyAuthentication(RequestContext context, ConnectionProperties props, HttpRequestBuilder request) throws DataException {
      if (!isSsoAuth(context)) {
         String oAuthToken = props.get("token");
         boolean useOAuth = StringUtils.equalsIgnoreCase(props.get("OAuthVersion"), "1.0");
         boolean noOAuthToken = StringUtils.isEmpty(oAuthToken);
         if (useOAuth && !noOAuthToken) {
            String authorizationHeader = getOAuthHeader(context, props, request.getUriAndQueryString());
            request.setAuthorizationHeader(authorizationHeader);
         } else if (!noOAuthToken) {
            request.setAuthorizationHeader("Bearer " + oAuthToken);
         } else if (StringUtils.equalsIgnoreCase(props.get("authscheme"), "basic")) {
            String username = props.get("user");
            String password = props.get("password");
            // Basic credentials are only validated here; this method sets no header for them.
            if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
               throw ExceptionFactory.createAuthError("Username and Password must be specified.");
            }
         } else if (!StringUtils.equalsIgnoreCase(props.get("authscheme"), "none")) {
            throw ValidationExceptions.create("You must provide the OAuth access token. Refer to the help documentation to obtain the access token.");
         }

      }
   }

   /**
    * Fills signing options from the certificate-store properties and the token, then signs the
    * given URI and query string as a get request; the result is the full Authorization header
    * value.
    */
   public static String getOAuthHeader(RequestContext requestContext, ConnectionProperties props, String uriAndQueryString) throws DataException {
      SslCertificateOptions options = SslCertificateOptions.create(requestContext);
      options.setMode(1);
      options.setCertificateStore(props.get("CertificateStore"));
      options.setCertificateStoreType(props.get("CertificateStoreType"));
      options.setCertificatePassword(props.get("CertificatePassword"));
      options.setCertificateSubject(props.get("CertificateSubject"));
      options.setToken(props.get("token"));
      return TokenService.createAuthorizationHeader(options, "get", uriAndQueryString);
   }

   public static boolean isSsoAuth(RequestContext requestContext) throws DataException {
      return StringUtils.equalsIgnoreCase(requestContext.getSetting("authType"), "SSO");
   }

   /**
    * With retry the base comes from ProductUrls instead of the "url" setting, and "wiki" is
    * appended unless includeHost is set; includeVersion then chooses the segments api and v2 over
    * rest and api. Example: retry false and includeVersion false give the url setting followed by
    * rest/api.
    */
   public static String buildRestUrl(PluginSettings settings, boolean retry, boolean includeVersion, boolean includeHost) throws DataException {
      UrlBuilder urlBuilder;
      if (retry) {
         urlBuilder = new UrlBuilder(ProductUrls.getBaseUrl(settings, ProductUrls.Product.CONFLUENCE));
         if (!includeHost) {
            urlBuilder.addPath("wiki");
         }
      } else {
         urlBuilder = new UrlBuilder(settings.getString("url"));
      }

      if (includeVersion) {
         urlBuilder.addPath("api").addPath("v2");
      } else {
         urlBuilder.addPath("rest").addPath("api");
      }

      urlBuilder.setEncode(true);
      return urlBuilder.build(false);
   }

   /**
    * The provider is cached under "DATAENTITIES", so isOutdated and the audit API check only
    * matter on the first call for a given cache; later calls return the cached instance whatever
    * isOutdated is.
    */
   public static EntityProvider getDataEntities(PluginSettings pluginSettings, boolean isOutdated) throws DataException {
      CacheStore cacheStore = pluginSettings.getCache();
      EntityProvider entityProvider = (EntityProvider) ContextUtils.getCached(cacheStore, "DATAENTITIES");
      if (entityProvider != null) {
         return entityProvider;
      } else {
         entityProvider = isOutdated ? new DefaultEntityProvider() : new RemoteEntityProvider(isNewAuditApi(pluginSettings));
         ContextUtils.putCached(cacheStore, "DATAENTITIES", entityProvider);
         return entityProvider;
      }
   }

   /**
    * Both representations present is an error for any content type; neither present is an error
    * only for comments on insert or update, so pages and blog posts may omit a body.
    */
   public static void validateBodyRepresentation(boolean hasReprStorage, boolean hasReprAtlasDocFormat, ContentType contentType, WriteOperation operation) throws DataException {
      if (hasReprStorage && hasReprAtlasDocFormat) {
         throw ExceptionFactory.createError("Body must contain one representation between Storage and AtlasDocFormat.");
      } else if (!hasReprStorage && !hasReprAtlasDocFormat && contentType == ContentType.COMMENTS && (operation == WriteOperation.INSERT || operation == WriteOperation.UPDATE)) {
         throw ExceptionFactory.createError("Body must contain one representation between Storage and AtlasDocFormat.");
      }
   }

   /**
    * Each path list gives candidate JSON locations for the error message and the status code,
    * covering several response shapes.
    */
   public static ErrorHandlerConfig createDefaultErrorConfig() throws DataException {
      Hashtable settings = new Hashtable();
      settings.put("errormessagepath", new String[]{"/json/errorMessage", "/json/errors/title", "/json/message"});
      settings.put("errorcodepath", new String[]{"/json/statusCode", "/json/errors/status"});
      settings.put("errormessageencoding", new String[]{"raw"});
      return new ErrorHandlerConfig(settings);
   }

   /**
    * Older response shape: message or reason for the text, statusCode for the code, with no
    * encoding entry.
    */
   public static ErrorHandlerConfig createLegacyErrorConfig() throws DataException {
      Hashtable settings = new Hashtable();
      settings.put("errormessagepath", new String[]{"/json/message", "/json/reason"});
      settings.put("errorcodepath", new String[]{"/json/statusCode"});
      return new ErrorHandlerConfig(settings);
   }

   public static DataRequest createDataRequest(PathSegments pathSegments, ColumnList columns, QueryOptions queryOptions, EntityProvider entityProvider, String method) throws DataException {
      DataRequest dataRequest = new DataRequest(pathSegments, columns, queryOptions, entityProvider);
      dataRequest.setMethod(method);
      // The method is set before prepare, and the returned request is already prepared.
      dataRequest.prepare();
      return dataRequest;
   }

   /**
    * Accept and content type are fixed to JSON, and authentication is applied as the last step
    * through applyAuthentication, which leaves SSO contexts as they are.
    */
   public static JsonRequest createJsonRequest(RequestContext requestContext, ConnectionProperties props, String contentTypeUrl, String postData, String authorization) throws DataException {
      JsonRequest httpRequest = new JsonRequest(requestContext);
      httpRequest.applyProperties(props, httpRequest.getOptions());
      httpRequest.setUrl(contentTypeUrl);
      httpRequest.setPostData(postData);
      httpRequest.setAuthorization(authorization);
      httpRequest.setAccept("application/json");
      httpRequest.setContentType("application/json");
      applyAuthentication(requestContext, props, httpRequest);
      return httpRequest;
   }

   public static RestClient createRestClient(RequestContext requestContext, HttpHeader httpHeader, String contentTypePath, ErrorHandlerConfig errorConfig) throws DataException {
      RestClient restClient = new JsonRestClient(ContextUtils.getConnection(requestContext));
      restClient.setHeader(httpHeader);
      restClient.setErrorConfig(errorConfig);
      // A null path falls back to "/json", the same root the body builders write under.
      restClient.setRootPath(contentTypePath != null ? contentTypePath : "/json");
      return restClient;
   }

   /**
    * Required columns are checked against the merged column and key values before any JSON is
    * written. Each column value must have its editKey property set true or the operation is
    * refused. Only columns with a postDataXPath are written, at "/json" plus that path, for
    * example "/title" becomes "/json/title"; columns with an aggregate property are written raw
    * and the others are typed from their data type, defaulting to string.
    */
   public static String buildRequestBody(DataRequest dataRequest, ColumnList columns, String editKey, String editTypeKey, JsonBuilder builder) throws DataException {
      Hashtable colValues = dataRequest.getColumnValues();
      colValues.putAll(dataRequest.getKeyValues());
      checkRequiredColumns(columns, colValues, editTypeKey);
      JsonBuilder jsonBuilder = builder != null ? builder : new JsonBuilder();
      String[] colNames = StringUtils.getKeys(dataRequest.getColumnValues(), true);

      for (String colName : colNames) {
         FieldValue fieldValue = (FieldValue)colValues.get(colName);
         Column column = fieldValue.getColumn();
         if (!StringUtils.toBoolean(column.getProperty(editKey), false)) {
            throw ExceptionFactory.createNotSupported("Column {0} cannot be used in this operation.", column.getName());
         }

         String postDataXPath = column.getProperty("other:postDataXPath");
         if (!StringUtils.isEmpty(postDataXPath)) {
            // Aggregate columns are inserted as raw JSON so their value is not quoted as a string.
            int nodeType = StringUtils.isEmpty(column.getProperty("other:aggregate")) ? ContextUtils.toNodeType(column.getDataType(), JsonNodeType.STRING) : JsonNodeType.RAW;
            jsonBuilder.add("/json" + postDataXPath, fieldValue.getValue(), nodeType);
         }
      }

      return jsonBuilder.toString();
   }

   /**
    * An empty editTypeKey skips the check. Otherwise every column whose editTypeKey property is
    * true must appear in colValues under its lower-cased name, so the table's keys are expected in
    * lower case.
    */
   public static void checkRequiredColumns(ColumnList columns, Hashtable colValues, String editTypeKey) throws DataException {
      if (!StringUtils.isEmpty(editTypeKey)) {
         for (Column column : columns.getColumns()) {
            if (StringUtils.toBoolean(column.getProperty(editTypeKey), false) && !colValues.containsKey(StringUtils.toLowerCase(column.getName()))) {
               throw ExceptionFactory.createError("Column '{0}' is required.", column.getName());
            }
         }
      }
   }

   /**
    * On failure a 404 status becomes a not-found reason. Otherwise a configured error message
    * wraps the exception, and any other error is rethrown unchanged.
    */
   public static void executeRequest(JsonRequest httpRequest, RestClient restClient, ErrorHandlerConfig errorConfig) throws DataException {
      try {
         RestRequest restRequest = new RestRequest(httpRequest, restClient);
         restRequest.setUrl(httpRequest.getUrl());
         restRequest.execute(httpRequest.getPostData());
      } catch (DataException e) {
         String errorCode = ErrorUtils.getStatusCode(e);
         if (StringUtils.equalsIgnoreCase(errorCode, "404")) {
            throw ErrorUtils.toDataException(e).withReason(new ErrorReasons.NotFound());
         }

         if (errorConfig != null && errorConfig.getErrorMessage() != null) {
            throw ExceptionFactory.wrap(e, StringUtils.asString(errorConfig.getErrorMessage()));
         }

         throw e;
      }
   }

   /**
    * For comments the joined URL is a format template: the required "location" value is taken out
    * of the merged values and substituted, so a path ending in {0} with location "abc" ends in
    * "abc". Other content types return the plain join.
    */
   public static String buildResourceUrl(String baseUrl, DataRequest dataRequest, ContentType contentType) throws DataException {
      String url = baseUrl + dataRequest.getPath();
      if (contentType != ContentType.COMMENTS) {
         return url;
      } else {
         Hashtable colValues = dataRequest.getColumnValues();
         colValues.putAll(dataRequest.getKeyValues());
         if (!colValues.containsKey("location")) {
            throw ExceptionFactory.createError("Column '{0}' is required.", "Location");
         } else {
            String location = ((FieldValue)colValues.remove("location")).getValue();
            return StringUtils.format(url, location);
         }
      }
   }

   public static String buildUrl(String baseUrl, DataRequest dataRequest) {
      return baseUrl + dataRequest.getPath();
   }

   /**
    * Applies only to pages, blog posts and comments. Storage counts as present under "storage" or
    * "storagebody", and the chosen representation is written at /json/body/representation after
    * validation.
    */
   public static void addBodyRepresentation(JsonBuilder builder, Hashtable colValues, ContentType contentType, WriteOperation operation) throws DataException {
      if (contentType == ContentType.PAGES || contentType == ContentType.BLOGPOSTS || contentType == ContentType.COMMENTS) {
         boolean hasReprStorage = colValues.containsKey("storage") || colValues.containsKey("storagebody");
         boolean hasReprAtlasDocFormat = colValues.containsKey("atlasdocformat") || colValues.containsKey("atlasdocformatbody");
         validateBodyRepresentation(hasReprStorage, hasReprAtlasDocFormat, contentType, operation);
         if (hasReprStorage) {
            builder.add("/json/body/representation", "storage", JsonNodeType.STRING);
         } else if (hasReprAtlasDocFormat) {
            builder.add("/json/body/representation", "atlas_doc_format", JsonNodeType.STRING);
         }
      }

   }

   /**
    * Unlike addBodyRepresentation, only the keys ending in "body" count, and the marker goes under
    * a path nested per representation.
    */
   public static void addStorageBodyRepresentation(JsonBuilder builder, Hashtable colValues, ContentType contentType, WriteOperation operation) throws DataException {
      if (contentType == ContentType.PAGES || contentType == ContentType.BLOGPOSTS || contentType == ContentType.COMMENTS) {
         boolean hasReprStorage = colValues.containsKey("storagebody");
         boolean hasReprAtlasDocFormat = colValues.containsKey("atlasdocformatbody");
         validateBodyRepresentation(hasReprStorage, hasReprAtlasDocFormat, contentType, operation);
         if (hasReprStorage) {
            builder.add("/json/body/storage/representation", "storage", JsonNodeType.STRING);
         } else if (hasReprAtlasDocFormat) {
            builder.add("/json/body/atlas_doc_format/representation", "atlas_doc_format", JsonNodeType.STRING);
         }
      }

   }

   public static void addContentType(JsonBuilder builder, ContentType contentType) throws DataException {
      String contentTypeName = getContentTypeName(contentType);
      if (contentTypeName != null) {
         builder.add("/json/type", contentTypeName, JsonNodeType.STRING);
      }

   }

   /**
    * Content types other than pages, blog posts and comments map to null, which makes
    * addContentType write nothing.
    */
   public static String getContentTypeName(ContentType contentType) {
      if (contentType == ContentType.PAGES) {
         return "page";
      } else if (contentType == ContentType.BLOGPOSTS) {
         return "blogpost";
      } else {
         return contentType == ContentType.COMMENTS ? "comment" : null;
      }
   }

   public static void setQueryParameters(RequestContext requestContext, ArrayList<ConnectionProperties> whereConditions) throws DataException {
      // The threshold equals the number of conditions, so each condition becomes one batch item.
      BatchOperations.setThreshold(requestContext, whereConditions.size());
      BatchOperations.setItems(requestContext, whereConditions);
   }

   public static void applyDefaultLimit(RequestContext requestContext) throws DataException {
      BatchOperations.setThreshold(requestContext, 1);
   }

   /**
    * For comments, containertype picks the field that receives containerid, for example "page"
    * with containerid "42" writes "42" at /json/pageId; a missing containerid writes null there.
    * The representation marker is added next, and buildRequestBody validates and writes the
    * columns.
    */
   public static String buildCreateRequestBody(DataRequest dataRequest, ColumnList columns, String insertKey, String createKey, ContentType contentType, WriteOperation operation) throws DataException {
      Hashtable colValues = dataRequest.getColumnValues();
      colValues.putAll(dataRequest.getKeyValues());
      JsonBuilder builder = new JsonBuilder();
      if (contentType == ContentType.COMMENTS) {
         FieldValue containerType = (FieldValue)colValues.get("containertype");
         if (containerType != null) {
            FieldValue containerId = (FieldValue)colValues.get("containerid");
            String key = getContainerIdField(containerType.getValue());
            builder.add("/json/" + key, containerId != null ? containerId.getValue() : null, JsonNodeType.STRING);
         }
      }

      addBodyRepresentation(builder, colValues, contentType, operation);
      return buildRequestBody(dataRequest, columns, insertKey, createKey, builder);
   }

   public static String buildUpdateRequestBody(DataRequest dataRequest, ColumnList columns, String updateKey, String updateTypeKey, ContentType contentType, WriteOperation operation) throws DataException {
      Hashtable colValues = dataRequest.getColumnValues();
      colValues.putAll(dataRequest.getKeyValues());
      JsonBuilder builder = new JsonBuilder();
      addBodyRepresentation(builder, colValues, contentType, operation);
      return buildRequestBody(dataRequest, columns, updateKey, updateTypeKey, builder);
   }

   /**
    * Builds the representation marker and the type field from the column values, then writes the
    * columns checked against the delete flags.
    */
   public static String buildDeleteRequestBody(DataRequest dataRequest, ColumnList columns, String deleteKey, String deleteTypeKey, ContentType contentType, WriteOperation operation) throws DataException {
      Hashtable colValues = dataRequest.getColumnValues();
      JsonBuilder builder = new JsonBuilder();
      addStorageBodyRepresentation(builder, colValues, contentType, operation);
      addContentType(builder, contentType);
      return buildRequestBody(dataRequest, columns, deleteKey, deleteTypeKey, builder);
   }

   /**
    * Same as the create path minus the container field: it uses the keys ending in "body" for the
    * representation and also writes /json/type.
    */
   public static String buildRequestBodyNoContainer(DataRequest dataRequest, ColumnList columns, String insertKey, String createKey, ContentType contentType, WriteOperation operation) throws DataException {
      Hashtable colValues = dataRequest.getColumnValues();
      colValues.putAll(dataRequest.getKeyValues());
      JsonBuilder builder = new JsonBuilder();
      addStorageBodyRepresentation(builder, colValues, contentType, operation);
      addContentType(builder, contentType);
      return buildRequestBody(dataRequest, columns, insertKey, createKey, builder);
   }

   /**
    * Matching is case-insensitive; any other container type is refused as not supported.
    */
   private static String getContainerIdField(String containerType) throws DataException {
      if (StringUtils.equalsIgnoreCase("blogpost", containerType)) {
         return "blogPostId";
      } else if (StringUtils.equalsIgnoreCase("page", containerType)) {
         return "pageId";
      } else if (StringUtils.equalsIgnoreCase("comment", containerType)) {
         return "parentCommentId";
      } else if (StringUtils.equalsIgnoreCase("attachment", containerType)) {
         return "attachmentId";
      } else if (StringUtils.equalsIgnoreCase("customcontent", containerType)) {
         return "customContentId";
      } else {
         throw ExceptionFactory.createNotSupported("Container specified, {0}, is not supported for this operation.", containerType);
      }
   }

   /**
    * A cached major version of 0 or more is used as is; otherwise the version is fetched from the
    * server. Any exception, including a failed request, yields -1 for all three parts.
    */
   public static int[] getServerVersion(PluginSettings settings) {
      try {
         ProductProperties productProps = new ProductProperties(settings);
         int majorVersion = productProps.getMajorVersion();
         if (majorVersion >= 0) {
            int minorVersion = productProps.getMinorVersion();
            int patchVersion = productProps.getPatchVersion();
            return new int[]{majorVersion, minorVersion, patchVersion};
         } else {
            return fetchServerVersion(settings);
         }
      } catch (Exception e) {
         return new int[]{-1, -1, -1};
      }
   }

   /**
    * The override flag wins; an unknown version (major below 0) also counts as new. Otherwise the
    * major version must be above 7, or 7 with minor 5 or more. Example: 7.4.2 gives false, 7.5.0
    * and 8.0.0 give true.
    */
   public static boolean isNewAuditApi(PluginSettings settings) {
      if (settings.getBoolean("__UseNewAuditAPI", false)) {
         return true;
      } else {
         int[] version = getServerVersion(settings);
         if (version[0] < 0) {
            return true;
         } else if (version[0] > 7) {
            return true;
         } else {
            return version[0] == 7 && version[1] >= 5;
         }
      }
   }

   /**
    * Copies the plugin settings into fresh connection properties and requests the applinks
    * manifest under the trimmed base URL, then parses the version from the response body.
    */
   private static int[] fetchServerVersion(PluginSettings settings) throws DataException {
      String baseUrl = ProductUrls.toBaseUrl(StringUtils.trim(settings.getString("url")));
      ConnectionProperties props = new ConnectionDefaults().createProperties();
      ContextUtils.copySettings(props, settings);
      HttpRequestBuilder httpRequest = new HttpRequestBuilder(props, settings.getEnvironment());
      String requestUrl = StringUtils.format("{0}/rest/applinks/1.0/manifest", baseUrl);
      httpRequest.setUrl(requestUrl);
      WebClient client = new WebClient();
      WebRequest response = new WebRequest(httpRequest);
      String responseBody = client.getResponseBody(response);
      return parseVersion(settings, responseBody);
   }

   /**
    * An empty manifest or one without /manifest/version yields -1 for all parts and caches
    * nothing. Otherwise the dotted string is split, with missing minor and patch parts defaulting
    * to 0 and an unparseable major to -1. Example: "7.13.2" gives {7, 13, 2} and "8" gives {8, 0,
    * 0}.
    */
   private static int[] parseVersion(PluginSettings settings, String manifest) throws DataException {
      if (StringUtils.isEmpty(manifest)) {
         return new int[]{-1, -1, -1};
      } else {
         XmlReader reader = new XmlReader();
         reader.setLenient(true);
         reader.setText(manifest);
         reader.parse();
         if (!reader.tryMoveTo("/manifest/version")) {
            return new int[]{-1, -1, -1};
         } else {
            String versionString = reader.getValue();
            String[] parts = StringUtils.split(versionString, ".");
            int majorVersion = StringUtils.toInt(parts.length > 0 ? parts[0] : "-1", -1);
            int minorVersion = StringUtils.toInt(parts.length > 1 ? parts[1] : "0", 0);
            int patchVersion = StringUtils.toInt(parts.length > 2 ? parts[2] : "0", 0);
            cacheServerVersion(settings, majorVersion, minorVersion, patchVersion);
            return new int[]{majorVersion, minorVersion, patchVersion};
         }
      }
   }

   /**
    * Marks the deployment as server and stores the three parts through ProductProperties on the
    * same settings that getServerVersion reads first.
    */
   private static void cacheServerVersion(PluginSettings settings, int majorVersion, int minorVersion, int patchVersion) throws DataException {
      ProductProperties productProps = new ProductProperties(settings);
      productProps.setDeploymentType(ProductProperties.DeploymentType.SERVER);
      productProps.setMajorVersion(majorVersion);
      productProps.setMinorVersion(minorVersion);
      productProps.setPatchVersion(patchVersion);
   }
}
