package n4e.core.database;

import java.sql.PreparedStatement;
import java.util.StringTokenizer;

/**
 * Base of the classes which read and write the datasets of one table (DbAccess&lt;Table&gt;).
 * Besides the reading part it holds the connection set of the table's database and the switch
 * for the protocol of deletions.
 */
public abstract class DbAccess extends DbAccessRead {

	/** name of the table which takes the protocol; its own deletions are not protocolled */
	private static final String PROTOCOL_TABLE = "Protocol";

	/** the connection set of the table's database, set by setWorkFields */
	protected DatabaseConnectionSet myDatabaseConnectionSet = null;
	/** true: deletions are written to the protocol table */
	protected boolean protocol = false;

	public DbAccess() {
	}

	/**
	 * Switches the protocol of deletions on, except for the protocol table itself.
	 * @param tablename the table of this instance
	 */
	protected void setProtocol(String tablename) {
		protocol = tablename != null && !tablename.equalsIgnoreCase(PROTOCOL_TABLE);
	}

	/**
	 * Marks the key words this dataset refers to as used (KeyWord.inuse = 1), in the transaction
	 * of conn. A key word is referred to by a private foreign key whose table in tblnameofprivk
	 * (same position as the key in privateforeignkey) is KeyWord.
	 * @param conn the connection of the insert or update
	 */
	protected void setKeyWordsAsUsed(DatabaseConnection conn) throws Exception {
		if (tblnameofprivk == null || privateforeignkey == null) return;
		StringTokenizer tables = new StringTokenizer(tblnameofprivk, ",");
		StringTokenizer keys = new StringTokenizer(privateforeignkey, ";");
		while (tables.hasMoreTokens() && keys.hasMoreTokens()) {
			String table = tables.nextToken().trim();
			String key = keys.nextToken().trim();
			if (!table.equals("KeyWord")) continue;
			String keyword = getFieldAsStringKey(key, Boolean.TRUE);
			if (keyword == null || keyword.trim().length() == 0) continue;
			String sqlStatement = "UPDATE KeyWord SET inuse=1 WHERE uniqueid=?";
			conn.connectionlog("DbAccess", "sql statement", sqlStatement);
			PreparedStatement ps = conn.prepareStatement(sqlStatement);
			try {
				ps.setString(1, keyword.trim());
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
	}

	/** inserts (new dataset) or updates (loaded dataset); with conn null in an own transaction */
	public abstract boolean putToSink(DatabaseConnection conn) throws Exception;

	/** sets a field from its text form (flags as yes/no or 0/1) */
	public abstract void setFieldAsString(String fieldname, String value) throws Exception;
}
