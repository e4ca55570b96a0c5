/*
 * Loads exactly one row of the Form table into this object's standard record fields and its three
 * own fields: formname, form (bytes read from a blob) and filename. A constructor or initiate()
 * sets the user and the message language, then calls loadFromTable(). That method builds the
 * column list and WHERE clause, reads the row, optionally follows public foreign keys, and closes
 * the connection when it opened it. After a load, getters, getFieldAsStringKey and getBlobField
 * expose the values, and getDataSet reuses the stored load parameters to fetch many rows.
 */
package n4e.core.dbaccess;

import java.sql.Blob;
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
 * This DbAccessClass has all standard read-functions and the functions needs to handel 
 * special whishes created from an Dbtablehandler for a special table.
 */

public class DbAccessReadForm extends DbAccessRead {
  // pre-work
  private String formname = "";
  /**
   * Holds the blob content as read; stays null when the column is null or not requested.
   */
  private byte[] form = null;
  private String filename = "";

  public void setFormname(String input){
    formname = input;
  }
  public String getFormname(){
    return formname;
  }

  public void setForm(byte[] input){
    form = input;
  }
  public byte[] getForm(){
    return form;
  }

  public void setFilename(String input){
    filename = input;
  }
  public String getFilename(){
    return filename;
  }


  /**
   * setWorkFields fills the table name and the comma-delimited field lists that loadFromTable
   * relies on.
   */
  public DbAccessReadForm() {
    setWorkFields();
  }

  /**
   * Only picks the message language; German gets German messages, every other language code gets
   * English; the table name passed is whatever dbtablename holds at this point.
   */
  public DbAccessReadForm(List4SysUser sysUser) {
    setSystemUser(sysUser);
    if(sysUser.getUserLanguageCode().equals("de")) {
      t4m = new Tool4DbMessages_de(dbtablename);
    } else if(sysUser.getUserLanguageCode().equals("en")) {
      t4m = new Tool4DbMessages_en(dbtablename);
    } else {
      t4m = new Tool4DbMessages_en(dbtablename);
    }
  }

  public DbAccessReadForm(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey)
    throws Exception {

    initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
  }

  /**
   * A non-null connection is used as given and, with myconn false, is never closed by
   * loadFromTable; with null the connection comes from the DatabaseManager set and is closed after
   * each load.
   */
  public DbAccessReadForm(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey)
    throws Exception {

    if(conn != null) {
      this.conn = conn;
      myconn = false;
    }

    initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
  }

  public DbAccessReadForm(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)
    throws Exception {

    initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
  }

  public DbAccessReadForm(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)
    throws Exception {

    if(conn != null) {
      this.conn = conn;
      myconn = false;
    }

    initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
  }

  /**
   * Stores the load parameters so getDataSet can later repeat the same selection, and records in
   * success whether exactly one row was found.
   */
  public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client)
    throws Exception {

    this.read_with_client = read_with_client;
    setSystemUser(pUser);
    if(sysUser.getUserLanguageCode().equals("de")) {
      t4m = new Tool4DbMessages_de(dbtablename);
    } else if(sysUser.getUserLanguageCode().equals("en")) {
      t4m = new Tool4DbMessages_en(dbtablename);
    } else {
      t4m = new Tool4DbMessages_en(dbtablename);
    }
    fields4load = fieldlist;
    privfkey4load = privfkey;
    publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;
    success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
  }

  /**
   * The field lists are wrapped in leading and trailing delimiters, so substring(1) yields the
   * bare list; a lone "," or ";" therefore means an empty list, e.g.
   * privateforeignkey.substring(1) is "".
   */
  public void setWorkFields() {
    dbtablename = "Form";
    if(sysUser != null) {
      // databasename is only set when a user is already known; otherwise it keeps its prior value.
      databasename = sysUser.getClientDbsystemforeclient();
    }
    tblnameofprivk = ",";
    tblnameofpublvk = ",";
    keynameofpublvk = ",";
    tblnameofownerfield = ",";
    indivTableFields = ",formname,form,filename,";
    privateforeignkey = ";";
    publicforeignkey = ";";

  }
  /**
   * Returns true only when the query yields exactly one row; otherwise sets errCode (-19 for no
   * selection criteria, -17 for zero or several rows) and a localized errMess.
   */
  public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)
    throws Exception {

    errCode = 0;
    errMess = "";
    fields4load = fieldlist;
    privfkey4load = privfkey;
    publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;

    hasdata = false;

    DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
    if(myconn) conn = myDatabaseConnectionSet.conn();
    DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);

    /************ checking params and build fieldlist **************/
    String sqlFieldlist = "";
    String sqlPrivfkey = "";

    if(fieldlist != null && fieldlist.equals("all")) {
      // "all" yields "formname,form,filename," with a trailing comma; the cleanup below and the
      // tokenizer both tolerate it.
      sqlFieldlist = indivTableFields.substring(1);

    } else if(fieldlist != null){
      sqlFieldlist = fieldlist;

    } else {
      sqlFieldlist = "";
    }

    if(privfkey != null && privfkey.equals("all")) {
      sqlPrivfkey = privateforeignkey.substring(1);

    } else if(privfkey != null){
      // Entries like "key(f1,f2);other" are reduced to their key names, giving "key,other";
      // without parentheses the semicolons are simply turned into commas.
      int pos = privfkey.indexOf("(");
      if(pos >= 0) {
        StringTokenizer stok = new StringTokenizer(privfkey, ";");
        while(stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          pos = xfield.indexOf("(");
          if(pos >= 0)
            sqlPrivfkey += "," + xfield.substring(0, pos);
          else
            sqlPrivfkey += "," + xfield;
        }
        sqlPrivfkey = sqlPrivfkey.substring(1);
      } else {
        sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
      }
    } else {
      sqlPrivfkey = "";
    }

    StringTokenizer stok = null;

    // expand workfieldlist for standard-fields
    String workingSqlFieldlist =
      ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;

    // Appending the private keys must avoid a doubled comma. Example with fieldlist "all" and no
    // keys: ",uniqueid,...,client,formname,form,filename," plus "," becomes "...filename,,";
    // trimming the first and last character and then the stray comma gives
    // "uniqueid,...,filename".
    if(workingSqlFieldlist.endsWith(",")) {
      workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") + ",";
    } else {
      workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + ",";
    }
    // remove leading and trailing commas
    int len = workingSqlFieldlist.length();
    // With fieldlist "formname" the string ends in "formname," and only the outer commas are
    // stripped, giving "uniqueid,...,client,formname".
    workingSqlFieldlist = workingSqlFieldlist.substring(1, len -1);
    if(workingSqlFieldlist.endsWith(",")) {
      // drop the comma left over when no extra fields were given
      len = workingSqlFieldlist.length();
      workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
    }

    // clear the class-members/fields if read more than one set
    resetFields();

    // Without a uniqueid or an extra clause the query could match the whole table, so the call
    // fails before any SQL is sent.
    if(uniqueid == null && sqlAdd == null) {
      if(myconn) myDatabaseConnectionSet.connClose(conn);
      errCode = -19;
      errMess = t4m.getMessage("msg0001", null);
      return false;
    }

    // When reading without client restriction, client is blanked so no client condition is built,
    // and the saved value is restored on both the not-found and the success path.
    String client_temp = client;
    if(!read_with_client)
      client = null;

    // Single quotes are doubled before embedding; sqlAdd is inserted as given. The chain below
    // joins every non-empty part, each in parentheses, with AND, e.g. client and uniqueid give "
    // WHERE (client='x') AND (uniqueid='y')".
    String where1 = (client != null && client.length() > 0 ? "client='" + client.replace("'", "''") + "'" : "");
    String where2 = (uniqueid != null && uniqueid.length() > 0 ? "uniqueid='" + uniqueid.replace("'", "''") + "'" : "");
    String where3 = (sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "");
    String where = "";

    if(where1.length() == 0 && where2.length() == 0 && where3.length() == 0)
      where = "";
    else if(where1.length() > 0 && where2.length() == 0 && where3.length() == 0)
      where = " WHERE (" + where1 + ")";
    else if(where1.length() == 0 && where2.length() > 0 && where3.length() == 0)
      where = " WHERE (" + where2 + ")";
    else if(where1.length() > 0 && where2.length() > 0 && where3.length() == 0)
      where = " WHERE (" + where1 + ") AND (" + where2 + ")";
    else if(where1.length() == 0 && where2.length() == 0 && where3.length() > 0)
      where = " WHERE (" + where3 + ")";
    else if(where1.length() > 0 && where2.length() == 0 && where3.length() > 0)
      where = " WHERE (" + where1 + ") AND (" + where3 + ")";
    else if(where1.length() == 0 && where2.length() > 0 && where3.length() > 0)
      where = " WHERE (" + where2 + ") AND (" + where3 + ")";
    else if(where1.length() > 0 && where2.length() > 0 && where3.length() > 0)
      where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";

    String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM " + "Form " + where;
    conn.connectionlog("DbAccessReadForm", "sql statement", sqlStatement);
    ResultSet result = resSet.getResultSet(sqlStatement);

    // merge data to class-members/fields
    if(!result.next() || !result.isFirst() || !result.isLast()) {
      if(!read_with_client)
        client = client_temp;
      resSet.closeResultSet();
      if(myconn) myDatabaseConnectionSet.connClose(conn);
      errCode = -17;
      errMess = t4m.getMessage("msg0002", null);
      return false;
    } else {
      hasdata = true;
      setUniqueid(result.getString(1));
      setVersion(result.getLong(2));
      // created and changed are stored as millisecond numbers and turned into Date objects here.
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

      // Columns 1 to 8 are always the standard fields in the order of the SELECT list; requested
      // fields start at index 9 in the same order as sqlFieldlist followed by the private keys.
      int i = 9;
      workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");
      // StringTokenizer skips empty tokens, so the trailing comma of the "all" list adds no extra
      // column; unknown names still advance i to stay aligned with the SELECT.
      stok = new StringTokenizer(workingSqlFieldlist, ",");
      while (stok.hasMoreTokens()) {
        String xfield = stok.nextToken();

        if(xfield.equals("formname")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          setFormname(value);

        } else if(xfield.equals("form")) {
          Blob blob = null;
          blob = result.getBlob(i);
          byte[] value = null;
          if(blob != null)
            // index + result-array-value
            value = blob.getBytes(1L, (int) blob.length());
          setForm(value);

        } else if(xfield.equals("filename")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          setFilename(value);
        }

        i++;
      }


      /*************** private foreign keys *************/
      if(privfkey != null && privfkey.length() > 0) {
        String pffieldlist = "";
        if(privfkey.equals("all"))
          privfkey = privateforeignkey.substring(1);

        // Each entry is split into the key name before "(" and the field list inside the
        // parentheses; an entry without parentheses means all fields.
        stok = new StringTokenizer(privfkey, ";");
        while(stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          if(xfield == null || xfield.length() == 0) continue;

          if(xfield.indexOf("(") > -1) {
            StringTokenizer stfield = new StringTokenizer(xfield, "(");
            if(stfield.hasMoreTokens()) xfield = stfield.nextToken();
            if(stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
            if(pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
          } else {
            pffieldlist = "all";
          }
        } // end of: while privatt
      } // end of field privfkey



      /********** public foreign keys *************/
      if(publfkey != null && publfkey.length() > 0) {
        String pffieldlist = "";
        if(publfkey.equals("all"))
          publfkey = publicforeignkey.substring(1);

        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);

        stok = new StringTokenizer(publfkey, ";");
        while(stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          if(xfield == null || xfield.length() == 0) continue;

          StringTokenizer stfield = null;
          if(xfield.indexOf("(") > -1) {
            stfield = new StringTokenizer(xfield, "(");
            if(stfield.hasMoreTokens()) xfield = stfield.nextToken();
            if(stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
            if(pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
          } else {
            pffieldlist = "all";
          }

          // check if order-by is given
          String orderby = null;
          // A field list such as "a,b|name" is split into the fields "a,b" and the order-by
          // "name".
          if(pffieldlist.indexOf("|") > -1) {
            stfield = new StringTokenizer(pffieldlist, "|");
            if(stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
            if(stfield.hasMoreTokens()) orderby = stfield.nextToken();

          }

          // The lookup value has the form "table|keyfield"; rows of that table whose keyfield
          // equals this row's uniqueid are loaded through the dataset loader.
          String pfTableName = publicforeignkeytable.get(xfield);
          String pfkeyfield = "";
          StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
          if(staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
          if(staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();

          String pfUniqueid = result.getString("uniqueid");
          String sql = pfkeyfield + " = '" + (pfUniqueid == null ? null : pfUniqueid.replace("'", "''")) + "'";
          dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "expra");

        } // end of: while
      } // end of: public

      if(!read_with_client)
        client = client_temp;
    } // end of: merge result-set

    // close resultset, resultstatement
    resSet.closeResultSet();
    resSet = null;

    // A connection supplied by the caller stays open so the caller can keep using it.
    if(myconn) myDatabaseConnectionSet.connClose(conn);

    return true;
  }

  /**
   * Called before each query so values of a previously loaded row never survive a failed or
   * partial load; client is left untouched.
   */
  private void resetFields()
    throws Exception {

    uniqueid = null;
    version = 0;
    created = null;
    creator = null;
    changed = null;
    changedfrom = null;
    inuse = 0;
    formname = null;
    form = null;
    filename = null;
  }

  /**
   * Answers field metadata for the form's own fields: label, type, length and whether the field is
   * required; unknown fields or kinds give "".
   */
  @Override
  public String getDefData(String fieldname, String datatype)
    throws Exception {

    if(datatype.equals("label")) {
      if(fieldname.equals("formname"))
        return getTranslationText(15);
      else if(fieldname.equals("form"))
        return getTranslationText(16);
      else if(fieldname.equals("filename"))
        return getTranslationText(17);

    } else if(datatype.equals("type")) {
      if(fieldname.equals("formname"))
        return "char";
      else if(fieldname.equals("form"))
        return "blob";
      else if(fieldname.equals("filename"))
        return "char";

    } else if(datatype.equals("length")) {
      if(fieldname.equals("formname"))
        return "30";
      else if(fieldname.equals("form"))
        return "50K";
      else if(fieldname.equals("filename"))
        return "30";

    } else if(datatype.equals("needed")) {
      if(fieldname.equals("formname"))
        return "yes";
      else if(fieldname.equals("form"))
        return "no";
      else if(fieldname.equals("filename"))
        return "no";

    }
    return "";
  }

  public byte[] getBlobField(String fieldname)
    throws Exception {

    if(fieldname.equals("form")) return form;

    return null;
  }

  /**
   * Turns any field into text, giving "" for null values; for form, getkey true delegates to
   * getByteStringFromByteArray, otherwise the bytes are decoded with the platform charset and
   * trimmed.
   */
  public String getFieldAsStringKey(String fieldname, Boolean getkey)
    throws Exception {

    if(fieldname.equals("uniqueid"))
      return (uniqueid == null ? "" : uniqueid);
    else if(fieldname.equals("version"))
      return Long.toString(version);
    else if(fieldname.equals("created"))
      return (created == null ? "" : created.toString());
    else if(fieldname.equals("creator"))
      return (creator == null ? "" : creator);
    else if(fieldname.equals("changed"))
      return (changed == null ? "" : changed.toString());
    else if(fieldname.equals("changedfrom"))
      return (changedfrom == null ? "" : changedfrom);
    else if(fieldname.equals("inuse"))
      return Integer.toString(inuse);
    else if(fieldname.equals("client"))
      return (client == null ? "" : client);
    else if(fieldname.equals("formname"))
      return (formname == null ? "" : formname);
    else if(fieldname.equals("form")) {
      if(getkey)
        return getByteStringFromByteArray(form);
      else
        return (form == null ? "" : new String(form).trim());
    } else if(fieldname.equals("filename"))
      return (filename == null ? "" : filename);

    return "";
  }


  /************************************************************/
  /********************* get a whole data-set *****************/
  /************************************************************/
  public ArrayList getDataSet(String addsqlorder)
	throws Exception {

    // Repeats the selection stored by initiate/loadFromTable (fields, keys, sqlAdd) with an extra
    // order clause and returns all matching rows instead of one.
    DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
    ArrayList dataSet = dbl.getDataSetRead(sysUser, dbtablename, fields4load,
	  privfkey4load, publfkey4load, sqlAdd, addsqlorder, "expra");
	return dataSet;
  }


  /*************************************************************/
  /********************** translation **************************/
  /*************************************************************/
  public String getTranslationText(int ndx)
    throws Exception {

    // Texts exist only for German and indices 15 to 17, the labels used by getDefData; every other
    // language or index yields "no text available".
    String langcode = sysUser.getUserLanguageCode();

    if(langcode.equals("de")) {
      switch(ndx) {
        case 17 : return "Dateiname";
        case 16 : return "Fromular";
        case 15 : return "Formularname";
      }
    }
    return "no text available";
  }


}
