package n4e.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.hsqldb.jdbc.JDBCConnection;

/**
 * The connections to one database: a pool which hands out connections (conn) and takes them
 * back (connClose). Get it from DatabaseManager.getDatabaseConnectionSet.
 */
public class DatabaseConnectionSet {

	/** most connections kept open for reuse */
	private static final int MAX_IDLE = 8;

	private final String databasename;
	private final String url;
	private final String user;
	private final String password;
	private final DatabaseSystem databaseSystem;
	private final ArrayList<DatabaseConnection> idle = new ArrayList<DatabaseConnection>();
	/** true once a connection was opened */
	private boolean opened = false;

	DatabaseConnectionSet(String databasename, String url, String user, String password) {
		this.databasename = databasename;
		this.url = url;
		this.user = user;
		this.password = password;
		this.databaseSystem = new DatabaseSystem(databasename);
	}

	/**
	 * @return a connection in autocommit mode; give it back with connClose
	 */
	public synchronized DatabaseConnection conn() throws Exception {
		if (databasename == null || databasename.trim().length() == 0 || databasename.indexOf(';') >= 0)
			throw new Exception("no valid database name: " + databasename);
		while (idle.size() > 0) {
			DatabaseConnection conn = idle.remove(idle.size() - 1);
			Connection jdbc = conn.getJdbcConnection();
			try {
				if (isUsable(jdbc)) {
					jdbc.setAutoCommit(true);
					return conn;
				}
			} catch (SQLException ex) {
				// not usable any more
			}
			closeQuietly(jdbc);
		}
		Connection jdbc = DriverManager.getConnection(url, user, password);
		opened = true;
		jdbc.setAutoCommit(true);
		return new DatabaseConnection(jdbc, databaseSystem);
	}

	/**
	 * Takes a connection back. An open transaction is rolled back.
	 * @param conn the connection from conn(), null is ignored
	 */
	public synchronized void connClose(DatabaseConnection conn) {
		if (conn == null || idle.contains(conn)) return;
		Connection jdbc = conn.getJdbcConnection();
		try {
			if (!isUsable(jdbc)) {
				closeQuietly(jdbc);
				return;
			}
			if (!jdbc.getAutoCommit()) {
				jdbc.rollback();
				jdbc.setAutoCommit(true);
			}
			if (idle.size() < MAX_IDLE) {
				idle.add(conn);
				return;
			}
		} catch (SQLException ex) {
			// not reusable, closed below
		}
		closeQuietly(jdbc);
	}

	/**
	 * Closes the kept connections and the database (statement SHUTDOWN), so its files are
	 * complete and unlocked. A later conn() opens the database again.
	 */
	synchronized void shutdown() {
		if (!opened) return;
		try {
			DatabaseConnection conn = conn();
			Statement st = conn.getJdbcConnection().createStatement();
			st.execute("SHUTDOWN");
			st.close();
			closeQuietly(conn.getJdbcConnection());
		} catch (Exception ex) {
			databaseSystem.writeLine2Log("shutdown of database " + databasename + " failed: " + ex.getMessage());
		}
		while (idle.size() > 0) closeQuietly(idle.remove(idle.size() - 1).getJdbcConnection());
		opened = false;
		databaseSystem.closeLog();
	}

	/**
	 * @return false when the connection or its database session is closed; a SQL statement
	 * SHUTDOWN closes the sessions of all connections of the database, which still report open
	 */
	private boolean isUsable(Connection jdbc) throws SQLException {
		if (jdbc.isClosed()) return false;
		if (jdbc instanceof JDBCConnection) return !((JDBCConnection) jdbc).getSession().isClosed();
		return jdbc.isValid(0);
	}

	private void closeQuietly(Connection jdbc) {
		try {
			jdbc.close();
		} catch (SQLException ex) {
			// nothing left to do
		}
	}
}
