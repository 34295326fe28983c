package cdata.jdbc.confluence;

import NorviBex.cnb;

/**

 An interface that contains additional methods available from the driver's exceptions.

 */
public interface IDriverSQLException {
	
	/**
	 
     Checks if this error was produced by the given source. 
     @param source The source name to check against.
     @return True if the error was produced by the given source, false otherwise.
	 
	 */
	public boolean containsErrorSource(String source);
	
	/**
 
     Returns the error code associated with the given source, if it exists.
     @param source Return the error code of this source.
     @return The error code associated with the specified source.
	 
	 */
	public int getErrorCodeFromSource(String source);
	
	/**
	 
	 Checks if this error contains the given error code.
	 @param error The error code to look for.
     @return True if the given error code is matched, false otherwise. 
	 
	 */
	public boolean containsErrorCode(int error);
	
	/**
	 * Looks up a property of this error by name.
	 */
	public String findErrorProperty(String errorProperty);

	/**
	
    Returns a String representation of this exception's error records.  
    @return A String representing the error records.

	 */
	public String formatErrorRecords();

	/**
	 * The visitor is typed as Object, so each implementation decides which visitors it accepts;
	 * any exception reaches the caller.
	 */
	public void visit(Object visitor) throws Exception;

	/**
	 * Takes no argument, unlike java.sql.Wrapper.unwrap(Class).
	 */
	public cnb unwrap();

}
