/*
 * Holds the header metadata and data source of one tar archive entry. Permissions are kept as an
 * 8-byte header field built from three octal digits, and the type flag also drives the directory
 * flag for some values. Entry data comes from in-memory content bytes, wrapped lazily in a reused
 * stream, or otherwise from a supplied input stream. The reported length is the stored value once
 * a compressed size is set, and otherwise the size of the file at filePath.
 */
package NorviBex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class TarEntry extends ArchiveEntry {
   private boolean directory = false;
   private boolean extended = false;
   private int userId = 0;
   private int groupId = -1;
   private int typeFlag = 0;
   private String name = "";
   private String userName = "";
   private String filePath = "";
   private String groupName = "";
   private String linkTarget = "";
   private String version = "";
   private long size = 0L;
   /**
    * -1 means no compressed size has been set, which makes getLength read the file on disk
    * instead.
    */
   private long compressedSize = -1L;
   private long modTime = 0L;
   private long length = -1L;
   private byte[] mode = null;
   private byte[] checksum = null;
   private InputStream dataStream = null;
   private byte[] content = TarEntry.DEFAULT_BYTES;
   private InputStream contentStream = null;
   private boolean sparse = false;
   private boolean posix = true;
   private byte[] magic = TarEntry.DEFAULT_BYTES;
   private OutputStream outputStream = null;

   /**
    * Expects at least three digit bytes; for example digits "755" produce the eight bytes
    * "0100755" followed by NUL.
    */
   public static byte[] createModeBytes(byte[] digits) {
      byte[] bytes = new byte[8];
      fillHeaderBytes(digits, bytes);
      return bytes;
   }

   // Writes "0100" followed by the three permission digits and a trailing NUL.
   public static void fillHeaderBytes(byte[] source, byte[] bytes) {
      bytes[0] = '0';
      bytes[1] = '1';
      bytes[2] = '0';
      bytes[3] = '0';
      bytes[4] = source[0];
      bytes[5] = source[1];
      bytes[6] = source[2];
      bytes[7] = 0;
   }

   public TarEntry() {
      // Every new entry starts with mode 644.
      this.setModeFromString("644");
   }

   public boolean getPosix() {
      return this.posix;
   }

   public boolean getSparse() {
      return this.sparse;
   }

   public boolean getDirectory() {
      return this.directory;
   }

   public int getUserId() {
      return this.userId;
   }

   public String getName() {
      return this.name;
   }

   public long getSize() {
      return this.size;
   }

   public String getUserName() {
      return this.userName;
   }

   public long getCompressedSize() {
      return this.compressedSize;
   }

   public int getGroupId() {
      return this.groupId;
   }

   public long getModTime() {
      return this.modTime;
   }

   public String getFilePath() {
      return this.filePath;
   }

   /**
    * Example: with compressedSize still -1 and filePath naming a missing file, the result is -1;
    * once a compressed size is set, the stored length is returned even if it is -1.
    */
   public long getLength() {
      if (this.compressedSize != -1L) {
         return this.length;
      } else {
         return new File(this.filePath).exists() ? new File(this.filePath).length() : -1L;
      }
   }

   public int getTypeFlag() {
      return this.typeFlag;
   }

   public String getGroupName() {
      return this.groupName;
   }

   public InputStream getDataStream() {
      return this.dataStream;
   }

   public String getLinkTarget() {
      return this.linkTarget;
   }

   public boolean getExtended() {
      return this.extended;
   }

   public String getModeString() {
      // Reads back the three permission digits that fillHeaderBytes stored at offsets 4 to 6,
      // giving "644" for a new entry.
      return ByteUtils.decode(this.mode, 4, 3);
   }

   public byte[] getMode() {
      return this.mode;
   }

   public byte[] getChecksum() {
      return this.checksum;
   }

   public String getVersion() {
      return this.version;
   }

   public byte[] getContent() {
      return this.content;
   }

   public byte[] getMagic() {
      return this.magic;
   }

   public void setPosix(boolean posix) {
      this.posix = posix;
   }

   public void setSparse(boolean sparse) {
      this.sparse = sparse;
   }

   public void setDirectory(boolean directory) {
      this.directory = directory;
   }

   public void setUserId(int userId) {
      this.userId = userId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setSize(long size) {
      this.size = size;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public void setCompressedSize(long compressedSize) {
      this.compressedSize = compressedSize;
   }

   public void setGroupId(int groupId) {
      this.groupId = groupId;
   }

   public void setModTime(long modTime) {
      this.modTime = modTime;
   }

   public void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   public void setLength(long length) {
      this.length = length;
   }

   /**
    * Flag 1 clears the directory flag and flags 2 and 3 set it; any other value leaves it as it
    * was.
    */
   public void setTypeFlag(int typeFlag) {
      this.typeFlag = typeFlag;
      if (typeFlag == 1) {
         this.directory = false;
      }

      if (typeFlag == 2) {
         this.directory = true;
      }

      if (typeFlag == 3) {
         this.directory = true;
      }

   }

   public void setGroupName(String groupName) {
      this.groupName = groupName;
   }

   public void setDataStream(InputStream dataStream) {
      this.dataStream = dataStream;
   }

   public void setLinkTarget(String linkTarget) {
      // Null is stored as an empty string so getLinkTarget never returns null.
      this.linkTarget = linkTarget == null ? "" : linkTarget;
   }

   public void setExtended(boolean extended) {
      this.extended = extended;
   }

   public void setMode(byte[] mode) {
      this.mode = mode;
   }

   /**
    * The text must encode to exactly three bytes, each from '0' to '7'; otherwise ArchiveException
    * 129 is thrown. Example: "755" is accepted, while "0644" (four bytes) and "8" are rejected.
    */
   public void setModeFromString(String modeString) {
      byte[] digits = ByteUtils.encode(modeString);
      if (digits.length != 3) {
         throw new ArchiveException(129, "Invalid tar permissions format. Must be three digits from 0 to 7.");
      } else {
         for(int i = 0; i < 3; ++i) {
            if (digits[i] < '0' || digits[i] > '7') {
               throw new ArchiveException(129, "Invalid tar permissions format. Must be three digits from 0 to 7.");
            }
         }

         this.mode = createModeBytes(digits);
      }
   }

   public void setChecksum(byte[] checksum) {
      this.checksum = checksum;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public void setContent(byte[] bytes) {
      this.content = bytes;
      // Drops any stream over the old bytes so the next getContentStream wraps the new content.
      this.contentStream = null;
   }

   public void setMagic(byte[] magic) {
      // A null argument is ignored and the previous magic bytes stay in place.
      if (magic != null) {
         this.magic = magic;
      }

   }

   public String getMagicString() {
      // Only the first eight magic bytes are turned into text.
      return ByteUtils.decodeText(ByteUtils.take(8, this.magic));
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // The clone starts from the default 644 mode, which setMode then replaces with a copy of
      // this entry's mode array; content, magic and the data stream are passed on as the same
      // objects.
      TarEntry entry = new TarEntry();
      entry.setUserId(this.userId);
      entry.setName(this.name);
      entry.setSize(this.size);
      entry.setUserName(this.userName);
      entry.setCompressedSize(this.compressedSize);
      entry.setFilePath(this.filePath);
      entry.setLength(this.length);
      entry.setDataStream(this.dataStream);
      entry.setMode(ByteUtils.copy(this.mode));
      entry.setVersion(this.version);
      entry.setTypeFlag(this.typeFlag);
      entry.setLinkTarget(this.linkTarget);
      // Runs after setTypeFlag so the copied directory flag overrides any value setTypeFlag
      // derived from the type flag.
      entry.setDirectory(this.directory);
      entry.setContent(this.content);
      entry.setPosix(this.posix);
      entry.setSparse(this.sparse);
      entry.setMagic(this.magic);
      return entry;
   }

   /**
    * Non-empty content is wrapped once and the same stream is returned on later calls, so its read
    * position carries over; null or empty content falls back to the data stream.
    */
   InputStream getContentStream() {
      if (this.content != null && this.content.length > 0) {
         if (this.contentStream == null) {
            this.contentStream = new ByteArrayInputStream(this.content);
         }

         return this.contentStream;
      } else {
         return this.getDataStream();
      }
   }

   public OutputStream getOutputStream() {
      return this.outputStream;
   }
}
