package NorviBex;

public class ErrorReasons {
   public static class NotFound extends ErrorReasons {
   }
}
