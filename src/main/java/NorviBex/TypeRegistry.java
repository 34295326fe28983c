/*
 * Maps a type name, matched against the constant names without regard to case, to its Java class.
 * lookup("int") gives INT, whose type is Integer.class. An unknown or null name throws the error
 * built by ExceptionFactory.
 */
package NorviBex;

public enum TypeRegistry {
   STRING(String.class), INT(Integer.class), BOOL(Boolean.class);

   private final Class<?> type;

   TypeRegistry(Class<?> type) {
      this.type = type;
   }

   public Class<?> getType() { return this.type; }

   public static TypeRegistry lookup(String name) throws DataException {
      for (TypeRegistry entry : values()) {
         if (entry.name().equalsIgnoreCase(name)) {
            return entry;
         }
      }

      throw ExceptionFactory.createError("Unknown type '{0}'.", name);
   }
}
