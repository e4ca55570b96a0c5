/*
 * Validates a DbAccessKeySet record before it is written. checkData first copies every field of
 * the given record into this object's own fields, then runs a fixed sequence of presence and
 * length checks and stops at the first failure. A failure returns false, puts a numeric code in
 * errCode and puts a text from the Tool4DbMessages given to the constructor in errMess; passing
 * every check returns true. The first flag chooses between requiring the key fields uniqueid and
 * client (first false) and requiring name (first true), and field_list can demand name in either
 * mode. An exception thrown inside the checks turns into code -1313.
 */
package n4e.core.dbaccess;

import java.util.ArrayList;
import java.util.Date;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

public class DbAccessCheckKeySet extends DbCheck
 {
  // public vars
  public int errCode = 0;
  /**
   * Filled from t4m.getMessage when a check fails, or from the exception's message when a check
   * throws, in which case it can be null.
   */
  public String errMess = "";

  // Private Variables
  private boolean hasdata = false;
  // Tools
  private Tool4Number t4n = new Tool4Number();
  /**
   * Set only by the constructor and consulted only when a check fails, to build errMess. If it is
   * null, the first failing check throws inside the try, so the result is -1313 instead of that
   * check's own code.
   */
  private Tool4DbMessages t4m = null;

  // dbaccesskeyset:read
  private String uniqueid = "";
  /**
   * These fields mirror the record's columns and are overwritten on every checkData call, so the
   * checks read them through this class's own getters. Afterwards the getters show the last record
   * checked, even one that failed.
   */
  private long version = 0L;
  private Date created = null;
  private String creator = "";
  private Date changed = null;
  private String changedfrom = "";
  private int inuse = 0;
  private String client = "";
  private String name = "";
  private String description = "";
  private String description2 = "";
  private String description3 = "";
  private String description4 = "";
  private String description5 = "";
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

  // dbaccesskeyset:detailcol
  private ArrayList myDbAccessKeyWord = new ArrayList();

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
  public void setShowatclients (int input) { showatclients = input; }
  public int getShowatclients () { return this.showatclients; }
  public void setLabel1 (String input) { label1 = input; }
  public String getLabel1 () { return this.label1; }
  public void setLabel2 (String input) { label2 = input; }
  public String getLabel2 () { return this.label2; }
  public void setLabel3 (String input) { label3 = input; }
  public String getLabel3 () { return this.label3; }
  public void setLabel4 (String input) { label4 = input; }
  public String getLabel4 () { return this.label4; }
  public void setLabel5 (String input) { label5 = input; }
  public String getLabel5 () { return this.label5; }
  public void setExplanation1 (String input) { explanation1 = input; }
  public String getExplanation1 () { return this.explanation1; }
  public void setExplanation2 (String input) { explanation2 = input; }
  public String getExplanation2 () { return this.explanation2; }
  public void setExplanation3 (String input) { explanation3 = input; }
  public String getExplanation3 () { return this.explanation3; }
  public void setExplanation4 (String input) { explanation4 = input; }
  public String getExplanation4 () { return this.explanation4; }
  public void setExplanation5 (String input) { explanation5 = input; }
  public String getExplanation5 () { return this.explanation5; }
  public void setMyDbAccessKeyWord (ArrayList input) { myDbAccessKeyWord = input; }
  public ArrayList getMyDbAccessKeyWord () { return this.myDbAccessKeyWord; }

  // constructor
  public DbAccessCheckKeySet (Tool4DbMessages pt4m)
   {
    // The constructor only stores the message source; checkData can be called right after
    // construction.
    t4m = pt4m;
   } // public DbAccessCheckKeySet (...)

  /**
   * Shortcut that passes first as false. uniqueid and client must then be present and at most 35
   * characters, and name is required only when field_list lists it.
   */
  public boolean checkData (DbAccessKeySet dbaccessclass, String field_list)
   {
    return checkData (dbaccessclass, false, field_list);
   } // public boolean checkData (...)

  /**
   * Copies the record, then checks in this order: key fields (only when first is false), creator
   * and changedfrom length, name presence, then the maximum length of each text field. It returns
   * at the first violation, so errCode reports one problem only. For example, with first false, a
   * record with an empty client and a 40-character description yields -1002, never -1009.
   */
  public boolean checkData (DbAccessKeySet dbaccessclass, boolean first, String field_list)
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
    setDescription (dbaccessclass.getDescription());
    setDescription2 (dbaccessclass.getDescription2());
    setDescription3 (dbaccessclass.getDescription3());
    setDescription4 (dbaccessclass.getDescription4());
    setDescription5 (dbaccessclass.getDescription5());
    setShowatclients (dbaccessclass.getShowatclients());
    setLabel1 (dbaccessclass.getLabel1());
    setLabel2 (dbaccessclass.getLabel2());
    setLabel3 (dbaccessclass.getLabel3());
    setLabel4 (dbaccessclass.getLabel4());
    setLabel5 (dbaccessclass.getLabel5());
    setExplanation1 (dbaccessclass.getExplanation1());
    setExplanation2 (dbaccessclass.getExplanation2());
    setExplanation3 (dbaccessclass.getExplanation3());
    setExplanation4 (dbaccessclass.getExplanation4());
    setExplanation5 (dbaccessclass.getExplanation5());
    // The key-word list is taken over as given; none of the checks below looks at it.
    setMyDbAccessKeyWord (dbaccessclass.getMyDbAccessKeyWord());
    try
     {
      // With first true, uniqueid and client are not checked at all, so a record without them can
      // still pass.
      if (! first)
       {
        // Key-Fields
        if (getUniqueid() == null || getUniqueid() != null && getUniqueid().length() == 0)
         {
          errCode = -1000;
          errMess = t4m.getMessage ("msg0009", null);
          return false;
         } // uniqueid
        // Reached only with a non-empty uniqueid. The limit is 35, so 35 characters pass and 36
        // give -1001.
        if (getUniqueid() != null && getUniqueid().length() > 35)
         {
          errCode = -1001;
          errMess = t4m.getMessage ("msg0010", null);
          return false;
         } // uniqueid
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
      // The audit fields are length-checked in both modes but may be null or empty.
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
      // -1007 and -1008 send the same message. The code tells whether name was required because of
      // first or because field_list named it.
      if (first && (getName() == null || getName() != null && getName().length() == 0))
       {
        errCode = -1007;
        errMess = t4m.getMessage ("msg0116", dbaccessclass.getDefData ("name", "label"));
        return false;
       } // name
      // field_list must wrap each field name in commas: ",uniqueid,name," matches, but "name"
      // alone does not. A null field_list throws here and ends in the catch with -1313.
      if (field_list.indexOf (",name,") != -1 && (getName() == null || getName() != null && getName().length() == 0))
       {
        errCode = -1008;
        errMess = t4m.getMessage ("msg0116", dbaccessclass.getDefData ("name", "label"));
        return false;
       } // name
      // All length checks share -1009. The message argument is the field's label from getDefData
      // joined to the limit by a pipe, so a 33-character name passes that label followed by "|32"
      // to msg0117.
      if (getName() != null && getName().length() > 32)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("name", "label") + "|" + "32");
        return false;
       } // name
      // None of the descriptive fields is required; null and empty values pass and only their
      // length is limited.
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
      // Labels allow 30 characters, against 100 for the descriptions above.
      if (getLabel1() != null && getLabel1().length() > 30)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("label1", "label") + "|" + "30");
        return false;
       } // label1
      if (getLabel2() != null && getLabel2().length() > 30)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("label2", "label") + "|" + "30");
        return false;
       } // label2
      if (getLabel3() != null && getLabel3().length() > 30)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("label3", "label") + "|" + "30");
        return false;
       } // label3
      if (getLabel4() != null && getLabel4().length() > 30)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("label4", "label") + "|" + "30");
        return false;
       } // label4
      if (getLabel5() != null && getLabel5().length() > 30)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("label5", "label") + "|" + "30");
        return false;
       } // label5
      // Explanations allow up to 255 characters; one with 256 characters is the last check that
      // can fail.
      if (getExplanation1() != null && getExplanation1().length() > 255)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("explanation1", "label") + "|" + "255");
        return false;
       } // explanation1
      if (getExplanation2() != null && getExplanation2().length() > 255)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("explanation2", "label") + "|" + "255");
        return false;
       } // explanation2
      if (getExplanation3() != null && getExplanation3().length() > 255)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("explanation3", "label") + "|" + "255");
        return false;
       } // explanation3
      if (getExplanation4() != null && getExplanation4().length() > 255)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("explanation4", "label") + "|" + "255");
        return false;
       } // explanation4
      if (getExplanation5() != null && getExplanation5().length() > 255)
       {
        errCode = -1009;
        errMess = t4m.getMessage ("msg0117", dbaccessclass.getDefData ("explanation5", "label") + "|" + "255");
        return false;
       } // explanation5

      // ok
      return true;
     } // try
    // Err
    catch (Exception e)
     {
      // Any exception from the checks, for example from a null t4m or field_list, is printed to
      // standard error and reported as -1313 with the exception's message. The method then falls
      // through to return false.
      System.err.println (e.getMessage());
      errCode = -1313;
      errMess = e.getMessage();
     } // catch (Exception e)
    // the checks did not run to the end
    return false;
   } // public boolean checkData (...)

 } // public class DbAccessCheckKeySet
