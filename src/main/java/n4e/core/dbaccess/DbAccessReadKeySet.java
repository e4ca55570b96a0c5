/*
 * Loads one row of the KeySet table into this object and, on request, the KeyWord rows that point
 * to it. Constructors that get a user and a key call initiate, which stores the request, picks a
 * German or English message tool from the user's language code, registers the idkeyword link and
 * runs loadFromTable. loadFromTable builds a column list and a WHERE clause from the request and
 * reads exactly one row into the inherited audit fields and the table's own fields. It then
 * fetches the linked KeyWord rows through DatabaseDatasetLoader. getDefData, getFieldAsStringKey
 * and getTranslationText give metadata and display text for the loaded fields, and getDataSet
 * reruns the stored request to get a list.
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
 * The result of the last load is kept in the inherited success field. When loadFromTable returns
 * false, errCode and errMess carry the reason: -19 when neither a key nor a filter was given, -17
 * when the query does not yield exactly one row.
 */
public class DbAccessReadKeySet extends DbAccessRead
{
  ////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////
  
  ////// Variablendefinitionen

  private String name = "";
  /**
   * Text fields start as empty strings, but resetFields sets them to null before each load.
   * loadFromTable replaces a database NULL with "" only for the columns it actually requested.
   */
  private String description = "";
  private String description2 = "";
  private String description3 = "";
  private String description4 = "";
  private String description5 = "";
  /**
   * Stored as an int; getFieldAsStringKey treats 1 as set and any other value as not set when it
   * builds display text.
   */
  private int showatclients = 0;
  private String label1 = "";
  private String label2 = "";
  private String label3 = "";
  private String label4 = "";
  private String label5 = "";
  private String explanation1 = "";
  private String explanation2 = "";
  private String explanation3 = "";
  private String explanation4 = "";
  private String explanation5 = "";
  
  /**
   * Holds the list that DatabaseDatasetLoader returns for the idkeyword link. It is null until
   * resetFields puts an empty list here, so it stays empty when no public foreign key is
   * requested.
   */
  private ArrayList myDbAccessKeyWord = null;

  
  ////////////////////////////////////////////////////////////////////
  
  ////// Methodendefinitionen
 
 public void setName(String input)
 { name = input; }
 public String getName()
 { return name; }

 public void setDescription(String input)
 { description = input; }
 public String getDescription()
 { return description; }

 public void setDescription2(String input)
 { description2 = input; }
 public String getDescription2()
 { return description2; }

 public void setDescription3(String input)
 { description3 = input; }
 public String getDescription3()
 { return description3; }

 public void setDescription4(String input)
 { description4 = input; }
 public String getDescription4()
 { return description4; }

 public void setDescription5(String input)
 { description5 = input; }
 public String getDescription5()
 { return description5; }

 public void setShowatclients(int input)
 { showatclients = input; }
 public int getShowatclients()
 { return showatclients; }

 public void setLabel1(String input)
 { label1 = input; }
 public String getLabel1()
 { return label1; }

 public void setLabel2(String input)
 { label2 = input; }
 public String getLabel2()
 { return label2; }

 public void setLabel3(String input)
 { label3 = input; }
 public String getLabel3()
 { return label3; }

 public void setLabel4(String input)
 { label4 = input; }
 public String getLabel4()
 { return label4; }

 public void setLabel5(String input)
 { label5 = input; }
 public String getLabel5()
 { return label5; }

 public void setExplanation1(String input)
 { explanation1 = input; }
 public String getExplanation1()
 { return explanation1; }

 public void setExplanation2(String input)
 { explanation2 = input; }
 public String getExplanation2()
 { return explanation2; }

 public void setExplanation3(String input)
 { explanation3 = input; }
 public String getExplanation3()
 { return explanation3; }

 public void setExplanation4(String input)
 { explanation4 = input; }
 public String getExplanation4()
 { return explanation4; }

 public void setExplanation5(String input)
 { explanation5 = input; }
 public String getExplanation5()
 { return explanation5; }

 /**
  * Stores the caller's list reference as given; loadFromTable uses this setter to hand over the
  * KeyWord rows.
  */
 public void setMyDbAccessKeyWord(ArrayList input)
 { myDbAccessKeyWord = input; }
 public ArrayList getMyDbAccessKeyWord()
 { return myDbAccessKeyWord; }
  
  ////////////////////////////////////////////////////////////////////
  
  ////// Konstruktoren
  
 public DbAccessReadKeySet ()
 { setWorkFields(); }
 
 /**
  * Only prepares the user and the message tool; it neither calls setWorkFields nor loads a row.
  */
 public DbAccessReadKeySet (List4SysUser sysUser)
 {
  setSystemUser(sysUser);
       
    // Language "de" gets German messages, and every other code, including "en", gets English ones.
    // The language code must be non-null, since equals is called on it.
    if (sysUser.getUserLanguageCode().equals("de"))
    { t4m = new Tool4DbMessages_de(dbtablename); }
    else if (sysUser.getUserLanguageCode().equals("en"))
    { t4m = new Tool4DbMessages_en(dbtablename); }
    else
    { t4m = new Tool4DbMessages_en(dbtablename); }
   }
 
 public DbAccessReadKeySet(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception
 {
  // Reads with the client filter on and no extra SQL condition; the outcome is left in success
  // rather than returned.
  this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
 }
 
 public DbAccessReadKeySet(
    DatabaseConnection conn,
    List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception
 {
   // A connection handed in is marked as not owned, so loadFromTable neither fetches a new one nor
   // closes this one. With null, the connection handling stays as inherited.
   if (conn!=null)
   { this.conn = conn; myconn = false; }
   this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
 }
 
 public DbAccessReadKeySet(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception
 {
  // sqlAdd is inserted verbatim as an extra WHERE term, wrapped in parentheses and joined with AND
  // to the client and uniqueid terms.
  this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
 }

 public DbAccessReadKeySet(
		 DatabaseConnection conn,
		 List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, 
		 String sqlAdd) throws Exception
 {
   // Same ownership rule as the other connection constructor: the caller keeps the connection and
   // closes it.
   if (conn!=null)
   { this.conn = conn; myconn = false; }
   this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
 }
  
 ////////////////////////////////////////////////////////////////////

 public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey,	String sqlAdd, boolean read_with_client) throws Exception
 {
   // Set before loading because loadFromTable reads it to decide whether the client column joins
   // the WHERE clause.
   this.read_with_client = read_with_client;
   
   setSystemUser(pUser);

   // The message tool must exist before loadFromTable runs, because that method calls
   // t4m.getMessage on its failure paths.
   if (sysUser.getUserLanguageCode().equals("de"))
   { t4m = new Tool4DbMessages_de(dbtablename); }
   else if (sysUser.getUserLanguageCode().equals("en"))
   { t4m = new Tool4DbMessages_en(dbtablename); }
   else
   { t4m = new Tool4DbMessages_en(dbtablename); }

   // The request is kept so that getDataSet can later rerun the same selection of fields, foreign
   // keys and condition.
   fields4load = fieldlist;
   privfkey4load = privfkey;
   publfkey4load = publfkey;
   this.sqlAdd = sqlAdd;
   
   // Maps the public foreign key name to "table|key column"; loadFromTable splits this on '|' to
   // query the KeyWord rows whose idkeyset equals this row's uniqueid. It must be registered
   // before loadFromTable runs whenever publfkey asks for idkeyword or "all".
   publicforeignkeytable.put("idkeyword","KeyWord|idkeyset");

   // The outcome is stored rather than returned; exceptions from the database still propagate to
   // the caller.
   this.success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
 }
 
 ////////////////////////////////////////////////////////////////////
 
 public void setWorkFields()
 {
  // The comma- and semicolon-delimited lists keep a leading delimiter, so callers can drop it with
  // substring(1), as loadFromTable does for "all".
  dbtablename = "KeySet";
  // The database name comes from the user, so it is only set when a user is present at the time of
  // the call.
  if (sysUser != null)
  { databasename = sysUser.getClientDbsystemforeclient(); }

  tblnameofprivk = ",";
  tblnameofpublvk = ",KeyWord,";
  keynameofpublvk = ",idkeyset,";
  tblnameofownerfield = ",";
   
  // This order sets the column order of the SELECT when fieldlist is "all", and loadFromTable
  // reads the columns back in that same order from index 9 on.
  indivTableFields = ",name," +
                     "description,description2,description3,description4,description5,"+
	             "showatclients," + 
		     "label1,label2,label3,label4,label5,"+
		     "explanation1,explanation2,explanation3,explanation4,explanation5,";
   
  // Holds no names, so privfkey "all" becomes the empty string and adds no columns.
  privateforeignkey = ";";
  // With publfkey "all", substring(1) gives "idkeyword;", which the tokenizer turns into the
  // single link idkeyword.
  publicforeignkey = ";idkeyword;";
 }
 
 ////////////////////////////////////////////////////////////////////
 
 public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception
 {
  // The error state and the stored request are reset on every call, so a reused object does not
  // report an earlier failure.
  errCode = 0;
  errMess = "";

  fields4load = fieldlist;
  privfkey4load = privfkey;
  publfkey4load = publfkey;
  this.sqlAdd = sqlAdd;
  // hasdata turns true only once a single matching row has been read.
  hasdata = false;
  
  DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
  
  // Only an owned connection is taken from the connection set here; the same flag decides the
  // close on each exit path below.
  if (myconn)
  { conn = myDatabaseConnectionSet.conn(); }
 
   DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);
  
   String sqlFieldlist = ""; // nur die sql-feldnamen der nicht-privfkey, 
                             // zuerst ohne,
			     // am Ende mit dem Komma
   String sqlPrivfkey = "";   
			     
   // fieldlist is "all" for every table column, a comma list of column names, or null for the
   // eight fixed columns only.
   if (fieldlist != null && fieldlist.equals("all"))
   {
    // das fuehrende ',' wird entfernt
    sqlFieldlist = indivTableFields.substring(1);
   }
   else if (fieldlist != null)
   {
    sqlFieldlist = fieldlist;
   }
   else
   { sqlFieldlist = ""; }
   
   // privfkey entries are separated by ';' and may carry a sub field list in parentheses; only the
   // name before '(' becomes a column.
   if (privfkey != null && privfkey.equals("all"))
   { 
    sqlPrivfkey = privateforeignkey.substring(1);
   }
   else if (privfkey != null)
   {
    // For example, "a(x,y);b" yields ",a,b" in the loop and "a,b" after the leading comma is cut.
    int pos = privfkey.indexOf("(");
    
    if (pos >= 0)
    { 
     // von jedem privfk wird nur der Feldname vor dem ( uebernommen

     StringTokenizer stok = new StringTokenizer(privfkey,";");
     String xfield = "";
     
     while (stok.hasMoreTokens())
     {
      xfield = stok.nextToken();
      pos = xfield.indexOf("(");
      if (pos >= 0)
      { sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0,pos); }
      else
      { sqlPrivfkey = sqlPrivfkey + "," + xfield; } 
     }
     sqlPrivfkey = sqlPrivfkey.substring(1);
    }
    else
    { sqlPrivfkey = t4st.replaceToken(privfkey, ";", ","); }
   }
   else
   { sqlPrivfkey = ""; }
		     
   StringTokenizer stok = null;
		
   // The eight fixed audit columns always come first, which fixes their result indexes at 1 to 8.
   String workingSqlFieldlist =  ",uniqueid,version,created,creator,changed," +
				 "changedfrom,inuse,client," +
	 			 sqlFieldlist;

   // Appends the private key columns and a final comma. For example, fieldlist "name" with no
   // privfkey gives ",uniqueid,...,client,name,".
   if (workingSqlFieldlist.endsWith(","))
   { workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0?sqlPrivfkey:"") + ","; }
   else
   { workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0?","+sqlPrivfkey:"") + ","; }

   int len = workingSqlFieldlist.length();
   // Cuts the leading comma and the last comma.
   workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);

   // A second trailing comma remains when fieldlist was "all", because indivTableFields already
   // ends in one: "...explanation5,," loses one comma above and the other here.
   if (workingSqlFieldlist.endsWith(","))
   {
    len = workingSqlFieldlist.length();
    workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);
   }
		     
   // The fields are cleared before the key check, so even a rejected call leaves the object
   // emptied.
   resetFields();

   // Without uniqueid and sqlAdd the query would have no row filter besides the client, so the
   // call is refused with code -19 after an owned connection is released. Only null counts here;
   // empty strings pass and simply add no term.
   if (uniqueid == null && sqlAdd == null)
   { 
    if (myconn)
    { myDatabaseConnectionSet.connClose(conn); } 
    
    errCode = -19;
    errMess = t4m.getMessage("msg0001", null);
    return (false); 
   }
   
   //CODEINSERTION:loadfromtableselectors:BEGINN
   String client_temp = client;
   // Clearing client drops the client term; the saved value is put back after the read, on both
   // the found and the not-found branch.
   if (!read_with_client)
   { client = null; }

   // Single quotes in client and uniqueid are doubled for the SQL literal; sqlAdd is used as
   // given.
   String where1 = (client!=null && client.length()>0?"client='"+client.replace("'", "''")+"'":"");
   String where2 = (uniqueid != null && uniqueid.length() > 0?"uniqueid='"+uniqueid.replace("'", "''")+"'":"");
   String where3 = (sqlAdd != null && sqlAdd.length() > 0?sqlAdd:"");

   // Each non-empty term is wrapped in parentheses and joined with AND. For example, client "c1"
   // and uniqueid "k'1" give WHERE (client='c1') AND (uniqueid='k''1'), and three empty terms give
   // no WHERE at all.
   String where = "";
   if (where1.length()==0 && where2.length()==0 && where3.length()==0)
   { where = ""; }
   else if (where1.length()>0 && where2.length()==0 && where3.length()==0)
   { where = " WHERE ("+where1+")"; }
   else if (where1.length()==0 && where2.length()>0 && where3.length()==0)
   { where = " WHERE ("+where2+")"; }
   else if (where1.length()>0 && where2.length()>0 && where3.length()==0)
   { where = " WHERE ("+where1+") AND ("+where2+")"; }
   else if (where1.length()==0 && where2.length()==0 && where3.length()>0)
   { where = " WHERE ("+where3+")"; }
   else if (where1.length()>0 && where2.length()==0 && where3.length()>0)
   { where = " WHERE ("+where1+") AND ("+where3+")"; }
   else if (where1.length()==0 && where2.length()>0 && where3.length()>0)
   { where = " WHERE ("+where2+") AND ("+where3+")"; }
   else if (where1.length()>0 && where2.length()>0 && where3.length()>0)
   { where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")"; }
   //CODEINSERTION:loadfromtableselectors:END
   
   String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM " +
                          "KeySet " + 
			  where;
    
   conn.connectionlog("DbAccessReadKeySet", "sql statement", sqlStatement);			  

   ResultSet result = resSet.getResultSet(sqlStatement);

   // A row is taken only when the result holds exactly one. Zero rows and several rows both go to
   // the -17 branch.
   if (result.next() && result.isFirst() && result.isLast())
   {
    this.hasdata = true;
    this.setUniqueid(result.getString(1));
    this.setVersion(result.getLong(2));

    // created and changed are read as long millisecond values and wrapped in Date objects.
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

    // The columns after the fixed eight are read in the order they were put into the SELECT, so i
    // must move on with each token.
    int i = 9;

    // Rebuilds the list without the fixed columns. An "all" list keeps its trailing comma, which
    // the tokenizer ignores.
    workingSqlFieldlist = sqlFieldlist +
	 			  (sqlPrivfkey.length() > 0?","+sqlPrivfkey:"");
    
    stok = new StringTokenizer(workingSqlFieldlist, ",");
    while (stok.hasMoreTokens())
    {
     String xfield = stok.nextToken();

     if (xfield.equals("name"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setName(value);
     }
     else if (xfield.equals("description"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setDescription(value);
     }
     else if (xfield.equals("description2"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setDescription2(value);
     }
     else if (xfield.equals("description3"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setDescription3(value);
     }
     else if (xfield.equals("description4"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setDescription4(value);
     }
     else if (xfield.equals("description5"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setDescription5(value);
     }
     else if (xfield.equals("showatclients"))
     {
      // getInt gives 0 for SQL NULL, so a missing flag reads as not set.
      int value = result.getInt(i);
      setShowatclients(value);
     }
     else if (xfield.equals("label1"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setLabel1(value);
     }
     else if (xfield.equals("label2"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setLabel2(value);
     }
     else if (xfield.equals("label3"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setLabel3(value);
     }
     else if (xfield.equals("label4"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setLabel4(value);
     }
     else if (xfield.equals("label5"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setLabel5(value);
     }
     else if (xfield.equals("explanation1"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setExplanation1(value);
     }
     else if (xfield.equals("explanation2"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setExplanation2(value);
     }
     else if (xfield.equals("explanation3"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setExplanation3(value);
     }
     else if (xfield.equals("explanation4"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setExplanation4(value);
     }
     else if (xfield.equals("explanation5"))
     {
      String value = result.getString(i) == null ? "" : result.getString(i);
      setExplanation5(value);
     }
     // i advances for every token, including private foreign key columns that no branch stores,
     // which keeps the later indexes aligned.
     i = i + 1;
    }

    // Parses each private foreign key entry the same way as the public ones below, with a bare
    // name meaning the sub field list "all".
    if (privfkey != null && privfkey.length() > 0)
    {
     String pffieldlist = "";

     if (privfkey.equals("all"))
     { 
      // privateforeignkey is ";", so "all" leaves an empty string and the loop below runs no
      // times.
      privfkey = privateforeignkey.substring(1);
     } 
     
     // fk-fields begrenzt mit ;, z.B. setadapter_fk;userprofile_fk;...
     
     stok = new StringTokenizer(privfkey, ";");
     while (stok.hasMoreTokens())
     {
      String xfield = stok.nextToken();

      if (xfield == null || xfield.length()==0)
      { }
      else
      {
       // es wurde eine xfield-Liste angefordert
		     
       if (xfield.indexOf("(") > -1)
       {
        // For example, "a(x,y)" splits on '(' into "a" and "x,y)", and the closing parenthesis is
        // then cut.
        StringTokenizer stfield = new StringTokenizer(xfield, "(");
        if (stfield.hasMoreTokens())
        { xfield = stfield.nextToken(); }
        if (stfield.hasMoreTokens())
        { pffieldlist = stfield.nextToken(); }
        if (pffieldlist.endsWith(")"))
        { pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1); }
       }
       else
       { pffieldlist = "all"; }
			  
      } // if (xfield == null || xfield.length()==0)
     }  // while (stok.hasMoreTokens())
    } // if (privfkey != null && privfkey.length() > 0)
		  
    if (publfkey != null && publfkey.length() > 0)
    {
     String pffieldlist = "";

     if (publfkey.equals("all"))
     { 
      publfkey = publicforeignkey.substring(1);
     } 
     
     // fk-fields begrenzt mit ;, z.B. setadapter_fk;userprofile_fk;...
     DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
     
     stok = new StringTokenizer(publfkey, ";");
     while (stok.hasMoreTokens())
     {
      String xfield = stok.nextToken();

      if (xfield == null || xfield.length()==0)
      { }
      else
      {
       // es wurde eine xfield-Liste angefordert
		     
       if (xfield.indexOf("(") > -1)
       {
        
        // For example, "idkeyword(name,uniqueid|name)" gives xfield "idkeyword" and the sub list
        // "name,uniqueid|name".
        StringTokenizer stfield = new StringTokenizer(xfield, "(");
        if (stfield.hasMoreTokens())
        { xfield = stfield.nextToken(); }
        if (stfield.hasMoreTokens())
        { pffieldlist = stfield.nextToken(); }
        if (pffieldlist.endsWith(")"))
        { pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1); }
       }
       else
       { pffieldlist = "all"; }

       // orderby stays null unless the sub list has a '|' part. For the example above, the list
       // becomes "name,uniqueid" and orderby becomes "name".
       String orderby = null;
       
       // optional: feldliste|orderby
       if (pffieldlist.indexOf("|") > -1)
       {
        StringTokenizer stfield = null;
        stfield = new StringTokenizer(pffieldlist, "|");
        if (stfield.hasMoreTokens())
        { pffieldlist = stfield.nextToken(); }
        if (stfield.hasMoreTokens())
        { orderby = stfield.nextToken(); }
       }
       
       // aus publicforeignkeytable: xfield -> fk_table|fkfield
	        
       String pfTableName = publicforeignkeytable.get(xfield);
       // The registered value "KeyWord|idkeyset" yields table KeyWord and key column idkeyset. The
       // lookup must find xfield, so only names registered in publicforeignkeytable may be
       // requested.
       String pfkeyfield = "";
       
       // diese Tabelle wird gelesen und die ArrayList wird
       // je nach xfield im this-dbaccess hinterlegt

       StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
       if (staccess.hasMoreTokens())
       { pfTableName = staccess.nextToken(); }
       if (staccess.hasMoreTokens())
       { pfkeyfield = staccess.nextToken(); }
  
       // Selects the linked rows by this row's uniqueid, read from the current result by column
       // name.
       String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
       
       // The privfkey and publfkey arguments are passed as null, so the linked rows come back
       // without their own foreign keys.
       ArrayList keyList = dsl.getDataSetRead(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "astronomicworkbench");

       // The list is stored by link name, and idkeyword is the only one handled.
       if (xfield.equals("idkeyword"))
       {
        this.setMyDbAccessKeyWord(keyList);
       }

      } // if (xfield == null || xfield.length()==0)
     }  // while (stok.hasMoreTokens())
    } // if (publfkey != null && publfkey.length() > 0)
    
    // Restores the client that was cleared for the query.
    if (!read_with_client)
    { client = client_temp; }

   }
   else
   { 
    if (!read_with_client)
    { client = client_temp; }

    // The not-found path closes the result set and an owned connection itself before returning.
    resSet.closeResultSet();

    if (myconn)
    { myDatabaseConnectionSet.connClose(conn); } 
    
    errCode = -17;
    errMess = t4m.getMessage("msg0002", null);

    return (false); 
   }

   // The success path closes in the same order: the result set first, then an owned connection.
   resSet.closeResultSet();
   resSet = null;

   if (myconn)
   { myDatabaseConnectionSet.connClose(conn); } 
  
  return (true);
 }
 
 ////////////////////////////////////////////////////////////////////
 
 private void resetFields() throws Exception
 {
  // client is not cleared, because it also feeds the WHERE clause of the load that follows.
  this.uniqueid = null;
  this.version = 0;
  this.created = null;
  this.creator = null;
  this.changed = null;
  this.changedfrom = null;
  this.inuse = 0;

  this.name = null;
  this.description = null;
  this.description2 = null;
  this.description3 = null;
  this.description4 = null;
  this.description5 = null;
  this.showatclients = 0;
  this.label1 = null;
  this.label2 = null;
  this.label3 = null;
  this.label4 = null;
  this.label5 = null;
  this.explanation1 = null;
  this.explanation2 = null;
  this.explanation3 = null;
  this.explanation4 = null;
  this.explanation5 = null;
  
  // A fresh empty list replaces the old link rows, so a load without publfkey leaves no stale
  // KeyWord rows.
  myDbAccessKeyWord = new ArrayList();
 }
 
 ////////////////////////////////////////////////////////////////////
 
 @Override
 public String getDefData(String fieldname, String datatype) throws Exception
 {
   // datatype "label", "type", "length" or "needed" selects the table of answers; an unknown
   // datatype or field gives "".
   if (datatype.equals("label"))
   {
    // Labels come from getTranslationText. All five description fields share text 34, and
    // idkeyword has no label, so it yields "".
    if (fieldname.equals("name"))
    { return(getTranslationText(33)); }
    else
    if (fieldname.equals("description"))
    { return(getTranslationText(34)); }
    else
    if (fieldname.equals("description2"))
    { return(getTranslationText(34)); }
    else
    if (fieldname.equals("description3"))
    { return(getTranslationText(34)); }
    else
    if (fieldname.equals("description4"))
    { return(getTranslationText(34)); }
    else
    if (fieldname.equals("description5"))
    { return(getTranslationText(34)); }
    else
    if (fieldname.equals("showatclients"))
    { return(getTranslationText(35)); }
    else
    if (fieldname.equals("label1"))
    { return(getTranslationText(36)); }
    else
    if (fieldname.equals("label2"))
    { return(getTranslationText(37)); }
    else
    if (fieldname.equals("label3"))
    { return(getTranslationText(38)); }
    else
    if (fieldname.equals("label4"))
    { return(getTranslationText(39)); }
    else
    if (fieldname.equals("label5"))
    { return(getTranslationText(40)); }
    else
    if (fieldname.equals("explanation1"))
    { return(getTranslationText(41)); }
    else
    if (fieldname.equals("explanation2"))
    { return(getTranslationText(42)); }
    else
    if (fieldname.equals("explanation3"))
    { return(getTranslationText(43)); }
    else
    if (fieldname.equals("explanation4"))
    { return(getTranslationText(44)); }
    else
    if (fieldname.equals("explanation5"))
    { return(getTranslationText(45)); }
   }
   else if (datatype.equals("type"))
   {
    // showatclients is the only "flag" field, and idkeyword is typed as a public foreign key
    // rather than as a column.
    if (fieldname.equals("name"))
    { return("char"); }
    else
    if (fieldname.equals("description"))
    { return("char"); }
    else
    if (fieldname.equals("description2"))
    { return("char"); }
    else
    if (fieldname.equals("description3"))
    { return("char"); }
    else
    if (fieldname.equals("description4"))
    { return("char"); }
    else
    if (fieldname.equals("description5"))
    { return("char"); }
    else
    if (fieldname.equals("showatclients"))
    { return("flag"); }
    else
    if (fieldname.equals("label1"))
    { return("char"); }
    else
    if (fieldname.equals("label2"))
    { return("char"); }
    else
    if (fieldname.equals("label3"))
    { return("char"); }
    else
    if (fieldname.equals("label4"))
    { return("char"); }
    else
    if (fieldname.equals("label5"))
    { return("char"); }
    else
    if (fieldname.equals("explanation1"))
    { return("char"); }
    else
    if (fieldname.equals("explanation2"))
    { return("char"); }
    else
    if (fieldname.equals("explanation3"))
    { return("char"); }
    else
    if (fieldname.equals("explanation4"))
    { return("char"); }
    else
    if (fieldname.equals("explanation5"))
    { return("char"); }
    else
    if (fieldname.equals("idkeyword"))
    { return("publicforeignkey"); }
   }
   else if (datatype.equals("length"))
   {
    // Lengths are returned as strings, for example "32" for name and "255" for each explanation.
    if (fieldname.equals("name"))
    { return("32"); }
    else
    if (fieldname.equals("description"))
    { return("100"); }
    else
    if (fieldname.equals("description2"))
    { return("100"); }
    else
    if (fieldname.equals("description3"))
    { return("100"); }
    else
    if (fieldname.equals("description4"))
    { return("100"); }
    else
    if (fieldname.equals("description5"))
    { return("100"); }
    else
    if (fieldname.equals("showatclients"))
    { return("1"); }
    else
    if (fieldname.equals("label1"))
    { return("30"); }
    else
    if (fieldname.equals("label2"))
    { return("30"); }
    else
    if (fieldname.equals("label3"))
    { return("30"); }
    else
    if (fieldname.equals("label4"))
    { return("30"); }
    else
    if (fieldname.equals("label5"))
    { return("30"); }
    else
    if (fieldname.equals("explanation1"))
    { return("255"); }
    else
    if (fieldname.equals("explanation2"))
    { return("255"); }
    else
    if (fieldname.equals("explanation3"))
    { return("255"); }
    else
    if (fieldname.equals("explanation4"))
    { return("255"); }
    else
    if (fieldname.equals("explanation5"))
    { return("255"); }
    else
    if (fieldname.equals("idkeyword"))
    { return("35"); }
   }
   else if (datatype.equals("needed"))
   {
    // Only name and showatclients are marked as required.
    if (fieldname.equals("name"))
    { return("yes"); }
    else
    if (fieldname.equals("description"))
    { return("no"); }
    else
    if (fieldname.equals("description2"))
    { return("no"); }
    else
    if (fieldname.equals("description3"))
    { return("no"); }
    else
    if (fieldname.equals("description4"))
    { return("no"); }
    else
    if (fieldname.equals("description5"))
    { return("no"); }
    else
    if (fieldname.equals("showatclients"))
    { return("yes"); }
    else
    if (fieldname.equals("label1"))
    { return("no"); }
    else
    if (fieldname.equals("label2"))
    { return("no"); }
    else
    if (fieldname.equals("label3"))
    { return("no"); }
    else
    if (fieldname.equals("label4"))
    { return("no"); }
    else
    if (fieldname.equals("label5"))
    { return("no"); }
    else
    if (fieldname.equals("explanation1"))
    { return("no"); }
    else
    if (fieldname.equals("explanation2"))
    { return("no"); }
    else
    if (fieldname.equals("explanation3"))
    { return("no"); }
    else
    if (fieldname.equals("explanation4"))
    { return("no"); }
    else
    if (fieldname.equals("explanation5"))
    { return("no"); }
    else
    if (fieldname.equals("idkeyword"))
    { return("no"); }
   }
   
   return("");
 }
  
 ////////////////////////////////////////////////////////////////////
  
 public byte[] getBlobField(String fieldname) throws Exception
 {
   // diese Tabelle hat keine Blob-Felder
   return(null);
 }
  
 ////////////////////////////////////////////////////////////////////
  
 public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception
 {
  // uniqueid
  
  if (fieldname.equals("uniqueid"))
  { return(uniqueid==null ? "" : uniqueid); }
  else
  if (fieldname.equals("version"))
  { return(Long.toString(version)); }
  else
  if (fieldname.equals("created"))
  { return(created==null ? "" : created.toString()); }
  else
  if (fieldname.equals("creator"))
  { return(creator==null ? "" : creator); }
  else
  if (fieldname.equals("changed"))
  { return(changed==null ? "" : changed.toString()); }
  else
  if (fieldname.equals("changedfrom"))
  { return(changedfrom==null ? "" : changedfrom); }
  else
  if (fieldname.equals("inuse"))
  { return(Integer.toString(inuse)); }
  else
  if (fieldname.equals("client"))
  { return(client==null ? "" : client); }
 
  // ab hier client- / arbeitsgruppenbezogene parameter
  else if (fieldname.equals("name"))
  { return(name==null ? "" : name); }
  else if (fieldname.equals("description"))
  { return(description==null ? "" : description); }
  else if (fieldname.equals("description2"))
  { return(description2==null ? "" : description2); }
  else if (fieldname.equals("description3"))
  { return(description3==null ? "" : description3); }
  else if (fieldname.equals("description4"))
  { return(description4==null ? "" : description4); }
  else if (fieldname.equals("description5"))
  { return(description5==null ? "" : description5); }
  else if (fieldname.equals("showatclients"))
  {
   // getkey must be non-null, since the Boolean is unboxed. true returns the raw number, such as
   // "1"; false returns a localized text.
   if (getkey)
   { return(Integer.toString(showatclients)); }
   else
   {
    // Only the value 1 selects message msg0015; 0 and any other number select msg0016.
    if (showatclients == 1)
    { return(t4m.getMessage("msg0015", null)); }
    else
    { return(t4m.getMessage("msg0016", null)); }
   }
  }
  else if (fieldname.equals("label1"))
  { return(label1==null ? "" : label1); }
  else if (fieldname.equals("label2"))
  { return(label2==null ? "" : label2); }
  else if (fieldname.equals("label3"))
  { return(label3==null ? "" : label3); }
  else if (fieldname.equals("label4"))
  { return(label4==null ? "" : label4); }
  else if (fieldname.equals("label5"))
  { return(label5==null ? "" : label5); }
  else if (fieldname.equals("explanation1"))
  { return(explanation1==null ? "" : explanation1); }
  else if (fieldname.equals("explanation2"))
  { return(explanation2==null ? "" : explanation2); }
  else if (fieldname.equals("explanation3"))
  { return(explanation3==null ? "" : explanation3); }
  else if (fieldname.equals("explanation4"))
  { return(explanation4==null ? "" : explanation4); }
  else if (fieldname.equals("explanation5"))
  { return(explanation5==null ? "" : explanation5); }
  
  else { return(""); }
 } 
 
 ////////////////////////////////////////////////////////////////////
 
 public ArrayList getDataSet(String addsqlorder) throws Exception
 {
   // A new loader without a connection argument is used. The request stored by the last initiate
   // or loadFromTable decides the fields, keys and filter, so several rows may come back.
   DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
   // addsqlorder is passed as the order clause for the list.
   ArrayList dataSet = dbl.getDataSetRead(sysUser, dbtablename, this.fields4load, this.privfkey4load, this.publfkey4load, this.sqlAdd, addsqlorder, "astronomicworkbench");

   return(dataSet);
 }
 
 ////////////////////////////////////////////////////////////////////
 
 public String getTranslationText(int ndx) throws Exception
 {
  // Only German texts exist here; any other language code, or an index outside 33 to 45, yields
  // "no text available".
  if (sysUser.getUserLanguageCode().equals("de"))
  {
   if (ndx == 45)
   { return("Erklärung Parameter 5"); }
   else
   if (ndx == 44)
   { return("Erklärung Parameter 4"); }
   else
   if (ndx == 43)
   { return("Erklärung Parameter 3"); }
   else
   if (ndx == 42)
   { return("Erklärung Parameter 2"); }
   else
   if (ndx == 41)
   { return("Erklärung Parameter 1"); }
   else
   if (ndx == 40)
   { return("Bezeichnung Parameter 5"); }
   else
   if (ndx == 39)
   { return("Bezeichnung Parameter 4"); }
   else
   if (ndx == 38)
   { return("Bezeichnung Parameter 3"); }
   else
   if (ndx == 37)
   { return("Bezeichnung Parameter 2"); }
   else
   if (ndx == 36)
   { return("Bezeichnung Parameter 1"); }
   else
   if (ndx == 35)
   { return("Keyset für übrige Clients"); }
   else
   if (ndx == 34)
   { return("Beschreibung"); }
   else
   if (ndx == 33)
   { return("Schlüsselname"); }
  }
  
  return ("no text available");
 }
}

////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////
