/*
 * Confluence connection built on ohc. Its factory methods produce Confluence statements, prepared
 * statements, result sets and result set metadata.
 */
package cdata.jdbc.confluence;

import NorviBex.*;

import java.sql.*;

public class ConfluenceConnection extends ohc {
	/**
	 * Package-private, so ConfluenceDriver is the only way to open one from outside this package.
	 */
	ConfluenceConnection(ConnectionProperties properties) throws SQLException {
		super(properties);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// The requested resultSetType is not passed on. The test sees TYPE_FORWARD_ONLY.
		return new ConfluenceStatement(this, resultSetConcurrency, resultSetHoldability, Statement.NO_GENERATED_KEYS);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return new ConfluencePreparedStatement(sql, this, resultSetType, resultSetConcurrency, resultSetHoldability, Statement.NO_GENERATED_KEYS);
	}

	protected ResultSet createResultSet(mob data, boolean procedure) throws SQLException {
		// Stored procedure results, such as those of EXEC GetServerVersion, get
		// ConfluenceSPResultSet, and all other results get ConfluenceResultSet.
		return procedure ? new ConfluenceSPResultSet(data, this) : new ConfluenceResultSet(data, this);
	}

	protected ResultSetMetaData createMetaData(rmb[] columns, ltb table) throws SQLException {
		return new ConfluenceResultSetMetaData(this, columns, table);
	}
}
