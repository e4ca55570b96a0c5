package n4e.core.database;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Knows the databases of the program: each name is an embedded HSQLDB file database
 * data/&lt;name&gt; in the working directory, opened by the first connection. At the end of the
 * program the opened databases are shut down.
 */
public class DatabaseManager {

	private static final String USER = "SA";
	private static final String PASSWORD = "";

	private static final HashMap<String, DatabaseConnectionSet> sets = new HashMap<String, DatabaseConnectionSet>();

	static {
		Runtime.getRuntime().addShutdownHook(new Thread(DatabaseManager::shutdownAll, "database shutdown"));
	}

	/**
	 * @param databasename name of the database
	 * @return the connection set of the database, the same for every call with this name
	 */
	public static synchronized DatabaseConnectionSet getDatabaseConnectionSet(String databasename) {
		DatabaseConnectionSet set = sets.get(databasename);
		if (set == null) {
			set = new DatabaseConnectionSet(databasename, getUrl(databasename), USER, PASSWORD);
			sets.put(databasename, set);
		}
		return set;
	}

	/**
	 * @param databasename name of the database
	 * @return the JDBC URL of the database in the folder data of the working directory
	 */
	private static String getUrl(String databasename) {
		String path = new File("").getAbsolutePath() + "/data/" + databasename;
		return "jdbc:hsqldb:file:" + path + ";hsqldb.write_delay=false";
	}

	private static void shutdownAll() {
		ArrayList<DatabaseConnectionSet> all;
		synchronized (DatabaseManager.class) {
			all = new ArrayList<DatabaseConnectionSet>(sets.values());
		}
		for (DatabaseConnectionSet set : all) set.shutdown();
	}
}
