package n4e.core.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import n4e.core.tool.Tool4Throwable;

/**
 * Runs a query and keeps its result set until closeResultSet. The result set is scrollable
 * (isFirst and isLast work) and read only. Without a given connection it takes one of the
 * database's connection set and gives it back in closeResultSet.
 */
public class DatabaseSQLResultSet {

	private final String databasename;
	private DatabaseConnection conn;
	/** true while conn was taken here and must be given back */
	private boolean ownconn = false;
	private DatabaseConnectionSet connectionSet = null;
	private Statement statement = null;
	private ResultSet resultSet = null;
	private boolean debug = false;

	/**
	 * @param databasename	the database, used when conn is null
	 * @param conn			the connection to use, it stays open; null: take an own one
	 */
	public DatabaseSQLResultSet(String databasename, DatabaseConnection conn) {
		this.databasename = databasename;
		this.conn = conn;
	}

	/** true: the queries are written to System.out */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Runs the query; a result set of an earlier query of this object is closed first.
	 * @param sql the query
	 * @return its result set, scroll insensitive and read only
	 */
	public ResultSet getResultSet(String sql) throws Exception {
		closeStatement();
		if (conn == null) {
			connectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
			conn = connectionSet.conn();
			ownconn = true;
		}
		if (debug) System.out.println(Tool4Throwable.getMessage4Log("DatabaseSQLResultSet " + databasename + ": " + sql));
		try {
			statement = conn.getJdbcConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = statement.executeQuery(sql);
		} catch (Exception ex) {
			closeResultSet();
			throw ex;
		}
		return resultSet;
	}

	/**
	 * Closes the result set and its statement, and gives back the connection if it was taken
	 * here. Closing twice does no harm.
	 */
	public void closeResultSet() {
		closeStatement();
		if (ownconn) {
			connectionSet.connClose(conn);
			conn = null;
			ownconn = false;
		}
	}

	private void closeStatement() {
		try {
			if (resultSet != null) resultSet.close();
		} catch (SQLException ex) {
			// closed with its statement
		}
		resultSet = null;
		try {
			if (statement != null) statement.close();
		} catch (SQLException ex) {
			// nothing left to do
		}
		statement = null;
	}
}
