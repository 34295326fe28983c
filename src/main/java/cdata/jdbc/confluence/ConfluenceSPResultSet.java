/*
 * A JDBC ResultSet that extends xhc rather than vhc and declares no members of its own.
 */
package cdata.jdbc.confluence;

import NorviBex.mob;
import NorviBex.ohc;
import NorviBex.xhc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfluenceSPResultSet extends xhc implements ResultSet {
	/**
	 * Package-private; it forwards data and connection unchanged to xhc.
	 */
	ConfluenceSPResultSet(mob data, ohc connection) throws SQLException {
		super(data, connection);
	}
	
}
