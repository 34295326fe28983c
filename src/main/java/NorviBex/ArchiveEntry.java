package NorviBex;

public abstract class ArchiveEntry {
   /** The empty content. */
   public static final byte[] DEFAULT_BYTES = new byte[0];
}
