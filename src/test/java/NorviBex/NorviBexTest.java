package NorviBex;

import static NorviBex.ConfluenceHelper.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;

public class NorviBexTest {
   final RequestContext context = new RequestContext();
   final String url = "http://127.0.0.1/rest/api/content?type=page";

   String authenticate() throws Exception {
      return createJsonRequest(context, context, url, null, null).getHeaders().get("Authorization");
   }

   @Test
   public void applyAuthentication() throws Exception {
      KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
      String store = Files.writeString(Files.createTempFile("key", ".pem"), Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())).toString();
      context.putAll(Map.of("token", "t", "OAuthVersion", "1.0", "CertificateStore", store));
      Map<String, String> params = new TreeMap<>();
      for (String pair : authenticate().substring(6).split(", ")) {
         params.put(pair.split("=")[0], URLDecoder.decode(pair.split("\"", -1)[1], "UTF-8"));
      }

      byte[] signature = Base64.getDecoder().decode(params.remove("oauth_signature"));
      Signature verifier = Signature.getInstance("SHA1withRSA");
      verifier.initVerify(keys.getPublic());
      verifier.update(TokenService.signatureBase("GET", url, params));
      assertTrue(verifier.verify(signature));
      context.remove("OAuthVersion");
      assertEquals("Bearer t", authenticate());
      context.remove("token");
      context.putAll(Map.of("AuthScheme", "basic", "User", "u"));
      assertEquals("Authentication", assertThrows(DataException.class, this::authenticate).getSource());
      context.put("AuthScheme", "none");
      assertNull(authenticate());
      context.put("AuthScheme", "digest");
      assertEquals("Validation", assertThrows(DataException.class, this::authenticate).getSource());
      context.put("authType", "SSO");
      assertNull(authenticate());
   }

   @Test
   public void urlsAndBodies() throws Exception {
      context.put("url", "https://wiki.test/c/");
      assertEquals("https://wiki.test/c/rest/api", buildRestUrl(context, false, false, false));
      assertEquals("https://wiki.test/wiki/api/v2", buildRestUrl(context, true, true, false));
      assertEquals("https://wiki.test/rest/api", buildRestUrl(context, true, false, true));
      EntityProvider provider = new DefaultEntityProvider();
      ColumnList columns = provider.getTable("Comments").getColumns();
      columns.add(new Column("Ancestors", 0, new Hashtable<>(Map.of("insertable", "true", "other:postDataXPath", "/a", "other:aggregate", "true"))));
      columns.add(new Column("Location", 0, new Hashtable<>()));
      QueryOptions values = new QueryOptions(Map.of("ContainerType", "page", "ContainerId", "7", "Storage", "x", "Location", "p", "Ancestors", "[1]"));
      DataRequest request = createDataRequest(new PathSegments("Comments", null), columns, values, provider, "POST");
      assertEquals("b/p/content", buildResourceUrl("b/{0}", request, ContentType.COMMENTS));
      String body = buildCreateRequestBody(request, columns, "insertable", "required", ContentType.COMMENTS, WriteOperation.INSERT);
      assertTrue(new JSONObject("{pageId:'7',a:[1],body:{representation:'storage',value:'x'}}").similar(new JSONObject(body)));
      assertEquals("NotSupported", assertThrows(DataException.class, () -> buildUpdateRequestBody(request, columns, "deletable", null, ContentType.COMMENTS, WriteOperation.UPDATE)).getSource());
   }

   @Test
   public void versionAndSettings() throws Exception {
      context.put("url", "http://127.0.0.1:9");
      assertTrue(isNewAuditApi(context));
      ProductProperties version = new ProductProperties(context);
      version.setMajorVersion(7);
      version.setMinorVersion(4);
      assertFalse(isNewAuditApi(context));
      assertEquals("/audit", getDataEntities(context, false).getTable("AuditRecords").getPath());
      assertSame(getDataEntities(context, true), getDataEntities(context, false));
      version.setMinorVersion(5);
      assertTrue(isNewAuditApi(context));
      version.setMajorVersion(6);
      context.putAll(Map.of("__UseNewAuditAPI", "true", "FullOrderByPushDown", "true"));
      assertTrue(isNewAuditApi(context) && isFullOrderByPushDown(context));
   }

   @Test
   public void configEntry() throws Exception {
      ConfigContainer parent = new ConfigContainer();
      ConfigEntry copy = (ConfigEntry)new ConfigEntry(new TokenReader("entry int retries 3"), parent).clone();
      assertEquals("retries int 3 null", copy.getKey() + " " + copy.typeName + " " + copy.value + " " + copy.parent);
      assertThrows(DataException.class, () -> new ConfigEntry(new TokenReader("entry color key red"), parent));
   }

   @Test
   public void tarEntry() throws Exception {
      TarEntry entry = new TarEntry();
      entry.setModeFromString("755");
      assertArrayEquals("0100755\0".getBytes(), entry.getMode());
      assertEquals(129, assertThrows(ArchiveException.class, () -> entry.setModeFromString("0755")).getCode());
      assertThrows(ArchiveException.class, () -> entry.setModeFromString("8"));
      entry.setTypeFlag(2);
      assertTrue(entry.getDirectory());
      entry.setTypeFlag(1);
      entry.setFilePath("missing");
      assertEquals(-1, entry.getLength());
      entry.setFilePath("pom.xml");
      entry.setGroupId(4);
      TarEntry copy = (TarEntry)entry.clone();
      assertEquals("755 -1 false true", copy.getModeString() + " " + copy.getGroupId() + " " + copy.getDirectory() + " " + (copy.getLength() > 0));
      assertNotSame(entry.getMode(), copy.getMode());
      entry.setDataStream(new ByteArrayInputStream(new byte[1]));
      assertSame(entry.getDataStream(), entry.getContentStream());
      entry.setContent(new byte[] {7});
      assertSame(entry.getContentStream(), entry.getContentStream());
      entry.setMagic("ustar\u000000xx".getBytes());
      assertEquals("ustar", entry.getMagicString());
   }
}
