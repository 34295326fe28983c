/*
 * Base of configuration elements: a parent container plus a type name, a Java type and a value,
 * with subclasses supplying clone and loading from a DataRecord.
 */
package NorviBex;

public abstract class ConfigElement {
   protected ConfigContainer parent;
   protected String typeName;
   protected Class<?> type;
   protected Object value;

   protected ConfigElement(ConfigContainer parent) {
      this.parent = parent;
   }

   /** Every field but the parent. */
   protected void copyFrom(ConfigElement copiedConfig) {
      this.typeName = copiedConfig.typeName;
      this.type = copiedConfig.type;
      // The value is assigned by reference, so a mutable value is shared by both elements.
      this.value = copiedConfig.value;
   }

   public abstract Object clone();

   public abstract void applyRecord(DataRecord record) throws Exception;
}
