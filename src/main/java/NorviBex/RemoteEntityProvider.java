/*
 * Makes the protected constructor public, so callers can choose the audit API.
 */
package NorviBex;

public class RemoteEntityProvider extends DefaultEntityProvider {
   public RemoteEntityProvider(boolean newAuditApi) {
      super(newAuditApi);
   }
}
