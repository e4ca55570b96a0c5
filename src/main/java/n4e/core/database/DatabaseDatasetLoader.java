package n4e.core.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import n4e.core.list.List4SysUser;

/**
 * Loads all datasets of a table which meet a condition, each as an object of the table's class:
 * n4e.&lt;module&gt;.dbaccess.DbAccess&lt;Table&gt; (or DbAccessRead&lt;Table&gt;), and
 * n4e.core.dbaccess.DbAccess[Read]&lt;Table&gt; when the module has no such class.
 */
public class DatabaseDatasetLoader {

	private static final String CORE_PACKAGE = "n4e.core.dbaccess.";

	/** the connection given to the constructor; null: connections of the table's database */
	private DatabaseConnection conn = null;

	public DatabaseDatasetLoader() {
	}

	/**
	 * @param conn the connection for the queries and the loaded objects; it stays open
	 */
	public DatabaseDatasetLoader(DatabaseConnection conn) {
		this.conn = conn;
	}

	/**
	 * Loads the datasets as objects which can be written (DbAccess&lt;Table&gt;).
	 * @param user		the user, only datasets of his client are loaded
	 * @param table		the table
	 * @param fieldlist	the fields to load: null (standard fields), "all" or "f1,f2"
	 * @param privfkey	the private foreign keys to load with: null, "all" or "k1;k2(fieldlist)"
	 * @param publfkey	the public foreign keys to load with: null, "all" or "k(fieldlist|order)"
	 * @param sqlAdd	a sql condition without WHERE, null for none
	 * @param orderby	the columns to order by, without ORDER BY, null for none
	 * @param module	the module whose package n4e.&lt;module&gt;.dbaccess may hold the class
	 * @return the objects, each with its own errCode; empty when no dataset meets the condition
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getDataSet(List4SysUser user, String table, String fieldlist, String privfkey, String publfkey,
			String sqlAdd, String orderby, String module) throws Exception {
		return load("DbAccess", user, table, fieldlist, privfkey, publfkey, sqlAdd, orderby, module);
	}

	/**
	 * Loads the datasets as objects which can only be read (DbAccessRead&lt;Table&gt;); the
	 * parameters are those of getDataSet.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getDataSetRead(List4SysUser user, String table, String fieldlist, String privfkey, String publfkey,
			String sqlAdd, String orderby, String module) throws Exception {
		return load("DbAccessRead", user, table, fieldlist, privfkey, publfkey, sqlAdd, orderby, module);
	}

	private ArrayList<Object> load(String prefix, List4SysUser user, String table, String fieldlist, String privfkey,
			String publfkey, String sqlAdd, String orderby, String module) throws Exception {
		Class<?> cls = getDbAccessClass(prefix + table.trim(), module);

		// an instance for the user only, it knows the database and the client of the table
		DbAccessRead prototype = (DbAccessRead) construct(cls.getConstructor(List4SysUser.class), user);

		ArrayList<String> uniqueids = getUniqueids(prototype, sqlAdd, orderby);

		Constructor<?> loading = cls.getConstructor(DatabaseConnection.class, List4SysUser.class,
				String.class, String.class, String.class, String.class);
		ArrayList<Object> result = new ArrayList<Object>();
		for (String uid : uniqueids) {
			result.add(construct(loading, conn, user, uid, fieldlist, privfkey, publfkey));
		}
		return result;
	}

	/**
	 * @return the uniqueids of the table's datasets of the client which meet sqlAdd, in the order
	 */
	private ArrayList<String> getUniqueids(DbAccessRead prototype, String sqlAdd, String orderby) throws Exception {
		String client = prototype.getClient();
		boolean withClient = prototype.read_with_client && client != null && client.length() > 0;
		boolean withAdd = sqlAdd != null && sqlAdd.trim().length() > 0;

		String sqlStatement = "SELECT uniqueid FROM " + prototype.dbtablename;
		if (withClient && withAdd) sqlStatement += " WHERE (client=?) AND (" + sqlAdd + ")";
		else if (withClient)       sqlStatement += " WHERE (client=?)";
		else if (withAdd)          sqlStatement += " WHERE (" + sqlAdd + ")";
		if (orderby != null && orderby.trim().length() > 0) sqlStatement += " ORDER BY " + orderby;

		DatabaseConnectionSet connectionSet = null;
		DatabaseConnection queryconn = conn;
		if (queryconn == null) {
			connectionSet = DatabaseManager.getDatabaseConnectionSet(prototype.databasename);
			queryconn = connectionSet.conn();
		}
		ArrayList<String> uniqueids = new ArrayList<String>();
		try {
			queryconn.connectionlog("DatabaseDatasetLoader", "sql statement", sqlStatement);
			PreparedStatement ps = queryconn.prepareStatement(sqlStatement);
			try {
				if (withClient) ps.setString(1, client);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) uniqueids.add(rs.getString(1));
				rs.close();
			} finally {
				ps.close();
			}
		} finally {
			if (connectionSet != null) connectionSet.connClose(queryconn);
		}
		return uniqueids;
	}

	/**
	 * @param name		the class name without package, as DbAccessKeySet
	 * @param module	the module, as core
	 * @return the class of the module's dbaccess package, or else of n4e.core.dbaccess
	 */
	private Class<?> getDbAccessClass(String name, String module) throws Exception {
		if (module != null && !module.equals("core")) {
			try {
				return Class.forName("n4e." + module + ".dbaccess." + name);
			} catch (ClassNotFoundException ex) {
				// the module has no own class for the table
			}
		}
		return Class.forName(CORE_PACKAGE + name);
	}

	/** creates the object; a failure of its constructor is thrown as it is */
	private Object construct(Constructor<?> constructor, Object... args) throws Exception {
		try {
			return constructor.newInstance(args);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) throw (Exception) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw ex;
		}
	}
}
