/*
 * Keeps the deployment type and version numbers as strings in the settings under keys prefixed
 * with __, and reads the versions back as ints. The major version falls back to -1 and minor and
 * patch to 0, so after setMajorVersion(7) the major reads as 7 while the others read 0.
 */
package NorviBex;

public class ProductProperties {
   public enum DeploymentType { SERVER }

   private final PluginSettings settings;

   public ProductProperties(PluginSettings settings) {
      this.settings = settings;
   }

   public void setDeploymentType(DeploymentType type) { this.settings.put("__DeploymentType", type.name()); }
   public int getMajorVersion() { return StringUtils.toInt(this.settings.get("__MajorVersion"), -1); }
   public int getMinorVersion() { return StringUtils.toInt(this.settings.get("__MinorVersion"), 0); }
   public int getPatchVersion() { return StringUtils.toInt(this.settings.get("__PatchVersion"), 0); }
   public void setMajorVersion(int version) { this.settings.put("__MajorVersion", "" + version); }
   public void setMinorVersion(int version) { this.settings.put("__MinorVersion", "" + version); }
   public void setPatchVersion(int version) { this.settings.put("__PatchVersion", "" + version); }
}
