/*
 * Writes one row into the Protocol table of the client's system database from fields set by
 * setters or by name through setFieldAsString. The constructor only picks the German or English
 * message table and marks the instance as not loaded. setWorkFields points the table name and
 * connection set at the user's system database. putToSink then gives the row a fresh uniqueid,
 * creation time and creator and inserts it. getDefData, setFieldAsString and getFieldAsStringKey
 * describe, set and read the six own fields by name, with actiondate carried as milliseconds.
 */
package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Date;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;

/**
 * The protocol table: one row for every deleted dataset, written by the deleting DbAccess class.
 * The table lies in the system database of the client (getClientDbsystemforen4e). Deletions of
 * protocol rows are not protocolled.
 */
public class DbAccessProtocol extends DbAccess {

    /**
     * getDefData shows name as "table", shorttext as "user" and text as "key", with lengths 30, 35
     * and 255; these lengths are not checked before the insert.
     */
    private String name = null;
    private String protocoltype = null;
    private Date actiondate = null;
    private String tableuid = null;
    private String shorttext = null;
    private String text = null;

    public void setName(String input) { name = input; }
    public String getName() { return name; }
    public void setProtocoltype(String input) { protocoltype = input; }
    public String getProtocoltype() { return protocoltype; }
    public void setActiondate(Date input) { actiondate = input; }
    public Date getActiondate() { return actiondate; }
    public void setTableuid(String input) { tableuid = input; }
    public String getTableuid() { return tableuid; }
    public void setShorttext(String input) { shorttext = input; }
    public String getShorttext() { return shorttext; }
    public void setText(String input) { text = input; }

    /**
     * Creates an instance that stands for a new dataset. Its callers pass uniqueid null, so nothing
     * is loaded (errCode -19). The table has no foreign keys.
     */
    public DbAccessProtocol(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        setSystemUser(pUser);
        // Only the exact code "de" selects German; any other code, or null, gives the English
        // table.
        if ("de".equals(sysUser.getUserLanguageCode()))
            t4m = new Tool4DbMessages_de(dbtablename);
        else
            t4m = new Tool4DbMessages_en(dbtablename);
        // -19 with msg0001 marks the instance as holding nothing loaded, which is its state until
        // putToSink succeeds.
        errCode = -19;
        errMess = t4m.getMessage("msg0001", null);
    }

    public void setWorkFields() {
        dbtablename = "Protocol";
        if (sysUser != null) {
            databasename = sysUser.getClientDbsystemforen4e();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
            setProtocol(dbtablename);
        }
    }

    /**
     * Inserts the dataset. With conn null an own connection is taken and committed.
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {
        boolean ownconn = conn == null;
        if (ownconn) {
            conn = myDatabaseConnectionSet.conn();
            // Autocommit is switched off so that the commit or rollback below decides the insert
            // on an own connection; with a caller's connection the transaction is left to the
            // caller.
            conn.setAutoCommit(false);
        }
        try {
            // A new uniqueid is made on every call, so calling putToSink twice inserts two rows
            // with different keys.
            uniqueid = new UID().toString();
            created = new Date();
            creator = sysUser.getUserUniqueid();
            String sqlStatement = "INSERT INTO Protocol (version,created,creator,inuse,client,name,protocoltype,"
                + "actiondate,tableuid,shorttext,text,uniqueid) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            // The order must match the twelve placeholders of the statement; both dates go in as
            // epoch milliseconds, not as SQL dates.
            Object[] values = {version, created.getTime(), creator, inuse, client, name, protocoltype,
                actiondate == null ? null : actiondate.getTime(), tableuid, shorttext, text, uniqueid};
            for (int ndx = 0; ndx < values.length; ndx++) {
                // Every null, whatever the column, is bound as a VARCHAR null.
                if (values[ndx] == null) ps.setNull(ndx + 1, Types.VARCHAR);
                else ps.setObject(ndx + 1, values[ndx]);
            }
            ps.executeUpdate();
            ps.close();
            if (ownconn) conn.commit();
        }
        catch (Exception ex) {
            if (ownconn) conn.rollback();
            throw ex;
        }
        finally {
            if (ownconn) myDatabaseConnectionSet.connClose(conn);
        }
        // Reached only when no exception was thrown, so the method either returns true with code
        // 100 or throws.
        errCode = 100;
        errMess = t4m.getMessage("msg0006", null);
        return true;
    }

    public String getDefData(String fieldname, String datatype) throws Exception {
        // The four arrays are parallel by index; for example "text" with "length" gives "255", and
        // "actiondate" with "length" gives "". An unknown field or datatype returns "".
        String[] fields  = { "name", "protocoltype", "actiondate", "tableuid", "shorttext", "text" };
        String[] types   = { "char", "char",         "date",       "char",     "char",      "char" };
        String[] lengths = { "30",   "35",           "",           "35",       "35",        "255" };
        String[] labels  = { "table", "protocol type", "time",     "dataset",  "user",      "key" };
        for (int ndx = 0; ndx < fields.length; ndx++) {
            if (!fields[ndx].equals(fieldname)) continue;
            if (datatype.equals("label"))  return labels[ndx];
            if (datatype.equals("type"))   return types[ndx];
            if (datatype.equals("length")) return lengths[ndx];
        }
        return "";
    }

    /**
     * Sets a field from its text; the date as milliseconds.
     */
    public void setFieldAsString(String fieldname, String value) throws Exception {
        if      (fieldname.equals("name"))         name = value;
        else if (fieldname.equals("protocoltype")) protocoltype = value;
        else if (fieldname.equals("actiondate"))   actiondate = (value == null ? null : new Date(Long.parseLong(value)));
        else if (fieldname.equals("tableuid"))     tableuid = value;
        else if (fieldname.equals("shorttext"))    shorttext = value;
        else if (fieldname.equals("text"))         text = value;
    }

    /**
     * The value of a field as text; the dates as milliseconds when getkey is true.
     */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
        Object value = null;
        if      (fieldname.equals("uniqueid"))     value = uniqueid;
        else if (fieldname.equals("name"))         value = name;
        else if (fieldname.equals("protocoltype")) value = protocoltype;
        else if (fieldname.equals("actiondate"))   value = (actiondate == null || !getkey ? actiondate : actiondate.getTime());
        else if (fieldname.equals("tableuid"))     value = tableuid;
        else if (fieldname.equals("shorttext"))    value = shorttext;
        else if (fieldname.equals("text"))         value = text;
        // Both a null value and an unknown field name give "".
        return value == null ? "" : value.toString();
    }
}
