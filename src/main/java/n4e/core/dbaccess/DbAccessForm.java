/*
 * Maps one row of the Form table to an object with three individual columns (formname, the binary
 * form and filename) plus standard bookkeeping columns, and loads, inserts, updates and deletes
 * that row. loadFromTable builds a SELECT from a field list, the client, a uniqueid and optional
 * extra SQL. It accepts exactly one matching row, fills the fields and copies the loaded values
 * into the old_ fields. putToSink then runs initializeStandardFields and picks insert or update by
 * hasdata, and the update writes only the columns hasChanged reports. Results are reported through
 * errCode and errMess, with texts from the t4m message tool chosen by the user's language code.
 */
package n4e.core.dbaccess;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.rmi.server.UID;
import java.security.MessageDigest;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4Throwable;

public class DbAccessForm extends DbAccess {

    private String formname = "";
    /**
     * The old_ fields keep the values exactly as last loaded (null after resetFields). hasChanged
     * compares the current values against them, so they decide which individual columns an UPDATE
     * writes.
     */
    private String old_formname = "";
    /**
     * Null means no binary content. On insert a null form leaves the column out, and on update it
     * binds a null stream.
     */
    private byte[] form = null;
    private byte[] old_form = null;
    private String filename = "";
    private String old_filename = "";

    public void setFormname(String input) {
        formname = input;
    }
    public String getFormname() {
        return formname;
    }
    public void setForm(ByteBuffer input) {
        // Copies the backing array from index 0 up to limit(), ignoring position and arrayOffset.
        // A buffer with capacity 100 and limit 40 gives a 40-byte array. array() throws for
        // buffers without an accessible backing array, such as read-only ones.
        form = Arrays.copyOf(input.array(), input.limit());
    }
    public void setForm(byte[] input) {
        // Keeps the caller's array reference itself. Later writes to that array change this
        // instance's form directly.
        form = input;
    }
    public byte[] getForm() {
        return form;
    }
    public void setFilename(String input) {
        filename = input;
    }
    public String getFilename() {
        return filename;
    }


    /**
     * Sets only the table description. The database name and connection set are assigned inside
     * setWorkFields only if a system user is already present at that moment.
     */
    public DbAccessForm() {
        setWorkFields();
    }

    /**
     * Picks the German message tool for language code "de" and the English one for every other
     * code, including "en". The tool is built with whatever dbtablename holds after setSystemUser.
     */
    public DbAccessForm(List4SysUser sysUser) {
        this.setSystemUser(sysUser);
        // initiate message tool
        if ( sysUser.getUserLanguageCode().equals("de") == true ) {
            t4m = new Tool4DbMessages_de(dbtablename);
        }
        else if ( sysUser.getUserLanguageCode().equals("en") == true ) {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
        else
        {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
    }

    /**
     * Loads immediately with read_with_client true, so the query is restricted to the instance's
     * client. The outcome of the load is stored in success and is not thrown.
     */
    public DbAccessForm(List4SysUser pUser,
                       String uniqueid, String fieldlist, String privfkey, String publfkey
                      ) throws Exception {
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
     * A non-null connection is adopted and myconn is cleared, so loadFromTable uses it without
     * closing it. With null, the inherited connection handling stays as it was.
     */
    public DbAccessForm(DatabaseConnection conn, List4SysUser pUser,
                        String uniqueid, String fieldlist, String privfkey, String publfkey
                      ) throws Exception {
        if ( conn != null ) {
            this.conn = conn;
            myconn = false;
        }
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
     * sqlAdd is added to the WHERE clause as its own bracketed condition, joined with AND to the
     * client and uniqueid conditions.
     */
    public DbAccessForm(List4SysUser pUser,
                        String uniqueid, String fieldlist, String privfkey, String publfkey,
                        String sqlAdd
                      ) throws Exception {
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }

    /**
     * Same as the sqlAdd constructor, but on a caller-owned connection that loadFromTable leaves
     * open.
     */
    public DbAccessForm(DatabaseConnection conn, List4SysUser pUser,
                        String uniqueid, String fieldlist, String privfkey, String publfkey,
                        String sqlAdd
                      ) throws Exception {
        if ( conn != null ) {
            this.conn = conn;
            myconn = false;
        }
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }

    /**
     * Stores the load parameters in the inherited fields so that getDataSet can repeat the same
     * query later. It then loads, and records the boolean result in success.
     */
    public void initiate(List4SysUser pUser, String uniqueid,
                        String fieldlist, String privfkey, String publfkey,
                        String sqlAdd, boolean read_with_client
                      ) throws Exception
    {
        // With false, loadFromTable temporarily clears client so that no client condition enters
        // the WHERE clause.
        this.read_with_client = read_with_client;
        this.setSystemUser(pUser);
        // initiate message tool
        if ( sysUser.getUserLanguageCode().equals("de") == true ) {
            t4m = new Tool4DbMessages_de(dbtablename);
        }
        else if ( sysUser.getUserLanguageCode().equals("en") == true ) {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
        else
        {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
        this.fields4load = fieldlist;
        this.privfkey4load = privfkey;
        this.publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey,
                          sqlAdd);
    }

    /**
     * sets the attributes of DbAccess which are work fields for this instance
     */
    public void setWorkFields() {
        // The table name is also passed to setProtocol and drives the message tool, the protocol
        // entries and getDataSet.
        this.dbtablename = "Form";
        if ( sysUser != null ) {
            databasename = sysUser.getClientDbsystemforeclient();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);

            this.setProtocol(dbtablename);
        }

        // These lists are delimiter-framed: a lone "," or ";" means an empty list.
        // indivTableFields starts and ends with a comma, so substring(1) in loadFromTable gives
        // "formname,form,filename,". privateforeignkey ";" makes "all" expand to an empty string.
        this.tblnameofprivk = ",";
        this.tblnameofpublvk = ",";
        this.keynameofpublvk = ",";
        this.tblnameofownerfield = ",";
        this.indivTableFields = ",formname,form,filename,";
        this.privateforeignkey = ";";
        this.publicforeignkey = ";";
    }

    public boolean loadFromTable(String uniqueid,
                                 String fieldlist,
                                 String privfkey, String publfkey,
                                 String sqlAdd) throws Exception {
        // Clears the error state and hasdata first. A failed lookup therefore never leaves stale
        // success information from an earlier load.
        errCode = 0;
        errMess = "";
        this.fields4load = fieldlist;
        this.privfkey4load = privfkey;
        this.publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        hasdata = false;

        // An owned connection is fetched anew on each call and closed on both result branches
        // below.
        if (myconn) conn = myDatabaseConnectionSet.conn();

        DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);
        String sqlFieldlist = "";
        String sqlPrivfkey = "";

        // "all" expands to every individual column. Null gives no individual columns, and any
        // other value is used verbatim as a comma list.
        if (fieldlist != null && fieldlist.equals("all")) {
            sqlFieldlist = indivTableFields.substring(1);
        }
        else if (fieldlist != null) {
            sqlFieldlist = fieldlist;
        }
        else sqlFieldlist = "";

        if (privfkey != null && privfkey.equals("all")) {
            sqlPrivfkey = privateforeignkey.substring(1);
        }
        else if (privfkey != null) {
            // Entries may carry a bracketed sub-list that belongs to related data, not to this
            // table. For "a(x,y);b" the tokens become "a" and "b", collected as ",a,b", and the
            // leading comma is cut, giving "a,b" for the select list.
            int pos = privfkey.indexOf("(");
            if (pos >= 0){
            	StringTokenizer stok = new StringTokenizer(privfkey, ";");
				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					pos = xfield.indexOf("(");
					if (pos >= 0){
						sqlPrivfkey +="," + xfield.substring(0, pos);
					} else {
						sqlPrivfkey +="," + xfield;
					}
				}
				sqlPrivfkey = sqlPrivfkey.substring(1);
			} else {
				sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");			    
			}
        }
        else sqlPrivfkey = "";

        StringTokenizer stok = null;
        // The eight standard columns come first, in a fixed order, because they are read back by
        // positions 1 to 8. With "all", the list ends "...,client,formname,form,filename," and an
        // extra comma is added. With fieldlist "formname", the list ends "...,client,formname" and
        // only a comma is appended.
        String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
        if (workingSqlFieldlist.endsWith(",") == true) {
            workingSqlFieldlist += (sqlPrivfkey.length()>0?sqlPrivfkey:"") + ",";
        } else {
            workingSqlFieldlist += (sqlPrivfkey.length()>0?("," + sqlPrivfkey):"") + ",";
        }

        // remove leading comma
        int len = workingSqlFieldlist.length();
        // Cuts the leading comma and one trailing comma. With "all", the text still ends in
        // "filename," here, and the check below removes that second comma. With "formname", the
        // result is already "uniqueid,...,client,formname".
        workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);
        // remove trailing comma
        if (workingSqlFieldlist.endsWith(",") == true) {
            len = workingSqlFieldlist.length();
            workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);
        }

        // resetFields runs before the query, so a lookup that finds no row leaves all data fields
        // null rather than holding the previous row.
        resetFields();

        // data request must be related to uniqueid or sqlAdd
        if ( uniqueid == null && sqlAdd == null) {
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -19;
            errMess = t4m.getMessage("msg0001", null);
            return false;
        }

        // select the requested data from the table
        String client_temp = client;
        if ( read_with_client == false ) client = null;

        String where1 = (client != null && client.length() > 0) ? "client='" + t4st.replaceCharsWithSQL(client) + "'" : "";
        String where2 = (uniqueid != null && uniqueid.length() > 0) ? "uniqueid='" + t4st.replaceCharsWithSQL(uniqueid) + "'" : "";
        String where3 = (sqlAdd != null && sqlAdd.length() > 0) ? sqlAdd : "";
        String where = "";
        // Each non-empty part is bracketed and the parts are joined with AND. For plain values,
        // client "c1" with uniqueid "u7" gives " WHERE (client='c1') AND (uniqueid='u7')". With
        // all three parts empty, the SELECT has no WHERE at all.
        if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
            where = "";
        }
        else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
            where = " WHERE (" + where1 + ")";
        }
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE (" + where2 + ")";
        }
        else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE (" + where1 + ") AND (" + where2 + ")";
        }
        else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE (" + where3 + ")";
        }
        else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE (" + where1 + ") AND (" + where3 + ")";
        }
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE (" + where2 + ") AND (" + where3 + ")";
        }
        else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
        }

        String sqlStatement = "SELECT " + workingSqlFieldlist +
                " FROM Form " + where;
        conn.connectionlog("DbAccessForm", "sql statement", sqlStatement);
        ResultSet result = resSet.getResultSet(sqlStatement);
        // next() moves to the first row, and isFirst together with isLast proves it is the only
        // one. Zero rows and several rows both take the else branch with code -17.
        if (result.next() && result.isFirst() && result.isLast()) {
            hasdata = true;
            setUniqueid(result.getString(1));
            setVersion(result.getLong(2));
            // created and changed are stored as epoch milliseconds in long columns and turned back
            // into Date here.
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

            // Columns after the eight standard ones are read in the order of the select list. i
            // advances for every token, including foreign-key names that match none of the three
            // fields, so the positions stay aligned.
            int i = 9;
            // The list is rebuilt without the standard columns. A trailing comma from "all" yields
            // no empty token, because StringTokenizer skips empty tokens.
            workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length()>0?("," + sqlPrivfkey):"");
            stok = new StringTokenizer(workingSqlFieldlist, ",");
            while (stok.hasMoreTokens()) {
                String xfield = stok.nextToken();
                if (xfield.equals("formname") == true) {
                    String value = ((result.getString(i) == null) ? "" :
                                    result.getString(i));
                    this.setFormname(value);
                    // Loaded values go into both the current and old_ fields, so hasChanged
                    // reports false right after a load.
                    old_formname = value;
                }
                else
                if (xfield.equals("form") == true) {
                    Blob blob = null;
                    blob = result.getBlob(i);
                    byte[] value = null;
                    if  (blob != null) {
                        // Blob.getBytes counts positions from 1. The length is cast to int, so the
                        // whole blob is read into one array.
                        value = blob.getBytes(1, (int) blob.length());
                    }
                    this.setForm(value);
                    // old_form points to the same array as form. hasChanged therefore sees a
                    // difference only when a different array is assigned, not when the loaded
                    // array is edited in place.
                    old_form = value;
                }
                else
                if (xfield.equals("filename") == true) {
                    String value = ((result.getString(i) == null) ? "" :
                                    result.getString(i));
                    this.setFilename(value);
                    old_filename = value;
                }
                i++;
            }

            // parse the private foreign keys
            if (privfkey != null && privfkey.length() > 0) {
                String pffieldlist = "";
                if (privfkey.equals("all")) {
                    privfkey = privateforeignkey.substring(1);
                }
                stok = new StringTokenizer(privfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield == null || xfield.length() == 0) continue;

                    if (xfield.indexOf("(") > -1) {
                        StringTokenizer stfield = new StringTokenizer(xfield,
                                "(");
                        if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
                        if (stfield.hasMoreTokens()) pffieldlist = stfield.
                                nextToken();
                        if (pffieldlist.endsWith(")") == true) {
                            pffieldlist = pffieldlist.substring(0,
                                    pffieldlist.length() - 1);
                        }
                    }
                    else {
                        pffieldlist = "all";
                    }
                }
            }
            // Each public key entry has the form name(fields|orderby). For "pos(a,b|a DESC)",
            // xfield is "pos" and the closing bracket is cut; the "|" split then gives fields
            // "a,b" and order "a DESC". Without brackets, the field list is "all".
            if (publfkey != null && publfkey.length() > 0) {
                String pffieldlist = "";
                // Here publicforeignkey is ";", so "all" expands to an empty string and the loop
                // body never runs.
                if (publfkey.equals("all")) {
                    publfkey = publicforeignkey.substring(1);
                }
                // use the DatabaseDatasetLoader Tool
                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
                stok = new StringTokenizer(publfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield == null || xfield.length() == 0) continue;

                    StringTokenizer stfield = null;
                    if (xfield.indexOf("(") > -1) {
                        stfield = new StringTokenizer(xfield,
                                "(");
                        if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
                        if (stfield.hasMoreTokens()) pffieldlist = stfield.
                                nextToken();
                        if (pffieldlist.endsWith(")") == true) {
                            pffieldlist = pffieldlist.substring(0,
                                    pffieldlist.length() - 1);
                        }
                    }
                    else {
                        pffieldlist = "all";
                    }

                    // eventually the field list is followed by an orderby statement
                    String orderby = null;
                    if ( pffieldlist.indexOf("|") > -1) {
                        stfield = new StringTokenizer(pffieldlist,
                                "|");
                        if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
                        if (stfield.hasMoreTokens()) orderby = stfield.
                                nextToken();
                    }

                    // xfield is the name of the foreign key, which is in the current public table
                    // the foreign key refers to the primary key of the related table
                    String pfTableName = publicforeignkeytable.get(xfield);
                    // publicforeignkeytable maps a key name to "table|keyfield". Related rows are
                    // then selected with keyfield equal to this row's uniqueid, read back by
                    // column name from the result.
                    String pfkeyfield = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName,
                            "|");
                    if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                    if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                    String sql = pfkeyfield + " = '" + t4st.replaceCharsWithSQL(result.getString("uniqueid")) + "'";

                    // now use xfield and pffieldlist to load data from related tables
                    dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "expra");
                }
            }

            // restore client for further reading or writing
            if ( read_with_client == false )
                client = client_temp;

            resSet.closeResultSet();
            resSet = null;
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            return true;
        }
        else {
            // The not-found path restores the client and closes the owned connection like the
            // success path, then reports code -17.
            if ( read_with_client == false )
                client = client_temp;
            resSet.closeResultSet();
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -17;
            errMess = t4m.getMessage("msg0002", null);
            return false;
        }
    }

    /**
     * This method is called when new data should be written into the sink
     * or current data should be updated in the sink.
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {
        // Without a caller connection, it opens its own with auto-commit off. It commits when the
        // write returns true and rolls back otherwise, then closes. A caller-supplied connection
        // is neither committed nor closed here.
        boolean ok = true;
        boolean ownconn = false;
        if (conn == null) {
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }

        // Runs before the insert-or-update choice. A failed write therefore still leaves version,
        // changed and changedfrom (or uniqueid, created and creator) modified in memory.
        initializeStandardFields();
        try {
            if (hasdata == true) {
                ok = putCurrentDataToSink(conn);
            } else {
                ok = putNewDataToSink(conn);
            }
        }
        catch(Exception ex) {
            // Exceptions with no message, or with a message that has neither "duplicate" nor
            // "unique constraint or index violation" in it, are logged, rolled back and rethrown
            // wrapped. Duplicate-key messages instead become code -18 with a false result.
            String message = ex.getMessage();
            if (message == null) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " +conn.getDatabaseSystem().getSystemName()));
                throw new Exception(ex);
            } else {
                if ( message.toLowerCase().indexOf("duplicate") <0 &&
                        message.toLowerCase().indexOf("unique constraint or index violation") <0 ) {
                    conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                    conn.getDatabaseSystem().flushLog();
                    conn.rollback();
                    if (ownconn) myDatabaseConnectionSet.connClose(conn);
                    System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " +conn.getDatabaseSystem().getSystemName()));
                    throw new Exception(ex);
                } else {
                    errCode = -18;
                    errMess = t4m.getMessage("msg0104", null);
                    ok = false;
                }
            }
        }

        if (ownconn) {
            if (ok) conn.commit();
            else conn.rollback();
            myDatabaseConnectionSet.connClose(conn);
        }
        return ok;
    }

    /**
     * Add the data of the current instance to the database table.
     * @throws Exception
     * @return boolean
     */
    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        return putNewDataToSink(conn, new Boolean(true));
    }

    /**
     * Add the data of the current instance to the database table.
     * @throws Exception
     * @return boolean
     */
    public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
        // Only individual fields that hold a value become columns. Strings are inlined after
        // t4st.replaceCharsWithSQL, while the form bytes are bound as a "?" parameter.
        boolean ok = true;

        String insertFieldlist = "";
        String insertValuelist = "";

        // A null or empty formname or filename is left out, so the column gets its database
        // default.
        if (formname != null && formname.length() > 0) {
            insertFieldlist += ",formname";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(formname) + "'";
        }
        if (form != null) {
            insertFieldlist += ",form";
            insertValuelist += ",?";
        }
        if (filename != null && filename.length() > 0) {
            insertFieldlist += ",filename";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(filename) + "'";
        }

        // check the data ...
        DbAccessCheckForm test = new DbAccessCheckForm(t4m);
        // The checker receives the inserted column names framed by commas, for example
        // ",formname,form,".
        if (test.checkData(this, true, insertFieldlist + ",") == false) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }

	// The comma framing lets indexOf(",form,") below match the form column exactly. ",formname,"
	// does not contain ",form,", so formname alone never triggers binding.
	String sqlTest = insertFieldlist + ",";
        // An unset changed or changedfrom becomes the SQL literal null. For new rows,
        // initializeStandardFields sets both to null, so inserts write NULL there.
        String temp_changed = "null";
        Date temp_changed_date = this.getChanged();
        if (temp_changed_date != null) {
            temp_changed = Long.toString(temp_changed_date.getTime());
        }
		String temp_changedfrom = this.getChangedfrom();
		if (temp_changedfrom == null) {
			temp_changedfrom = "null";
		}
		else {
			temp_changedfrom = "'" + temp_changedfrom + "'";
		}

        if (insertFieldlist.length() > 0) {
        // insert the data ...
        String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client" +
                (insertFieldlist.length() > 0 ? insertFieldlist : "");
        // The values must follow the same order as insertFields: eight standard values, then the
        // individual ones in the order formname, form, filename.
        String valueFields = "'" + t4st.replaceCharsWithSQL(uniqueid) + "'" +
                "," + Long.toString(version) +
                "," + Long.toString(created.getTime()) +
                ",'" + creator + "'" +
                "," + temp_changed +
                "," + temp_changedfrom +
                "," + Integer.toString(inuse) +
                ",'" + this.getClient() + "'" +
                (insertValuelist.length() > 0 ? insertValuelist : "");
        String sqlStatement = "INSERT INTO Form (" + insertFields +
                ") VALUES (" + valueFields + ")";
        conn.connectionlog("DbAccessForm", "sql statement", sqlStatement);

        setKeyWordsAsUsed(conn);
        PreparedStatement ps;
        ps = conn.prepareStatement(sqlStatement);
		int psndx = 0;
        // The form blob is the only parameter, so it is always index 1 when present.
        if (sqlTest.indexOf(",form,") > -1) {
            psndx++;
            ps.setBinaryStream(psndx, new ByteArrayInputStream(form), form.length);
        }
        // The finally block closes the statement even when execute throws, and the exception then
        // reaches putToSink.
        try {
            ps.execute();
        } finally {
            ps.close();
        }
        }

        if (ok) {
            // A positive code marks success: 100 after an insert, 101 after an update and 102
            // after a delete.
            errCode = 100;
            errMess = t4m.getMessage("msg0006", null);
        }

        return ok;
    }

    /**
     * Update data in the database table.
     * @throws Exception
     * @return boolean
     */
    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
        // The standard columns are always in the SET list, with values prepared by
        // initializeStandardFields. changed is non-null on this path because hasdata sets it to
        // the current time.
        boolean ok = true;

        // set the update statement for updating the changed fields
        String sqlStatement = "UPDATE Form" +
                " SET version=" + Long.toString(version) +
                ",changed=" + Long.toString(changed.getTime()) +
                ",changedfrom='" + changedfrom + "'" +
                ",inuse=" + Integer.toString(inuse);
        String updateFieldlist = "";

        // Only columns whose value differs from the loaded one are added. Setting a field to null
        // writes an explicit SQL null.
        if (hasChanged("formname") == true) {
            updateFieldlist += ",formname";
            sqlStatement += (formname == null) ? ",formname=null" : (",formname='" + t4st.replaceCharsWithSQL(formname) + "'");
        }
        if (hasChanged("form") == true) {
            updateFieldlist += ",form";
            sqlStatement += ",form=?";
        }
        if (hasChanged("filename") == true) {
            updateFieldlist += ",filename";
            sqlStatement +=
                    (filename == null) ?
                    ",filename=null" : (",filename='" +
                                      t4st.replaceCharsWithSQL(filename) + "'");
        }

        // check the data ...
        DbAccessCheckForm test = new DbAccessCheckForm(t4m);
        if (test.checkData(this, false, updateFieldlist + ",") == false) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }

        // The UPDATE runs only when at least one of the three individual columns changed.
        if (updateFieldlist.length() > 0) {
            sqlStatement += " WHERE uniqueid=?";
            conn.connectionlog("DbAccessForm", "sql statement", sqlStatement);

            setKeyWordsAsUsed(conn);
            PreparedStatement ps;
            ps = conn.prepareStatement(sqlStatement);
		    int psndx = 0;
            // Parameter order follows the SQL text: form=? (if present) is index 1 and the
            // uniqueid in WHERE comes last. Without form, the uniqueid is index 1.
            if (sqlStatement.indexOf(",form=?") > -1) {
                psndx++;
                ByteArrayInputStream bais = null;
                int length = 0;
                // A null form binds a null stream with length 0.
                if (form == null) {
                    length = 0;
                } else {
                    bais = new ByteArrayInputStream(form);
                    length = form.length;
                }
                ps.setBinaryStream(psndx, bais, length);
            }
            psndx++;
            ps.setString(psndx, uniqueid);

            int count = ps.executeUpdate();
            ps.close();
            // No updated row means no row with this uniqueid exists any more, which is reported as
            // code -12.
            if (count == 0) {
                ok = false;
                errCode = -12;
                errMess = t4m.getMessage("msg0003", null);
            }
        }

        if (ok) {
            errCode = 101;
            errMess = t4m.getMessage("msg0007", null);
        }

        return ok;
    }

    /**
     * Delete current data from the database table.
     * @throws Exception
     * @return boolean
     */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception  {
        boolean ok = true;
        // Only a loaded instance can be deleted. Without a prior successful load, the result is
        // code -15.
        if (hasdata == false) {
            errCode = -15;
            errMess = t4m.getMessage("msg0004", null);
            return false;
        }

        // delete the data ...
        if (uniqueid != null && (uniqueid == null || uniqueid.length() != 0)) {
            boolean ownconn = false;
            if (conn == null) {
                conn = myDatabaseConnectionSet.conn();
                conn.setAutoCommit(false);
                ownconn = true;
            }

            ArrayList report_delete = new ArrayList();
            // For this table publicforeignkey is ";", whose length is 1, so this block is skipped.
            if (publicforeignkey != null && publicforeignkey.length() > 1) {
                String pffieldlist = "";
                String publfkey = publicforeignkey.substring(1);
                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
                StringTokenizer stok = new StringTokenizer(publfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();

                    // xfield is the name of the foreign key, which is in the current public table
                    // the foreign key refers to the primary key of the related table
                    String pfTableName = publicforeignkeytable.get(xfield);
                    String pfkeyfield = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName,
                            "|");
                    if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                    if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                    String sql = pfkeyfield + " = '" + t4st.replaceCharsWithSQL(uniqueid) + "'";

                    ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, null, null, null, sql, null, "expra");
                    int daclen = keyList.size();
                    for (int dacndx = 0; dacndx < daclen; dacndx++) {

                    }
                }
            }

            String sqlStatement = "DELETE FROM Form WHERE uniqueid=?";
            conn.connectionlog("DbAccessForm", "sql statement", sqlStatement);
            PreparedStatement s = conn.prepareStatement(sqlStatement);
            s.setString(1, uniqueid);
            try {
                s.execute();
                s.close();
                // The protocol entries are written only when this method owns the connection.
                // reportDelete runs before the commit, and each entry is stored by
                // DbAccessProtocol.putToSink on its own connection.
                if (ownconn) {
                    if (ok) {
                        reportDelete(report_delete);
                        conn.commit();
                    }
                    else conn.rollback();
                    myDatabaseConnectionSet.connClose(conn);
                }
            } catch (Exception ex) {
                // On failure the statement is closed, an owned connection is rolled back and
                // closed, and the original exception is rethrown. A caller's connection is left
                // for the caller to roll back.
                s.close();
                if (ownconn) {
                    conn.rollback();
                    myDatabaseConnectionSet.connClose(conn);
                }
                throw ex;
            }
        } else {
            errCode = -16;
            errMess = t4m.getMessage("msg0005", null);
            return false;
        }

        errCode = 102;
        errMess = t4m.getMessage("msg0008", null);
        return ok;
    }

    /**
     * Each entry is expected as "table|uid" and produces one protocol row. A final row is then
     * written for this table and uniqueid. Nothing is written at all when protocol is false.
     */
    private void reportDelete(ArrayList report_delete) throws Exception {

        if ( protocol == false ) return;

        if (report_delete != null && report_delete.size() > 0) {
            int len = report_delete.size();
            for (int ndx=0; ndx<len;ndx++)
            {
                String sentence = (String) report_delete.get(ndx);
                String tablename = "";
                String tableuid = "";
                StringTokenizer st = new StringTokenizer(sentence, "|");
                if (st.hasMoreTokens() == true) tablename = st.nextToken();
                if (st.hasMoreTokens() == true) tableuid = st.nextToken();
                putProtocolToSink(tablename, tableuid);
            }
        }
        putProtocolToSink(dbtablename, uniqueid);
    }

    private void putProtocolToSink(String tablename, String tableuid) throws Exception {

        // The protocol object gets a reduced user built from the current user's unique id, user
        // id, name, language, client unique id and getClientDbsystemforen4e value. The remaining
        // user arguments are null, except one 1.
        DbAccessProtocol xprotocol = new DbAccessProtocol(
                new List4SysUser(
                        null
                        , this.sysUser.getUserUniqueid()
                        , this.sysUser.getUserUserid()
                        , this.sysUser.getUserName()
                        , this.sysUser.getUserLanguageCode()
                        , 1
                        , null
                        , null
                        , null
                        , this.sysUser.getClientUniqueid()
                        , null
                        , null
                        , null
                        , this.sysUser.getClientDbsystemforen4e()
                        , null
                )
                , null
                , "all"
                , null
                , null
        );

        // The name is cut to 30 characters and the user id, stored as short text, to 35.
        if ( tablename.length() >30 )
            tablename = tablename.substring(0,30);
        xprotocol.setName(tablename);

        xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
        xprotocol.setActiondate(new Date());
        xprotocol.setTableuid(tableuid);
        String the_user = this.sysUser.getUserUserid();
        if ( the_user.length() >35 )
            the_user = the_user.substring(0,35);
        xprotocol.setShorttext(the_user);

        // generate the protocol text or key
        String pattern4fingerprint =
                xprotocol.getName()
                + xprotocol.getProtocoltype()
                + Long.toString(xprotocol.getActiondate().getTime())
                + xprotocol.getShorttext()
                + xprotocol.getTableuid()
                ;
        // "SHA" is the standard JCA name for SHA-1, which yields a 20-byte digest. The input text
        // uses the platform default charset.
        MessageDigest md = MessageDigest.getInstance("SHA");

        byte[] digest = md.digest(pattern4fingerprint.getBytes());

        String key="";
        int len = digest.length;
        // Bytes are hex-encoded without zero padding: 0x0a becomes "a" and 0xff becomes "ff". The
        // key therefore has between 20 and 40 characters.
        for (int i=0;i<len;i++) {
            key += Integer.toHexString(digest[i]&0xff);
        }
        xprotocol.setText(key);

        // A null connection makes the protocol object open, commit and close its own connection,
        // independent of the delete's transaction.
        xprotocol.putToSink(null);
    }

    /**
    * Sets field attributes which have a standard semantic for all DbAccess classes.
    * This method updates version, changed and changedfrom for loaded data from the sink.
    std field :   uniqueid
    version
    created
    creator
    changed
    changedfrom
    inuse
    */
    private void initializeStandardFields() {
        // For a loaded row the version goes up by one (a row loaded at version 3 is written as 4),
        // and changed and changedfrom are stamped. A new row keeps a preset uniqueid or gets a
        // java.rmi.server.UID string, and starts at version 0.
        if (hasdata) {
            version++;
            changed = new Date();
            changedfrom = sysUser.getUserUniqueid();
            inuse = 0;
        } else {
            // check that an uniqueid has been set
            uniqueid = (uniqueid == null || uniqueid.trim().length() == 0) ? (new UID()).toString() : uniqueid;

            version = 0;
            created = new Date();
            creator = sysUser.getUserUniqueid();
            changed = null;
            changedfrom = null;
            inuse = 0;
        }
    }

    /**
     * This method resets the instance fields with the exception for the fields
     * which are needed to work.
     */
    private void resetFields() throws Exception {

        // The work fields (table name, connection, client, load parameters) are kept. All data
        // fields and their old_ copies become null, so a failed load leaves an empty instance.
        uniqueid = null;
        version = 0;
        created = null;
        creator = null;
        changed = null;
        changedfrom = null;
        inuse = 0;
        formname = null;
        old_formname = null;
        form = null;
        old_form = null;
        filename = null;
        old_filename = null;
    }

    public String getDefData(String fieldname, String datatype)
            throws Exception {
        // Labels come from getTranslationText indexes 15 to 17. An unknown field name or datatype
        // returns an empty string. Lengths are returned as text, such as "30" or "50K".
        if (datatype.equals("label")) {
            if (fieldname.equals("formname")) return getTranslationText(15);
            if (fieldname.equals("form")) return getTranslationText(16);
            if (fieldname.equals("filename")) return getTranslationText(17);
        }
        else if (datatype.equals("type")) {
            if (fieldname.equals("formname")) return "char";
            if (fieldname.equals("form")) return "blob";
            if (fieldname.equals("filename")) return "char";
        }
        else if (datatype.equals("length")) {
            if (fieldname.equals("formname")) return "30";
            if (fieldname.equals("form")) return "50K";
            if (fieldname.equals("filename")) return "30";
        }
        else if (datatype.equals("needed")) {
            if (fieldname.equals("formname")) return "yes";
            if (fieldname.equals("form")) return "no";
            if (fieldname.equals("filename")) return "no";
        }
        return "";
    }

    public void setFieldAsString(String fieldname, String value) throws Exception {
        // Values are trimmed, and blank ones count as null. Numeric fields then parse "0", so ""
        // gives version 0 and a Date at epoch 0, while non-numeric text throws
        // NumberFormatException. Unknown field names are ignored.
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) value = null;
        }

        if (fieldname.equals("uniqueid")) {
            uniqueid = value;
        }
        else
        if (fieldname.equals("version")) {
            version = Long.parseLong((value == null ? "0" : value));
        }
        else
        if (fieldname.equals("created")) {
            created = new Date(Long.parseLong((value == null ? "0" : value)));
        }
        else
        if (fieldname.equals("creator")) {
            creator = value;
        }
        else
        if (fieldname.equals("changed")) {
            changed = new Date(Long.parseLong((value == null ? "0" : value)));
        }
        else
        if (fieldname.equals("changedfrom")) {
            changedfrom = value;
        }
        else
        if (fieldname.equals("inuse")) {
            inuse = (value == null ? 0:Integer.parseInt(value));
        }
        else
        if (fieldname.equals("client")) {
            client = value;
        }
        else
        if (fieldname.equals("formname")) {
            formname = value;
        }
        else
        if (fieldname.equals("form")) {
            // A blank form becomes the bytes of a single space, not null. Other text is encoded
            // with the platform default charset.
            form = (value == null ? " ".getBytes() : value.getBytes());
        }
        else
        if (fieldname.equals("filename")) {
            filename = value;
        }
    }

    /**
     * Only the form field is binary. Every other name returns null.
     */
    public byte[] getBlobField(String fieldname) throws Exception {
        if (fieldname.equals("form")) {
            return form;
        }
        return null;
    }

    /**
     * Null values come back as empty strings. Dates use Date.toString, not milliseconds, so their
     * output cannot be fed back into setFieldAsString. A null getkey throws NullPointerException
     * when it is unboxed.
     */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
        if (fieldname.equals("uniqueid")) {
            return uniqueid == null ? "" : uniqueid;
        }
        if (fieldname.equals("version")) {
            return Long.toString(version);
        }
        if (fieldname.equals("created")) {
            return created == null ? "" : created.toString();
        }
        if (fieldname.equals("creator")) {
            return creator == null ? "" : creator;
        }
        if (fieldname.equals("changed")) {
            return changed == null ? "" : changed.toString();
        }
        if (fieldname.equals("changedfrom")) {
            return changedfrom == null ? "" : changedfrom;
        }
        if (fieldname.equals("inuse")) {
            return Integer.toString(inuse);
        }
        if (fieldname.equals("client")) {
            return client == null ? "" : client;
        }
        if (fieldname.equals("formname")) {
            return formname == null ? "" : formname;
        }
        // With getkey, the bytes go through getByteStringFromByteArray. Otherwise they are decoded
        // with the default charset and trimmed.
        if (fieldname.equals("form")) {
            if (getkey)
                return getByteStringFromByteArray(form);
            else
                return form == null ? "" : (new String(form)).trim();
        }
        if (fieldname.equals("filename")) {
            return filename == null ? "" : filename;
        }
        return "";
    }

    /**
     * Comparisons are null-aware: null against null is unchanged, and null against a value is
     * changed. Strings are compared exactly, so "A" against "A " counts as changed. Unknown field
     * names return false.
     */
    public boolean hasChanged(String fieldname) throws Exception {

        if (fieldname.equals("formname")) {
            if (formname == null && old_formname == null) return false;
            if ((formname == null && old_formname != null) ||
                    (formname != null && old_formname == null)
               ) return true;
            if (!(formname.equals(old_formname))) return true;
        }
        else
        if (fieldname.equals("form")) {
            if (form == null && old_form == null) return false;
            if ((form == null && old_form != null) ||
                    (form != null && old_form == null)
               ) return true;
            // Both arrays are non-null here. A length difference decides first, then the first
            // differing byte.
            int len_a = form.length;
            int len_b = old_form.length;
            if (len_a != len_b) return true;
            for (int ndx = 0; ndx < len_a; ndx++) {
                if (form[ndx] != old_form[ndx]) return true;
            }
        }
        else
        if (fieldname.equals("filename")) {
            if (filename == null && old_filename == null) return false;
            if ((filename == null && old_filename != null) ||
                    (filename != null && old_filename == null)
               ) return true;
            if (!(filename.equals(old_filename))) return true;
        }

        return false;
    }

    /**
     * Repeats the stored load parameters, including sqlAdd, through DatabaseDatasetLoader, with an
     * extra order clause. The uniqueid is not passed, so only sqlAdd narrows the rows beyond what
     * the loader itself adds.
     */
    public ArrayList getDataSet(String addsqlorder) throws Exception {
        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        ArrayList dataSet = dbl.getDataSet(sysUser,dbtablename,fields4load,privfkey4load,publfkey4load,sqlAdd,addsqlorder,"expra");
        return dataSet;
    }

    /**
     * This method is used to get text in the current language.
     * @param ndx int ; index of the text in the getTranslation method
     * @throws Exception
     * @return String
     */
    public String getTranslationText(int ndx) throws Exception {
        // Texts exist only for language "de" and indexes 15 to 17. Any other index, and every
        // other language, returns "no text available", and getDefData labels pass that string
        // through.
        if (sysUser.getUserLanguageCode().equals("de") == true) {

            			if (ndx == 17)
                return 
                "Dateiname"
                ;
			else  			if (ndx == 16)
                return 
                "Fromular"
                ;
			else  			if (ndx == 15)
                return 
                "Formularname"
                ;
			else
            return "no text available";
        } else {
            return "no text available";
        }
    }

}
