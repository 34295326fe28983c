/*
 * Column descriptor with a name and an int type, which vhc passes to addColumn as the SQL type.
 */
package NorviBex;

public class rmb {
   private final String name;
   private final int type;

   public rmb(String name, int type) {
      this.name = name;
      this.type = type;
   }

   public String getName() { return this.name; }
   public int getType() { return this.type; }
}
