/*
 * A JDBC ResultSet that declares no members of its own, so all its behaviour is inherited from
 * vhc.
 */
package cdata.jdbc.confluence;

import NorviBex.mob;
import NorviBex.ohc;
import NorviBex.vhc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfluenceResultSet extends vhc implements ResultSet {
	/**
	 * Package-private, so only classes in this package can create one.
	 */
	ConfluenceResultSet(mob data, ohc connection) throws SQLException {
		super(data, connection);
	}
	
}
