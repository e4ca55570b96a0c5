/*
 * Validates a DbAccessKeyWord record in the same way. checkData copies all of its fields,
 * including its DbAccessKeySet reference, into this object, then runs presence and length checks
 * in a fixed order. It returns false at the first failure, with errCode and errMess set from the
 * Tool4DbMessages given to the constructor. With first false the key fields uniqueid and client
 * must be present; with first true, name and the key-set reference must be present, and field_list
 * can demand either of those in any mode. True means every check passed; an exception inside the
 * checks gives -1313.
 */
package n4e.core.dbaccess;

import java.util.Date;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

public class DbAccessCheckKeyWord extends DbCheck
 {
  // public vars
  public int errCode = 0;
  /**
   * Holds the looked-up text of the failed check, or the exception's message, which can be null,
   * after a -1313.
   */
  public String errMess = "";

  // Private Variables
  private boolean hasdata = false;
  // Tools
  private Tool4Number t4n = new Tool4Number();
  /**
   * Supplied by the constructor and used only to build errMess on a failure. If it is null, a
   * failing check throws and is reported as -1313.
   */
  private Tool4DbMessages t4m = null;

  // dbaccesskeyword:read
  private String uniqueid = "";
  /**
   * These fields are overwritten by each checkData call and then read back through the getters, so
   * after a call they describe the record last checked.
   */
  private long version = 0L;
  private Date created = null;
  private String creator = "";
  private Date changed = null;
  private String changedfrom = "";
  private int inuse = 0;
  private String client = "";
  private String name = "";
  private String name2 = "";
  private String name3 = "";
  private String name4 = "";
  private String name5 = "";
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

  // dbaccesskeyword:mastercol
  private DbAccessKeySet myDbAccessKeySet = new DbAccessKeySet();

  // Getter & Setter
  public void setUniqueid (String input) { uniqueid = input; }
  public String getUniqueid () { return this.uniqueid; }
  public void setVersion (long input) { version = input; }
  public long getVersion () { return this.version; }
  public void setCreated (Date input) { created = input; }
  public Date getCreated () { return this.created; }
  public void setCreator (String input) { creator = input; }
  public String getCreator () { return this.creator; }
  public void setChanged (Date input) { changed = input; }
  public Date getChanged () { return this.changed; }
  public void setChangedfrom (String input) { changedfrom = input; }
  public String getChangedfrom () { return this.changedfrom; }
  public void setInuse (int input) { inuse = input; }
  public int getInuse () { return this.inuse; }
  public void setClient (String input) { client = input; }
  public String getClient () { return this.client; }
  public void setName (String input) { name = input; }
  public String getName () { return this.name; }
  public void setName2 (String input) { name2 = input; }
  public String getName2 () { return this.name2; }
  public void setName3 (String input) { name3 = input; }
  public String getName3 () { return this.name3; }
  public void setName4 (String input) { name4 = input; }
  public String getName4 () { return this.name4; }
  public void setName5 (String input) { name5 = input; }
  public String getName5 () { return this.name5; }
  public void setCanchangename (int input) { canchangename = input; }
  public int getCanchangename () { return this.canchangename; }
  public void setDescription (String input) { description = input; }
  public String getDescription () { return this.description; }
  public void setDescription2 (String input) { description2 = input; }
  public String getDescription2 () { return this.description2; }
  public void setDescription3 (String input) { description3 = input; }
  public String getDescription3 () { return this.description3; }
  public void setDescription4 (String input) { description4 = input; }
  public String getDescription4 () { return this.description4; }
  public void setDescription5 (String input) { description5 = input; }
  public String getDescription5 () { return this.description5; }
  public void setParameter1 (String input) { parameter1 = input; }
  public String getParameter1 () { return this.parameter1; }
  public void setParameter2 (String input) { parameter2 = input; }
  public String getParameter2 () { return this.parameter2; }
  public void setParameter3 (String input) { parameter3 = input; }
  public String getParameter3 () { return this.parameter3; }
  public void setParameter4 (String input) { parameter4 = input; }
  public String getParameter4 () { return this.parameter4; }
  public void setParameter5 (String input) { parameter5 = input; }
  public String getParameter5 () { return this.parameter5; }
  public void setCandelete (int input) { candelete = input; }
  public int getCandelete () { return this.candelete; }
  public void setMyDbAccessKeySet (DbAccessKeySet input) { myDbAccessKeySet = input; }
  public DbAccessKeySet getMyDbAccessKeySet () { return this.myDbAccessKeySet; }

  // constructor
  public DbAccessCheckKeyWord (Tool4DbMessages pt4m)
   {
    // The constructor stores the message source and does nothing else.
    t4m = pt4m;
   } // public DbAccessCheckKeyWord (...)

  /**
   * Passes first as false, which makes uniqueid and client mandatory and leaves name and the
   * key-set reference required only through field_list.
   */
  public boolean checkData (DbAccessKeyWord dbaccessclass, String field_list)
   {
    return checkData (dbaccessclass, false, field_list);
   } // public boolean checkData (...)

  /**
   * Copies the record, then checks key fields (only when first is false), audit-field lengths,
   * name presence, the lengths of the five names, descriptions and parameters, and finally the
   * key-set reference. The first violation ends the method, so, with first false, a missing
   * uniqueid hides any over-long parameter. canchangename and candelete are copied but not
   * checked.
   */
  public boolean checkData (DbAccessKeyWord dbaccessclass, boolean first, String field_list)
   {
    // setze Daten
    setUniqueid (dbaccessclass.getUniqueid());
    setVersion (dbaccessclass.getVersion());
    setCreated (dbaccessclass.getCreated());
    setCreator (dbaccessclass.getCreator());
    setChanged (dbaccessclass.getChanged());
    setChangedfrom (dbaccessclass.getChangedfrom());
    setInuse (dbaccessclass.getInuse());
    setClient (dbaccessclass.getClient());
    hasdata = true;
    setName (dbaccessclass.getName());
    setName2 (dbaccessclass.getName2());
    setName3 (dbaccessclass.getName3());
    setName4 (dbaccessclass.getName4());
    setName5 (dbaccessclass.getName5());
    setCanchangename (dbaccessclass.getCanchangename());
    setDescription (dbaccessclass.getDescription());
    setDescription2 (dbaccessclass.getDescription2());
    setDescription3 (dbaccessclass.getDescription3());
    setDescription4 (dbaccessclass.getDescription4());
    setDescription5 (dbaccessclass.getDescription5());
    setParameter1 (dbaccessclass.getParameter1());
    setParameter2 (dbaccessclass.getParameter2());
    setParameter3 (dbaccessclass.getParameter3());
    setParameter4 (dbaccessclass.getParameter4());
    setParameter5 (dbaccessclass.getParameter5());
    setCandelete (dbaccessclass.getCandelete());
    setMyDbAccessKeySet (dbaccessclass.getMyDbAccessKeySet());
    try
     {
      // The key checks run only when first is false; with first true, uniqueid and client may be
      // empty.
      if (! first)
       {
        // Key-Fields
        if (getUniqueid() == null || getUniqueid() != null && getUniqueid().length() == 0)
         {
          errCode = -1000;
          errMess = t4m.getMessage ("msg0009", null);
          return false;
         } // uniqueid
        if (getUniqueid() != null && getUniqueid().length() > 35)
         {
          errCode = -1001;
          errMess = t4m.getMessage ("msg0010", null);
          return false;
         } // uniqueid
        // client follows the same rule as uniqueid: it must be present and have at most 35
        // characters, so 36 give -1003.
        if (getClient() == null || getClient() != null && getClient().length() == 0)
         {
          errCode = -1002;
          errMess = t4m.getMessage ("msg0011", null);
          return false;
         } // client
        if (getClient() != null && getClient().length() > 35)
         {
          errCode = -1003;
          errMess = t4m.getMessage ("msg0012", null);
          return false;
         } // client
       } // if (! first)
      // creator and changedfrom are optional in both modes; only lengths over 35 are rejected.
      if (getCreator() != null && getCreator().length() > 35)
       {
        errCode = -1005;
        errMess = t4m.getMessage ("msg0013", null);
        return false;
       } // getCreator
      if (getChangedfrom() != null && getChangedfrom().length() > 35)
       {
        errCode = -1006;
        errMess = t4m.getMessage ("msg0014", null);
        return false;
       } // getChangedfrom
      // The same message backs -1007 and -1008; the code shows whether first or field_list made
      // name mandatory.
      if (first && (getName() == null || getName() != null && getName().length() == 0))
       {
        errCode = -1007;
        errMess = t4m.getMessage ("msg0116", dbaccessclass.getDefData ("name", "label"));
        return false;
       } // name
      // Only a comma-wrapped entry such as ",name," matches, so field_list needs commas at both
      // ends. A null field_list throws here and is caught as -1313.
      if (field_list.indexOf (",name,") != -1 && (getName() == null || getName() != null && getName().length() == 0))
       {
        errCode = -1008;
        errMess = t4m.getMessage ("msg0116", dbaccessclass.getDefData ("name", "label"));
        return false;
       } // name
      // Every length failure uses -1009 and passes the label from getDefData, a pipe and the
      // limit. A 33-character name2, for example, passes its label followed by "|32".
      if (getName() != null && getName().length() > 32)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("name", "label") + "|" + "32");
        return false;
       } // name
      if (getName2() != null && getName2().length() > 32)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("name2", "label") + "|" + "32");
        return false;
       } // name2
      if (getName3() != null && getName3().length() > 32)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("name3", "label") + "|" + "32");
        return false;
       } // name3
      if (getName4() != null && getName4().length() > 32)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("name4", "label") + "|" + "32");
        return false;
       } // name4
      if (getName5() != null && getName5().length() > 32)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("name5", "label") + "|" + "32");
        return false;
       } // name5
      // Descriptions allow 100 characters. Like the names after the first one, they may be null or
      // empty.
      if (getDescription() != null && getDescription().length() > 100)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("description", "label") + "|" + "100");
        return false;
       } // description
      if (getDescription2() != null && getDescription2().length() > 100)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("description2", "label") + "|" + "100");
        return false;
       } // description2
      if (getDescription3() != null && getDescription3().length() > 100)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("description3", "label") + "|" + "100");
        return false;
       } // description3
      if (getDescription4() != null && getDescription4().length() > 100)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("description4", "label") + "|" + "100");
        return false;
       } // description4
      if (getDescription5() != null && getDescription5().length() > 100)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("description5", "label") + "|" + "100");
        return false;
       } // description5
      // Parameters allow 50 characters, so a 51-character parameter3 gives -1009 with "|50" in the
      // argument.
      if (getParameter1() != null && getParameter1().length() > 50)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("parameter1", "label") + "|" + "50");
        return false;
       } // parameter1
      if (getParameter2() != null && getParameter2().length() > 50)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("parameter2", "label") + "|" + "50");
        return false;
       } // parameter2
      if (getParameter3() != null && getParameter3().length() > 50)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("parameter3", "label") + "|" + "50");
        return false;
       } // parameter3
      if (getParameter4() != null && getParameter4().length() > 50)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("parameter4", "label") + "|" + "50");
        return false;
       } // parameter4
      if (getParameter5() != null && getParameter5().length() > 50)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("parameter5", "label") + "|" + "50");
        return false;
       } // parameter5
      // Only the key-set reference copied from the record is tested, and only for null. The
      // message argument is the fixed text "idkeyset", not a label from getDefData.
      if (first && getMyDbAccessKeySet() == null)
       {
        errCode = -1029;
        errMess = t4m.getMessage ("msg0116", "idkeyset");
        return false;
       } // mydbaccesskeyset
      // Same requirement driven by field_list, under its own code -1030, so a caller can tell it
      // apart from -1029.
      if (field_list.indexOf (",idkeyset,") != -1 && getMyDbAccessKeySet() == null)
       {
        errCode = -1030;
        errMess = t4m.getMessage ("msg0116", "idkeyset");
        return false;
       } // mydbaccesskeyset

      // ok
      return true;
     } // try
    // Err
    catch (Exception e)
     {
      // Exceptions from the checks, for example a null t4m or field_list, are printed to standard
      // error and become -1313 with their message; control then reaches return false.
      System.err.println (e.getMessage());
      errCode = -1313;
      errMess = e.getMessage();
     } // catch (Exception e)
    // the checks did not run to the end
    return false;
   } // public boolean checkData (...)

 } // public class DbAccessCheckKeyWord
