/*
 * Carries the request context, the path of the certificate store file and the token that
 * TokenService reads to sign an OAuth header. Instances come only from create, and the mode, store
 * type, password and subject setters keep nothing.
 */
package NorviBex;

public class SslCertificateOptions {
   final RequestContext context;
   String store;
   String token;

   private SslCertificateOptions(RequestContext context) {
      this.context = context;
   }

   public static SslCertificateOptions create(RequestContext context) { return new SslCertificateOptions(context); }
   public void setCertificateStore(String store) { this.store = store; }

   /** A PEM key file has no mode, type, password or subject to choose. */
   public void setMode(int mode) { }
   public void setCertificateStoreType(String storeType) { }
   public void setCertificatePassword(String password) { }
   public void setCertificateSubject(String subject) { }
   public void setToken(String token) { this.token = token; }
}
