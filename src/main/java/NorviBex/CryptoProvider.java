/*
 * Contract for a pluggable cryptography backend: it is configured with a CryptoConfig, then
 * encrypts, decrypts, signs and verifies byte data with a caller-supplied key, algorithm name and
 * options.
 */
package NorviBex;

public interface CryptoProvider {
   void configure(CryptoConfig config) throws CryptoException;

   void reset();

   CryptoConfig getConfig();

   byte[] encrypt(byte[] data, boolean option, byte[] key, String algorithm, String parameters) throws CryptoException;

   byte[] decrypt(byte[] data, boolean option, byte[] key, String algorithm, String parameters) throws CryptoException;

   byte[] sign(byte[] data, String key, boolean option, String algorithm, int keySize, boolean encoded) throws CryptoException;

   boolean verify(byte[] data, byte[] signature, String key, boolean option, String algorithm, int keySize, boolean encoded) throws CryptoException;
}
