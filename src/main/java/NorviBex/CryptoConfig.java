/*
 * Configuration handed to a crypto provider; it carries no fields.
 */
package NorviBex;

public class CryptoConfig {
}
