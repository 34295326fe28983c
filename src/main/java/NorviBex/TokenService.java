/*
 * Builds an OAuth 1.0 Authorization header signed with RSA-SHA1. createAuthorizationHeader
 * collects the oauth_ parameters. signatureBase merges them with the URL's query pairs into the
 * percent-encoded base string, and JcaCryptoProvider signs that string with the key read from the
 * store path. The signature is then added to the same map, and every entry is written as
 * key="value", joined by ", " in sorted key order.
 */
package NorviBex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

/**
 * CertificateStore is a PKCS#8 PEM key file, OAuthClientId the consumer key.
 */
public class TokenService {
   public static String createAuthorizationHeader(SslCertificateOptions options, String method, String url) throws DataException {
      // The TreeMap keeps the keys sorted. Map.of throws on null values, so the token must be set.
      // The timestamp is in whole seconds.
      Map<String, String> params = new TreeMap<>(Map.of("oauth_consumer_key", Objects.toString(options.context.getSetting("OAuthClientId"), ""), "oauth_token", options.token,
         "oauth_signature_method", "RSA-SHA1", "oauth_timestamp", "" + System.currentTimeMillis() / 1000L, "oauth_nonce", UUID.randomUUID().toString(), "oauth_version", "1.0"));
      try {
         byte[] signature = new JcaCryptoProvider().sign(signatureBase(method, url, params), Files.readString(Path.of(options.store)), false, "SHA1withRSA", 0, true);
         // The returned bytes are read as ASCII text. The test decodes this value as Base64.
         params.put("oauth_signature", new String(signature, StandardCharsets.US_ASCII));
      } catch (Exception e) {
         // Any failure, such as an unreadable key file or a bad key, becomes a DataException with
         // source "OAuth".
         throw new DataException("OAuth", 0, e.getMessage());
      }

      return "OAuth " + params.entrySet().stream().map(e -> e.getKey() + "=\"" + encode(e.getValue()) + "\"").collect(Collectors.joining(", "));
   }

   static byte[] signatureBase(String method, String url, Map<String, String> oauthParams) {
      Map<String, String> params = new TreeMap<>(oauthParams);
      String[] parts = url.split("\\?", 2);
      for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
         // A pair without '=' gets an empty value. A repeated key, or one that matches an oauth_
         // key, overwrites the earlier value. Values are used as they appear, then encoded again
         // in the join below.
         params.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
      }

      String joined = params.entrySet().stream().map(e -> encode(e.getKey()) + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
      // The method is upper-cased, and the base URL and the joined pairs are each encoded as a
      // whole.
      return (method.toUpperCase() + "&" + encode(parts[0]) + "&" + encode(joined)).getBytes(StandardCharsets.UTF_8);
   }

   private static String encode(String s) {
      // URLEncoder produces form encoding, and these replacements turn it into RFC 3986 style: "a
      // b*~" becomes "a%20b%2A~".
      return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
   }
}
