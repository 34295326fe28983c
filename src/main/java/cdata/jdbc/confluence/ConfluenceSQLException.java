/*
 * Adapts a cnb to SQLException. The message and vendor code come from the cnb, which is also kept
 * as the cause. The IDriverSQLException queries search its records, meaning that cnb and any cnb
 * causes, in chain order.
 */
package cdata.jdbc.confluence;

import NorviBex.cnb;

import java.sql.SQLException;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class ConfluenceSQLException extends SQLException implements IDriverSQLException {
	private final cnb error;

	public ConfluenceSQLException(cnb error) {
		// SQLState is left null, and the vendor code is the cnb code.
		super(error.getMessage(), null, error.getCode(), error);
		this.error = error;
	}

	private Stream<cnb> records() {
		return this.error.getRecords().stream();
	}

	public boolean containsErrorSource(String source) {
		return this.records().anyMatch(r -> r.getSource().equals(source));
	}

	public int getErrorCodeFromSource(String source) {
		// Gives the code of the first record from that source, or -1 when none matches.
		return this.records().filter(r -> r.getSource().equals(source)).mapToInt(cnb::getCode).findFirst().orElse(-1);
	}

	public boolean containsErrorCode(int error) {
		return this.records().anyMatch(r -> r.getCode() == error);
	}

	public String findErrorProperty(String errorProperty) {
		// Returns the value from the first record that has the property, or null.
		return this.records().map(r -> r.getProperties().get(errorProperty)).filter(v -> v != null).findFirst().orElse(null);
	}

	public String formatErrorRecords() {
		// Writes one line per record, such as "[REST 404] No content found with id: 9\n".
		return this.records().map(r -> "[" + r.getSource() + " " + r.getCode() + "] " + r.getMessage() + "\n").reduce("", String::concat);
	}

	/** Hands a Consumer of cnb each record. */
	@SuppressWarnings("unchecked")
	public void visit(Object visitor) throws Exception {
		// The cast is checked only against Consumer, so any other object throws
		// ClassCastException.
		this.records().forEach((Consumer<cnb>) visitor);
	}

	public cnb unwrap() {
		return this.error;
	}
}
