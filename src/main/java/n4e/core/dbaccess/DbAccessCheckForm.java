/*
 * Holds a copy of a form record's fields and validates them. checkData copies each value from a
 * DbAccessForm, runs the checks in a fixed order and stops at the first failure, leaving its code
 * in errCode and a text from the Tool4DbMessages in errMess. A true result means every check
 * passed. errCode and errMess are only written on failure, so after a success they still hold
 * earlier values.
 */
package n4e.core.dbaccess;

import java.util.Date;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

public class DbAccessCheckForm extends DbCheck {

	/**
	 * Negative codes -1000 to -1009 name the failed check; -1313 marks an exception during the
	 * checks.
	 */
	public int					errCode = 0;
	public String				errMess = "";
	private boolean				hasdata = false;
	private Tool4Number			t4n = new Tool4Number();
	/**
	 * Supplies every error text; if it is null, the first failing check ends in the -1313
	 * exception case.
	 */
	private Tool4DbMessages		t4m = null;
	
	// Fields uniqueid
	private String						uniqueid="";
	public void setUniqueid(String input) {
		uniqueid=input;
	}
	public String getUniqueid() {
		return uniqueid;
	}

	// Fields version
	private long						version=0;
	public void setVersion(long input) {
		version=input;
	}
	public long getVersion() {
		return version;
	}

	// Fields created
	private Date						created=null;
	public void setCreated(Date input) {
		created=input;
	}
	public Date getCreated() {
		return created;
	}

	// Fields creator
	private String						creator="";
	public void setCreator(String input) {
		creator=input;
	}
	public String getCreator() {
		return creator;
	}

	// Fields changed
	private Date						changed=null;
	public void setChanged(Date input) {
		changed=input;
	}
	public Date getChanged() {
		return changed;
	}

	// Fields changedfrom
	private String						changedfrom="";
	public void setChangedfrom(String input) {
		changedfrom=input;
	}
	public String getChangedfrom() {
		return changedfrom;
	}

	// Fields inuse
	private int							inuse=0;
	public void setInuse(int input) {
		inuse=input;
	}
	public int getInuse() {
		return inuse;
	}

	// Fields client
	private String						client="";
	public void setClient(String input) {
		client=input;
	}
	public String getClient() {
		return client;
	}

	// Fields formname
	private String						formname="";
	public void setFormname(String input) {
		formname=input;
	}
	public String getFormname() {
		return formname;
	}

	// Fields form
	private byte[]						form=null;
	public void setForm(byte[] input) {
		form=input;
	}
	public byte[] getForm() {
		return form;
	}

	// Fields filename
	private String						filename="";
	public void setFilename(String input) {
		filename=input;
	}
	public String getFilename() {
		return filename;
	}


	/**
	 * constructor
	 */
	public DbAccessCheckForm(Tool4DbMessages pt4m) {

		t4m = pt4m;
	}


	/**
	 * Checks the data
	 * 
	 * @return boolean
	 * @param dbaccessclass Object
	 */
	public boolean checkData(DbAccessForm dbaccessclass, String field_list) {
		// Uses first=false, so uniqueid and client are mandatory.
		return checkData(dbaccessclass, false, field_list);
	}
	/**
	 * Checks the data
	 * 
	 * @return boolean
	 * @param dbaccessclass Object
	 */
	public boolean checkData(DbAccessForm dbaccessclass, boolean first, String field_list) {

		
		// Copy and check all fields
		setUniqueid(dbaccessclass.getUniqueid());
 		setVersion(dbaccessclass.getVersion());
		setCreated(dbaccessclass.getCreated());
 		setCreator(dbaccessclass.getCreator());
 		setChanged(dbaccessclass.getChanged());
 		setChangedfrom(dbaccessclass.getChangedfrom());
 		setInuse(dbaccessclass.getInuse());
 		setClient(dbaccessclass.getClient());
		hasdata = true;
		setFormname(dbaccessclass.getFormname());
		// The form bytes are copied but never checked, as are the version, the dates and inuse.
		setForm(dbaccessclass.getForm());
		setFilename(dbaccessclass.getFilename());
		
		try {

			// 	Mandatories
			if (!first) {
				// Uniqueid
				if (getUniqueid() == null || (getUniqueid() != null && getUniqueid().length() == 0)) {
					// Example: an empty uniqueid gives -1000 and msg0009; one of 36 characters
					// passes this test and fails the next with -1001.
					errCode = -1000;
					errMess = t4m.getMessage("msg0009", null);
					return false;
				}
				if (getUniqueid() != null && getUniqueid().length() > 35) {
					errCode = -1001;
					errMess = t4m.getMessage("msg0010", null);
					
					return false;
				}
				// Client
				if (getClient() == null || (getClient() != null && getClient().length() == 0)) {
					// Client follows the same rule as uniqueid: present and at most 35 characters.
					errCode = -1002;
					errMess = t4m.getMessage("msg0011", null);
					return false;
				}
				if (getClient() != null && getClient().length() > 35) {
					errCode = -1003;
					errMess = t4m.getMessage("msg0012", null);
					return false;
				}
			}
			

			// Optional
			// creator
			if (getCreator() != null && getCreator().length() > 35) {
				// Creator and changedfrom may be empty but not longer than 35 characters, and
				// these checks run whatever first is.
				errCode = -1005;
				errMess = t4m.getMessage("msg0013", null);
				return false;
			}
			// changedfrom
			if (getChangedfrom() != null && getChangedfrom().length() > 35) {
				errCode = -1006;
				errMess = t4m.getMessage("msg0014", null);
				return false;
			}
			
			// Formname
			if (first && (getFormname() == null || (getFormname() != null && getFormname().length() == 0))) {
				// With first=true the form name is required, even though uniqueid and client are
				// not checked.
				errCode = -1007;
				errMess = t4m.getMessage("msg0116", dbaccessclass.getDefData("formname", "label"));
				return false;
			}
			
			// Matches only when formname is wrapped in commas, as in ",formname,filename," and not
			// "formname,filename"; a null field_list throws and ends as -1313.
			if (field_list.indexOf(",formname,") != -1 && (getFormname() == null || (getFormname() != null && getFormname().length() == 0))) {
				errCode = -1008;
				errMess = t4m.getMessage("msg0116", dbaccessclass.getDefData("formname", "label"));
				return false;
			}
			
			
			// Both length checks share -1009; the message argument joins the field label and the
			// limit of 30 with a bar.
			if (getFormname() != null && getFormname().length() > 30) {
				errCode = -1009;
				errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("formname", "label") + "|30");
				
				return false;
			}			
			if (getFilename() != null && getFilename().length() > 30) {
				errCode = -1009;
				errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("filename", "label") + "|30");
				
				return false;
			}			


		} catch (Exception e) {
			// Any exception, such as one from a message lookup, is printed and reported as -1313
			// with its own message.
			System.err.println(e.getMessage());
			errCode = -1313;
			errMess = e.getMessage();
			
			// The checks did not run to the end.
			return false;
		}
		return true;
	}
}
