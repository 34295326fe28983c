/*
 * End-to-end tests that go through DriverManager to an in-process ConfluenceStandIn HTTP server.
 * They cover batch inserts, queries, metadata, updates, deletes, audit records, a stored
 * procedure, structured error details and a rejected login.
 */
package cdata.jdbc.confluence;

import static org.junit.Assert.*;

import NorviBex.cnb;
import java.sql.*;
import java.util.*;
import java.util.function.Consumer;
import org.junit.*;
import standin.ConfluenceStandIn;

public class ConfluenceDriverTest {
	ConfluenceStandIn server;
	Statement stmt;

	Statement connect(String password) throws SQLException {
		// The URL pairs carry the server address and Basic credentials, so only the password
		// varies between calls.
		return DriverManager.getConnection("jdbc:confluence:URL=" + server.getUrl() + ";User=admin;Password=" + password).createStatement();
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the server pick a free port. The server accepts admin/secret or the token,
		// and its manifest reports version 8.0.1.
		server = new ConfluenceStandIn(0, "admin", "secret", "token", "8.0.1");
		// Each test gets a fresh server with empty content and a new statement.
		stmt = connect("secret");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void writeQueryAndMetadata() throws Exception {
		PreparedStatement insert = stmt.getConnection().prepareStatement("INSERT INTO Pages (Title, Space) VALUES (?, 'S')");
		insert.setString(1, "A");
		insert.addBatch();
		insert.setString(1, "B");
		insert.addBatch();
		// Each batched insert reports one row.
		assertArrayEquals(new int[] {1, 1}, insert.executeBatch());
		ResultSet rs = stmt.executeQuery("SELECT Id, Title FROM Pages WHERE Space = 'S' AND Title = 'B'");
		assertEquals(ResultSet.TYPE_FORWARD_ONLY, stmt.getResultSetType());
		// The server assigns ids from 1000, so "A" is 1000 and "B" is 1001.
		assertTrue(rs.next() && rs.getString("Id").equals("1001"));
		ResultSetMetaData meta = rs.getMetaData();
		// 12 is java.sql.Types.VARCHAR, and the table name comes from the column metadata.
		assertEquals("2 Title 12 Pages", meta.getColumnCount() + " " + meta.getColumnName(2) + " " + meta.getColumnType(2) + " " + meta.getTableName(2));
		// The doubled quote is SQL's escape, so the title sent is "It's C".
		assertEquals(1, stmt.executeUpdate("UPDATE Pages SET Title = 'It''s C' WHERE Id = 1001"));
		rs = stmt.executeQuery("SELECT * FROM Pages WHERE Id = '1001'");
		assertTrue(rs.next());
		// The update raises the server's version number from 1 to 2.
		assertEquals("It's C 2", rs.getString("Title") + " " + rs.getLong("Version"));
		assertEquals(1, stmt.executeUpdate("DELETE FROM Pages WHERE Id = 1001"));
		rs = stmt.executeQuery("SELECT Summary FROM AuditRecords");
		// The first audit entry records the first insert, POST with id 1000.
		assertTrue(rs.next() && rs.getString(1).equals("POST 1000"));
		assertEquals("Column 'Space' is required.", assertThrows(SQLException.class, () -> stmt.executeUpdate("INSERT INTO Pages (Title) VALUES ('x')")).getMessage());
	}

	@Test
	public void procedureAndErrors() throws Exception {
		ResultSet rs = stmt.executeQuery("EXEC GetServerVersion");
		assertTrue(rs instanceof ConfluenceSPResultSet && rs.next());
		assertEquals("8.0.1", rs.getInt("Major") + "." + rs.getInt("Minor") + "." + rs.getInt("Patch"));
		// Id 9 was never created, so the server answers 404.
		IDriverSQLException e = (IDriverSQLException) assertThrows(SQLException.class, () -> stmt.executeQuery("SELECT * FROM Pages WHERE Id = 9"));
		assertTrue(e.containsErrorSource("REST") && e.containsErrorCode(404));
		assertEquals("NotFound", e.findErrorProperty("reason"));
		List<cnb> records = new ArrayList<>();
		e.visit((Consumer<cnb>) records::add);
		// visit hands over the records in chain order, and the first record is the wrapped cnb
		// itself.
		assertEquals("[REST 404] No content found with id: 9\n" + e.unwrap(), e.formatErrorRecords() + records.get(0));
		SQLException denied = assertThrows(SQLException.class, () -> connect("wrong"));
		// A wrong password makes the server answer 401 "Unauthorized", which surfaces as the
		// message and as the REST source's code.
		assertEquals("Unauthorized 401", denied.getMessage() + " " + ((IDriverSQLException) denied).getErrorCodeFromSource("REST"));
	}
}
