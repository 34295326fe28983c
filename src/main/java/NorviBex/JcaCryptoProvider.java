/*
 * Crypto provider that supports only signing. sign loads a private key from PKCS#8 text and signs
 * with the named JCA algorithm, while encrypt, decrypt and verify always throw. The configuration
 * is only stored and read back.
 */
package NorviBex;

import java.security.*;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * The signer behind OAuth 1.0: a PKCS#8 key, Base64 or PEM, for the algorithm after "with".
 */
public class JcaCryptoProvider implements CryptoProvider {
   private CryptoConfig config;

   public void configure(CryptoConfig config) { this.config = config; }
   public void reset() { this.config = null; }
   public CryptoConfig getConfig() { return this.config; }

   public byte[] encrypt(byte[] data, boolean option, byte[] key, String algorithm, String parameters) throws CryptoException {
      throw new CryptoException("Not supported.", null);
   }

   public byte[] decrypt(byte[] data, boolean option, byte[] key, String algorithm, String parameters) throws CryptoException {
      throw new CryptoException("Not supported.", null);
   }

   public byte[] sign(byte[] data, String key, boolean option, String algorithm, int keySize, boolean encoded) throws CryptoException {
      try {
         // The key algorithm is the text after "with", so "SHA256withRSA" gives "RSA"; without
         // "with", indexOf is -1 and the name starts at index 3.
         KeyFactory keys = KeyFactory.getInstance(algorithm.substring(algorithm.toLowerCase().indexOf("with") + 4));
         Signature signature = Signature.getInstance(algorithm);
         // The regex strips PEM BEGIN and END lines, and the MIME decoder skips line breaks, so
         // raw Base64 and PEM both decode.
         signature.initSign(keys.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key.replaceAll("-----[^-]+-----", "")))));
         signature.update(data);
         // When encoded is true the signature bytes are returned Base64 encoded.
         return encoded ? Base64.getEncoder().encode(signature.sign()) : signature.sign();
      } catch (GeneralSecurityException | IllegalArgumentException e) {
         throw new CryptoException(e.toString(), e);
      }
   }

   public boolean verify(byte[] data, byte[] signature, String key, boolean option, String algorithm, int keySize, boolean encoded) throws CryptoException {
      throw new CryptoException("Not supported.", null);
   }
}
