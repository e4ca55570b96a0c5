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

public class DbAccessKeyWord extends DbAccess {
  /**
   * Storage of values for this table
   */
  private String name = "";
  private String old_name = "";
  private String name2 = "";
  private String old_name2 = "";
  private String name3 = "";
  private String old_name3 = "";
  private String name4 = "";
  private String old_name4 = "";
  private String name5 = "";
  private String old_name5 = "";
  private int canchangename = 0;
  private int old_canchangename = 0;
  private String description = "";
  private String old_description = "";
  private String description2 = "";
  private String old_description2 = "";
  private String description3 = "";
  private String old_description3 = "";
  private String description4 = "";
  private String old_description4 = "";
  private String description5 = "";
  private String old_description5 = "";
  private String parameter1 = "";
  private String old_parameter1 = "";
  private String parameter2 = "";
  private String old_parameter2 = "";
  private String parameter3 = "";
  private String old_parameter3 = "";
  private String parameter4 = "";
  private String old_parameter4 = "";
  private String parameter5 = "";
  private String old_parameter5 = "";
  private int candelete = 0;
  private int old_candelete = 0;
  
  /**
   * Storage for the keys in this table
   */
  private DbAccessKeySet myDbAccessKeySet = null;
  private DbAccessKeySet old_myDbAccessKeySet = null;
  
  /**
   * Accessors for the fields of this table
   */
  public void setName(String input) {name = input;}
  public String getName() {return name;}
  public void setName2(String input) {name2 = input;}
  public String getName2() {return name2;}
  public void setName3(String input) {name3 = input;}
  public String getName3() {return name3;}
  public void setName4(String input) {name4 = input;}
  public String getName4() {return name4;}
  public void setName5(String input) {name5 = input;}
  public String getName5() {return name5;}
  public void setCanchangename(int input) {canchangename = input;}
  public int getCanchangename() {return canchangename;}
  public void setDescription(String input) {description = input;}
  public String getDescription() {return description;}
  public void setDescription2(String input) {description2 = input;}
  public String getDescription2() {return description2;}
  public void setDescription3(String input) {description3 = input;}
  public String getDescription3() {return description3;}
  public void setDescription4(String input) {description4 = input;}
  public String getDescription4() {return description4;}
  public void setDescription5(String input) {description5 = input;}
  public String getDescription5() {return description5;}
  public void setParameter1(String input) {parameter1 = input;}
  public String getParameter1() {return parameter1;}
  public void setParameter2(String input) {parameter2 = input;}
  public String getParameter2() {return parameter2;}
  public void setParameter3(String input) {parameter3 = input;}
  public String getParameter3() {return parameter3;}
  public void setParameter4(String input) {parameter4 = input;}
  public String getParameter4() {return parameter4;}
  public void setParameter5(String input) {parameter5 = input;}
  public String getParameter5() {return parameter5;}
  public void setCandelete(int input) {candelete = input;}
  public int getCandelete() {return candelete;}
  public void setMyDbAccessKeySet(DbAccessKeySet input) {myDbAccessKeySet = input;}
  public DbAccessKeySet getMyDbAccessKeySet() {return myDbAccessKeySet;}
  
  /**
   * Empty class constructor
   */
  public DbAccessKeyWord() {
    super();
    setWorkFields();
  } // end of constructor class
  
  /**
   * Creates an instance with only the system user, which is used for the
   * messages and texts in the language of the user.
   */
  public DbAccessKeyWord(List4SysUser sysUser) {
    super();
    super.setSystemUser(sysUser);
    if (sysUser.getUserLanguageCode().equals("de")) {
      t4m = new Tool4DbMessages_de(this.dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("en")) {
      t4m = new Tool4DbMessages_en(this.dbtablename);
    } else {
      t4m = new Tool4DbMessages_en(this.dbtablename);
    } // end of else
  } // end of constructor class

  /**
   * Creates an instance for the given system user and loads one dataset, which is selected
   * by its uniqueid or by an SQL condition (without the WHERE keyword).
   * With a given connection, this connection is used and not closed; otherwise a connection
   * is taken from the pool and closed at the end of the loading.
   * @param sysUser The system user, owner of the data connected with this instance
   * @param uniqueid The uniqueid of the dataset to load
   * @param fieldlist Comma-separated list of the fields to load, "all" for all fields or
   * null for the standard fields only
   * @param privfkey Privateforeignkeys (separated by ";") whose linked datasets are loaded,
   * "all" for all of them. A field list for the linked table can be given in round brackets,
   * e.g. idkeyset(name,description)
   * @param publfkey Publicforeignkeys (separated by ";") whose linked datasets are loaded,
   * "all" for all of them. In round brackets a field list and, separated by "|", an order
   * clause can be given
   * @throws Exception In case of failure an exception is raised
   */
  public DbAccessKeyWord(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
    super();
    initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
  } // end of constructor class
  public DbAccessKeyWord(DatabaseConnection conn, List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
    super();
    if (conn != null) {
      this.conn = conn;
      this.myconn = false;
    } // end of if
    initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
  } // end of constructor class
  public DbAccessKeyWord(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
    super();
    initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
  } // end of constructor class
  public DbAccessKeyWord(DatabaseConnection conn, List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
    super();
    if (conn != null) {
      this.conn = conn;
      this.myconn = false;
    } // end of if
    initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
  } // end of constructor class
  
  @SuppressWarnings("unchecked")
  public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
    this.read_with_client = read_with_client;
    super.setSystemUser(pUser);
    if (sysUser.getUserLanguageCode().equals("de")) {
      t4m = new Tool4DbMessages_de(this.dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("en")) {
      t4m = new Tool4DbMessages_en(this.dbtablename);
    } else {
      t4m = new Tool4DbMessages_en(this.dbtablename);
    } // end of else
    this.fields4load = fieldlist;
    this.privfkey4load = privfkey;
    this.publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;
    /*
     * define the relation from the privateforeignkey to the linked table
     */
    this.privateforeignkeytable.put("idkeyset", "KeySet|null");
    this.success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
  } // end of initiate
  
  @SuppressWarnings("unchecked")
  public void setWorkFields() {
    /*
     * define the name of the database table (tablename) of this instance
     */
    this.dbtablename = "KeyWord";
    /*
     * the database, its connection set and the protocol are only set up
     * if a system user is known
     */
    if (sysUser != null) {
      this.databasename = sysUser.getClientDbsystemforeclient();
      this.myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(this.databasename);
      /*
       * activate the protokoll
       */
      this.setProtocol(this.dbtablename);
    } // end of if
    /*
     * define the tablenames of the privateforeignkeys. This variable starts and ends
     * with a comma and the names are separated by commas. It must be consistent
     * with the privateforeignkey!
     */
    this.tblnameofprivk = ",KeySet,";
    /*
     * define the tablenames of the publicforeignvaluekeys and their key fields. The
     * positions of tablename and keyfield must be the same in both variables.
     */
    this.tblnameofpublvk = ",";
    this.keynameofpublvk = ",";
    /*
     * define the field names of the owner fields
     */
    this.tblnameofownerfield = ",";
    /*
     * the individual fields of this table, written to the database. The list starts
     * and ends with a comma.
     */
    this.indivTableFields = ",name,name2,name3,name4,name5,canchangename,description,description2,description3,description4,description5,parameter1,parameter2,parameter3,parameter4,parameter5,candelete,";
    /*
     * the privateforeignkeys of this table. The list starts and ends with a ";"
     * and the entries are separated by ";". It must be consistent with the
     * tblnameofprivk.
     */
    this.privateforeignkey = ";idkeyset;";
    /*
     * the publicforeignkeys of this table. The list starts always with a semicolon
     * and the entries are separated by ";".
     */
    this.publicforeignkey = ";";
  } // end of setWorkFields
  
  /**
   * Loads the dataset selected by uniqueid and/or sqlAdd into this instance. All values
   * already in the instance are overwritten.
   * A connection is taken from the pool and closed at the end, unless a connection was
   * given when the instance was created.
   * @param uniqueid The uniqueid of the dataset to load
   * @param fieldlist The fields to load
   * @param privfkey The privateforeignkeys whose linked datasets are loaded
   * @param publfkey The publicforeignkeys whose linked datasets are loaded
   * @param sqlAdd An SQL condition without the WHERE keyword
   * @return true if exactly one dataset was found and loaded
   * @throws Exception In case of database failures
   */
  public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
    // in case of no failure, no error code otherwise an errorcode
    this.errCode = 0;
    this.errMess = "";
    /*
     * define this 3 values due to reload functionality
     */
    this.fields4load = fieldlist;
    this.privfkey4load = privfkey;
    this.publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;
    
    // no data now!
    this.hasdata = false;
    
    /*
     * take a connection from the pool, unless a connection was given
     * when the instance was created
     */
    if (this.myconn) {
      this.conn = this.myDatabaseConnectionSet.conn();
    } // end of if
    DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(this.databasename, this.conn);
    /*
     * prepare the fieldlist for the loading of the fields from this table
     */
    String sqlFieldlist = "";
    String sqlPrivfkey = "";
    if (fieldlist != null && fieldlist.equals("all")) {
      /*
       * all individual fields are loaded. The indivTableFields start always with a comma,
       * which may not be the first character of the fieldlist of a select statement. So
       * the first character must be eliminated.
       */
      sqlFieldlist = this.indivTableFields.substring(1);
    } else if (fieldlist != null) {
      /*
       * the transmitted fieldlist is used as it is
       */
      sqlFieldlist = fieldlist;
    } else {
      /*
       * with null no individual field from the table will be loaded
       */
      sqlFieldlist = "";
    } // end of else
    if (privfkey != null && privfkey.equals("all")) {
      /*
       * all privateforeignkeys are loaded. The privateforeignkey starts always with a ";"
       * and the entries are separated by ";". For this reason a replacement must be done
       * due to the further using in the sql statement
       */
      sqlPrivfkey = this.privateforeignkey.substring(1).replace(';', ',');
    } else if (privfkey != null) {
      /*
       * the transmitted privfkey is used for the loading. The entries are separated by ";"
       * and may contain a field list for the linked table in round brackets, e.g.
       * idkeyset(name,description). The brackets are cut off and the ";" are replaced by ","
       */
      int pos = privfkey.indexOf("(");
      if (pos >= 0) {
        StringTokenizer stok = new StringTokenizer(privfkey, ";");
        while (stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          pos = xfield.indexOf("(");
          if (pos >= 0) {
            xfield = xfield.substring(0, pos);
          } // end of if
          sqlPrivfkey += "," + xfield;
        } // end of while
        sqlPrivfkey = sqlPrivfkey.substring(1);
      } else {
        sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
      } // end of else 
    } else {
      /*
       * with null no data from the table will be loaded
       */
      sqlPrivfkey = "";
    } // end of else

    StringTokenizer stok = null;
    /*
     * the standard fields are always loaded, followed by the individual fields
     */
    String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
    if (workingSqlFieldlist.endsWith(",")) {
      /*
       * the list ends with the comma, so complete the list with the privateforeignkeys
       * and the end comma
       */
      workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") + ",";
    } else {
      /*
       * the list does not end with the comma, so a comma is put before the
       * privateforeignkeys
       */
      workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + ",";
    } // end of else
    int len = workingSqlFieldlist.length();
    /*
     * cut off the leading and the trailing comma and after this a remaining trailing comma
     */
    workingSqlFieldlist = workingSqlFieldlist.substring(1, len - 1); 
    if (workingSqlFieldlist.endsWith(",")) {
      len = workingSqlFieldlist.length();
      workingSqlFieldlist = workingSqlFieldlist.substring(0, len - 1); 
    } // end of if
    
    /*
     * clear all values of the instance before loading
     */
    this.resetFields();
    /*
     * if the given uniqueid and the given SQLaddition are null the method
     * would not have enough information to read the data.
     */
    if (uniqueid == null && sqlAdd == null) {
      if (this.myconn) {
        this.myDatabaseConnectionSet.connClose(this.conn);
      } // end of if
      // initiation failed, no load due to missing parameters
      this.errCode = -19;
      this.errMess = this.t4m.getMessage("msg0001", null);
      return false;
    } // end of if
    /*
     * without read_with_client the client is not part of the condition
     */
    String client_temp = this.client;
    if (!read_with_client) {
      this.client = null;
    } // end of if
    String where1 = (this.client != null && this.client.length() > 0 ? "client='" + t4st.replaceCharsWithSQL(this.client) + "'" : "");
    String where2 = (uniqueid != null && uniqueid.length() > 0 ? "uniqueid='" + t4st.replaceCharsWithSQL(uniqueid) + "'" : "");
    String where3 = (sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "");
    String where = "";
    if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
      where = "";
    } else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
      where = " WHERE (" + where1 + ")";
    } else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
      where = " WHERE (" + where2 + ")";
    } else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
      where = " WHERE (" + where1 + ") AND (" + where2 + ")";
    } else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
      where = " WHERE (" + where3 + ")";
    } else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
      where = " WHERE (" + where1 + ") AND (" + where3 + ")";
    } else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
      where = " WHERE (" + where2 + ") AND (" + where3 + ")";
    } else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
      where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
    } // end of else
    String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM KeyWord " + where;
    this.conn.connectionlog("DbAccessKeyWord", "sql statement", sqlStatement);
    ResultSet result = resSet.getResultSet(sqlStatement);
    // if a value was found the test on uniqueness is passed
    if (result.next() && result.isFirst() && result.isLast()) {
      // a record was found, so data exists now
      this.hasdata = true;
      /*
       * set now the values of the read fields. Null values of the individual
       * string fields are stored as ""
       */
      this.setUniqueid(result.getString(1));
      this.setVersion(result.getLong(2));
      long temp_timestamp = result.getLong(3);
      Date temp_date = new Date();
      temp_date.setTime(temp_timestamp);
      this.setCreated(temp_date);
      this.setCreator(result.getString(4));
      temp_timestamp = result.getLong(5);
      temp_date = new Date();
      temp_date.setTime(temp_timestamp);
      this.setChanged(temp_date);
      this.setChangedfrom(result.getString(6));
      this.setInuse(result.getInt(7));
      this.setClient(result.getString(8));
      // start with an offset by 8 (count of standard fields!)
      int i = 9;
      // the individual fields and the privateforeignkeys in the order of the select statement
      workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");
      stok = new StringTokenizer(workingSqlFieldlist, ",");
      while (stok.hasMoreTokens()) {
        String xfield = stok.nextToken();
        if ( xfield.equals("name")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setName(value);
          this.old_name = value;
        } else if ( xfield.equals("name2")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setName2(value);
          this.old_name2 = value;
        } else if ( xfield.equals("name3")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setName3(value);
          this.old_name3 = value;
        } else if ( xfield.equals("name4")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setName4(value);
          this.old_name4 = value;
        } else if ( xfield.equals("name5")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setName5(value);
          this.old_name5 = value;
        } else if ( xfield.equals("canchangename")) {
          int value = result.getInt(i);
          this.setCanchangename(value);
          this.old_canchangename = value;
        } else if ( xfield.equals("description")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setDescription(value);
          this.old_description = value;
        } else if ( xfield.equals("description2")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setDescription2(value);
          this.old_description2 = value;
        } else if ( xfield.equals("description3")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setDescription3(value);
          this.old_description3 = value;
        } else if ( xfield.equals("description4")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setDescription4(value);
          this.old_description4 = value;
        } else if ( xfield.equals("description5")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setDescription5(value);
          this.old_description5 = value;
        } else if ( xfield.equals("parameter1")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setParameter1(value);
          this.old_parameter1 = value;
        } else if ( xfield.equals("parameter2")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setParameter2(value);
          this.old_parameter2 = value;
        } else if ( xfield.equals("parameter3")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setParameter3(value);
          this.old_parameter3 = value;
        } else if ( xfield.equals("parameter4")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setParameter4(value);
          this.old_parameter4 = value;
        } else if ( xfield.equals("parameter5")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          this.setParameter5(value);
          this.old_parameter5 = value;
        } else if ( xfield.equals("candelete")) {
          int value = result.getInt(i);
          this.setCandelete(value);
          this.old_candelete = value;
        } else if ( xfield.equals("idkeyset")) {
          ;   // data is loaded from the linked table below
        } // end of else if  
        i++;
      } // end of while
      /*
       * now read the linked tables (privateforeignkeys). The value of the key field
       * is taken as uniqueid for the loading of the linked table record in a new
       * instance of the linked table.
       */
      if (privfkey != null && privfkey.length() > 0) {
        String pffieldlist = "";
        if (privfkey.equals("all")) {
          privfkey = this.privateforeignkey.substring(1);
        } // end of if
        stok = new StringTokenizer(privfkey, ";");
        while (stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          // escape for empty values
          if (xfield != null && xfield.length() != 0) {
            // split off the field list in round brackets, if there is one
            if (xfield.indexOf("(") > -1) {
              StringTokenizer stfield = new StringTokenizer(xfield, "(");
              if (stfield.hasMoreTokens()) {
                xfield = stfield.nextToken();
              } // end of if
              if (stfield.hasMoreTokens()) {
                pffieldlist = stfield.nextToken();
              } // end of if
              if (pffieldlist.endsWith(")")) {
                pffieldlist = pffieldlist.substring(0, pffieldlist.length() - 1);
              } // end of if
            } else {
              pffieldlist = "all";
            } // end of else
            if (xfield.equals("idkeyset")) {
              DbAccessKeySet tempIdkeyset = new DbAccessKeySet(this.conn, sysUser, result.getString("idkeyset"), pffieldlist, null, null);
              if (tempIdkeyset.errCode == 0) {
                this.setMyDbAccessKeySet(tempIdkeyset);
                this.old_myDbAccessKeySet = tempIdkeyset;
              } else {
                if (tempIdkeyset.errCode != -19) {
                  // is not the ERROR no DATA available, this message is transferred
                  this.errCode = tempIdkeyset.errCode;
                  this.errMess = tempIdkeyset.errMess;
                } // end of if
              } // end of else
            } // end of if
          } // end of if
        } // end of while
      } // end of if // end of  if (privfkey != null && privfkey.length() > 0)
      /*
       * now read the linked publicforeignkeys. The uniqueid of this record is taken
       * as condition for the loading of the linked table records.
       */
      if (publfkey != null && publfkey.length() > 0) {
        String pffieldlist = "";
        if (publfkey.equals("all")) {
          publfkey = this.publicforeignkey.substring(1);
        } // end of if
        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(this.conn);
        stok = new StringTokenizer(publfkey, ";");
        while (stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          // escape for empty values
          if (xfield != null && xfield.length() != 0) {
            StringTokenizer stfield = null;
            // split off the field list in round brackets, if there is one
            if (xfield.indexOf("(") > -1) {
              stfield = new StringTokenizer(xfield, "(");
              if (stfield.hasMoreTokens()) {
                xfield = stfield.nextToken();
              } // end of if
              if (stfield.hasMoreTokens()) {
                pffieldlist = stfield.nextToken();
              } // end of if
              if (pffieldlist.endsWith(")")) {
                pffieldlist = pffieldlist.substring(0, pffieldlist.length() - 1);
              } // end of if
            } else {
              pffieldlist = "all";
            } // end of else
            String orderby = null;
            if (pffieldlist.indexOf("|") > -1) {
              stfield = new StringTokenizer(pffieldlist, "|");
              if (stfield.hasMoreTokens()) {
                pffieldlist = stfield.nextToken();
              } // end of if
              if (stfield.hasMoreTokens()) {
                orderby = stfield.nextToken();
              } // end of if
            }// end of if
            String pfTableName = this.publicforeignkeytable.get(xfield);
            String pfkeyfield = "";
            StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
            if (staccess.hasMoreTokens()) {
              pfTableName = staccess.nextToken();
            } // end of if
            if (staccess.hasMoreTokens()) {
              pfkeyfield = staccess.nextToken();
            } // end of if
            String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
            dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "astronomicworkbench");
          } // end of if
        } // end of while
      } // end of if
      /*
       * if the client was set free, now set in again into the instance
       */
      if (!read_with_client) {
        this.client = client_temp;
      } // end of if
      /*
       * unload the result set before the very end.
       */
      resSet.closeResultSet();
      resSet = null;
      if (this.myconn) {
        this.myDatabaseConnectionSet.connClose(this.conn);
      } // end of if
      return true;
    } else {
      // no record or more than one record was found
      if (!read_with_client) {
        this.client = client_temp;
      } // end of if
      resSet.closeResultSet();
      if (this.myconn) {
        this.myDatabaseConnectionSet.connClose(this.conn);
      } // end of if
      // initiation failed, because no unique result was given
      this.errCode = -17;
      this.errMess = this.t4m.getMessage("msg0002", null);
      return false;
    } // end of else
  } // end of loadFromTable

  public boolean putToSink(DatabaseConnection conn) throws Exception {
    boolean ok = true;
    boolean ownconn = false;
    if (conn == null) {
      conn = this.myDatabaseConnectionSet.conn();
      conn.setAutoCommit(false);
      ownconn = true;
    } // end of if
    // fill the standard fields (uniqueid, version ...) first
    this.initializeStandardFields();
    try {
      if (this.hasdata) {
        ok = this.putCurrentDataToSink(conn);
      } else {
        ok = this.putNewDataToSink(conn);
      } // end of else
    } catch (Exception ex) {
      /*
       * a duplicate key is reported as error, all other failures are
       * logged and thrown again
       */
      String message = ex.getMessage();
      if (message == null) {
        conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
        conn.getDatabaseSystem().flushLog();
        conn.rollback();
        System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));        
        if (ownconn) {
          this.myDatabaseConnectionSet.connClose(conn);
        } // end of if
        throw new Exception(ex);
      } else {
        if (message.toLowerCase().indexOf("duplicate") >= 0 || message.toLowerCase().indexOf("unique constraint or index violation") >= 0) {
          ok = false;
          this.errCode = -18;
          this.errMess = this.t4m.getMessage("msg0104", null);
        } else {
          conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
          conn.getDatabaseSystem().flushLog();
          conn.rollback();
          System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));        
          if (ownconn) {
            this.myDatabaseConnectionSet.connClose(conn);
          } // end of if
          throw new Exception(ex);
        } // end of else
      } // end of else
    } // end of catch
    if (ownconn) {
      if (ok) {
        conn.commit();
      } else {
        conn.rollback();  
      } // end of else
      this.myDatabaseConnectionSet.connClose(conn);
    } // end of if
    return ok;
  } // end of putToSink

  @SuppressWarnings("unchecked")
  public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
    return this.putNewDataToSink(conn, new Boolean(true));
  } // end of putNewDataToSink
  
  @SuppressWarnings("unchecked")
  public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
    boolean ok = true;
    String insertFieldlist = "";
    String insertValuelist = "";

    if (name != null && name.length() > 0) {
      insertFieldlist += ",name";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(name) + "'";
    } // end of if
    if (name2 != null && name2.length() > 0) {
      insertFieldlist += ",name2";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(name2) + "'";
    } // end of if
    if (name3 != null && name3.length() > 0) {
      insertFieldlist += ",name3";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(name3) + "'";
    } // end of if
    if (name4 != null && name4.length() > 0) {
      insertFieldlist += ",name4";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(name4) + "'";
    } // end of if
    if (name5 != null && name5.length() > 0) {
      insertFieldlist += ",name5";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(name5) + "'";
    } // end of if
    insertFieldlist += ",canchangename";
    insertValuelist += "," + Integer.toString(canchangename);
    if (description != null && description.length() > 0) {
      insertFieldlist += ",description";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(description) + "'";
    } // end of if
    if (description2 != null && description2.length() > 0) {
      insertFieldlist += ",description2";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(description2) + "'";
    } // end of if
    if (description3 != null && description3.length() > 0) {
      insertFieldlist += ",description3";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(description3) + "'";
    } // end of if
    if (description4 != null && description4.length() > 0) {
      insertFieldlist += ",description4";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(description4) + "'";
    } // end of if
    if (description5 != null && description5.length() > 0) {
      insertFieldlist += ",description5";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(description5) + "'";
    } // end of if
    if (parameter1 != null && parameter1.length() > 0) {
      insertFieldlist += ",parameter1";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(parameter1) + "'";
    } // end of if
    if (parameter2 != null && parameter2.length() > 0) {
      insertFieldlist += ",parameter2";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(parameter2) + "'";
    } // end of if
    if (parameter3 != null && parameter3.length() > 0) {
      insertFieldlist += ",parameter3";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(parameter3) + "'";
    } // end of if
    if (parameter4 != null && parameter4.length() > 0) {
      insertFieldlist += ",parameter4";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(parameter4) + "'";
    } // end of if
    if (parameter5 != null && parameter5.length() > 0) {
      insertFieldlist += ",parameter5";
      insertValuelist += ",'" + t4st.replaceCharsWithSQL(parameter5) + "'";
    } // end of if
    insertFieldlist += ",candelete";
    insertValuelist += "," + Integer.toString(candelete);
    /*
     * the privateforeignkey is only written if it is set
     */
    if (this.myDbAccessKeySet != null) {
      insertFieldlist += ",idkeyset";
      insertValuelist += ",'" + this.myDbAccessKeySet.getUniqueid()+ "'";
    } // end of if
    DbAccessCheckKeyWord test = new DbAccessCheckKeyWord(this.t4m);
    // static check (see in extra class)
    if (!test.checkData(this, true, insertFieldlist + ",")) {
      // static test on the data failed. put the errors
      this.errCode = test.errCode;
      this.errMess = test.errMess;
      return false;
    } // end of if
    
    /*
     * changed and changedfrom may be null and are then written as SQL null
     */
    String temp_changed = "null";
    Date temp_changed_date = this.getChanged();
    if (temp_changed_date != null) {
      temp_changed = Long.toString(temp_changed_date.getTime());
    } // end of if
    String temp_changedfrom = this.getChangedfrom();
    if (temp_changedfrom == null) {
      temp_changedfrom = "null";
    } else {
      temp_changedfrom = "'" + temp_changedfrom + "'";
    } // end of if
    if (insertFieldlist.length() > 0) {
      String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client" + 
                                (insertFieldlist.length() > 0 ? insertFieldlist : "");
      String valueFields = "'" + this.uniqueid + "'," +  Long.toString(this.version) + "," +
                                Long.toString(this.created.getTime()) + ",'" + this.creator + "'," +
                                temp_changed + "," + temp_changedfrom + "," + Integer.toString(this.inuse) + ",'" +
                                this.getClient() + "'" + 
                                (insertValuelist.length() > 0 ? insertValuelist : "");
      String sqlStatement = "INSERT INTO KeyWord (" + insertFields + ") VALUES (" + valueFields + ")";
      conn.connectionlog("DbAccessKeyWord", "sql statement", sqlStatement);
      this.setKeyWordsAsUsed(conn);
      
      PreparedStatement ps = conn.prepareStatement(sqlStatement);

      try {
        ps.execute();
      } finally {
        ps.close();
      } // end of finally
    } // end of if
    if (ok) {
      this.errCode = 100;
      this.errMess = this.t4m.getMessage("msg0006", null);
    } // end of if
    return ok;
  } // end of putNewDataToSink
  
  @SuppressWarnings("unchecked")
  public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
    boolean ok = true;
    /*
     * the standard fields are always updated
     */
    String sqlStatement = "UPDATE KeyWord SET version=" + Long.toString(this.version) + ",changed=" +
                                Long.toString(this.changed.getTime()) + ",changedfrom='" + this.changedfrom + "',inuse=" +
                                Integer.toString(this.inuse);
    /*
     * only the changed fields are added to the update. Null values are
     * written as SQL null
     */
    String updateFieldlist = "";
    if (this.hasChanged("name")) {
      updateFieldlist += ",name";
      sqlStatement += (name == null ? ",name=null" : ",name='" + t4st.replaceCharsWithSQL(name) + "'");
    } // end of if
    if (this.hasChanged("name2")) {
      updateFieldlist += ",name2";
      sqlStatement += (name2 == null ? ",name2=null" : ",name2='" + t4st.replaceCharsWithSQL(name2) + "'");
    } // end of if
    if (this.hasChanged("name3")) {
      updateFieldlist += ",name3";
      sqlStatement += (name3 == null ? ",name3=null" : ",name3='" + t4st.replaceCharsWithSQL(name3) + "'");
    } // end of if
    if (this.hasChanged("name4")) {
      updateFieldlist += ",name4";
      sqlStatement += (name4 == null ? ",name4=null" : ",name4='" + t4st.replaceCharsWithSQL(name4) + "'");
    } // end of if
    if (this.hasChanged("name5")) {
      updateFieldlist += ",name5";
      sqlStatement += (name5 == null ? ",name5=null" : ",name5='" + t4st.replaceCharsWithSQL(name5) + "'");
    } // end of if
    if (this.hasChanged("canchangename")) {
      updateFieldlist += ",canchangename";
      sqlStatement += ",canchangename=" + Integer.toString(canchangename);
    } // end of if
    if (this.hasChanged("description")) {
      updateFieldlist += ",description";
      sqlStatement += (description == null ? ",description=null" : ",description='" + t4st.replaceCharsWithSQL(description) + "'");
    } // end of if
    if (this.hasChanged("description2")) {
      updateFieldlist += ",description2";
      sqlStatement += (description2 == null ? ",description2=null" : ",description2='" + t4st.replaceCharsWithSQL(description2) + "'");
    } // end of if
    if (this.hasChanged("description3")) {
      updateFieldlist += ",description3";
      sqlStatement += (description3 == null ? ",description3=null" : ",description3='" + t4st.replaceCharsWithSQL(description3) + "'");
    } // end of if
    if (this.hasChanged("description4")) {
      updateFieldlist += ",description4";
      sqlStatement += (description4 == null ? ",description4=null" : ",description4='" + t4st.replaceCharsWithSQL(description4) + "'");
    } // end of if
    if (this.hasChanged("description5")) {
      updateFieldlist += ",description5";
      sqlStatement += (description5 == null ? ",description5=null" : ",description5='" + t4st.replaceCharsWithSQL(description5) + "'");
    } // end of if
    if (this.hasChanged("parameter1")) {
      updateFieldlist += ",parameter1";
      sqlStatement += (parameter1 == null ? ",parameter1=null" : ",parameter1='" + t4st.replaceCharsWithSQL(parameter1) + "'");
    } // end of if
    if (this.hasChanged("parameter2")) {
      updateFieldlist += ",parameter2";
      sqlStatement += (parameter2 == null ? ",parameter2=null" : ",parameter2='" + t4st.replaceCharsWithSQL(parameter2) + "'");
    } // end of if
    if (this.hasChanged("parameter3")) {
      updateFieldlist += ",parameter3";
      sqlStatement += (parameter3 == null ? ",parameter3=null" : ",parameter3='" + t4st.replaceCharsWithSQL(parameter3) + "'");
    } // end of if
    if (this.hasChanged("parameter4")) {
      updateFieldlist += ",parameter4";
      sqlStatement += (parameter4 == null ? ",parameter4=null" : ",parameter4='" + t4st.replaceCharsWithSQL(parameter4) + "'");
    } // end of if
    if (this.hasChanged("parameter5")) {
      updateFieldlist += ",parameter5";
      sqlStatement += (parameter5 == null ? ",parameter5=null" : ",parameter5='" + t4st.replaceCharsWithSQL(parameter5) + "'");
    } // end of if
    if (this.hasChanged("candelete")) {
      updateFieldlist += ",candelete";
      sqlStatement += ",candelete=" + Integer.toString(candelete);
    } // end of if
    if (this.hasChanged("idkeyset")) {
      updateFieldlist += ",idkeyset";
      sqlStatement += ",idkeyset=" + (this.myDbAccessKeySet == null ? "null" : "'" + this.myDbAccessKeySet.getUniqueid()+ "'");
    } // end of if
    DbAccessCheckKeyWord test = new DbAccessCheckKeyWord(this.t4m);
    // static check (see in extra class)
    if (!test.checkData(this, false, updateFieldlist + ",")) {
      // static test on the data failed. put the errors
      this.errCode = test.errCode;
      this.errMess = test.errMess;
      return false;
    } // end of if
    
    if (updateFieldlist.length() > 0) {  // at least one field must be changed, otherwise no update
      sqlStatement += " WHERE uniqueid='" + this.uniqueid + "'";
      conn.connectionlog("DbAccessKeyWord", "sql statement", sqlStatement);
      this.setKeyWordsAsUsed(conn);

      PreparedStatement ps = conn.prepareStatement(sqlStatement);
      
      int count = 0;
      try {
        count = ps.executeUpdate();
      } finally {
        ps.close();
      } // end of finally
      if (count == 0) {
        ok = false;
        this.errCode = -12;
        this.errMess = this.t4m.getMessage("msg0003", null);
      } // end of if
    } // end of if
    if (ok) {
      this.errCode = 101;
      this.errMess = this.t4m.getMessage("msg0007", null);
    } // end of if
    return ok;
  } // end of putCurrentDataToSink

  @SuppressWarnings("unchecked")
  public boolean deleteInSink(DatabaseConnection conn) throws Exception {
    boolean ok = true;
    /*
     * reject empty instances
     */
    if ( !this.hasdata) {
      this.errCode = -15;
      this.errMess = this.t4m.getMessage("msg0004", null);
      return false;
    } // end of if
    /*
     * reject instances without uniqueid
     */
    if (this.uniqueid == null || (this.uniqueid != null && this.uniqueid.length() == 0)) {
      this.errCode = -16;
      this.errMess = this.t4m.getMessage("msg0005", null);
      return false;
    } // end of if
    boolean ownconn = false;
    if (conn == null) {
      conn = this.myDatabaseConnectionSet.conn();
      conn.setAutoCommit(false);
      ownconn = true;
    } // end of if
    /*
     * list of the deleted references, which are written to the protocol
     */
    ArrayList report_delete = new ArrayList();

    /*
     * load the datasets of the tables, which refer to this dataset by a publicforeignkey
     */
    if (this.publicforeignkey != null && this.publicforeignkey.length() > 1) {
      String pffieldlist = "";
      /*
       * there is at least one publicforeignkey entry and the first character must be eliminated due
       * to this leading ";"
       */
      String publfkey = this.publicforeignkey.substring(1);
      DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
      StringTokenizer stok = new StringTokenizer(publfkey, ";");
      while (stok.hasMoreTokens()) {
        String xfield = stok.nextToken();
        String pfTableName = this.publicforeignkeytable.get(xfield);
        String pfkeyfield = "";
        StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
        if (staccess.hasMoreTokens()) {
          pfTableName = staccess.nextToken();
        } // end of if
        if (staccess.hasMoreTokens()) {
          pfkeyfield = staccess.nextToken();
        } // end of if
        String sql = pfkeyfield + " = '" + this.uniqueid + "'";
        ArrayList keyList = dsl.getDataSet(this.sysUser, pfTableName, null, null, null, sql, null, "astronomicworkbench");
        int daclen = keyList.size();
        for (int dacndx = 0; dacndx < daclen; dacndx++) {
          // the referring datasets are not reported
        } // end of for // end of for (int dacndx = 0; dacndx < daclen; dacndx++)
      } // end of while
    } // end of if (this.publicforeignkey != null && this.publicforeignkey.length() > 1)

    /*
     * delete the dataset
     */
    String sqlStatement = "DELETE FROM KeyWord WHERE uniqueid='" + t4st.replaceCharsWithSQL(this.uniqueid) + "'";
    conn.connectionlog("DbAccessKeyWord", "sql statement", sqlStatement);
    Statement s = conn.createStatement();
    try {
      s.execute(sqlStatement);
    } catch (Exception ex) {
      // the statement is closed, an own connection is rolled back and given back
      s.close();
      if (ownconn) {
        conn.rollback();
        this.myDatabaseConnectionSet.connClose(conn);
      } // end of if
      throw ex;
    } // end of catch
    s.close();

    if (ownconn) {
      if (ok) {
        // the delete operation is verified with a message to the protcol (if activated)
        this.reportDelete(report_delete);
        conn.commit();
      } else {
        conn.rollback();  
      } // end of else 
      this.myDatabaseConnectionSet.connClose(conn);
    } // end of if
    this.errCode = 102;
    this.errMess = this.t4m.getMessage("msg0008", null);
    return ok;
  } // end of deleteInSink

  /**
   * deleteInSink creates always this entry for all deleted datasets.
   * @param report_delete ArrayList of entries "tablename|uniqueid" of the records,
   * which have been deleted together with this dataset
   */
  private void reportDelete(ArrayList report_delete) throws Exception {
    if (!this.protocol) {
      return;
    } // end of if
    /*
     * each deleted record of the list is written to the protocol
     */
    if (report_delete != null && report_delete.size() > 0) {
      int len = report_delete.size();
      for (int ndx = 0; ndx < len; ndx++) {
        String sentence = (String)report_delete.get(ndx);
        String tablename = "";
        String tableuid = "";
        StringTokenizer st = new StringTokenizer(sentence, "|");
        if (st.hasMoreTokens()) {
          tablename = st.nextToken();
        } // end of if
        if (st.hasMoreTokens()) {
          tableuid = st.nextToken();
        } // end of if
      this.putProtocolToSink(tablename, tableuid);
      } // end of for
    } // end of if (report_delete != null && report_delete.size() > 0)
    this.putProtocolToSink(this.dbtablename, this.uniqueid);
  } // end of reportDelete
  
  private void putProtocolToSink(String tablename, String tableuid) throws Exception {
    /*
     * add a protocol entry for this change
     */
    DbAccessProtocol xprotocol = new DbAccessProtocol(
      new List4SysUser(
        null, 
        this.sysUser.getUserUniqueid(),
        this.sysUser.getUserUserid(),
        this.sysUser.getUserName(),
        this.sysUser.getUserLanguageCode(),
        1,
        null,
        null,
        null,
        this.sysUser.getClientUniqueid(),
        null,
        null,
        null, 
        this.sysUser.getClientDbsystemforen4e(),
        null
      ),
      null,
      "all", 
    null, 
    null);
    /*
     * the table information for correspondence to the original table
     */
    if (tablename.length() > 30) {
      tablename = tablename.substring(0,30);
    } // end of if
    xprotocol.setName(tablename);
    xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
    // date of actuality
    xprotocol.setActiondate(new Date());
    // uniqueid of the dataset in the table
    xprotocol.setTableuid(tableuid);
    /*
     * the short text is limited to 35 characters
     */
    String the_user = sysUser.getUserUserid();
    if (the_user.length() > 35) {
      the_user = the_user.substring(0,35);
    } // end of if
    xprotocol.setShorttext(the_user);
    /*
     * create the digital fingerprint for this operation as a SHA
     */
    String pattern4fingerprint = xprotocol.getName() + xprotocol.getProtocoltype() + Long.toString(xprotocol.getActiondate().getTime()) + 
                                        xprotocol.getShorttext() + xprotocol.getTableuid();
    MessageDigest md = MessageDigest.getInstance("SHA");
    byte[] digest = md.digest(pattern4fingerprint.getBytes());
    String key = "";
    int len = digest.length;
    for (int i = 0; i < len; i++) {
      key += Integer.toHexString(digest[i] & 0xFF);
    } // end of for
    xprotocol.setText(key);
    xprotocol.putToSink(null);
  } // end of putProtocolToSink

  private void initializeStandardFields() {
    if (this.hasdata) {
      /*
       * the dataset has data (old data, before any changes) so this
       * data must be updated and no insert is allowed
       */
      this.version += 1;
      this.changed = new Date();
      this.changedfrom = this.sysUser.getUserUniqueid();
      this.inuse = 0;
    } else {
      /*
       * the dataset has no data at all, so new data can be written
       */
      this.uniqueid = (this.uniqueid == null || this.uniqueid.trim().length() == 0 ? new UID().toString() : this.uniqueid);
      this.version = 0;
      this.created = new Date();
      this.creator = this.sysUser.getUserUniqueid();
      this.changed = null;
      this.changedfrom = null;
      this.inuse = 0;
    } // end of else
  } // end of initializeStandardFields
  
  private void resetFields() throws Exception {
    this.uniqueid = null;
    this.version = 0;
    this.created = null;
    this.creator = null;
    this.changed = null;
    this.changedfrom = null;
    this.inuse = 0;
    
    this.name = null;
    this.old_name = null;
    this.name2 = null;
    this.old_name2 = null;
    this.name3 = null;
    this.old_name3 = null;
    this.name4 = null;
    this.old_name4 = null;
    this.name5 = null;
    this.old_name5 = null;
    this.canchangename = 0;
    this.old_canchangename = 0;
    this.description = null;
    this.old_description = null;
    this.description2 = null;
    this.old_description2 = null;
    this.description3 = null;
    this.old_description3 = null;
    this.description4 = null;
    this.old_description4 = null;
    this.description5 = null;
    this.old_description5 = null;
    this.parameter1 = null;
    this.old_parameter1 = null;
    this.parameter2 = null;
    this.old_parameter2 = null;
    this.parameter3 = null;
    this.old_parameter3 = null;
    this.parameter4 = null;
    this.old_parameter4 = null;
    this.parameter5 = null;
    this.old_parameter5 = null;
    this.candelete = 0;
    this.old_candelete = 0;
    
    this.myDbAccessKeySet = null;
    this.old_myDbAccessKeySet = null;
  } // end of resetFields
  
  public String getDefData(String fieldname, String datatype) throws Exception {
    if (datatype.equals("label")) {
      if ( fieldname.equals("name")) {
        return this.getTranslationText(33);
      } else if ( fieldname.equals("name2")) {
        return this.getTranslationText(33);
      } else if ( fieldname.equals("name3")) {
        return this.getTranslationText(33);
      } else if ( fieldname.equals("name4")) {
        return this.getTranslationText(33);
      } else if ( fieldname.equals("name5")) {
        return this.getTranslationText(33);
      } else if ( fieldname.equals("canchangename")) {
        return this.getTranslationText(46);
      } else if ( fieldname.equals("description")) {
        return this.getTranslationText(34);
      } else if ( fieldname.equals("description2")) {
        return this.getTranslationText(34);
      } else if ( fieldname.equals("description3")) {
        return this.getTranslationText(34);
      } else if ( fieldname.equals("description4")) {
        return this.getTranslationText(34);
      } else if ( fieldname.equals("description5")) {
        return this.getTranslationText(34);
      } else if ( fieldname.equals("parameter1")) {
        return this.getTranslationText(47);
      } else if ( fieldname.equals("parameter2")) {
        return this.getTranslationText(48);
      } else if ( fieldname.equals("parameter3")) {
        return this.getTranslationText(49);
      } else if ( fieldname.equals("parameter4")) {
        return this.getTranslationText(50);
      } else if ( fieldname.equals("parameter5")) {
        return this.getTranslationText(51);
      } else if ( fieldname.equals("candelete")) {
        return this.getTranslationText(52);
      } // end of else if
    } else if (datatype.equals("type")) {
      if ( fieldname.equals("name")) {
        return "char";
      } else if ( fieldname.equals("name2")) {
        return "char";
      } else if ( fieldname.equals("name3")) {
        return "char";
      } else if ( fieldname.equals("name4")) {
        return "char";
      } else if ( fieldname.equals("name5")) {
        return "char";
      } else if ( fieldname.equals("canchangename")) {
        return "flag";
      } else if ( fieldname.equals("description")) {
        return "char";
      } else if ( fieldname.equals("description2")) {
        return "char";
      } else if ( fieldname.equals("description3")) {
        return "char";
      } else if ( fieldname.equals("description4")) {
        return "char";
      } else if ( fieldname.equals("description5")) {
        return "char";
      } else if ( fieldname.equals("parameter1")) {
        return "char";
      } else if ( fieldname.equals("parameter2")) {
        return "char";
      } else if ( fieldname.equals("parameter3")) {
        return "char";
      } else if ( fieldname.equals("parameter4")) {
        return "char";
      } else if ( fieldname.equals("parameter5")) {
        return "char";
      } else if ( fieldname.equals("candelete")) {
        return "flag";
      } else if ( fieldname.equals("idkeyset")) {
        return "privateforeignkey";
      } // end of else if
    } else if (datatype.equals("length")) {
      if ( fieldname.equals("name")) {
        return "32";
      } else if ( fieldname.equals("name2")) {
        return "32";
      } else if ( fieldname.equals("name3")) {
        return "32";
      } else if ( fieldname.equals("name4")) {
        return "32";
      } else if ( fieldname.equals("name5")) {
        return "32";
      } else if ( fieldname.equals("canchangename")) {
        return "1";
      } else if ( fieldname.equals("description")) {
        return "100";
      } else if ( fieldname.equals("description2")) {
        return "100";
      } else if ( fieldname.equals("description3")) {
        return "100";
      } else if ( fieldname.equals("description4")) {
        return "100";
      } else if ( fieldname.equals("description5")) {
        return "100";
      } else if ( fieldname.equals("parameter1")) {
        return "50";
      } else if ( fieldname.equals("parameter2")) {
        return "50";
      } else if ( fieldname.equals("parameter3")) {
        return "50";
      } else if ( fieldname.equals("parameter4")) {
        return "50";
      } else if ( fieldname.equals("parameter5")) {
        return "50";
      } else if ( fieldname.equals("candelete")) {
        return "1";
      } else if ( fieldname.equals("idkeyset")) {
        return "35";
      } // end of else if
    } else if (datatype.equals("needed")) {
      if ( fieldname.equals("name")) {
        return "yes";
      } else if ( fieldname.equals("name2")) {
        return "no";
      } else if ( fieldname.equals("name3")) {
        return "no";
      } else if ( fieldname.equals("name4")) {
        return "no";
      } else if ( fieldname.equals("name5")) {
        return "no";
      } else if ( fieldname.equals("canchangename")) {
        return "no";
      } else if ( fieldname.equals("description")) {
        return "no";
      } else if ( fieldname.equals("description2")) {
        return "no";
      } else if ( fieldname.equals("description3")) {
        return "no";
      } else if ( fieldname.equals("description4")) {
        return "no";
      } else if ( fieldname.equals("description5")) {
        return "no";
      } else if ( fieldname.equals("parameter1")) {
        return "no";
      } else if ( fieldname.equals("parameter2")) {
        return "no";
      } else if ( fieldname.equals("parameter3")) {
        return "no";
      } else if ( fieldname.equals("parameter4")) {
        return "no";
      } else if ( fieldname.equals("parameter5")) {
        return "no";
      } else if ( fieldname.equals("candelete")) {
        return "no";
      } else if ( fieldname.equals("idkeyset")) {
        return "yes";
      } // end of else if
    } // end of else if
    return "";
  } // end of getDefData
  
  @SuppressWarnings("unchecked")
  public void setFieldAsString(String fieldname, String value) throws Exception {
    if (value != null) {
      value = value.trim();
      if (value.length() == 0) {
        value = null;
      } // end of if
    } // end of if
    if (fieldname.equals("uniqueid")) {
      this.uniqueid = value;
    } else if (fieldname.equals("version")) {
      this.version = Long.parseLong((value == null ? "0" : value));
    } else if (fieldname.equals("created")) {
      this.created = new Date(Long.parseLong((value == null ? "0" : value)));
    } else if (fieldname.equals("creator")) {
      this.creator = value;
    } else if (fieldname.equals("changed")) {
      this.changed = new Date(Long.parseLong((value == null ? "0" : value)));
    } else if (fieldname.equals("changedfrom")) {
      this.changedfrom = value;
    } else if (fieldname.equals("inuse")) {
      this.inuse = (value == null ? 0 : Integer.parseInt(value));
    } else if (fieldname.equals("client")) {
      this.client = value;
    } else if ( fieldname.equals("name")) {
      this.name = value;
    } else if ( fieldname.equals("name2")) {
      this.name2 = value;
    } else if ( fieldname.equals("name3")) {
      this.name3 = value;
    } else if ( fieldname.equals("name4")) {
      this.name4 = value;
    } else if ( fieldname.equals("name5")) {
      this.name5 = value;
    } else if ( fieldname.equals("canchangename")) {
      if (value == null) {
        this.canchangename = 0;
      } else if (value.equals("0")) {
        this.canchangename = 0;
      } else if (value.equals("1")) {
        this.canchangename = 1;
      } else if (value.equals(this.t4m.getMessage("msg0016", null))) {
        this.canchangename = 0;
      } else if (value.equals(this.t4m.getMessage("msg0015", null))) {
        this.canchangename = 1;
      } else {
        this.canchangename = 0;
      } // end of else
    } else if ( fieldname.equals("description")) {
      this.description = value;
    } else if ( fieldname.equals("description2")) {
      this.description2 = value;
    } else if ( fieldname.equals("description3")) {
      this.description3 = value;
    } else if ( fieldname.equals("description4")) {
      this.description4 = value;
    } else if ( fieldname.equals("description5")) {
      this.description5 = value;
    } else if ( fieldname.equals("parameter1")) {
      this.parameter1 = value;
    } else if ( fieldname.equals("parameter2")) {
      this.parameter2 = value;
    } else if ( fieldname.equals("parameter3")) {
      this.parameter3 = value;
    } else if ( fieldname.equals("parameter4")) {
      this.parameter4 = value;
    } else if ( fieldname.equals("parameter5")) {
      this.parameter5 = value;
    } else if ( fieldname.equals("candelete")) {
      if (value == null) {
        this.candelete = 0;
      } else if (value.equals("0")) {
        this.candelete = 0;
      } else if (value.equals("1")) {
        this.candelete = 1;
      } else if (value.equals(this.t4m.getMessage("msg0016", null))) {
        this.candelete = 0;
      } else if (value.equals(this.t4m.getMessage("msg0015", null))) {
        this.candelete = 1;
      } else {
        this.candelete = 0;
      } // end of else
    } else if ( fieldname.equals("idkeyset")) {
      DbAccessKeySet temp = new DbAccessKeySet(sysUser, value, "all", null, null);
      if (temp.errCode == 0) {
        this.setMyDbAccessKeySet(temp);
      } else {
        this.errCode = temp.errCode;
        this.errMess = temp.errMess;
      } // end of else
    } // end of else if
  } // end of setFieldAsString
  
  public byte[] getBlobField(String fieldname) throws Exception {
    /*
     * no BLOB fields are provided
     */
    return null;
  } // end of getBlobField
  
  public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
    if (fieldname.equals("uniqueid")) {
      return (this.uniqueid == null ? "" : this.uniqueid);
    } else if (fieldname.equals("version")) {
      return Long.toString(this.version);
    } else if (fieldname.equals("created")) {
      return (this.created == null ? "" : this.created.toString());
    } else if (fieldname.equals("creator")) {
      return (this.creator == null ? "" : this.creator);
    } else if (fieldname.equals("changed")) {
      return (this.changed == null ? "" : this.changed.toString());
    } else if (fieldname.equals("changedfrom")) {
      return (this.changedfrom == null ? "" : this.changedfrom);
    } else if (fieldname.equals("inuse")) {
      return Integer.toString(this.inuse);
    } else if (fieldname.equals("client")) {
      return (this.client == null ? "" : this.client);
    } else if ( fieldname.equals("name")) {
      return (this.name == null ? "" : this.name);
    } else if ( fieldname.equals("name2")) {
      return (this.name2 == null ? "" : this.name2);
    } else if ( fieldname.equals("name3")) {
      return (this.name3 == null ? "" : this.name3);
    } else if ( fieldname.equals("name4")) {
      return (this.name4 == null ? "" : this.name4);
    } else if ( fieldname.equals("name5")) {
      return (this.name5 == null ? "" : this.name5);
    } else if ( fieldname.equals("canchangename")) {
      if (getkey) {
        return Integer.toString(this.canchangename);
      } else {
        return (this.canchangename == 1 ? this.t4m.getMessage("msg0015", null) : this.t4m.getMessage("msg0016", null));
      } // end of else
    } else if ( fieldname.equals("description")) {
      return (this.description == null ? "" : this.description);
    } else if ( fieldname.equals("description2")) {
      return (this.description2 == null ? "" : this.description2);
    } else if ( fieldname.equals("description3")) {
      return (this.description3 == null ? "" : this.description3);
    } else if ( fieldname.equals("description4")) {
      return (this.description4 == null ? "" : this.description4);
    } else if ( fieldname.equals("description5")) {
      return (this.description5 == null ? "" : this.description5);
    } else if ( fieldname.equals("parameter1")) {
      return (this.parameter1 == null ? "" : this.parameter1);
    } else if ( fieldname.equals("parameter2")) {
      return (this.parameter2 == null ? "" : this.parameter2);
    } else if ( fieldname.equals("parameter3")) {
      return (this.parameter3 == null ? "" : this.parameter3);
    } else if ( fieldname.equals("parameter4")) {
      return (this.parameter4 == null ? "" : this.parameter4);
    } else if ( fieldname.equals("parameter5")) {
      return (this.parameter5 == null ? "" : this.parameter5);
    } else if ( fieldname.equals("candelete")) {
      if (getkey) {
        return Integer.toString(this.candelete);
      } else {
        return (this.candelete == 1 ? this.t4m.getMessage("msg0015", null) : this.t4m.getMessage("msg0016", null));
      } // end of else
    } else if ( fieldname.equals("idkeyset")) {
      return (this.getMyDbAccessKeySet() == null ? "" : this.getMyDbAccessKeySet().getUniqueid());
    } // end of else if
    return "";
  } // end of getFieldAsStringKey
  
  public boolean hasChanged(String fieldname) throws Exception {
    /*
     * the standard fields from the DbAccess class are not checked here
     */
    if (fieldname.equals("name")) {
      if (this.name != null || this.old_name != null) {
        if (this.name == null && this.old_name != null ||
             this.name != null && this.old_name == null) {
          return true;
        } else if (!this.name.equals(this.old_name)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("name2")) {
      if (this.name2 != null || this.old_name2 != null) {
        if (this.name2 == null && this.old_name2 != null ||
             this.name2 != null && this.old_name2 == null) {
          return true;
        } else if (!this.name2.equals(this.old_name2)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("name3")) {
      if (this.name3 != null || this.old_name3 != null) {
        if (this.name3 == null && this.old_name3 != null ||
             this.name3 != null && this.old_name3 == null) {
          return true;
        } else if (!this.name3.equals(this.old_name3)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("name4")) {
      if (this.name4 != null || this.old_name4 != null) {
        if (this.name4 == null && this.old_name4 != null ||
             this.name4 != null && this.old_name4 == null) {
          return true;
        } else if (!this.name4.equals(this.old_name4)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("name5")) {
      if (this.name5 != null || this.old_name5 != null) {
        if (this.name5 == null && this.old_name5 != null ||
             this.name5 != null && this.old_name5 == null) {
          return true;
        } else if (!this.name5.equals(this.old_name5)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("canchangename")) {
      if (this.canchangename != this.old_canchangename) {
        return true;
      } // end of if
    } else if (fieldname.equals("description")) {
      if (this.description != null || this.old_description != null) {
        if (this.description == null && this.old_description != null ||
             this.description != null && this.old_description == null) {
          return true;
        } else if (!this.description.equals(this.old_description)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("description2")) {
      if (this.description2 != null || this.old_description2 != null) {
        if (this.description2 == null && this.old_description2 != null ||
             this.description2 != null && this.old_description2 == null) {
          return true;
        } else if (!this.description2.equals(this.old_description2)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("description3")) {
      if (this.description3 != null || this.old_description3 != null) {
        if (this.description3 == null && this.old_description3 != null ||
             this.description3 != null && this.old_description3 == null) {
          return true;
        } else if (!this.description3.equals(this.old_description3)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("description4")) {
      if (this.description4 != null || this.old_description4 != null) {
        if (this.description4 == null && this.old_description4 != null ||
             this.description4 != null && this.old_description4 == null) {
          return true;
        } else if (!this.description4.equals(this.old_description4)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("description5")) {
      if (this.description5 != null || this.old_description5 != null) {
        if (this.description5 == null && this.old_description5 != null ||
             this.description5 != null && this.old_description5 == null) {
          return true;
        } else if (!this.description5.equals(this.old_description5)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("parameter1")) {
      if (this.parameter1 != null || this.old_parameter1 != null) {
        if (this.parameter1 == null && this.old_parameter1 != null ||
             this.parameter1 != null && this.old_parameter1 == null) {
          return true;
        } else if (!this.parameter1.equals(this.old_parameter1)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("parameter2")) {
      if (this.parameter2 != null || this.old_parameter2 != null) {
        if (this.parameter2 == null && this.old_parameter2 != null ||
             this.parameter2 != null && this.old_parameter2 == null) {
          return true;
        } else if (!this.parameter2.equals(this.old_parameter2)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("parameter3")) {
      if (this.parameter3 != null || this.old_parameter3 != null) {
        if (this.parameter3 == null && this.old_parameter3 != null ||
             this.parameter3 != null && this.old_parameter3 == null) {
          return true;
        } else if (!this.parameter3.equals(this.old_parameter3)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("parameter4")) {
      if (this.parameter4 != null || this.old_parameter4 != null) {
        if (this.parameter4 == null && this.old_parameter4 != null ||
             this.parameter4 != null && this.old_parameter4 == null) {
          return true;
        } else if (!this.parameter4.equals(this.old_parameter4)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("parameter5")) {
      if (this.parameter5 != null || this.old_parameter5 != null) {
        if (this.parameter5 == null && this.old_parameter5 != null ||
             this.parameter5 != null && this.old_parameter5 == null) {
          return true;
        } else if (!this.parameter5.equals(this.old_parameter5)) {
          return true;
        } // end of else if
      } // end of if
    } else if (fieldname.equals("candelete")) {
      if (this.candelete != this.old_candelete) {
        return true;
      } // end of if
    } else if (fieldname.equals("idkeyset")) {
      if (this.myDbAccessKeySet != this.old_myDbAccessKeySet) {
        return true;
      } // end of if myDbAccessKeySet
    } // end of else if
    return false;
  } // end of hasChanged
  
  @SuppressWarnings("unchecked")
  public ArrayList getDataSet(String addsqlorder) throws Exception {
    /*
     * the dataset is always loaded from the database with the load
     * parameters of this instance
     */
    DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
    ArrayList dataSet = dbl.getDataSet(this.sysUser, this.dbtablename, this.fields4load, this.privfkey4load, this.publfkey4load, this.sqlAdd, addsqlorder, "astronomicworkbench");
    return dataSet;
  } // end of getDataSet
  
  public String getTranslationText(int ndx) throws Exception {
    if (sysUser.getUserLanguageCode().equals("de")) {
      if (ndx == 34) {
        return "Beschreibung";
      } else if (ndx == 33) {
        return "Schl\u00fcsselname";
      } else if (ndx == 52) {
        return "vom Admin l\u00f6schbar";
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
        return "Schl\u00fcsselname \u00e4nderbar";
      } // end of else if
    } // end of if
    return "no text available";
  } // end of getTranslationText
  
} // end of class DbAccessKeyWord
