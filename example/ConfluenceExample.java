/*
 * Runs a JDBC round trip through the Confluence driver: two parameterised inserts, a query that
 * prints column metadata and rows, an update of the first Id read, a delete of the last, a
 * GetServerVersion procedure call, and a second delete of the same Id whose SQLException is
 * printed through the driver's own exception type.
 */
import cdata.jdbc.confluence.IDriverSQLException;

import java.sql.*;

/**
 * Connects, writes, reads and fails against the stand-in that the README starts on port 8090.
 */
public class ConfluenceExample {
	public static void main(String[] args) throws SQLException {
		Connection conn = DriverManager.getConnection("jdbc:confluence:URL=http://127.0.0.1:8090;User=admin;Password=secret");
		// Only Title is a parameter; Space is a literal, so each execution sets index 1 alone.
		PreparedStatement insert = conn.prepareStatement("INSERT INTO Pages (Title, Space) VALUES (?, 'DOCS')");
		for (String title : new String[] {"Release notes", "Road map"}) {
			insert.setString(1, title);
			System.out.println("Inserted " + insert.executeUpdate() + ": " + title);
		}
		Statement stmt = conn.createStatement();
		ResultSet pages = stmt.executeQuery("SELECT Id, Title, Version FROM Pages WHERE Space = 'DOCS'");
		ResultSetMetaData meta = pages.getMetaData();
		System.out.println(meta.getTableName(1) + ": " + meta.getColumnName(1) + " | " + meta.getColumnName(2) + " | " + meta.getColumnName(3));
		String first = null, last = null;
		while (pages.next()) {
			last = pages.getString(1);
			// first keeps the first Id read and last tracks the latest; with no rows both stay
			// null.
			first = first == null ? last : first;
			System.out.println(last + " | " + pages.getString(2) + " | " + pages.getLong(3));
		}
		// Java evaluates the operands left to right, so the update runs before the delete.
		System.out.println("Updated " + stmt.executeUpdate("UPDATE Pages SET Title = 'Notes' WHERE Id = " + first) + ", deleted " + stmt.executeUpdate("DELETE FROM Pages WHERE Id = " + last));
		ResultSet version = stmt.executeQuery("EXEC GetServerVersion");
		// next() must move onto the single row before getInt can read it.
		version.next();
		System.out.println("Server " + version.getInt("Major") + "." + version.getInt("Minor") + "." + version.getInt("Patch"));
		try {
			// This Id was deleted above, so the statement is expected to fail here.
			stmt.executeUpdate("DELETE FROM Pages WHERE Id = " + last);
		} catch (SQLException e) {
			System.out.print(((IDriverSQLException) e).formatErrorRecords());
		}
	}
}
