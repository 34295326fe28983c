/*
 * Parses one configuration entry from a token stream: it reads a type name, resolves its type
 * through TypeRegistry, reads the key, and hands the rest of the entry to EntryParser. Cloning
 * builds a parentless instance and fills it through copyFrom.
 */
package NorviBex;

public class ConfigEntry extends ConfigElement {
   private String key;

   public ConfigEntry(TokenReader reader, ConfigContainer parent) throws Exception {
      super(parent);
      // Steps past the current token, so current() now yields the type name and the following
      // next() yields the key; the reader must be positioned just before the type name.
      reader.next();
      this.typeName = reader.current().text;
      this.type = TypeRegistry.lookup(this.typeName).getType();
      this.key = reader.next().text;
      EntryParser.parseBody(this, reader);
   }

   private ConfigEntry(ConfigContainer parent) {
      super(parent);
   }

   public String getKey() {
      return this.key;
   }

   @Override
   public Object clone() {
      ConfigEntry clonedConfig = new ConfigEntry(null);
      clonedConfig.copyFrom(this);
      return clonedConfig;
   }

   @Override
   protected void copyFrom(ConfigElement copiedConfig) {
      super.copyFrom(copiedConfig);
      this.key = ((ConfigEntry)copiedConfig).key;
   }

   @Override
   public void applyRecord(DataRecord record) throws Exception {
   }
}
