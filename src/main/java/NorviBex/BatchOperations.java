/*
 * Keeps a batch's parameter sets and their count in the request context's cache under fixed keys,
 * where CommandExecutor.run reads them.
 */
package NorviBex;

import java.util.ArrayList;

public class BatchOperations {
   public static void setThreshold(RequestContext requestContext, int threshold) { requestContext.getCache().put("BATCHTHRESHOLD", threshold); }
   /**
    * A threshold that was never set reads as 0, which gives a run no iterations.
    */
   public static int getThreshold(RequestContext requestContext) { return (Integer)requestContext.getCache().getOrDefault("BATCHTHRESHOLD", 0); }
   public static void setItems(RequestContext requestContext, ArrayList<ConnectionProperties> items) { requestContext.getCache().put("BATCHITEMS", items); }

   @SuppressWarnings("unchecked")
   public static ArrayList<ConnectionProperties> getItems(RequestContext requestContext) { return (ArrayList<ConnectionProperties>)requestContext.getCache().get("BATCHITEMS"); }
}
