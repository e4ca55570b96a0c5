package n4e.core.system;

/**
 * The settings of the system that are fixed for every program of the framework.
 */
public class SystemService {

	/** name of the core database, the one with the table Client */
	private static final String CORE_DBNAME = "core";

	/** the business surroundings: the short name of the customer */
	private static final String BUSINESS_SURROUNDINGS = "n4e";

	/** should the sql result sets log their statements */
	public static boolean getDatabaseSQLResultSetDebug() { return GlobalsDialog.debug; }

	/** date pattern of the system */
	public static String getDateDef() { return "dd.MM.yyyy"; }

	public static String getCoreDbname() { return CORE_DBNAME; }

	public static String getBusinessSurroundings() { return BUSINESS_SURROUNDINGS; }
}
