package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4Throwable;

/**
 * The protocol table: one row for every deleted dataset, written by the deleting DbAccess class.
 * The table lies in the system database of the client (getClientDbsystemforen4e). Deletions of
 * protocol rows are not protocolled.
 */
public class DbAccessProtocol extends DbAccess {

    private String name = "";
    private String old_name = "";
    private String protocoltype = "";
    private String old_protocoltype = "";
    private Date actiondate = null;
    private Date old_actiondate = null;
    private String tableuid = "";
    private String old_tableuid = "";
    private String shorttext = "";
    private String old_shorttext = "";
    private String text = "";
    private String old_text = "";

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
    public String getText() { return text; }

    /**
     * Creates an instance with only the system user, for the messages and texts in his language.
     */
    public DbAccessProtocol(List4SysUser sysUser) {
        setSystemUser(sysUser);
        setMessages();
    }

    /**
     * Creates an instance and loads one dataset by its uniqueid; with uniqueid null nothing is
     * loaded (errCode -19) and the instance stands for a new dataset.
     */
    public DbAccessProtocol(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
     * Same as the constructor without conn; the given connection is used and stays open.
     */
    public DbAccessProtocol(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        if (conn != null) { this.conn = conn; myconn = false; }
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
        this.read_with_client = read_with_client;
        setSystemUser(pUser);
        setMessages();
        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
    }

    private void setMessages() {
        if (sysUser.getUserLanguageCode() != null && sysUser.getUserLanguageCode().equals("de"))
            t4m = new Tool4DbMessages_de(dbtablename);
        else
            t4m = new Tool4DbMessages_en(dbtablename);
    }

    public void setWorkFields() {
        dbtablename = "Protocol";
        if (sysUser != null) {
            databasename = sysUser.getClientDbsystemforen4e();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
            setProtocol(dbtablename);
        }
        tblnameofprivk = ",";
        tblnameofpublvk = ",";
        keynameofpublvk = ",";
        tblnameofownerfield = ",";
        indivTableFields = ",name,protocoltype,actiondate,tableuid,shorttext,text,";
        privateforeignkey = ";";
        publicforeignkey = ";";
    }

    /**
     * Loads the dataset given by uniqueid and/or sqlAdd (a condition without WHERE). The table has
     * no foreign keys, so privfkey and publfkey load nothing more.
     */
    public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        errCode = 0;
        errMess = "";
        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        hasdata = false;

        resetFields();

        if (uniqueid == null && sqlAdd == null) {
            errCode = -19;
            errMess = t4m.getMessage("msg0001", null);
            return false;
        }

        String sqlFieldlist = "";
        if (fieldlist != null && fieldlist.equals("all"))
            sqlFieldlist = indivTableFields.substring(1, indivTableFields.length() - 1);
        else if (fieldlist != null)
            sqlFieldlist = fieldlist;

        boolean withClient = read_with_client && client != null && client.length() > 0;
        boolean withUid = uniqueid != null && uniqueid.length() > 0;
        String where = "";
        if (withClient) where += " AND (client=?)";
        if (withUid) where += " AND (uniqueid=?)";
        if (sqlAdd != null && sqlAdd.length() > 0) where += " AND (" + sqlAdd + ")";
        if (where.length() > 0) where = " WHERE " + where.substring(5);

        String sqlStatement = "SELECT uniqueid,version,created,creator,changed,changedfrom,inuse,client" +
            (sqlFieldlist.length() > 0 ? "," + sqlFieldlist : "") + " FROM Protocol" + where;

        if (myconn) conn = myDatabaseConnectionSet.conn();
        try {
            conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            try {
                int psndx = 0;
                if (withClient) ps.setString(++psndx, client);
                if (withUid) ps.setString(++psndx, uniqueid);
                ResultSet result = ps.executeQuery();
                if (result.next()) {
                    hasdata = true;
                    setUniqueid(result.getString(1));
                    setVersion(result.getLong(2));
                    setCreated(getDate(result, 3));
                    setCreator(result.getString(4));
                    setChanged(getDate(result, 5));
                    setChangedfrom(result.getString(6));
                    setInuse(result.getInt(7));
                    setClient(result.getString(8));

                    int i = 9;
                    StringTokenizer stok = new StringTokenizer(sqlFieldlist, ",");
                    while (stok.hasMoreTokens()) {
                        String xfield = stok.nextToken().trim();
                        if (xfield.equals("name"))              { name = getString(result, i); old_name = name; }
                        else if (xfield.equals("protocoltype")) { protocoltype = getString(result, i); old_protocoltype = protocoltype; }
                        else if (xfield.equals("actiondate"))   { actiondate = getDate(result, i); old_actiondate = actiondate; }
                        else if (xfield.equals("tableuid"))     { tableuid = getString(result, i); old_tableuid = tableuid; }
                        else if (xfield.equals("shorttext"))    { shorttext = getString(result, i); old_shorttext = shorttext; }
                        else if (xfield.equals("text"))         { text = getString(result, i); old_text = text; }
                        i++;
                    }
                    // a second row means the selection was not unique
                    if (result.next()) {
                        hasdata = false;
                        resetFields();
                    }
                }
                result.close();
            }
            finally {
                ps.close();
            }
        }
        finally {
            if (myconn) myDatabaseConnectionSet.connClose(conn);
        }

        if (!hasdata) {
            errCode = -17;
            errMess = t4m.getMessage("msg0002", null);
            return false;
        }
        return true;
    }

    private String getString(ResultSet result, int i) throws Exception {
        String value = result.getString(i);
        return value == null ? "" : value;
    }

    private Date getDate(ResultSet result, int i) throws Exception {
        long value = result.getLong(i);
        return result.wasNull() ? null : new Date(value);
    }

    /**
     * Inserts a new dataset or updates the loaded one. With conn null an own connection is taken
     * and committed.
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        boolean ownconn = false;
        if (conn == null) {
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }

        initializeStandardFields();

        try {
            if (hasdata) ok = putCurrentDataToSink(conn);
            else         ok = putNewDataToSink(conn);
        }
        catch (Exception ex) {
            String message = ex.getMessage();
            if (message == null ||
                    (message.toLowerCase().indexOf("duplicate") < 0 &&
                     message.toLowerCase().indexOf("unique constraint or index violation") < 0)) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                throw new Exception(ex);
            }
            errCode = -18;
            errMess = t4m.getMessage("msg0104", null);
            ok = false;
        }

        if (ownconn) {
            if (ok) conn.commit();
            else    conn.rollback();
            myDatabaseConnectionSet.connClose(conn);
        }
        return ok;
    }

    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        return putNewDataToSink(conn, Boolean.TRUE);
    }

    public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
        String sqlStatement = "INSERT INTO Protocol (uniqueid,version,created,creator,changed,changedfrom,inuse,client," +
            "name,protocoltype,actiondate,tableuid,shorttext,text) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
        setKeyWordsAsUsed(conn);
        PreparedStatement ps = conn.prepareStatement(sqlStatement);
        try {
            ps.setString(1, uniqueid);
            ps.setLong(2, version);
            setDateParam(ps, 3, created);
            ps.setString(4, creator);
            setDateParam(ps, 5, changed);
            ps.setString(6, changedfrom);
            ps.setInt(7, inuse);
            ps.setString(8, getClient());
            setTextParam(ps, 9, name);
            setTextParam(ps, 10, protocoltype);
            setDateParam(ps, 11, actiondate);
            setTextParam(ps, 12, tableuid);
            setTextParam(ps, 13, shorttext);
            setTextParam(ps, 14, text);
            ps.execute();
        }
        finally {
            ps.close();
        }
        errCode = 100;
        errMess = t4m.getMessage("msg0006", null);
        return true;
    }

    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
        String[] fields = { "name", "protocoltype", "actiondate", "tableuid", "shorttext", "text" };
        String sqlStatement = "UPDATE Protocol SET version=?,changed=?,changedfrom=?,inuse=?";
        String updateFieldlist = ",";
        for (int ndx = 0; ndx < fields.length; ndx++) {
            if (hasChanged(fields[ndx])) {
                sqlStatement += "," + fields[ndx] + "=?";
                updateFieldlist += fields[ndx] + ",";
            }
        }

        if (updateFieldlist.length() > 1) {
            sqlStatement += " WHERE uniqueid=?";
            conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
            setKeyWordsAsUsed(conn);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int count = 0;
            try {
                int psndx = 0;
                ps.setLong(++psndx, version);
                setDateParam(ps, ++psndx, changed);
                ps.setString(++psndx, changedfrom);
                ps.setInt(++psndx, inuse);
                if (updateFieldlist.indexOf(",name,") >= 0)         setTextParam(ps, ++psndx, name);
                if (updateFieldlist.indexOf(",protocoltype,") >= 0) setTextParam(ps, ++psndx, protocoltype);
                if (updateFieldlist.indexOf(",actiondate,") >= 0)   setDateParam(ps, ++psndx, actiondate);
                if (updateFieldlist.indexOf(",tableuid,") >= 0)     setTextParam(ps, ++psndx, tableuid);
                if (updateFieldlist.indexOf(",shorttext,") >= 0)    setTextParam(ps, ++psndx, shorttext);
                if (updateFieldlist.indexOf(",text,") >= 0)         setTextParam(ps, ++psndx, text);
                ps.setString(++psndx, uniqueid);
                count = ps.executeUpdate();
            }
            finally {
                ps.close();
            }
            if (count == 0) {
                errCode = -12;
                errMess = t4m.getMessage("msg0003", null);
                return false;
            }
        }

        errCode = 101;
        errMess = t4m.getMessage("msg0007", null);
        return true;
    }

    /** an empty text is stored as null, as the other tables leave empty fields out */
    private void setTextParam(PreparedStatement ps, int ndx, String value) throws Exception {
        if (value == null || value.length() == 0) ps.setNull(ndx, Types.VARCHAR);
        else ps.setString(ndx, value);
    }

    /** dates are stored as milliseconds */
    private void setDateParam(PreparedStatement ps, int ndx, Date value) throws Exception {
        if (value == null) ps.setNull(ndx, Types.BIGINT);
        else ps.setLong(ndx, value.getTime());
    }

    /**
     * Deletes the loaded dataset. With conn null an own connection is taken and committed.
     */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception {
        if (!hasdata) {
            errCode = -15;
            errMess = t4m.getMessage("msg0004", null);
            return false;
        }
        if (uniqueid == null || uniqueid.length() == 0) {
            errCode = -16;
            errMess = t4m.getMessage("msg0005", null);
            return false;
        }

        boolean ownconn = false;
        if (conn == null) {
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }
        try {
            String sqlStatement = "DELETE FROM Protocol WHERE uniqueid=?";
            conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            try {
                ps.setString(1, uniqueid);
                ps.execute();
            }
            finally {
                ps.close();
            }
            if (ownconn) conn.commit();
        }
        finally {
            if (ownconn) myDatabaseConnectionSet.connClose(conn);
        }

        errCode = 102;
        errMess = t4m.getMessage("msg0008", null);
        return true;
    }

    private void initializeStandardFields() {
        if (hasdata) {
            version = version + 1;
            changed = new Date();
            changedfrom = sysUser.getUserUniqueid();
            inuse = 0;
        }
        else {
            uniqueid = (uniqueid == null || uniqueid.trim().length() == 0 ? new UID().toString() : uniqueid);
            version = 0;
            created = new Date();
            creator = sysUser.getUserUniqueid();
            changed = null;
            changedfrom = null;
            inuse = 0;
        }
    }

    private void resetFields() {
        uniqueid = null;
        version = 0;
        created = null;
        creator = null;
        changed = null;
        changedfrom = null;
        inuse = 0;
        name = null;
        old_name = null;
        protocoltype = null;
        old_protocoltype = null;
        actiondate = null;
        old_actiondate = null;
        tableuid = null;
        old_tableuid = null;
        shorttext = null;
        old_shorttext = null;
        text = null;
        old_text = null;
    }

    public String getDefData(String fieldname, String datatype) throws Exception {
        String[] fields  = { "name", "protocoltype", "actiondate", "tableuid", "shorttext", "text" };
        String[] types   = { "char", "char",         "date",       "char",     "char",      "char" };
        String[] lengths = { "30",   "35",           "",           "35",       "35",        "255" };
        String[] needed  = { "yes",  "yes",          "yes",        "yes",      "no",        "no" };
        for (int ndx = 0; ndx < fields.length; ndx++) {
            if (!fields[ndx].equals(fieldname)) continue;
            if (datatype.equals("label"))  return getTranslationText(ndx);
            if (datatype.equals("type"))   return types[ndx];
            if (datatype.equals("length")) return lengths[ndx];
            if (datatype.equals("needed")) return needed[ndx];
        }
        return "";
    }

    public void setFieldAsString(String fieldname, String value) throws Exception {
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) value = null;
        }
        if      (fieldname.equals("uniqueid"))     uniqueid = value;
        else if (fieldname.equals("version"))      version = Long.parseLong(value == null ? "0" : value);
        else if (fieldname.equals("created"))      created = (value == null ? null : new Date(Long.parseLong(value)));
        else if (fieldname.equals("creator"))      creator = value;
        else if (fieldname.equals("changed"))      changed = (value == null ? null : new Date(Long.parseLong(value)));
        else if (fieldname.equals("changedfrom"))  changedfrom = value;
        else if (fieldname.equals("inuse"))        inuse = (value == null ? 0 : Integer.parseInt(value));
        else if (fieldname.equals("client"))       client = value;
        else if (fieldname.equals("name"))         name = value;
        else if (fieldname.equals("protocoltype")) protocoltype = value;
        else if (fieldname.equals("actiondate"))   actiondate = (value == null ? null : new Date(Long.parseLong(value)));
        else if (fieldname.equals("tableuid"))     tableuid = value;
        else if (fieldname.equals("shorttext"))    shorttext = value;
        else if (fieldname.equals("text"))         text = value;
    }

    public byte[] getBlobField(String fieldname) throws Exception {
        return null;
    }

    /**
     * The value of a field as text; the dates as milliseconds when getkey is true.
     */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
        if      (fieldname.equals("uniqueid"))     return (uniqueid == null ? "" : uniqueid);
        else if (fieldname.equals("version"))      return Long.toString(version);
        else if (fieldname.equals("created"))      return dateText(created, getkey);
        else if (fieldname.equals("creator"))      return (creator == null ? "" : creator);
        else if (fieldname.equals("changed"))      return dateText(changed, getkey);
        else if (fieldname.equals("changedfrom"))  return (changedfrom == null ? "" : changedfrom);
        else if (fieldname.equals("inuse"))        return Integer.toString(inuse);
        else if (fieldname.equals("client"))       return (client == null ? "" : client);
        else if (fieldname.equals("name"))         return (name == null ? "" : name);
        else if (fieldname.equals("protocoltype")) return (protocoltype == null ? "" : protocoltype);
        else if (fieldname.equals("actiondate"))   return dateText(actiondate, getkey);
        else if (fieldname.equals("tableuid"))     return (tableuid == null ? "" : tableuid);
        else if (fieldname.equals("shorttext"))    return (shorttext == null ? "" : shorttext);
        else if (fieldname.equals("text"))         return (text == null ? "" : text);
        return "";
    }

    private String dateText(Date value, Boolean getkey) {
        if (value == null) return "";
        return (getkey != null && getkey.booleanValue()) ? Long.toString(value.getTime()) : value.toString();
    }

    public boolean hasChanged(String fieldname) throws Exception {
        if      (fieldname.equals("name"))         return differs(name, old_name);
        else if (fieldname.equals("protocoltype")) return differs(protocoltype, old_protocoltype);
        else if (fieldname.equals("actiondate"))   return differs(actiondate, old_actiondate);
        else if (fieldname.equals("tableuid"))     return differs(tableuid, old_tableuid);
        else if (fieldname.equals("shorttext"))    return differs(shorttext, old_shorttext);
        else if (fieldname.equals("text"))         return differs(text, old_text);
        return false;
    }

    private boolean differs(Object value, Object old_value) {
        return value == null ? old_value != null : !value.equals(old_value);
    }

    public ArrayList getDataSet(String addsqlorder) throws Exception {
        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        return dbl.getDataSet(sysUser, dbtablename, fields4load, privfkey4load, publfkey4load, sqlAdd, addsqlorder, "core");
    }

    public String getTranslationText(int ndx) throws Exception {
        boolean de = sysUser != null && "de".equals(sysUser.getUserLanguageCode());
        String[] texts_de = { "Tabelle", "Protokollart", "Zeitpunkt", "Datensatz", "Benutzer", "Schl\u00fcssel" };
        String[] texts_en = { "table", "protocol type", "time", "dataset", "user", "key" };
        if (ndx >= 0 && ndx < texts_en.length) return de ? texts_de[ndx] : texts_en[ndx];
        return "no text available";
    }
}
