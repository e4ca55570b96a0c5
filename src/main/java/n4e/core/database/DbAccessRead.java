package n4e.core.database;

import java.util.Date;
import java.util.Hashtable;

import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4String;

/**
 * Base of the classes which read the datasets of one table (DbAccessRead&lt;Table&gt;), and through
 * DbAccess of the classes which also write them. It holds the standard fields every table has
 * (uniqueid, version, created, creator, changed, changedfrom, inuse, client) and the work fields
 * the subclasses fill in setWorkFields and use while loading.
 */
public abstract class DbAccessRead {

	/** result of the last action: 0 ok, negative an error, 100/101/102 inserted/updated/deleted */
	public int errCode = 0;
	/** text of the last action in the user's language */
	public String errMess = "";
	/** name of the database table, set by setWorkFields */
	public String dbtablename = null;

	/** the user working with the data, his client is the owner of the data */
	protected List4SysUser sysUser = null;

	// standard fields of every table
	protected String uniqueid = null;
	protected long version = 0;
	protected Date created = null;
	protected String creator = null;
	protected Date changed = null;
	protected String changedfrom = null;
	protected int inuse = 0;
	protected String client = null;

	/** true while the instance holds a dataset loaded from the table */
	protected boolean hasdata = false;
	/** result of the load in initiate */
	protected boolean success = false;
	/** loads only the datasets of the user's client */
	protected boolean read_with_client = true;

	/** the connection given to the constructor, or the one taken while loading */
	protected DatabaseConnection conn = null;
	/** true: the instance takes its own connections; false: conn was given and is not closed */
	protected boolean myconn = true;
	/** name of the database of the table */
	protected String databasename = null;

	// the parameters of the last load
	protected String fields4load = null;
	protected String privfkey4load = null;
	protected String publfkey4load = null;
	protected String sqlAdd = null;

	/** the individual fields of the table, as ",f1,f2," */
	protected String indivTableFields = ",";
	/** the private foreign keys (fields holding the uniqueid of another table), as ";k1;k2;" */
	protected String privateforeignkey = ";";
	/** the public foreign keys (other tables referring to this one), as ";k1;k2;" */
	protected String publicforeignkey = ";";
	/** public foreign key to "Table|keyfield" of the referring table */
	protected Hashtable<String, String> publicforeignkeytable = new Hashtable<String, String>();
	/** private foreign key to "Table|keyfield" of the referred table */
	protected Hashtable<String, String> privateforeignkeytable = new Hashtable<String, String>();
	/** the tables of the private foreign keys, in their order, as ",T1,T2," */
	protected String tblnameofprivk = ",";
	/** the tables referring to this one, as ",T1,T2," */
	protected String tblnameofpublvk = ",";
	/** the key fields of the referring tables, in the order of tblnameofpublvk, as ",f1,f2," */
	protected String keynameofpublvk = ",";
	/** the fields naming an owner, as ",f1,f2," */
	protected String tblnameofownerfield = ",";

	/** the messages in the user's language, set by the subclasses */
	protected Tool4DbMessages t4m = null;
	protected Tool4String t4st = new Tool4String();

	public DbAccessRead() {
	}

	/**
	 * Sets the user, takes his client as the owner of the data and lets the subclass set its work
	 * fields (table, database, connection set) for him.
	 * @param user the working user
	 */
	public void setSystemUser(List4SysUser user) {
		sysUser = user;
		client = (user == null ? null : user.getClientUniqueid());
		setWorkFields();
	}

	/**
	 * @param field name of the field
	 * @return the value of the field as text for a user (flags as yes/no)
	 */
	public String getFieldAsString(String field) throws Exception {
		return getFieldAsStringKey(field, Boolean.FALSE);
	}

	/**
	 * @param b the bytes of a blob, may be null
	 * @return the bytes as hexadecimal text, two digits each; "" for null
	 */
	public String getByteStringFromByteArray(byte[] b) {
		if (b == null) return "";
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int ndx = 0; ndx < b.length; ndx++) {
			sb.append(Character.forDigit((b[ndx] >> 4) & 0x0f, 16));
			sb.append(Character.forDigit(b[ndx] & 0x0f, 16));
		}
		return sb.toString();
	}

	public String getUniqueid() { return uniqueid; }
	public void setUniqueid(String input) { uniqueid = input; }
	public long getVersion() { return version; }
	public void setVersion(long input) { version = input; }
	public Date getCreated() { return created; }
	public void setCreated(Date input) { created = input; }
	public String getCreator() { return creator; }
	public void setCreator(String input) { creator = input; }
	public Date getChanged() { return changed; }
	public void setChanged(Date input) { changed = input; }
	public String getChangedfrom() { return changedfrom; }
	public void setChangedfrom(String input) { changedfrom = input; }
	public int getInuse() { return inuse; }
	public void setInuse(int input) { inuse = input; }
	public String getClient() { return client; }
	public void setClient(String input) { client = input; }

	/** sets dbtablename and the work fields; the database ones only when sysUser is set */
	public abstract void setWorkFields();

	/** the definition of a field: datatype "label", "type", "length" or "needed" */
	public abstract String getDefData(String fieldname, String datatype) throws Exception;

	/** the value of a field as text: getkey true gives the stored form (flag 0/1), false the shown one */
	public abstract String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception;

}
