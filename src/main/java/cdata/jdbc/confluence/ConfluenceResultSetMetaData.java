/*
 * JDBC ResultSetMetaData built from a connection, an rmb column array and an ltb table, all passed
 * unchanged to whc.
 */
package cdata.jdbc.confluence;

import NorviBex.ltb;
import NorviBex.ohc;
import NorviBex.rmb;
import NorviBex.whc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ConfluenceResultSetMetaData extends whc implements ResultSetMetaData {
	/**
	 * Package-private, so only code in this package can construct it.
	 */
	ConfluenceResultSetMetaData(ohc connection, rmb[] columns, ltb table) throws SQLException {
		super(connection, columns, table);
	}
	
}
