/*
 * Pairs a column with the string value given for it.
 */
package NorviBex;

public record FieldValue(Column getColumn, String getValue) {
}
