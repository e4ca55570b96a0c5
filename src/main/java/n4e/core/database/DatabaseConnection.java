package n4e.core.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * A connection to a database, handed out by its DatabaseConnectionSet (conn) and given back to
 * it (connClose). It starts in autocommit mode; a transaction sets autocommit false and ends with
 * commit or rollback.
 */
public class DatabaseConnection {

	private final Connection connection;
	private final DatabaseSystem databaseSystem;

	DatabaseConnection(Connection connection, DatabaseSystem databaseSystem) {
		this.connection = connection;
		this.databaseSystem = databaseSystem;
	}

	public void setAutoCommit(boolean autocommit) throws Exception {
		connection.setAutoCommit(autocommit);
	}

	/** commits the transaction; in autocommit mode everything is committed already */
	public void commit() throws Exception {
		if (!connection.getAutoCommit()) connection.commit();
	}

	/** rolls the transaction back; in autocommit mode there is nothing to roll back */
	public void rollback() throws Exception {
		if (!connection.getAutoCommit()) connection.rollback();
	}

	public PreparedStatement prepareStatement(String sql) throws Exception {
		return connection.prepareStatement(sql);
	}

	public Statement createStatement() throws Exception {
		return connection.createStatement();
	}

	/**
	 * Writes a line to the log of the database system, e.g. the sql statement about to run.
	 * @param source	the class which writes
	 * @param kind		what the text is, e.g. "sql statement"
	 * @param text		the text
	 */
	public void connectionlog(String source, String kind, String text) {
		databaseSystem.writeLine2Log(source + " " + kind + ": " + text);
		databaseSystem.flushLog();
	}

	public DatabaseSystem getDatabaseSystem() {
		return databaseSystem;
	}

	/** the JDBC connection, for the classes of this package */
	Connection getJdbcConnection() {
		return connection;
	}
}
