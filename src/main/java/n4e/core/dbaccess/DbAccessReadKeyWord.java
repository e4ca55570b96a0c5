/*
 * Reads one KeyWord record into this object's fields and describes those fields for display. The
 * constructors pick a message tool by the user's language. All but the no-argument and user-only
 * constructors call initiate, which stores the load settings and runs loadFromTable. loadFromTable
 * builds a SELECT from eight fixed audit columns plus the requested columns and accepts only a
 * single matching row. It copies that row into the fields by column position, then can load the
 * linked KeySet record and any referencing datasets. getFieldAsStringKey, getDefData and
 * getTranslationText then return values, field metadata and German labels, while getDataSet reruns
 * the stored load settings as a multi-row query.
 */
package n4e.core.dbaccess;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccessRead;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;

/**
 * Holds one KeyWord row: five name slots, five descriptions, five parameters, two integer flags
 * and a link to a KeySet reader. Audit fields such as uniqueid, version and client, the error
 * fields errCode and errMess, and the load settings are inherited from DbAccessRead.
 */
public class DbAccessReadKeyWord extends DbAccessRead {
	
	/**
	 * String fields start as empty strings, but resetFields sets them to null before every load.
	 * After a load, any column that was not requested stays null, and getFieldAsStringKey turns
	 * that null back into an empty string.
	 */
	private String name = "";
	private String name2 = "";
	private String name3 = "";
	private String name4 = "";
	private String name5 = "";
	/**
	 * Flag stored as an int. getFieldAsStringKey shows the value 1 with message msg0015 and every
	 * other value with msg0016.
	 */
	private int canchangename = 0;
	private String description = "";
	private String description2 = "";
	private String description3 = "";
	private String description4 = "";
	private String description5 = "";
	private String parameter1 = "";
	private String parameter2 = "";
	private String parameter3 = "";
	private String parameter4 = "";
	private String parameter5 = "";
	private int candelete = 0;
    /**
     * Starts as an empty KeySet reader and is set to null by resetFields. It is replaced only when
     * the idkeyset private key loads without error.
     */
    private DbAccessReadKeySet myDbAccessReadKeySet = new DbAccessReadKeySet();

//--------------------setter and getter--------------------------------------------------
	//name
	public void setName(String input) {
		name = input;
	}

	public String getName() {
		return name;
	}
	//name2
	public void setName2(String input) {
		name2 = input;
	}

	public String getName2() {
		return name2;
	}
	//name3
	public void setName3(String input) {
		name3 = input;
	}

	public String getName3() {
		return name3;
	}
	//name4
	public void setName4(String input) {
		name4 = input;
	}

	public String getName4() {
		return name4;
	}
	//name5
	public void setName5(String input) {
		name5 = input;
	}

	public String getName5() {
		return name5;
	}
	//canchangename
	public void setCanchangename(int input) {
		canchangename = input;
	}

	public int getCanchangename() {
		return canchangename;
	}
	//description
	public void setDescription(String input) {
		description = input;
	}

	public String getDescription() {
		return description;
	}
	//description2
	public void setDescription2(String input) {
		description2 = input;
	}

	public String getDescription2() {
		return description2;
	}
	//description3
	public void setDescription3(String input) {
		description3 = input;
	}

	public String getDescription3() {
		return description3;
	}
	//description4
	public void setDescription4(String input) {
		description4 = input;
	}

	public String getDescription4() {
		return description4;
	}
	//description5
	public void setDescription5(String input) {
		description5 = input;
	}

	public String getDescription5() {
		return description5;
	}
	//parameter1
	public void setParameter1(String input) {
		parameter1 = input;
	}

	public String getParameter1() {
		return parameter1;
	}
	//parameter2
	public void setParameter2(String input) {
		parameter2 = input;
	}

	public String getParameter2() {
		return parameter2;
	}
	//parameter3
	public void setParameter3(String input) {
		parameter3 = input;
	}

	public String getParameter3() {
		return parameter3;
	}
	//parameter4
	public void setParameter4(String input) {
		parameter4 = input;
	}

	public String getParameter4() {
		return parameter4;
	}
	//parameter5
	public void setParameter5(String input) {
		parameter5 = input;
	}

	public String getParameter5() {
		return parameter5;
	}
	//candelete
	public void setCandelete(int input) {
		candelete = input;
	}

	public int getCandelete() {
		return candelete;
	}
    //idkeyset
	public void setMyDbAccessReadKeySet(DbAccessReadKeySet input) {
		myDbAccessReadKeySet = input;
	}

	public DbAccessReadKeySet getMyDbAccessReadKeySet() {
		return myDbAccessReadKeySet;
	}

//-----------------------------------------------------------------------------------------

	/**
     * Constructor method
     */ 
	public DbAccessReadKeyWord() {
		// Only fills in table metadata; no database read happens here.
		setWorkFields();
	}

    /**
     * Constructor method
	 * sysUser : user who read with client or whithout client
     */
    public DbAccessReadKeyWord(List4SysUser sysUser) {
    	// The language check runs after setSystemUser, so sysUser and its language code must not
    	// be null. Any language other than de or en falls back to the English messages.
    	setSystemUser(sysUser);
		if (sysUser.getUserLanguageCode().equals("de")) {
			t4m = new Tool4DbMessages_de(dbtablename);
		} else if (sysUser.getUserLanguageCode().equals("en")) {
			t4m = new Tool4DbMessages_en(dbtablename);
		} else {
			t4m = new Tool4DbMessages_en(dbtablename);
		}
    }

    
	/**
	 * Constructor method
	 * read with own database connection
	 * sysUser : user who read with client or whithout client
	 * uniqueid : Object identifier
	 * fieldlist : List of simple fields, "all" for all
	 * privfkey : List of private foreign keys, "all" for all
	 * publfkey : List of public foreign keys
	 */
	public DbAccessReadKeyWord(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
		// Always reads with the client filter on (read_with_client true). The outcome goes to
		// success, and error details go to errCode and errMess.
		initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	}

	/**
	 * Constructor method
	 * read with outside database connection
	 * sysUser : user who read with client or whithout client
	 * uniqueid : Object identifier
	 * fieldlist : List of simple fields, "all" for all
	 * privfkey : List of private foreign keys, "all" for all
	 * publfkey : List of public foreign keys
	 */
	public DbAccessReadKeyWord(DatabaseConnection conn, List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
		// A supplied connection belongs to the caller: with myconn false, loadFromTable neither
		// fetches a new connection nor closes this one. With null, myconn keeps its earlier value.
		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}
		initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	}

	/**
	 * Constructor method
	 * read with own database connection
	 * sysUser : user who read with client or whithout client
	 * uniqueid : Object identifier
	 * fieldlist : List of simple fields, "all" for all
	 * privfkey : List of private foreign keys, "all" for all
	 * publfkey : List of public foreign keys
	 * sqlAdd : additional Sql selection
	 */
	public DbAccessReadKeyWord(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		// Same as the four-setting constructor, plus an extra SQL condition that loadFromTable
		// ANDs into the WHERE clause.
		initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	}

	/**
	 * Constructor method
	 * read with outside database connection
	 * sysUser : user who read with client or whithout client
	 * uniqueid : Object identifier
	 * fieldlist : List of simple fields, "all" for all
	 * privfkey : List of private foreign keys, "all" for all
	 * publfkey : List of public foreign keys
	 * sqlAdd : additional Sql selection
	 */
	public DbAccessReadKeyWord(DatabaseConnection conn, List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		// Same connection handling as the outside-connection constructor above, with the extra SQL
		// condition passed on to initiate.
		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}
		initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	}

	/**
	 * Shared body of the loading constructors: stores the client flag, user, language-specific
	 * messages and load settings, registers the idkeyset link, then reads. Being public, it can
	 * also reload an existing object with new settings; its result lands in success rather than
	 * being returned.
	 */
	public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
		this.read_with_client = read_with_client;
    	setSystemUser(pUser);
		if (sysUser.getUserLanguageCode().equals("de")) {
			t4m = new Tool4DbMessages_de(dbtablename);
		} else if (sysUser.getUserLanguageCode().equals("en")) {
			t4m = new Tool4DbMessages_en(dbtablename);
		} else {
			t4m = new Tool4DbMessages_en(dbtablename);
		}
		fields4load = fieldlist;
		privfkey4load = privfkey;
		publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;
		// Registers idkeyset as a link to the KeySet table in the inherited map. The value uses
		// the same table|keyfield form that loadFromTable splits for public keys.
		privateforeignkeytable.put("idkeyset", "KeySet|null");
		success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);

	}

    //set work fields
    public void setWorkFields()  {
		// Table name used by the message tools and by getDataSet; the SELECT in loadFromTable
		// names KeyWord directly.
		dbtablename = "KeyWord";
		if (sysUser != null) {
			// The database name is taken from the user only when a user is already set; otherwise
			// databasename keeps its inherited value.
			databasename = sysUser.getClientDbsystemforeclient();
		}
		// These lists begin with their delimiter, which loadFromTable strips with substring(1).
		// For example ",name,...,candelete," becomes "name,...,candelete,".
		tblnameofprivk = ",KeySet,";
		tblnameofpublvk = ",";
		keynameofpublvk = ",";
		tblnameofownerfield = ",";
		indivTableFields = ",name,name2,name3,name4,name5,canchangename,description,description2,description3,description4,description5,parameter1,parameter2,parameter3,parameter4,parameter5,candelete,";
		// Semicolon-separated, unlike the comma lists above. With privfkey "all", loadFromTable
		// turns ";idkeyset;" into "idkeyset," for the SELECT and into "idkeyset;" for the key
		// loop.
		privateforeignkey = ";idkeyset;";
		// A lone semicolon means no public keys: with publfkey "all" the list becomes empty and
		// the public-key loop does nothing.
		publicforeignkey = ";";
	}
   
	 
	/**
	 * Load values of fields and data sets from the database table dbtablename.
	 * @param uniqueid : Object identifier
	 * @param fieldlist : List of simple fields, "all" for all
	 * @param privfkey : List of private foreign keys, "all" for all
	 * @param publfkey : List of public foreign keys
	 * @param sqlAdd : additional Sql selection
	 * @return true: for a successfully read, false: for unsuccessfully (errCode was set)
	 */
	public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		// Clears the error state and records the settings first, so getDataSet reuses them even if
		// this read fails.
		errCode = 0;
		errMess = "";
		fields4load = fieldlist;
		privfkey4load = privfkey;
		publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;
		hasdata = false;
		//load fields and handle foreign keys
		DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
		// Only an owned connection is fetched from the connection set; an outside connection from
		// a constructor is used as it is.
		if (myconn) {
			conn = myDatabaseConnectionSet.conn();
		}
        DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);
		String sqlFieldlist = "";
		String sqlPrivfkey = "";
        // "all" selects every own column and keeps a trailing comma, which both the SELECT
        // assembly and the later StringTokenizer tolerate. null selects none of the own columns.
        if (fieldlist != null && fieldlist.equals("all")) {
        	sqlFieldlist = indivTableFields.substring(1);
        } else if (fieldlist != null) {
        	sqlFieldlist = fieldlist;
        } else {
        	sqlFieldlist = "";
        }
        if (privfkey != null && privfkey.equals("all")) {
        	sqlPrivfkey = privateforeignkey.substring(1).replace(';', ',');
		} else if (privfkey != null) {
			// Private keys may carry a sub-field list in parentheses. For the SELECT only the key
			// column name before "(" is kept, so "idkeyset(name)" gives ",idkeyset" and then
			// "idkeyset".
			int pos = privfkey.indexOf("(");
			if (pos >= 0){
				StringTokenizer stok = new StringTokenizer(privfkey, ";");
				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					pos = xfield.indexOf("(");
					if (pos >= 0) {
						sqlPrivfkey = sqlPrivfkey+","+xfield.substring(0,pos);
					} else {
						sqlPrivfkey = sqlPrivfkey+","+xfield;
					}
				}
				sqlPrivfkey = sqlPrivfkey.substring(1);
			} else {
				sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
			}
		} else {
			sqlPrivfkey = "";
		}
		StringTokenizer stok = null;
		// The eight audit columns always come first and in this order, because the row copy below
		// reads them from positions 1 to 8 and starts the own columns at 9.
		String workingSqlFieldlist = ","+
		  "uniqueid,"+
		  "version,"+
		  "created,"+
		  "creator,"+
		  "changed,"+
		  "changedfrom,"+
		  "inuse,"+
		  "client,";
		workingSqlFieldlist = workingSqlFieldlist+sqlFieldlist;
		// Joins own columns and key columns with exactly one comma, whether or not sqlFieldlist
		// ended in one, then adds a closing comma. Trace with fieldlist and privfkey both "all":
		// "...,client,name,...,candelete," plus "idkeyset," plus "," gives
		// "...candelete,idkeyset,,".
		if (workingSqlFieldlist.endsWith(",")) {
			workingSqlFieldlist = workingSqlFieldlist+((sqlPrivfkey.length()>0)?sqlPrivfkey:"")+",";
		} else {
			workingSqlFieldlist = workingSqlFieldlist+((sqlPrivfkey.length()>0)?","+sqlPrivfkey:"")+",";
		}
		int len = workingSqlFieldlist.length();
		// Drops the leading comma and the last character. A remaining trailing comma, as in the
		// "all" trace or when nothing follows client, is removed next, giving
		// "uniqueid,...,candelete,idkeyset".
		workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);
		if (workingSqlFieldlist.endsWith(",")) {
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);
		}
		// Fields are cleared before the query, so a failed read leaves no values from an earlier
		// record. client is not cleared because the WHERE clause below still needs it.
		resetFields();
		// With neither an id nor an extra condition, the query could filter by client at most, so
		// it is refused with errCode -19. The owned connection is closed here because the normal
		// close paths come later.
		if (uniqueid == null && sqlAdd == null) {
			if (myconn) {
				myDatabaseConnectionSet.connClose(conn);
			}
			errCode = -19;
		    errMess = t4m.getMessage("msg0001", null);
			return false;
		}
		
		//where1, where2, where3
		String client_temp = client;
		// Without the client filter, client is set to null only while the WHERE clause is built,
		// and it is restored on both return paths below.
		if (!read_with_client) {
			 client = null;       			 
		}
		//single quotes are doubled to keep the values inside the SQL literals
		String where1 = (client != null && client.length() > 0) ?  
			"client='"+client.replace("'", "''")+"'" : "";
		String where2 = (uniqueid != null && uniqueid.length() > 0) ?  
			"uniqueid='"+uniqueid.replace("'", "''")+"'" : "";
		String where3 = (sqlAdd != null && sqlAdd.length() > 0) ?  
			sqlAdd : "";
    	String where = "";
		// Each non-empty condition is put in parentheses and joined with AND, in the order client,
		// uniqueid, sqlAdd. sqlAdd is inserted verbatim, so it must already be a valid SQL
		// condition. Example: client c1 and uniqueid u'1 give " WHERE (client='c1') AND
		// (uniqueid='u''1')".
		if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
			where = "";
    	} else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
    		where = " WHERE ("+where1+")";
    	} else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
    		where = " WHERE ("+where2+")";
    	} else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
    		where = " WHERE ("+where1+") AND ("+where2+")";
    	}	else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
    		where = " WHERE ("+where3+")";
    	} else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
    		where = " WHERE ("+where1+") AND ("+where3+")";
    	} else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
    		where = " WHERE ("+where2+") AND ("+where3+")";
    	}	else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
    		where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
    	}	

		//get the record, exactly one must match
		String sqlStatement = "SELECT "+workingSqlFieldlist+" FROM KeyWord "+where;
		// Logs the full statement on the connection before running it.
		conn.connectionlog("DbAccessReadKeyWord", "sql statement",sqlStatement);
		ResultSet result = resSet.getResultSet(sqlStatement);
		
		// A row is accepted only when it is both first and last, meaning the query matched exactly
		// one record. Zero or several matches fall through to errCode -17.
		if (result.next()) {
			if (result.isFirst() && result.isLast()) {
				hasdata = true;
				setUniqueid(result.getString(1));
				setVersion(result.getLong(2));
				// Timestamp columns are read as epoch milliseconds and turned into a Date with
				// setTime.
				long temp_timestamp = result.getLong(3);
				Date temp_date = new Date();
				temp_date.setTime(temp_timestamp);
				setCreated(temp_date);
				setCreator(result.getString(4));
				temp_timestamp = result.getLong(5);
				temp_date = new Date();
				temp_date.setTime(temp_timestamp);
				setChanged(temp_date);
				setChangedfrom(result.getString(6));
				setInuse(result.getInt(7));
				setClient(result.getString(8));
				// Position 9 is the first column after the eight audit columns.
				int i = 9;
				String xfield = "";
				// Rebuilds the own-plus-key column order used in the SELECT. StringTokenizer skips
				// the empty token that a trailing comma leaves in the "all" list, so i stays in
				// step with the result columns.
				workingSqlFieldlist = sqlFieldlist+(
				  (sqlPrivfkey.length()>0)?","+sqlPrivfkey:"");
				stok = new StringTokenizer(workingSqlFieldlist, ",");
				while (stok.hasMoreTokens()) {
					xfield = stok.nextToken();
					if (xfield.equals("name")){
						// SQL NULL in a text column becomes an empty string.
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setName(value);
					} else if (xfield.equals("name2")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setName2(value);
					} else if (xfield.equals("name3")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setName3(value);
					} else if (xfield.equals("name4")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setName4(value);
					} else if (xfield.equals("name5")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setName5(value);
					} else if (xfield.equals("canchangename")){
						// getInt gives 0 for SQL NULL, so a missing flag reads as 0.
						int value = result.getInt(i);
                        setCanchangename(value);
					} else if (xfield.equals("description")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setDescription(value);
					} else if (xfield.equals("description2")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setDescription2(value);
					} else if (xfield.equals("description3")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setDescription3(value);
					} else if (xfield.equals("description4")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setDescription4(value);
					} else if (xfield.equals("description5")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setDescription5(value);
					} else if (xfield.equals("parameter1")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setParameter1(value);
					} else if (xfield.equals("parameter2")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setParameter2(value);
					} else if (xfield.equals("parameter3")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setParameter3(value);
					} else if (xfield.equals("parameter4")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setParameter4(value);
					} else if (xfield.equals("parameter5")){
						String value = (result.getString(i) == null) ? "" : result.getString(i);
                        setParameter5(value);
					} else if (xfield.equals("candelete")){
						int value = result.getInt(i);
                        setCandelete(value);
				    } else if (xfield.equals("idkeyset")){
                    }
					// i advances for every token, including idkeyset and unknown names, because
					// each of them occupies a column in the SELECT.
					i++;
				}
				
				//load foreign (private) keys, reference or value that this object contains
				if (privfkey != null && privfkey.length() > 0) {
					String pffieldlist = "";
					if (privfkey.equals("all")) {
						// "all" becomes "idkeyset;", and the tokenizer ignores the trailing
						// semicolon.
						privfkey = privateforeignkey.substring(1);
					}
					stok = new StringTokenizer(privfkey, ";");
					while (stok.hasMoreTokens()) {
						xfield = stok.nextToken();
						if (xfield == null || xfield.length() == 0) {
							continue;
						} else {
							// The text in parentheses names the fields to read from the referenced
							// record; without parentheses every field is read. "idkeyset(name)"
							// gives key idkeyset and field list name.
							if (xfield.indexOf("(") > -1) {
								StringTokenizer stfield = new StringTokenizer(xfield, "(");
								if (stfield.hasMoreTokens()){
									xfield = stfield.nextToken();
								}
								if (stfield.hasMoreTokens()){
									pffieldlist = stfield.nextToken();
								}
								if (pffieldlist.endsWith(")")){
									pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
								}
							} else {
								pffieldlist = "all";
							}
							if (xfield.equals("idkeyset")) {
									// result.getString("idkeyset") works because every requested
									// private key was added to the SELECT above. Passing conn
									// keeps the nested read on this connection and stops it from
									// closing the connection.
									DbAccessReadKeySet tempIdkeyset = new 
											DbAccessReadKeySet(conn, sysUser, result.getString("idkeyset"), pffieldlist, null, null);
									// Error -19 from the nested read is accepted and leaves the
									// link null. Any other error is copied into this object, but
									// the method still returns true, so callers must check errCode
									// as well.
									if (tempIdkeyset.errCode == 0) {
										setMyDbAccessReadKeySet(tempIdkeyset);
									} else if (tempIdkeyset.errCode != -19) {
											//-19: record doesn't exists. It's ok
										errCode = tempIdkeyset.errCode;
										errMess = tempIdkeyset.errMess;
									}
							}
						}
					}
				}

				//load foreign keys, reference that this object is referenced by
				if (publfkey != null && publfkey.length() > 0) {
					String pffieldlist = "";
					if (publfkey.equals("all")) {
						publfkey = publicforeignkey.substring(1);
					}
					DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
					stok = new StringTokenizer(publfkey, ";");
					while (stok.hasMoreTokens()) {
						xfield = stok.nextToken();
						if (xfield == null || xfield.length() == 0) {
							continue;
						} else {
							StringTokenizer stfield = null;
							if (xfield.indexOf("(") > -1) {
								stfield = new StringTokenizer(xfield, "(");
								if (stfield.hasMoreTokens()){
									xfield = stfield.nextToken();
								}
								if (stfield.hasMoreTokens()){
									pffieldlist = stfield.nextToken();
								}
								if (pffieldlist.endsWith(")")){
									pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
								}
							} else {
								pffieldlist = "all";
							}
							String orderby = null;
							// A bar inside the parentheses separates the field list from an ORDER
							// BY part. For example "key(a,b|a)" gives fields "a,b" and order "a".
							if (pffieldlist.indexOf("|") > -1) {
								stfield = new StringTokenizer(pffieldlist, "|");
								if (stfield.hasMoreTokens()){
									pffieldlist = stfield.nextToken();
								}
								if (stfield.hasMoreTokens()){
									orderby = stfield.nextToken();
								}
							} 
							// The key must already be registered in publicforeignkeytable. The
							// stored text is split on the bar into a table name and the column
							// that refers back to this record.
							String pfTableName = publicforeignkeytable.get(xfield);
							String pfkeyfield = "";
							StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
							if (staccess.hasMoreTokens()) {
								pfTableName = staccess.nextToken();
							}
							if (staccess.hasMoreTokens()) {
								pfkeyfield = staccess.nextToken();
							}
							// Selects rows of the other table whose key column holds this record's
							// uniqueid. The loader receives a fixed application string as its last
							// argument.
							String sql = pfkeyfield+" = '"+result.getString("uniqueid")+"'";
							dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "astronomicworkbench");
						}
					}
				}
				// Restores the client value saved before the WHERE clause was built.
				if (!read_with_client) {
					 client = client_temp;       			 
				}
				// Closes the result set, and the connection only when this object opened it.
				resSet.closeResultSet();
				resSet = null;
				if (myconn) {
					myDatabaseConnectionSet.connClose(conn);
				}
				return true;
			}
		} 
		// Failure path for no match or more than one match: restore client, close resources, and
		// report -17 with message msg0002.
		if (!read_with_client) {
			client = client_temp;
		}
		resSet.closeResultSet();
		if (myconn) {
			myDatabaseConnectionSet.connClose(conn);
		}
		errCode = -17;
	    errMess = t4m.getMessage("msg0002", null);
		return false;
	}
	
	/**
	 * Reset Object.
	 */
	private void resetFields() throws Exception{
		// Clears the audit and own fields; client, the error fields and the load settings are left
		// as they are.
		uniqueid = null;
		version = 0;
		created = null;
		creator = null;
		changed = null;
		changedfrom = null;
		inuse = 0;
		name = null;
		name2 = null;
		name3 = null;
		name4 = null;
		name5 = null;
		canchangename = 0;
		description = null;
		description2 = null;
		description3 = null;
		description4 = null;
		description5 = null;
		parameter1 = null;
		parameter2 = null;
		parameter3 = null;
		parameter4 = null;
		parameter5 = null;
		candelete = 0;
		// Nulling the link means getFieldAsStringKey returns an empty idkeyset until a private-key
		// load succeeds.
		myDbAccessReadKeySet = null;
	}

	/**
	* Return definition data of field of this object as a string.
	* fieldname : name of field to get value
	* datatype : datatype to retrive
	*/
	@Override
	public String getDefData(String fieldname, String datatype) throws Exception {
		// Answers four kinds of metadata: label (a translated caption), type (char, flag or
		// privateforeignkey), length (the maximum size as text) and needed (yes or no). Any other
		// datatype or an unknown field returns an empty string; idkeyset has no label entry, so
		// its label is empty.
		if (datatype.equals("label")) {
			if (fieldname.equals("name")) {
				// All five name slots share text 33, and all five descriptions share text 34.
				return getTranslationText(33);//Schlüsselname
			} 
			if (fieldname.equals("name2")) {
				return getTranslationText(33);//Schlüsselname
			} 
			if (fieldname.equals("name3")) {
				return getTranslationText(33);//Schlüsselname
			} 
			if (fieldname.equals("name4")) {
				return getTranslationText(33);//Schlüsselname
			} 
			if (fieldname.equals("name5")) {
				return getTranslationText(33);//Schlüsselname
			} 
			if (fieldname.equals("canchangename")) {
				return getTranslationText(46);//Schlüsselname änderbar
			} 
			if (fieldname.equals("description")) {
				return getTranslationText(34);//Beschreibung
			} 
			if (fieldname.equals("description2")) {
				return getTranslationText(34);//Beschreibung
			} 
			if (fieldname.equals("description3")) {
				return getTranslationText(34);//Beschreibung
			} 
			if (fieldname.equals("description4")) {
				return getTranslationText(34);//Beschreibung
			} 
			if (fieldname.equals("description5")) {
				return getTranslationText(34);//Beschreibung
			} 
			if (fieldname.equals("parameter1")) {
				return getTranslationText(47);//Parameter 1
			} 
			if (fieldname.equals("parameter2")) {
				return getTranslationText(48);//Parameter 2
			} 
			if (fieldname.equals("parameter3")) {
				return getTranslationText(49);//Parameter 3
			} 
			if (fieldname.equals("parameter4")) {
				return getTranslationText(50);//Parameter 4
			} 
			if (fieldname.equals("parameter5")) {
				return getTranslationText(51);//Parameter 5
			} 
			if (fieldname.equals("candelete")) {
				return getTranslationText(52);//vom Admin löschbar
			}
		} else if (datatype.equals("type")) {
			if (fieldname.equals("name")) {
				return "char";
			}
			if (fieldname.equals("name2")) {
				return "char";
			}
			if (fieldname.equals("name3")) {
				return "char";
			}
			if (fieldname.equals("name4")) {
				return "char";
			}
			if (fieldname.equals("name5")) {
				return "char";
			}
			if (fieldname.equals("canchangename")) {
				return "flag";
			}
			if (fieldname.equals("description")) {
				return "char";
			}
			if (fieldname.equals("description2")) {
				return "char";
			}
			if (fieldname.equals("description3")) {
				return "char";
			}
			if (fieldname.equals("description4")) {
				return "char";
			}
			if (fieldname.equals("description5")) {
				return "char";
			}
			if (fieldname.equals("parameter1")) {
				return "char";
			}
			if (fieldname.equals("parameter2")) {
				return "char";
			}
			if (fieldname.equals("parameter3")) {
				return "char";
			}
			if (fieldname.equals("parameter4")) {
				return "char";
			}
			if (fieldname.equals("parameter5")) {
				return "char";
			}
			if (fieldname.equals("candelete")) {
				return "flag";
			}
			if (fieldname.equals("idkeyset")) {
				return "privateforeignkey";
			} 
		} else if (datatype.equals("length")) {
			// Lengths are returned as text: the flags are one character long and idkeyset is 35.
			if (fieldname.equals("name")) {
				return "32";
			}
			if (fieldname.equals("name2")) {
				return "32";
			}
			if (fieldname.equals("name3")) {
				return "32";
			}
			if (fieldname.equals("name4")) {
				return "32";
			}
			if (fieldname.equals("name5")) {
				return "32";
			}
			if (fieldname.equals("canchangename")) {
				return "1";
			}
			if (fieldname.equals("description")) {
				return "100";
			}
			if (fieldname.equals("description2")) {
				return "100";
			}
			if (fieldname.equals("description3")) {
				return "100";
			}
			if (fieldname.equals("description4")) {
				return "100";
			}
			if (fieldname.equals("description5")) {
				return "100";
			}
			if (fieldname.equals("parameter1")) {
				return "50";
			}
			if (fieldname.equals("parameter2")) {
				return "50";
			}
			if (fieldname.equals("parameter3")) {
				return "50";
			}
			if (fieldname.equals("parameter4")) {
				return "50";
			}
			if (fieldname.equals("parameter5")) {
				return "50";
			}
			if (fieldname.equals("candelete")) {
				return "1";
			}
			if (fieldname.equals("idkeyset")) {
				return "35";
			} 
		} else if (datatype.equals("needed")) {
			// Only name and idkeyset are required.
			if (fieldname.equals("name")) {
				return "yes";
			}
			if (fieldname.equals("name2")) {
				return "no";
			}
			if (fieldname.equals("name3")) {
				return "no";
			}
			if (fieldname.equals("name4")) {
				return "no";
			}
			if (fieldname.equals("name5")) {
				return "no";
			}
			if (fieldname.equals("canchangename")) {
				return "no";
			}
			if (fieldname.equals("description")) {
				return "no";
			}
			if (fieldname.equals("description2")) {
				return "no";
			}
			if (fieldname.equals("description3")) {
				return "no";
			}
			if (fieldname.equals("description4")) {
				return "no";
			}
			if (fieldname.equals("description5")) {
				return "no";
			}
			if (fieldname.equals("parameter1")) {
				return "no";
			}
			if (fieldname.equals("parameter2")) {
				return "no";
			}
			if (fieldname.equals("parameter3")) {
				return "no";
			}
			if (fieldname.equals("parameter4")) {
				return "no";
			}
			if (fieldname.equals("parameter5")) {
				return "no";
			}
			if (fieldname.equals("candelete")) {
				return "no";
			}
			if (fieldname.equals("idkeyset")) {
				return "yes";
			} 
		} 
		return "";
	}
	
	/**
	* Return field value of this object as a byte[].
	* fieldname : name of field to get value
	*/
	public byte[] getBlobField(String fieldname) throws Exception{
		// KeyWord has no binary columns, so every field name gives null.
		return null;
	}

	/**
	 * Get the value of field in scope.
	 * @param fieldname The name of the field.
	 * @param getkey The key is wanted instead of the text
	 * @return The value given as a string.
	 */
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
		// Null strings and dates come back as an empty string, dates use Date.toString, and
		// numbers use their decimal form. getkey must not be null, because it is unboxed for the
		// flag fields.
		if (fieldname.equals("uniqueid")){
			return (uniqueid == null) ? "" : uniqueid;
		}
		if (fieldname.equals("version")){
			return Long.toString(version);
		}
		if (fieldname.equals("created")){
			return (created == null) ? "" : created.toString();
		}
		if (fieldname.equals("creator")){
			return (creator == null) ? "" : creator;
		}
		if (fieldname.equals("changed")){
			return (changed == null) ? "" : changed.toString();
		}
		if (fieldname.equals("changedfrom")){
			return (changedfrom == null) ? "" : changedfrom;
		}
		if (fieldname.equals("inuse")){
			return Integer.toString(inuse);
		}
		if (fieldname.equals("client")){
			return (client == null) ? "" : client;
		}
		if (fieldname.equals("name")){
			return (name == null) ? "" : name;
		}
		if (fieldname.equals("name2")){
			return (name2 == null) ? "" : name2;
		}
		if (fieldname.equals("name3")){
			return (name3 == null) ? "" : name3;
		}
		if (fieldname.equals("name4")){
			return (name4 == null) ? "" : name4;
		}
		if (fieldname.equals("name5")){
			return (name5 == null) ? "" : name5;
		}
		if (fieldname.equals("canchangename")){
			// With getkey true, the raw flag comes back as a number; otherwise msg0015 is returned
			// for 1 and msg0016 for any other value.
			if (getkey){
				return Integer.toString(canchangename);
			} else {
				return (canchangename == 1) ? t4m.getMessage("msg0015", null) : t4m.getMessage("msg0016", null);
			}
		}
		if (fieldname.equals("description")){
			return (description == null) ? "" : description;
		}
		if (fieldname.equals("description2")){
			return (description2 == null) ? "" : description2;
		}
		if (fieldname.equals("description3")){
			return (description3 == null) ? "" : description3;
		}
		if (fieldname.equals("description4")){
			return (description4 == null) ? "" : description4;
		}
		if (fieldname.equals("description5")){
			return (description5 == null) ? "" : description5;
		}
		if (fieldname.equals("parameter1")){
			return (parameter1 == null) ? "" : parameter1;
		}
		if (fieldname.equals("parameter2")){
			return (parameter2 == null) ? "" : parameter2;
		}
		if (fieldname.equals("parameter3")){
			return (parameter3 == null) ? "" : parameter3;
		}
		if (fieldname.equals("parameter4")){
			return (parameter4 == null) ? "" : parameter4;
		}
		if (fieldname.equals("parameter5")){
			return (parameter5 == null) ? "" : parameter5;
		}
		if (fieldname.equals("candelete")){
			if (getkey){
				return Integer.toString(candelete);
			} else {
				return (candelete == 1) ? t4m.getMessage("msg0015", null) : t4m.getMessage("msg0016", null);
			}
		}
		if (fieldname.equals("idkeyset")){
			// Returns the linked KeySet's uniqueid, which exists only after a successful
			// private-key load; otherwise the result is empty.
			return (getMyDbAccessReadKeySet() == null) ? "" : getMyDbAccessReadKeySet().getUniqueid();
		}
		// An unknown field name gives an empty string rather than an error.
		return "";
	}

	/**
	 * Get the records of this table with the fields, keys and selection of the last load.
	 * @param addsqlorder Orderby clause.
	 * @return The records as an ArrayList.
	 */
	public ArrayList getDataSet(String addsqlorder) throws Exception {
		// Uses the fields, keys and extra condition stored by the last initiate or loadFromTable
		// call, so the same filter applies but may now match many rows. The loader is created
		// without this object's connection.
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		ArrayList dataSet = dbl.getDataSetRead(sysUser, dbtablename,  fields4load, privfkey4load, this.publfkey4load, this.sqlAdd, addsqlorder, "astronomicworkbench");
		return dataSet;
	}

	/**
	* Return german translation text of text number for current object.
	* ndx : Identifier of text.
	*/
	public String getTranslationText(int ndx)  throws Exception {
		// Only German users get texts. Every other language, and any number not listed, gives the
		// fixed text "no text available", which getDefData then uses as the label.
		if (sysUser.getUserLanguageCode().equals("de")) {
			if (ndx == 34) {
				return "Beschreibung";
			} else if (ndx == 33) {
				return "Schlüsselname";
			} else if (ndx == 52) {
				return "vom Admin löschbar";
			} else if (ndx == 51) {
				return "Parameter 5";
			} else if (ndx == 50) {
				return "Parameter 4";
			} else if (ndx == 49) {
				return "Parameter 3";
			} else if (ndx == 48) {
				return "Parameter 2";
			} else if (ndx == 47) {
				return "Parameter 1";
			} else if (ndx == 46) {
				return "Schlüsselname änderbar";
			}
		} 
		return "no text available";
	}
 
}
