/*
 * JDBC driver that registers itself with DriverManager when the class loads and turns a
 * jdbc:confluence: URL into a ConfluenceConnection. Properties are built in three layers:
 * defaults, then the Properties argument, then the URL pairs, each layer overwriting the earlier
 * keys.
 */
package cdata.jdbc.confluence;

import NorviBex.ConnectionDefaults;
import NorviBex.ConnectionProperties;

import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver's start: jdbc:confluence: and Name=Value; pairs, which win over the given properties.
 */
public class ConfluenceDriver implements Driver {
	static {
		try {
			DriverManager.registerDriver(new ConfluenceDriver());
		} catch (SQLException e) {
			// If registration fails, class initialisation fails, so the driver is never
			// half-loaded.
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!this.acceptsURL(url)) {
			// Returning null for a foreign URL follows the JDBC contract, letting DriverManager
			// try other drivers.
			return null;
		}
		ConnectionProperties properties = new ConnectionDefaults().createProperties();
		info.forEach((name, value) -> properties.put(name.toString(), value.toString()));
		for (String pair : url.substring(16).split(";")) {
			String[] nameValue = pair.split("=", 2);
			properties.put(nameValue[0].trim(), nameValue.length > 1 ? nameValue[1].trim() : "");
		}
		return new ConfluenceConnection(properties);
	}

	public boolean acceptsURL(String url) { return url != null && url.startsWith("jdbc:confluence:"); }
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
