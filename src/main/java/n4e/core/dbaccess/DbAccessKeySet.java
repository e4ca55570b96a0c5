/*
 * Maps one row of the KeySet table to a Java object and back. loadFromTable selects a single row
 * by uniqueid, client and an optional raw SQL condition, fills the standard columns and the
 * requested individual fields, and keeps a copy of each loaded value in an old_ field. putToSink
 * stamps the standard fields, then either inserts a new row or updates the individual fields whose
 * value differs from that copy, after first saving any attached KeyWord objects and running
 * DbAccessCheckKeySet. deleteInSink removes the dependent KeyWord rows and then the KeySet row,
 * and can write protocol records. The hasdata flag set by a successful load decides between insert
 * and update and is required for delete, so a record must be loaded before it can be changed or
 * removed.
 */
package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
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

/**
 * Much of the state used below (conn, myconn, sysUser, client, hasdata, success, errCode, errMess,
 * t4m, t4st, protocol and the key lists) is not declared here, so it comes from DbAccess; this
 * class fills it in for the KeySet table.
 */
public class DbAccessKeySet extends DbAccess {
    /**
     * Each individual column has a current value and an old_ copy. loadFromTable sets both to the
     * same value and hasChanged compares them, so only fields altered after the load are written
     * by an UPDATE.
     */
    private String name = "";
    private String  old_name = "";
    private String description = "";
    private String  old_description = "";
    private String description2 = "";
    private String  old_description2 = "";
    private String description3 = "";
    private String  old_description3 = "";
    private String description4 = "";
    private String  old_description4 = "";
    private String description5 = "";
    private String  old_description5 = "";
    /**
     * Holds 0 or 1. setFieldAsString maps anything other than "1" or its localized yes-text to 0.
     */
    private int showatclients = 0;
    private int  old_showatclients = 0;
    private String label1 = "";
    private String  old_label1 = "";
    private String label2 = "";
    private String  old_label2 = "";
    private String label3 = "";
    private String  old_label3 = "";
    private String label4 = "";
    private String  old_label4 = "";
    private String label5 = "";
    private String  old_label5 = "";
    private String explanation1 = "";
    private String  old_explanation1 = "";
    private String explanation2 = "";
    private String  old_explanation2 = "";
    private String explanation3 = "";
    private String  old_explanation3 = "";
    private String explanation4 = "";
    private String  old_explanation4 = "";
    private String explanation5 = "";
    private String  old_explanation5 = "";

	/**
	 * Holds the DbAccessKeyWord children whose idkeyset points at this set. It is filled by
	 * loadFromTable when idkeyword is requested as a public foreign key, emptied by resetFields,
	 * and saved by both write paths.
	 */
	private ArrayList myDbAccessKeyWord = null;
	private ArrayList old_myDbAccessKeyWord = null;

    /**
     * Plain setters change only the current value, never the old_ copy. A value set here after a
     * load is therefore reported by hasChanged and written by the next update.
     */
    public void setName (String input) { name = input; }
    public String getName () { return name; }
    public void setDescription (String input) { description = input; }
    public String getDescription () { return description; }
    public void setDescription2 (String input) { description2 = input; }
    public String getDescription2 () { return description2; }
    public void setDescription3 (String input) { description3 = input; }
    public String getDescription3 () { return description3; }
    public void setDescription4 (String input) { description4 = input; }
    public String getDescription4 () { return description4; }
    public void setDescription5 (String input) { description5 = input; }
    public String getDescription5 () { return description5; }
    public void setShowatclients (int input) { showatclients = input; }
    public int getShowatclients () { return showatclients; }
    public void setLabel1 (String input) { label1 = input; }
    public String getLabel1 () { return label1; }
    public void setLabel2 (String input) { label2 = input; }
    public String getLabel2 () { return label2; }
    public void setLabel3 (String input) { label3 = input; }
    public String getLabel3 () { return label3; }
    public void setLabel4 (String input) { label4 = input; }
    public String getLabel4 () { return label4; }
    public void setLabel5 (String input) { label5 = input; }
    public String getLabel5 () { return label5; }
    public void setExplanation1 (String input) { explanation1 = input; }
    public String getExplanation1 () { return explanation1; }
    public void setExplanation2 (String input) { explanation2 = input; }
    public String getExplanation2 () { return explanation2; }
    public void setExplanation3 (String input) { explanation3 = input; }
    public String getExplanation3 () { return explanation3; }
    public void setExplanation4 (String input) { explanation4 = input; }
    public String getExplanation4 () { return explanation4; }
    public void setExplanation5 (String input) { explanation5 = input; }
    public String getExplanation5 () { return explanation5; }

    /**
     * The list is stored as given. Both save paths cast every element to DbAccessKeyWord, so it
     * must hold only that type.
     */
    public void setMyDbAccessKeyWord(ArrayList input) { myDbAccessKeyWord = input; }
	public ArrayList getMyDbAccessKeyWord() { return myDbAccessKeyWord; }

    /**
     * Sets only the table name and the column lists. The database, the connection set and the
     * protocol setting depend on a system user and are skipped while none is known.
     */
    public DbAccessKeySet() {
        setWorkFields();
    }

    /**
     * Prepares an unloaded record for the given user. No row is read, so hasdata stays false and
     * putToSink will insert.
     */
    public DbAccessKeySet(List4SysUser sysUser) {
        setSystemUser(sysUser);

        // German messages are used for "de"; "en" and every other language code get English
        // messages.
        if (sysUser.getUserLanguageCode().equals("de"))
            t4m = new Tool4DbMessages_de(dbtablename);
        else if (sysUser.getUserLanguageCode().equals("en"))
            t4m = new Tool4DbMessages_en(dbtablename);
        else
            t4m = new Tool4DbMessages_en(dbtablename);
    }

    /**
     * Reads the row with this uniqueid at once, with client filtering enabled. The outcome is left
     * in success, and errCode and errMess explain a failure.
     */
    public DbAccessKeySet(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey ,publfkey, null, true); }

    public DbAccessKeySet(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        // Passing a connection clears myconn, so loadFromTable neither opens nor closes a
        // connection of its own and the caller keeps ownership of it.
        if (conn != null) { this.conn = conn; myconn = false; }
        initiate(pUser, uniqueid, fieldlist, privfkey,publfkey, null, true); }

    /**
     * sqlAdd is inserted into the WHERE clause as raw SQL text, so it can select the row even
     * without a uniqueid. The query must still match exactly one row.
     */
    public DbAccessKeySet(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey ,publfkey, sqlAdd, true); }

    public DbAccessKeySet(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        if (conn != null) { this.conn = conn; myconn = false; }
        initiate(pUser, uniqueid, fieldlist, privfkey,publfkey, sqlAdd, true); }

    /**
     * Shared by all loading constructors. It records the load parameters so getDataSet can repeat
     * the same query later, registers the KeyWord relation and runs the load. With
     * read_with_client false, the client condition is left out of the WHERE clause.
     */
    public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
        this.read_with_client = read_with_client;

        setSystemUser(pUser);

        if (sysUser.getUserLanguageCode().equals("de"))
            t4m = new Tool4DbMessages_de(dbtablename);
        else if (sysUser.getUserLanguageCode().equals("en"))
            t4m = new Tool4DbMessages_en(dbtablename);
        else
            t4m = new Tool4DbMessages_en(dbtablename);

        // These values are kept so that getDataSet can run the same selection again later.
        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        // Maps the public foreign key name to "table|key column". KeyWord rows whose idkeyset
        // equals this record's uniqueid are treated as its children by both loadFromTable and
        // deleteInSink.
        publicforeignkeytable.put("idkeyword","KeyWord|idkeyset");


        // A constructor cannot return the load result, so it is kept in success for the caller.
        success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
    }

    /**
     * Column lists carry a leading and a trailing separator, so lookups in the style of ",name,"
     * match whole names only, and substring(1) gives a list usable in SQL. For example,
     * indivTableFields.substring(1) is "name,description,...,explanation5,", and loadFromTable
     * later strips that trailing comma.
     */
    public void setWorkFields() {
        dbtablename = "KeySet";
        // The database and the protocol setting depend on the user's client, so they are set only
        // once a user is known.
        if (sysUser != null) {
            databasename = sysUser.getClientDbsystemforeclient();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
            setProtocol(dbtablename);
        }
        tblnameofprivk =     ",";
        tblnameofpublvk =    ",KeyWord,";
        keynameofpublvk =    ",idkeyset,";
        tblnameofownerfield =   ",";
        indivTableFields =
            ",name,description,description2,description3,description4,description5,showatclients,label1,label2,label3,label4,label5,explanation1," +
            "explanation2,explanation3,explanation4,explanation5,";

        // This list is empty, so KeySet has no private foreign keys and privfkey "all" resolves to
        // an empty list.
        privateforeignkey = ";";

        // KeyWord is the only public foreign key. substring(1) turns this into "idkeyword;" for
        // the "all" case.
        publicforeignkey = ";" + "idkeyword" + ";";
    }

    /**
     * Loads at most one row into this object. fieldlist is "all", null or a comma list of
     * individual columns. privfkey and publfkey are "all", null or semicolon lists whose entries
     * may carry "(fields)", and public key entries may also carry "|order". The method returns
     * true and sets hasdata only when exactly one row matches. On false, errCode is -19 (no
     * uniqueid and no sqlAdd) or -17 (no row, or several rows).
     */
    public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        errCode = 0;
        errMess = "";

        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        // Cleared at the start so a failed load never keeps a true value from an earlier load.
        hasdata = false;


        // When this object owns its connection, a fresh one is taken here, and every exit path
        // below closes it again.
        if (myconn) conn = myDatabaseConnectionSet.conn();


        DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename,conn);

        String sqlFieldlist = "";
        String sqlPrivfkey = "";

        // "all" expands to every individual column. The trailing comma this leaves is removed when
        // the select list is built.
        if (fieldlist != null && fieldlist.equals("all"))
            sqlFieldlist = indivTableFields.substring(1);
        else if (fieldlist != null)
            sqlFieldlist = fieldlist;
        else
            sqlFieldlist = "";

        if (privfkey != null && privfkey.equals("all"))
            sqlPrivfkey = privateforeignkey.substring(1);
        else if (privfkey != null) {
            // Entries may carry a field list in parentheses; only the column name before "(" goes
            // into the select list. For example, "a(x,y);b" becomes ",a,b" inside the loop and
            // "a,b" once the leading comma is cut.
            int pos = privfkey.indexOf("(");
            if (pos >= 0) {
                StringTokenizer stok = new StringTokenizer(privfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    pos = xfield.indexOf("(");
                    if (pos >= 0)
                        sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0,pos);
                    else
                        sqlPrivfkey = sqlPrivfkey + "," + xfield;
                }
                sqlPrivfkey = sqlPrivfkey.substring(1);
            }
            else {
                // Without parentheses, the semicolon list only needs its separators turned into
                // commas.
                sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
            }
        }
        else
            sqlPrivfkey = "";


        StringTokenizer stok = null;
        // The eight standard columns always come first, so they hold result positions 1 to 8 and
        // the individual fields start at 9.
        String workingSqlFieldlist =
            ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," +
            sqlFieldlist;


        // The list is closed with a comma, then its first and last characters are trimmed, then
        // one more trailing comma is removed. With fieldlist "all" and no private keys,
        // ",uniqueid,...,explanation5," becomes "...explanation5,," then
        // "uniqueid,...,explanation5," and finally "uniqueid,...,explanation5". With fieldlist
        // null the result is "uniqueid,...,client".
        if (workingSqlFieldlist.endsWith(","))
            workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") + ",";
        else
            workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + ",";


        int len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);
        if (workingSqlFieldlist.endsWith(",")) {
            len = workingSqlFieldlist.length();
            workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
        }


        // Fields are cleared before the argument check, so even a refused or failed load leaves
        // the object empty, with an empty KeyWord list.
        resetFields();

        // Without a uniqueid or a condition, the query would not be limited to one record, so the
        // load is refused.
        if (uniqueid == null && sqlAdd == null) {
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -19;
            errMess = t4m.getMessage("msg0001",null);
            return false;
        }

        // client is blanked only while the WHERE clause is built. It is restored on both result
        // paths, so a load without client filtering does not lose the caller's client.
        String client_temp = client;
        if (!read_with_client) client = null;


        // Each condition is empty when its source is null or empty. client and uniqueid are quoted
        // through replaceCharsWithSQL, while sqlAdd is used exactly as given.
        String where1 = (client != null && client.length() > 0 ? "client='" + t4st.replaceCharsWithSQL(client) + "'" : "");
        String where2 = (uniqueid != null && uniqueid.length() > 0 ? "uniqueid='" + t4st.replaceCharsWithSQL(uniqueid) + "'" : "");
        String where3 = (sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "");

        // Every non-empty condition is wrapped in parentheses and joined with AND, in the order
        // client, uniqueid, sqlAdd. For client "c1" and uniqueid "u1" the result is " WHERE
        // (client='c1') AND (uniqueid='u1')". The parentheses keep an OR inside sqlAdd from
        // widening the other limits, and with all three conditions empty no WHERE clause is added.
        String where = "";
        if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0)
            where = "";
        else if (where1.length() >  0 && where2.length() == 0 && where3.length() == 0)
            where = " WHERE (" + where1 + ")";
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0 )
            where = " WHERE (" + where2 + ")";
        else if (where1.length() >  0 && where2.length() > 0 && where3.length() == 0)
            where = " WHERE (" + where1 + ") AND (" + where2 + ")";
        else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0)
            where = " WHERE (" + where3 + ")";
        else if (where1.length() >  0 && where2.length() == 0 && where3.length() > 0)
            where = " WHERE (" + where1 + ") AND (" + where3 + ")";
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0)
            where = " WHERE (" + where2 + ") AND (" + where3 + ")";
        else if (where1.length() >  0 && where2.length() > 0 && where3.length() > 0)
            where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";

        // The table name is fixed; only the select list and the WHERE clause vary.
        String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM KeySet " + where;

        conn.connectionlog("DbAccessKeySet", "sql statement", sqlStatement);

        ResultSet result = resSet.getResultSet(sqlStatement);

        // The row is accepted only when it is both the first and the last row, that is, when the
        // query returned exactly one row. Zero rows and several rows both go to the else branch.
        if (result.next() && result.isFirst() && result.isLast()) {
            hasdata = true;

            setUniqueid(result.getString(1));
            setVersion(result.getLong(2));
            // created and changed are stored as epoch milliseconds in numeric columns. For a SQL
            // NULL, getLong returns 0, which gives a Date at the epoch.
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

            // The index advances once per requested name, including private key names that match
            // no branch, so every field stays aligned with its column in the select list.
            int i = 9;
            // The list is rebuilt in the same order as the select list without the eight standard
            // columns, so token and position i stay in step.
            workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");

            stok = new StringTokenizer(workingSqlFieldlist, ",");
            while (stok.hasMoreTokens()) {
                String xfield = stok.nextToken();

                // A NULL column becomes "" in both the value and its old_ copy, so the field
                // counts as unchanged until it is set again.
                if      (xfield.equals("name"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setName(value);
                    old_name = value;
                }
                else if      (xfield.equals("description"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setDescription(value);
                    old_description = value;
                }
                else if      (xfield.equals("description2"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setDescription2(value);
                    old_description2 = value;
                }
                else if      (xfield.equals("description3"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setDescription3(value);
                    old_description3 = value;
                }
                else if      (xfield.equals("description4"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setDescription4(value);
                    old_description4 = value;
                }
                else if      (xfield.equals("description5"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setDescription5(value);
                    old_description5 = value;
                }
                else if      (xfield.equals("showatclients"))   {
                    // The int column is copied as it is; getInt returns 0 for NULL.
                    int value = result.getInt(i);
                    setShowatclients(value);
                    old_showatclients = value;
                }
                else if      (xfield.equals("label1"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setLabel1(value);
                    old_label1 = value;
                }
                else if      (xfield.equals("label2"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setLabel2(value);
                    old_label2 = value;
                }
                else if      (xfield.equals("label3"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setLabel3(value);
                    old_label3 = value;
                }
                else if      (xfield.equals("label4"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setLabel4(value);
                    old_label4 = value;
                }
                else if      (xfield.equals("label5"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setLabel5(value);
                    old_label5 = value;
                }
                else if      (xfield.equals("explanation1"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setExplanation1(value);
                    old_explanation1 = value;
                }
                else if      (xfield.equals("explanation2"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setExplanation2(value);
                    old_explanation2 = value;
                }
                else if      (xfield.equals("explanation3"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setExplanation3(value);
                    old_explanation3 = value;
                }
                else if      (xfield.equals("explanation4"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setExplanation4(value);
                    old_explanation4 = value;
                }
                else if      (xfield.equals("explanation5"))   {
                    String value = (result.getString(i)==null?"":result.getString(i));
                    setExplanation5(value);
                    old_explanation5 = value;
                }
                i++;
            }



            if (privfkey != null && privfkey.length() > 0) {
                String pffieldlist = "";

                if (privfkey.equals("all"))
                    privfkey = privateforeignkey.substring(1);

                stok = new StringTokenizer(privfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield != null && xfield.length() != 0) {
                        if (xfield.indexOf("(") > -1) {
                            StringTokenizer stfield = new StringTokenizer(xfield, "(");
                            if (stfield.hasMoreTokens())  xfield = stfield.nextToken();
                            if (stfield.hasMoreTokens())  pffieldlist = stfield.nextToken();
                            if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
                        }
                        else
                            pffieldlist = "all";
                    }
                }
            }


            // For each public foreign key, the child rows are fetched through
            // DatabaseDatasetLoader on the same connection. An entry such as
            // "idkeyword(name,value|name)" gives the key "idkeyword", the field list "name,value"
            // and the order "name". A bare "idkeyword" loads all fields with no order.
            if (publfkey != null && publfkey.length() > 0) {
                String pffieldlist = "";

                if (publfkey.equals("all"))
                    publfkey = publicforeignkey.substring(1);

                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);

                stok = new StringTokenizer(publfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield != null && xfield.length() != 0) {
                        StringTokenizer stfield = null;
                        if (xfield.indexOf("(") > -1) {
                            stfield = new StringTokenizer(xfield, "(");
                            if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
                            if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
                            if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
                        }
                        else {
                            pffieldlist = "all";
                        }

                        // an optional "|" separates the field list from the sort order
                        String orderby = null;
                        if (pffieldlist.indexOf("|") > -1) {
                            stfield = new StringTokenizer(pffieldlist, "|");
                            if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
                            if (stfield.hasMoreTokens()) orderby = stfield.nextToken();
                        }

                        // Every entry must be a key of publicforeignkeytable, and only idkeyword
                        // is registered. An unknown name yields null here, and StringTokenizer
                        // then throws a NullPointerException.
                        String pfTableName = publicforeignkeytable.get(xfield);
                        String pfkeyfield = "";
                        StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
                        if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                        if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();

                        // Children are selected where their key column equals this row's uniqueid,
                        // which is read by column name from the current result row.
                        String sql = pfkeyfield + " = '" + t4st.replaceCharsWithSQL(result.getString("uniqueid")) + "'";
                        ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "astronomicworkbench");

                        // Only the idkeyword result is kept, and it replaces the empty list set by
                        // resetFields.
                        if (xfield.equals("idkeyword")       ) {
                            setMyDbAccessKeyWord(keyList);
                        }
                    }
                }
            }


            // When client filtering was off, the client read from the row is replaced again by the
            // value saved before the query.
            if (! read_with_client) client = client_temp;



            // The result set is closed before the connection, so both are released on success.
            resSet.closeResultSet();
            resSet = null;
            // Closes only a connection this method took; a caller's connection stays open.
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            return true;
        }
        else {
            // Same clean-up as the success path. errCode -17 covers both no match and more than
            // one match.
            if (! read_with_client) client = client_temp;
            resSet.closeResultSet();
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -17;
            errMess = t4m.getMessage("msg0002",null);
            return false;
        }
    }

    /**
     * Saves this record within one transaction. A null conn means the method opens its own
     * connection with autocommit off, then commits it when ok and rolls it back otherwise. With a
     * caller's connection, committing is left to the caller. The standard fields are stamped
     * first, then hasdata chooses between update and insert.
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {

        boolean ok = true;
        boolean ownconn = false;
        if (conn == null) {
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }


        // Must run before the write, because it supplies the uniqueid, version and time stamps
        // that both SQL statements use.
        initializeStandardFields();


        try {
            // hasdata comes from a successful load, so an object that was never loaded always
            // inserts.
            if (hasdata) ok = putCurrentDataToSink(conn);
            else         ok = putNewDataToSink(conn);

        }
        catch (Exception ex) {

            // Errors other than unique-key violations are logged with their stack, rolled back and
            // rethrown wrapped in a new Exception; this includes an exception that has no message.
            // The rollback here is applied to a caller's connection as well.
            String message = ex.getMessage();
            if (message == null) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }
            else if (!(message.toLowerCase().indexOf("duplicate") >= 0 ||
                       message.toLowerCase().indexOf("unique constraint or index violation") >= 0)   ) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }

            // A duplicate-key message becomes errCode -18 and a false result instead of an
            // exception. An own connection is then rolled back below.
            errCode = -18;
            errMess = t4m.getMessage("msg0104",null);
            ok = false;

        }

        if (ownconn) {
            if (ok) conn.commit();
            else    conn.rollback();
            myDatabaseConnectionSet.connClose(conn);
        }

        return ok;
    }

    /**
     * Inserts with dotrigger set to true.
     */
    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        return putNewDataToSink( conn, new Boolean(true));
    }

    /**
     * Builds an INSERT that holds only the text fields that are non-null and non-empty, plus
     * showatclients, which is always included. Because of that, the field list is never empty and
     * the insert always runs once the check passes. Example: name "Filters", showatclients 1 and
     * everything else empty give INSERT INTO KeySet (uniqueid,...,client,name,showatclients)
     * VALUES (?,0,<created ms>,?,null,null,0,?,'Filters',1). Returns false with the checker's
     * error, or true with errCode 100.
     */
    public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
        boolean ok = true;

        String insertFieldlist = "";
        String insertValuelist = "";


        // Empty strings are skipped, so an empty text field gets no column in the INSERT.
        if (name != null && name.length() > 0) {
            insertFieldlist += ",name";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(name) + "'";
        }

        if (description != null && description.length() > 0) {
            insertFieldlist += ",description";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(description) + "'";
        }

        if (description2 != null && description2.length() > 0) {
            insertFieldlist += ",description2";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(description2) + "'";
        }

        if (description3 != null && description3.length() > 0) {
            insertFieldlist += ",description3";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(description3) + "'";
        }

        if (description4 != null && description4.length() > 0) {
            insertFieldlist += ",description4";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(description4) + "'";
        }

        if (description5 != null && description5.length() > 0) {
            insertFieldlist += ",description5";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(description5) + "'";
        }

        // Written on every insert, including a value of 0; getDefData marks this field as needed.
        insertFieldlist += ",showatclients";
        insertValuelist += "," + Integer.toString(showatclients);

        if (label1 != null && label1.length() > 0) {
            insertFieldlist += ",label1";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(label1) + "'";
        }

        if (label2 != null && label2.length() > 0) {
            insertFieldlist += ",label2";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(label2) + "'";
        }

        if (label3 != null && label3.length() > 0) {
            insertFieldlist += ",label3";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(label3) + "'";
        }

        if (label4 != null && label4.length() > 0) {
            insertFieldlist += ",label4";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(label4) + "'";
        }

        if (label5 != null && label5.length() > 0) {
            insertFieldlist += ",label5";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(label5) + "'";
        }

        if (explanation1 != null && explanation1.length() > 0) {
            insertFieldlist += ",explanation1";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(explanation1) + "'";
        }

        if (explanation2 != null && explanation2.length() > 0) {
            insertFieldlist += ",explanation2";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(explanation2) + "'";
        }

        if (explanation3 != null && explanation3.length() > 0) {
            insertFieldlist += ",explanation3";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(explanation3) + "'";
        }

        if (explanation4 != null && explanation4.length() > 0) {
            insertFieldlist += ",explanation4";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(explanation4) + "'";
        }

        if (explanation5 != null && explanation5.length() > 0) {
            insertFieldlist += ",explanation5";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(explanation5) + "'";
        }


		// Children are saved before the parent row. Each one is first linked to this set through
		// setMyDbAccessKeySet and then saved by its own putToSink on the same connection.
		if (myDbAccessKeyWord != null) {
			int len = myDbAccessKeyWord.size();
			for (int i=0;i<len;i++) {
				DbAccessKeyWord updateClass = (DbAccessKeyWord) myDbAccessKeyWord.get(i);
                updateClass.setMyDbAccessKeySet(this);
				updateClass.putToSink(conn);
			}
		}
        // The checker receives the new-record flag and the names being written, for example
        // ",name,showatclients,", so it judges only those. On failure, its code and message are
        // copied and no KeySet row is inserted.
        DbAccessCheckKeySet test = new DbAccessCheckKeySet(t4m);

        if (!test.checkData(this, true, insertFieldlist+",")) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }


        // A record that has never been changed has no changed date and no changedfrom, so both are
        // rendered as the SQL literal null. Otherwise changed is written as epoch milliseconds and
        // changedfrom is quoted.
        String temp_changed = "null";
        Date temp_changed_date = getChanged();
        if (temp_changed_date != null) temp_changed = Long.toString(temp_changed_date.getTime());
        String temp_changedfrom = getChangedfrom();
        if (temp_changedfrom == null)
            temp_changedfrom = "null";
        else
            temp_changedfrom ="'"+temp_changedfrom+"'";


        if (insertFieldlist.length() > 0) {
            String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client"+(insertFieldlist.length() > 0 ? insertFieldlist : "");
            // uniqueid, creator and client are bound as parameters in that order. The other
            // standard values are numbers or the prepared null or quoted literals.
            String valueFields  = "?,"+Long.toString(version)+","+Long.toString(created.getTime())+",?,"+temp_changed+","+temp_changedfrom+","+Integer.toString(inuse)+",?"+(insertValuelist.length() > 0 ? insertValuelist : "") ;
            String sqlStatement = "INSERT INTO KeySet ("+insertFields+") VALUES ("+valueFields+")";
            conn.connectionlog("DbAccessKeySet","sql statement",sqlStatement);

            // Called once the statement text is complete and before it is executed.
            setKeyWordsAsUsed(conn);

            PreparedStatement ps = conn.prepareStatement(sqlStatement);

            int psndx = 0;
            ps.setString(++psndx, uniqueid);
            ps.setString(++psndx, creator);
            ps.setString(++psndx, getClient());
            ps.execute();
            ps.close();
        }

        if (ok) {

            errCode = 100;
            errMess = t4m.getMessage("msg0006",null);
        }

        return ok;
    }

    /**
     * Builds an UPDATE that always sets version, changed, changedfrom and inuse, then appends each
     * individual field that hasChanged reports, writing SQL NULL for a null value. The statement
     * runs only when at least one individual field changed; otherwise nothing is written and the
     * method still returns true with errCode 101. A row count of 0 means no row had this uniqueid
     * and gives errCode -12.
     */
    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;

        // changedfrom is placed between quotes as it is; initializeStandardFields has already set
        // it to the user's uniqueid.
        String sqlStatement =
            "UPDATE KeySet SET " +
            "version=" + Long.toString(version) +
            ",changed=" + Long.toString(changed.getTime()) +
            ",changedfrom='" + changedfrom + "'" +
            ",inuse=" + Integer.toString(inuse);

        String updateFieldlist = "";


		// Example: a field loaded as "" and later set to null through setFieldAsString counts as
		// changed and is written as name=null.
		if (hasChanged("name")) {
			updateFieldlist += ","+"name";
			sqlStatement += (name == null        ? ",name=null" : ",name='"		+t4st.replaceCharsWithSQL(name)+"'");
		}

		if (hasChanged("description")) {
			updateFieldlist += ","+"description";
			sqlStatement += (description == null        ? ",description=null" : ",description='"		+t4st.replaceCharsWithSQL(description)+"'");
		}

		if (hasChanged("description2")) {
			updateFieldlist += ","+"description2";
			sqlStatement += (description2 == null        ? ",description2=null" : ",description2='"		+t4st.replaceCharsWithSQL(description2)+"'");
		}

		if (hasChanged("description3")) {
			updateFieldlist += ","+"description3";
			sqlStatement += (description3 == null        ? ",description3=null" : ",description3='"		+t4st.replaceCharsWithSQL(description3)+"'");
		}

		if (hasChanged("description4")) {
			updateFieldlist += ","+"description4";
			sqlStatement += (description4 == null        ? ",description4=null" : ",description4='"		+t4st.replaceCharsWithSQL(description4)+"'");
		}

		if (hasChanged("description5")) {
			updateFieldlist += ","+"description5";
			sqlStatement += (description5 == null        ? ",description5=null" : ",description5='"		+t4st.replaceCharsWithSQL(description5)+"'");
		}

		// The flag is numeric, so it is written without quotes.
		if (hasChanged("showatclients")) {
			updateFieldlist += ","+"showatclients";
			sqlStatement += ","+"showatclients" + "=" + Integer.toString(showatclients);
		}

		if (hasChanged("label1")) {
			updateFieldlist += ","+"label1";
			sqlStatement += (label1 == null        ? ",label1=null" : ",label1='"		+t4st.replaceCharsWithSQL(label1)+"'");
		}

		if (hasChanged("label2")) {
			updateFieldlist += ","+"label2";
			sqlStatement += (label2 == null        ? ",label2=null" : ",label2='"		+t4st.replaceCharsWithSQL(label2)+"'");
		}

		if (hasChanged("label3")) {
			updateFieldlist += ","+"label3";
			sqlStatement += (label3 == null        ? ",label3=null" : ",label3='"		+t4st.replaceCharsWithSQL(label3)+"'");
		}

		if (hasChanged("label4")) {
			updateFieldlist += ","+"label4";
			sqlStatement += (label4 == null        ? ",label4=null" : ",label4='"		+t4st.replaceCharsWithSQL(label4)+"'");
		}

		if (hasChanged("label5")) {
			updateFieldlist += ","+"label5";
			sqlStatement += (label5 == null        ? ",label5=null" : ",label5='"		+t4st.replaceCharsWithSQL(label5)+"'");
		}

		if (hasChanged("explanation1")) {
			updateFieldlist += ","+"explanation1";
			sqlStatement += (explanation1 == null        ? ",explanation1=null" : ",explanation1='"		+t4st.replaceCharsWithSQL(explanation1)+"'");
		}

		if (hasChanged("explanation2")) {
			updateFieldlist += ","+"explanation2";
			sqlStatement += (explanation2 == null        ? ",explanation2=null" : ",explanation2='"		+t4st.replaceCharsWithSQL(explanation2)+"'");
		}

		if (hasChanged("explanation3")) {
			updateFieldlist += ","+"explanation3";
			sqlStatement += (explanation3 == null        ? ",explanation3=null" : ",explanation3='"		+t4st.replaceCharsWithSQL(explanation3)+"'");
		}

		if (hasChanged("explanation4")) {
			updateFieldlist += ","+"explanation4";
			sqlStatement += (explanation4 == null        ? ",explanation4=null" : ",explanation4='"		+t4st.replaceCharsWithSQL(explanation4)+"'");
		}

		if (hasChanged("explanation5")) {
			updateFieldlist += ","+"explanation5";
			sqlStatement += (explanation5 == null        ? ",explanation5=null" : ",explanation5='"		+t4st.replaceCharsWithSQL(explanation5)+"'");
		}



       // Children are saved as they are, without the setMyDbAccessKeySet link made by the insert
       // path, and before the check runs.
       if (myDbAccessKeyWord != null) {
           int len = myDbAccessKeyWord.size();
           for (int i=0;i<len;i++) {
               DbAccessKeyWord updateClass = (DbAccessKeyWord) myDbAccessKeyWord.get(i);
               updateClass.putToSink(conn);
           }
       }


        DbAccessCheckKeySet test = new DbAccessCheckKeySet(t4m);

        // The checker runs with the update flag and sees only the names of the changed fields.
        if (!test.checkData(this, false, updateFieldlist+",")) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }

        if (updateFieldlist.length() > 0) {
            // The key is bound as a parameter; every value is already part of the statement text.
            sqlStatement += " WHERE " + "uniqueid=?";
            conn.connectionlog("DbAccessKeySet","sql statement",sqlStatement);

            setKeyWordsAsUsed(conn);

            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            ps.setString(++psndx, uniqueid);
            int count = ps.executeUpdate();
            ps.close();
            if (count == 0) {
                ok = false;
                errCode = -12;
                errMess = t4m.getMessage("msg0003",null);
            }
        }

        if (ok) {
            errCode = 101;
            errMess = t4m.getMessage("msg0007",null);
        }

        return ok;
    }

    /**
     * Deletes the loaded row and every KeyWord row whose idkeyset equals its uniqueid, children
     * first. It needs a prior successful load (errCode -15 otherwise) and a non-empty uniqueid
     * (errCode -16 otherwise). With a null conn it uses its own transaction, which is committed
     * after the protocol entries are written. With a caller's connection, neither the commit nor
     * the protocol happens here.
     */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;

        // hasdata is true only after a load that found exactly one row.
        if (!hasdata) {
            errCode = -15;
            errMess = t4m.getMessage("msg0004",null);
            return false;
        }

        // The condition reduces to uniqueid being non-null and non-empty.
        if (uniqueid != null && (uniqueid == null || uniqueid.length() != 0)) {
            boolean ownconn = false;
            if (conn == null) {
                conn = myDatabaseConnectionSet.conn();
                conn.setAutoCommit(false);
                ownconn = true;
            }

            // dependent KeyWord records are deleted first and remembered for the protocol
            ArrayList report_delete = new ArrayList();
            // Walks each public foreign key, here only idkeyword, and loads every child row that
            // points to this uniqueid. Each child is recorded as "KeyWord|<uid>" for the protocol
            // before it is deleted.
            if (publicforeignkey != null && publicforeignkey.length() > 1) {
                String pffieldlist = "";
                String publfkey = publicforeignkey.substring(1);
                // Unlike the loader in loadFromTable, this loader is created without a connection.
                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
                StringTokenizer stok = new StringTokenizer(publfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    String pfTableName = publicforeignkeytable.get(xfield);
                    String pfkeyfield = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
                    if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                    if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                    String sql = pfkeyfield + " = '" + t4st.replaceCharsWithSQL(uniqueid) + "'";
                    // The elements of the result are cast to DbAccessKeyWord below, so the loader
                    // must return objects of that class for the KeyWord table.
                    ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, null, null, null, sql, null, "core");
                    int daclen = keyList.size();
                    for (int dacndx = 0; dacndx < daclen; dacndx++) {
                        if (xfield.equals("idkeyword")) {
                            DbAccessKeyWord pfDbAccessKeyWord = (DbAccessKeyWord) keyList.get(dacndx);
                            report_delete.add("KeyWord|" + pfDbAccessKeyWord.getUniqueid());
                            try {
                                pfDbAccessKeyWord.deleteInSink(conn);
                            } catch (Exception ex) {
                                // A failed child delete rolls back and closes an own connection
                                // and then rethrows. A caller's connection is left for the caller
                                // to roll back.
                                if (ownconn) { conn.rollback(); myDatabaseConnectionSet.connClose(conn); }
                                throw ex;
                            }
                        }
                    }
                }
            }

            // The parent row is deleted last, after all its children.
            String sqlStatement = "DELETE FROM KeySet WHERE uniqueid=?";
            conn.connectionlog("DbAccessKeySet","sql statement",sqlStatement);
            PreparedStatement s = conn.prepareStatement(sqlStatement);
            s.setString(1, uniqueid);
            try {
                s.execute();
            } catch (Exception ex) {
                s.close();
                if (ownconn) { conn.rollback(); myDatabaseConnectionSet.connClose(conn); }
                throw ex;
            }
            s.close();
            if (ownconn) {
                if (ok) {
                    // Protocol entries are written before the commit, with the children first and
                    // this set last.
                    reportDelete(report_delete);

                    conn.commit();
                } else {
                    conn.rollback();
                }
                myDatabaseConnectionSet.connClose(conn);
            }

            // 102 marks a successful delete.
            errCode = 102;
            errMess = t4m.getMessage("msg0008",null);
        }
        else {
            ok = false;
            errCode = -16;
            errMess = t4m.getMessage("msg0005",null);
        }

        return ok;
    }

   /**
    * Does nothing unless protocol is enabled. Each entry "Table|uid" becomes one protocol record,
    * and a final record names this set's own table and uniqueid. A set with two keywords therefore
    * produces three records.
    */
   private void reportDelete(ArrayList report_delete) throws Exception {

     if (!this.protocol) return;

     if (report_delete != null && report_delete.size() > 0) {
          int len = report_delete.size();
          for (int ndx=0; ndx < len; ndx++) {
            String sentence        = (String) report_delete.get(ndx);
            String tablename = "";
            String tableuid = "";
            StringTokenizer st = new StringTokenizer(sentence,"|");
            if (st .hasMoreTokens()) tablename = st.nextToken();
            if (st .hasMoreTokens()) tableuid    = st.nextToken();
            putProtocolToSink(tablename, tableuid);
          }
      }

      putProtocolToSink(this.dbtablename, this.uniqueid);
  }

  /**
   * Writes one protocol record for a deleted row. The record is created for a user built from this
   * user's identity and client. Its name is the table name cut to 30 characters, its short text is
   * the user id cut to 35, and its text is a SHA digest, in hex, of the name, type, action time in
   * milliseconds, short text and uid.
   */
  private void putProtocolToSink(String tablename, String tableuid) throws Exception {
      DbAccessProtocol xprotocol = new DbAccessProtocol(
         new List4SysUser(
                 null, sysUser.getUserUniqueid(),
                         sysUser.getUserUserid(),
                         sysUser.getUserName(),
                         sysUser.getUserLanguageCode(),
                         1,
                         null,
                         null,
                         null,
                         sysUser.getClientUniqueid(),
                         null,
                         null,
                         null,
                         sysUser.getClientDbsystemforen4e(),
                         null),
           null, "all", null, null);

      if (tablename.length() > 30) tablename = tablename.substring(0,30);

      xprotocol.setName(tablename);
      // The same fixed type value is used for every record written here.
      xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
      xprotocol.setActiondate(new java.util.Date());
      xprotocol.setTableuid(tableuid);

      // getUserUserid must not return null, since its length is read here.
      String the_user = sysUser.getUserUserid();
      if (the_user.length() > 35) the_user = the_user.substring(0,35);
      xprotocol.setShorttext(the_user);

      // The action time is part of the fingerprint, so two deletes of the same row at different
      // moments give different texts.
      String pattern4fingerprint =
	    xprotocol.getName()
	  + xprotocol.getProtocoltype()
	  + Long.toString(xprotocol.getActiondate().getTime())
	  + xprotocol.getShorttext()
	  + xprotocol.getTableuid();

      // MessageDigest "SHA" is SHA-1 and yields 20 bytes; getBytes encodes the pattern with the
      // platform charset.
      MessageDigest md = MessageDigest.getInstance("SHA");
      byte[] digest = md.digest(pattern4fingerprint.getBytes());
      String key = "";
      int len = digest.length;

      // Each byte is masked to 0 to 255 and written without zero padding. A byte of 0x0a therefore
      // becomes "a", and the key can be shorter than 40 characters.
      for (int i=0;i<len;i++) {
    	  key += Integer.toHexString(digest[i] & 0xff);
      }

      xprotocol.setText(key);
      // Passes null rather than the delete's connection.
      xprotocol.putToSink(null);
  }

    /**
     * For an existing row, version goes up by one (3 becomes 4), and the change stamp is set to
     * now and this user. For a new row, version starts at 0, created and creator are set, and the
     * change stamps are cleared.
     */
    private void initializeStandardFields() {
        if (hasdata) {
            version = version + 1;
            changed = new java.util.Date();
            changedfrom = sysUser.getUserUniqueid();
            inuse = 0;
        }
        else {
            // An identifier supplied before the insert is kept; only a null or blank one is
            // replaced by a fresh java.rmi.server.UID string.
            uniqueid = (uniqueid == null || uniqueid.trim().length() == 0 ? new UID().toString() : uniqueid);
            version = 0;
            created = new java.util.Date();
            creator = sysUser.getUserUniqueid();
            changed = null;
            changedfrom = null;
            inuse = 0;
        }
    }

    /**
     * Clears every field and every old_ copy to null or 0, so hasChanged only works after a load
     * has filled the copies again. The KeyWord list becomes empty rather than null, so callers can
     * still add to it after a failed load.
     */
    private void resetFields() throws Exception {
        uniqueid = null;
        version = 0;
        created = null;
        creator = null;
        changed = null;
        changedfrom = null;
        inuse = 0;

        name = null;
        old_name  = null;
        description = null;
        old_description  = null;
        description2 = null;
        old_description2  = null;
        description3 = null;
        old_description3  = null;
        description4 = null;
        old_description4  = null;
        description5 = null;
        old_description5  = null;
        showatclients = 0;
        old_showatclients = 0;
        label1 = null;
        old_label1  = null;
        label2 = null;
        old_label2  = null;
        label3 = null;
        old_label3  = null;
        label4 = null;
        old_label4  = null;
        label5 = null;
        old_label5  = null;
        explanation1 = null;
        old_explanation1  = null;
        explanation2 = null;
        old_explanation2  = null;
        explanation3 = null;
        old_explanation3  = null;
        explanation4 = null;
        old_explanation4  = null;
        explanation5 = null;
        old_explanation5  = null;


		myDbAccessKeyWord = new ArrayList();

		old_myDbAccessKeyWord = null;
    }


    /**
     * Returns field metadata as text. Datatype "label" gives a translated caption, "type" gives
     * "char", "flag" or "publicforeignkey", "length" gives the maximum length, and "needed" gives
     * "yes" or "no". Any unknown field or datatype returns "". idkeyword has no label entry, so
     * its label is "" as well.
     */
    public String getDefData(String fieldname, String datatype) throws Exception {

        if (datatype.equals("label")  ) {
            if (fieldname.equals("name")) {
                            // description2 to description5 share caption 34 with description.
                            return getTranslationText(33);
            } else       if (fieldname.equals("description")) {
                            return getTranslationText(34);
            } else       if (fieldname.equals("description2")) {
                            return getTranslationText(34);
            } else       if (fieldname.equals("description3")) {
                            return getTranslationText(34);
            } else       if (fieldname.equals("description4")) {
                            return getTranslationText(34);
            } else       if (fieldname.equals("description5")) {
                            return getTranslationText(34);
            } else       if (fieldname.equals("showatclients")) {
                            return getTranslationText(35);
            } else       if (fieldname.equals("label1")) {
                            return getTranslationText(36);
            } else       if (fieldname.equals("label2")) {
                            return getTranslationText(37);
            } else       if (fieldname.equals("label3")) {
                            return getTranslationText(38);
            } else       if (fieldname.equals("label4")) {
                            return getTranslationText(39);
            } else       if (fieldname.equals("label5")) {
                            return getTranslationText(40);
            } else       if (fieldname.equals("explanation1")) {
                            return getTranslationText(41);
            } else       if (fieldname.equals("explanation2")) {
                            return getTranslationText(42);
            } else       if (fieldname.equals("explanation3")) {
                            return getTranslationText(43);
            } else       if (fieldname.equals("explanation4")) {
                            return getTranslationText(44);
            } else       if (fieldname.equals("explanation5")) {
                            return getTranslationText(45);
            }
        }
        else if (datatype.equals("type")   ) {
            // showatclients is the only flag and idkeyword the only public foreign key; every
            // other field is plain text.
            if (fieldname.equals("name")) {
                            return "char";
            } else       if (fieldname.equals("description")) {
                            return "char";
            } else       if (fieldname.equals("description2")) {
                            return "char";
            } else       if (fieldname.equals("description3")) {
                            return "char";
            } else       if (fieldname.equals("description4")) {
                            return "char";
            } else       if (fieldname.equals("description5")) {
                            return "char";
            } else       if (fieldname.equals("showatclients")) {
                            return "flag";
            } else       if (fieldname.equals("label1")) {
                            return "char";
            } else       if (fieldname.equals("label2")) {
                            return "char";
            } else       if (fieldname.equals("label3")) {
                            return "char";
            } else       if (fieldname.equals("label4")) {
                            return "char";
            } else       if (fieldname.equals("label5")) {
                            return "char";
            } else       if (fieldname.equals("explanation1")) {
                            return "char";
            } else       if (fieldname.equals("explanation2")) {
                            return "char";
            } else       if (fieldname.equals("explanation3")) {
                            return "char";
            } else       if (fieldname.equals("explanation4")) {
                            return "char";
            } else       if (fieldname.equals("explanation5")) {
                            return "char";
            }
            else if (fieldname.equals("idkeyword")) {
                            return "publicforeignkey";
            }
        }
        else if (datatype.equals("length") ) {
            // Lengths are returned as strings: showatclients is 1 wide and idkeyword 35.
            if (fieldname.equals("name")) {
                            return "32";
            } else       if (fieldname.equals("description")) {
                            return "100";
            } else       if (fieldname.equals("description2")) {
                            return "100";
            } else       if (fieldname.equals("description3")) {
                            return "100";
            } else       if (fieldname.equals("description4")) {
                            return "100";
            } else       if (fieldname.equals("description5")) {
                            return "100";
            } else       if (fieldname.equals("showatclients")) {
                            return "1";
            } else       if (fieldname.equals("label1")) {
                            return "30";
            } else       if (fieldname.equals("label2")) {
                            return "30";
            } else       if (fieldname.equals("label3")) {
                            return "30";
            } else       if (fieldname.equals("label4")) {
                            return "30";
            } else       if (fieldname.equals("label5")) {
                            return "30";
            } else       if (fieldname.equals("explanation1")) {
                            return "255";
            } else       if (fieldname.equals("explanation2")) {
                            return "255";
            } else       if (fieldname.equals("explanation3")) {
                            return "255";
            } else       if (fieldname.equals("explanation4")) {
                            return "255";
            } else       if (fieldname.equals("explanation5")) {
                            return "255";
            }
            else if (fieldname.equals("idkeyword")) {
                            return "35";
            }
        }
        else if (datatype.equals("needed") ) {
            // Only name and showatclients are marked as required.
            if (fieldname.equals("name")) {
                            return "yes";
            } else       if (fieldname.equals("description")) {
                            return "no";
            } else       if (fieldname.equals("description2")) {
                            return "no";
            } else       if (fieldname.equals("description3")) {
                            return "no";
            } else       if (fieldname.equals("description4")) {
                            return "no";
            } else       if (fieldname.equals("description5")) {
                            return "no";
            } else       if (fieldname.equals("showatclients")) {
                            return "yes";
            } else       if (fieldname.equals("label1")) {
                            return "no";
            } else       if (fieldname.equals("label2")) {
                            return "no";
            } else       if (fieldname.equals("label3")) {
                            return "no";
            } else       if (fieldname.equals("label4")) {
                            return "no";
            } else       if (fieldname.equals("label5")) {
                            return "no";
            } else       if (fieldname.equals("explanation1")) {
                            return "no";
            } else       if (fieldname.equals("explanation2")) {
                            return "no";
            } else       if (fieldname.equals("explanation3")) {
                            return "no";
            } else       if (fieldname.equals("explanation4")) {
                            return "no";
            } else       if (fieldname.equals("explanation5")) {
                            return "no";
            }
            else if (fieldname.equals("idkeyword")) {
                            return "no";
            }
        }

        return "";
    }

    /**
     * Sets a field from user text. The value is trimmed, and an all-blank value becomes null.
     * version, created and changed treat null as 0, so a blank created gives the epoch, and
     * non-numeric text makes parseLong or parseInt throw NumberFormatException. Unknown field
     * names are ignored.
     */
    public void setFieldAsString(String fieldname, String value) throws Exception {
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) value = null;
        }
            if (fieldname.equals("uniqueid")) {
                uniqueid = value; 
            } else if (fieldname.equals("version")) {
                version = Long.parseLong((value==null?"0":value)); 
            } else if (fieldname.equals("created")) {
                created = new java.util.Date(Long.parseLong((value==null?"0":value))); 
            } else if (fieldname.equals("creator")) {
                creator = value; 
            } else if (fieldname.equals("changed")) {
                changed = new java.util.Date(Long.parseLong((value==null?"0":value))); 
            } else if (fieldname.equals("changedfrom")) {
                changedfrom = value; 
            } else if (fieldname.equals("inuse")) {
                // inuse also falls back to 0 for a blank value.
                inuse = (value==null?0:Integer.parseInt(value)); 
            } else if (fieldname.equals("client")) {
                client = value; 
            } else if (fieldname.equals("name")) {
                name = value;
            } else if (fieldname.equals("description")) {
                description = value;
            } else if (fieldname.equals("description2")) {
                description2 = value;
            } else if (fieldname.equals("description3")) {
                description3 = value;
            } else if (fieldname.equals("description4")) {
                description4 = value;
            } else if (fieldname.equals("description5")) {
                description5 = value;
            } else if (fieldname.equals("showatclients")) {
                // Accepts the stored digits or the localized texts msg0015 (giving 1) and msg0016
                // (giving 0), which are the texts getFieldAsStringKey returns for display. Any
                // other text gives 0.
                if (value == null)
                    showatclients = 0;
                else if (value.equals("0"))
                    showatclients = 0;
                else if (value.equals("1"))
                    showatclients = 1;
                else if (value.equals(t4m.getMessage("msg0016",null)))
                    showatclients = 0;
                else if (value.equals(t4m.getMessage("msg0015",null)))
                    showatclients = 1;
                else
                    showatclients = 0;
            } else if (fieldname.equals("label1")) {
                label1 = value;
            } else if (fieldname.equals("label2")) {
                label2 = value;
            } else if (fieldname.equals("label3")) {
                label3 = value;
            } else if (fieldname.equals("label4")) {
                label4 = value;
            } else if (fieldname.equals("label5")) {
                label5 = value;
            } else if (fieldname.equals("explanation1")) {
                explanation1 = value;
            } else if (fieldname.equals("explanation2")) {
                explanation2 = value;
            } else if (fieldname.equals("explanation3")) {
                explanation3 = value;
            } else if (fieldname.equals("explanation4")) {
                explanation4 = value;
            } else if (fieldname.equals("explanation5")) {
                explanation5 = value;
            }
    }

    /**
     * KeySet has no binary columns, so there is never a blob to return.
     */
    public byte[] getBlobField(String fieldname) throws Exception {
        return null;
    }


    /**
     * Returns a field as text, with null shown as "". created and changed come out in
     * Date.toString form, while setFieldAsString expects epoch milliseconds. Unknown names return
     * "".
     */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {

        if      (fieldname.equals("uniqueid"))   return (uniqueid == null        ? ""	 : uniqueid         );
        else if (fieldname.equals("version"))    return  Long.toString(version);
        else if (fieldname.equals("created"))    return (created == null        ? "" 	 : created.toString());
        else if (fieldname.equals("creator"))    return (creator == null        ? ""	 : creator          );
        else if (fieldname.equals("changed"))    return (changed == null        ? "" 	 : changed.toString());
        else if (fieldname.equals("changedfrom"))return (changedfrom == null        ? ""	 : changedfrom      );
        else if (fieldname.equals("inuse"))      return  Integer.toString(inuse);
        else if (fieldname.equals("client"))      return  (client == null        ? "" : client);
        else if (fieldname.equals("name"))   return (name == null        ? ""	 : name         );
        else if (fieldname.equals("description"))   return (description == null        ? ""	 : description         );
        else if (fieldname.equals("description2"))   return (description2 == null        ? ""	 : description2         );
        else if (fieldname.equals("description3"))   return (description3 == null        ? ""	 : description3         );
        else if (fieldname.equals("description4"))   return (description4 == null        ? ""	 : description4         );
        else if (fieldname.equals("description5"))   return (description5 == null        ? ""	 : description5         );
        else if (fieldname.equals("showatclients"))   {
                                              // getkey is unboxed here, so it must not be null for
                                              // this field. With true, the stored "0" or "1" is
                                              // returned; otherwise the localized msg0015 is
                                              // returned for 1 and msg0016 for any other value.
                                              if (getkey) return  Integer.toString(showatclients);
                                              else if (showatclients == 1)
                                                  return (t4m.getMessage("msg0015",null));
                                              else
                                                  return (t4m.getMessage("msg0016",null));
                                             }
        else if (fieldname.equals("label1"))   return (label1 == null        ? ""	 : label1         );
        else if (fieldname.equals("label2"))   return (label2 == null        ? ""	 : label2         );
        else if (fieldname.equals("label3"))   return (label3 == null        ? ""	 : label3         );
        else if (fieldname.equals("label4"))   return (label4 == null        ? ""	 : label4         );
        else if (fieldname.equals("label5"))   return (label5 == null        ? ""	 : label5         );
        else if (fieldname.equals("explanation1"))   return (explanation1 == null        ? ""	 : explanation1         );
        else if (fieldname.equals("explanation2"))   return (explanation2 == null        ? ""	 : explanation2         );
        else if (fieldname.equals("explanation3"))   return (explanation3 == null        ? ""	 : explanation3         );
        else if (fieldname.equals("explanation4"))   return (explanation4 == null        ? ""	 : explanation4         );
        else if (fieldname.equals("explanation5"))   return (explanation5 == null        ? ""	 : explanation5         );
        else                                          return "";
    }

    /**
     * Compares a field with its old_ copy. Both null means unchanged, exactly one null means
     * changed, and otherwise equals decides. showatclients compares the two ints directly.
     */
    public boolean hasChanged(String fieldname) throws Exception {

        if      (fieldname.equals("name"))        { if (name                     != null || old_name                    != null) { if (( name                     == null && old_name                    != null) || (name                     != null && old_name                    == null) || !name.equals(old_name))                     return true; } }
        else if (fieldname.equals("description"))        { if (description                     != null || old_description                    != null) { if (( description                     == null && old_description                    != null) || (description                     != null && old_description                    == null) || !description.equals(old_description))                     return true; } }
        else if (fieldname.equals("description2"))        { if (description2                     != null || old_description2                    != null) { if (( description2                     == null && old_description2                    != null) || (description2                     != null && old_description2                    == null) || !description2.equals(old_description2))                     return true; } }
        else if (fieldname.equals("description3"))        { if (description3                     != null || old_description3                    != null) { if (( description3                     == null && old_description3                    != null) || (description3                     != null && old_description3                    == null) || !description3.equals(old_description3))                     return true; } }
        else if (fieldname.equals("description4"))        { if (description4                     != null || old_description4                    != null) { if (( description4                     == null && old_description4                    != null) || (description4                     != null && old_description4                    == null) || !description4.equals(old_description4))                     return true; } }
        else if (fieldname.equals("description5"))        { if (description5                     != null || old_description5                    != null) { if (( description5                     == null && old_description5                    != null) || (description5                     != null && old_description5                    == null) || !description5.equals(old_description5))                     return true; } }
        else if (fieldname.equals("showatclients"))        { if (showatclients                     != old_showatclients) return true; }
        else if (fieldname.equals("label1"))        { if (label1                     != null || old_label1                    != null) { if (( label1                     == null && old_label1                    != null) || (label1                     != null && old_label1                    == null) || !label1.equals(old_label1))                     return true; } }
        else if (fieldname.equals("label2"))        { if (label2                     != null || old_label2                    != null) { if (( label2                     == null && old_label2                    != null) || (label2                     != null && old_label2                    == null) || !label2.equals(old_label2))                     return true; } }
        else if (fieldname.equals("label3"))        { if (label3                     != null || old_label3                    != null) { if (( label3                     == null && old_label3                    != null) || (label3                     != null && old_label3                    == null) || !label3.equals(old_label3))                     return true; } }
        else if (fieldname.equals("label4"))        { if (label4                     != null || old_label4                    != null) { if (( label4                     == null && old_label4                    != null) || (label4                     != null && old_label4                    == null) || !label4.equals(old_label4))                     return true; } }
        else if (fieldname.equals("label5"))        { if (label5                     != null || old_label5                    != null) { if (( label5                     == null && old_label5                    != null) || (label5                     != null && old_label5                    == null) || !label5.equals(old_label5))                     return true; } }
        else if (fieldname.equals("explanation1"))        { if (explanation1                     != null || old_explanation1                    != null) { if (( explanation1                     == null && old_explanation1                    != null) || (explanation1                     != null && old_explanation1                    == null) || !explanation1.equals(old_explanation1))                     return true; } }
        else if (fieldname.equals("explanation2"))        { if (explanation2                     != null || old_explanation2                    != null) { if (( explanation2                     == null && old_explanation2                    != null) || (explanation2                     != null && old_explanation2                    == null) || !explanation2.equals(old_explanation2))                     return true; } }
        else if (fieldname.equals("explanation3"))        { if (explanation3                     != null || old_explanation3                    != null) { if (( explanation3                     == null && old_explanation3                    != null) || (explanation3                     != null && old_explanation3                    == null) || !explanation3.equals(old_explanation3))                     return true; } }
        else if (fieldname.equals("explanation4"))        { if (explanation4                     != null || old_explanation4                    != null) { if (( explanation4                     == null && old_explanation4                    != null) || (explanation4                     != null && old_explanation4                    == null) || !explanation4.equals(old_explanation4))                     return true; } }
        else if (fieldname.equals("explanation5"))        { if (explanation5                     != null || old_explanation5                    != null) { if (( explanation5                     == null && old_explanation5                    != null) || (explanation5                     != null && old_explanation5                    == null) || !explanation5.equals(old_explanation5))                     return true; } }
        // Reached for an unchanged field and for every name not listed above, including the
        // standard columns.
        return false;
    }

    /**
     * Runs the same selection as the last load, using the remembered field list, foreign key lists
     * and sqlAdd, with the caller's order clause added.
     */
    public ArrayList getDataSet(String addsqlorder) throws Exception {
	  	DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
	  	ArrayList dataSet = dbl.getDataSet(sysUser, dbtablename, fields4load, privfkey4load, publfkey4load, sqlAdd, addsqlorder, "astronomicworkbench");
	  	return dataSet;
	}

    /**
     * Captions exist only for German users and only for the indexes 33 to 45.
     */
    public String getTranslationText(int ndx) throws Exception {
        if (sysUser.getUserLanguageCode().equals("de")) {
            if      (ndx == 45) return "Erkl\u00e4rung Parameter 5";
            else if (ndx == 44) return "Erkl\u00e4rung Parameter 4";
            else if (ndx == 43) return "Erkl\u00e4rung Parameter 3";
            else if (ndx == 42) return "Erkl\u00e4rung Parameter 2";
            else if (ndx == 41) return "Erkl\u00e4rung Parameter 1";
            else if (ndx == 40) return "Bezeichnung Parameter 5";
            else if (ndx == 39) return "Bezeichnung Parameter 4";
            else if (ndx == 38) return "Bezeichnung Parameter 3";
            else if (ndx == 37) return "Bezeichnung Parameter 2";
            else if (ndx == 36) return "Bezeichnung Parameter 1";
            else if (ndx == 35) return "Keyset f\u00fcr \u00fcbrige Clients";
            else if (ndx == 34) return "Beschreibung";
            else if (ndx == 33) return "Schl\u00fcsselname";
        }
        // Every other language, English included, and every other index get this fallback text.
        return "no text available";
    }

}
