/*
 * Loads one license property file per client from the system "conf" directory, matches each file
 * to a row of the Client table, and checks every file by hashing its fields and comparing the
 * result with its lic.serialnumber entry. The results are kept in static tables keyed by client
 * uniqueid and shared by all callers: the raw properties, the per-name license objects with their
 * booking counters, and the ordered license names. The constructor loads everything once,
 * initClientLicenses reloads a single client, and the lookup and booking methods only work after
 * one of these has filled the tables. Failures are reported through the shared errCode and errMess
 * fields and a false or null return, or by a thrown Exception.
 */
package n4e.core.tool;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.list.List4DialogLicense;
import n4e.core.list.List4SysUser;
import n4e.core.system.SystemEnvironment;
import n4e.core.system.SystemService;

/****************************************************************************** 
 * @see		Tool4Dialogs
 ******************************************************************************/ 
public class Tool4DialogLicenses{

	
// application error codes 
	public static final int APPLICATION_ERROR = -1;
	/**
	 * Codes are negative so that the starting value 0 of errCode means no error.
	 */
	public static final int APPVERSION_ERROR = -2;
	public static final int CUSCOMP_ERROR = -3;
	public static final int SERIALNUMBER_ERROR = -4;
	public static final int VALIDE_ERROR = -5;
	public static final int  LICENSE_TIME_ERROR = -6;
	public static final int LICENSE_FILE_ERROR = -7;
	public static final int CLIENT_NAME_ERROR = -8;
	public static final int  LICENSE_AVAILABLE_ERROR = -9;
	
	/**
	 * Shared by every caller, and only initClientLicenses resets errCode to 0, so a code from an
	 * earlier failure can still be there.
	 */
	public static int errCode = 0;
	public static String errMess = "";

	/**
	 * Set by initLicenses, and set to false by initClientLicenses when a reloaded client fails its
	 * checks.
	 */
	private static boolean isvalid = false;
	public static boolean getIsvalid(){
		return isvalid;
	}
	/**
	 * Lets only the first constructor load the licenses; setting it to false makes the next
	 * constructor load them again.
	 */
	private static boolean isinitialised = false;
	public static void setIsInitialised(boolean input){ isinitialised = input;}
	
	
	/**
	 * Maps client uniqueid to the Properties read from that client's .lic file.
	 */
	private static Hashtable license_list = null;
	/**
	 * Maps client uniqueid to a Hashtable from license name to its List4DialogLicense.
	 */
	private static Hashtable client_lic_list = null;
	/**
	 * Maps client uniqueid to the license names in file order (lic1, lic2, ...).
	 */
	private static Hashtable client_lic_names = null;
	
// collected license definition text for the console output
	private static String log = "";
	
// return a list of client license names 
	public static ArrayList getLicNames(String clientuid){
		return (ArrayList)client_lic_names.get(clientuid);
	}

// return the user licenses with at one available license ready for booking
	public static Hashtable getLicNamesIfAvailable(String clientuid){
		// Values are a single space; only the keys matter. Only the configured account count is
		// tested here, not how many accounts are already booked.
		Hashtable result = new Hashtable();
		Hashtable lic_list = (Hashtable)client_lic_list.get(clientuid);
		Enumeration en = lic_list.keys();
		while(en.hasMoreElements()){
			String lic_name = (String)en.nextElement();
			List4DialogLicense l4l = (List4DialogLicense) lic_list.get(lic_name);
			if(l4l.getAccountLic()>0){
				result.put(lic_name," ");
			}
		}	
		return result;
	}

// return a list of license names without the license names in the input (in the format ",lic1,lic2,..,")
	public static Hashtable getLicNamesIfNotInList(String clientuid, String curr_lics){
		// Each name is wrapped in commas before the search so that it matches whole entries only,
		// e.g. for "A,B" the list becomes ",A,B,", so ",A," is found but ",AB," is not.
		curr_lics = ","+curr_lics+",";
		Hashtable result = new Hashtable();
		Hashtable lic_list = (Hashtable)client_lic_list.get(clientuid);
		Enumeration en = lic_list.keys();
		while(en.hasMoreElements()){
			String lic_name = (String)en.nextElement();
			String lic_name_search = ","+lic_name+",";
			if(curr_lics.indexOf(lic_name_search)<0)result.put(lic_name," ");
		}	
		return result;
	}

// return the number of license accounts for one group license
	public static int getAccountLic(String clientuid, String name){
		Hashtable lic_list = (Hashtable)client_lic_list.get(clientuid);
		List4DialogLicense l4l = (List4DialogLicense) lic_list.get(name);
		return l4l.getAccountLic();
	}
	
// return the number accounts of a group license used for booking	
	public static int getAccountLicUsed(String clientuid, String name){
		Hashtable lic_list = (Hashtable)client_lic_list.get(clientuid);
		List4DialogLicense l4l = (List4DialogLicense) lic_list.get(name);
		return l4l.getAccountLicUsed();
	}
	

	/**
	 * Static, so each new instance overwrites the file tool and database name used by every static
	 * method.
	 */
	private static Tool4File t4f;
	private static String dbname;
	
	public Tool4DialogLicenses(String dbname)throws Exception{
		t4f = new Tool4File();

		Tool4DialogLicenses.dbname = dbname;
		if(!isinitialised){
			isinitialised = true;
			initLicenses();
		}
	}

// initalise the global values for this class
	private static void initLicenses() throws Exception {
		
	// find all client license files
		license_list = new Hashtable();
		// Starts at the number of clients and drops by one for each matched file, so a count left
		// above zero means some client has no file.
		ArrayList client_list = getClientList(dbname);
		int clinet_count = client_list.size();
		// The file name is appended to this path without a separator, so the returned path has to
		// end with one.
		File genDir = new File(t4f.getFullPathToSystem("conf"));
		String[] files = genDir.list();
		if(files!=null && files.length>0){
			int len = files.length;
			for(int i = 0;i<len;i++){
				// Only names ending in ".lic" are read, in any letter case.
				if(files[i]!=null && files[i].length()>0 && files[i].toUpperCase().endsWith(".LIC")){
					StringTokenizer st = new StringTokenizer(files[i],"_");
					if(st.hasMoreTokens()){
						// The text before the first "_" is upper-cased and compared with the
						// clientid column, e.g. "demo_licenses.lic" gives "DEMO".
						String client_name =st.nextToken().toUpperCase();
						String client_uniqueid = getClientUniqueid(client_name,client_list);
						if(client_uniqueid==null){
							// One .lic file whose prefix matches no client aborts the whole load.
							throw new Exception("error license file ("+files[i]+") without client.");
						}else{
							clinet_count--;
							Properties licenses = new Properties();
							File licfile = new File(t4f.getFullPathToSystem("conf")+files[i]);
							if(!licfile.exists()){
								throw new Exception(t4f.getFullPathToSystem("conf")+"licenses.lic: file not avalible.");
							}
							licenses.load(new FileInputStream(licfile));
							license_list.put(client_uniqueid,licenses);
						}
					}
				}
			}
		}
		// E.g. 3 clients and 2 matching files leave a count of 1, which throws.
		if(clinet_count>0){
			throw new Exception("error clinet number: "+Integer.toString(clinet_count)+" without license file(s).");
		}	
		// The tables start empty here and are filled client by client by checkValidation.
		client_lic_list = new Hashtable();
		client_lic_names = new Hashtable();
		
		// Stops at the first client that fails; errCode and errMess name the failed check and the
		// client uid.
		if(!checkValidation()){
			isvalid = false;
			return;
		}
		isvalid = true;
	}

// init the global values for one single client
	public static void initClientLicenses(String client_name)throws Exception {
		// Cleared because checkClientValidation appends to it and it is printed at the end.
		log = "";
		errCode = 0;

		String filepath = t4f.getFullPathToSystem("conf");
		// The name is built from the lower-cased client name, e.g. "DEMO" gives
		// "demo_licenses.lic".
		String filename = client_name.toLowerCase()+"_licenses.lic";
		ArrayList client_list = getClientList(SystemService.getCoreDbname());
		String client_uniqueid = getClientUniqueid(client_name.toUpperCase(),client_list);
		if(client_uniqueid!=null){
			Properties licenses = new Properties();
			File  licfile = new File(filepath+filename);
			if(licfile.exists()){
				licenses.load(new FileInputStream(licfile));
				license_list.remove(client_uniqueid);
				license_list.put(client_uniqueid,licenses);
			}else{
				// When the file is missing, the properties loaded earlier stay in license_list and
				// are checked again below.
				errCode = LICENSE_FILE_ERROR;
				errMess = "the license file for the client "+client_name+" is not available.";
			}
		}else{
			errCode = CLIENT_NAME_ERROR;
			errMess = "the client with the name "+client_name+" is not available.";
		}
		if(client_uniqueid==null)return;
		// Old entries are removed first, so a check that fails before the tables are stored leaves
		// this client with no license tables.
		client_lic_list.remove(client_uniqueid);
		client_lic_names.remove(client_uniqueid);
		if(!checkClientValidation(client_uniqueid)){
			isvalid = false;
			return;
		}
		// The definition is printed only when every check passed.
		logLicenseDefinition(log);
	}

// return the uniqeid for a client
	private static String getClientUniqueid(String clinet_name, ArrayList client_list) throws Exception{
		int len = client_list.size();
		for(int ndx=0;ndx<len;ndx++){
			ArrayList line = (ArrayList) client_list.get(ndx);
			// Column 1 holds clientid and column 0 holds uniqueid, following the column order set
			// in getClientList; the match is exact and case-sensitive.
			if(((String)line.get(1)).equals(clinet_name)){
				return (String) line.get(0);
			}
		}
		return null;
	}

// check the global license data and store all info into the class variables
	private static boolean checkValidation() throws Exception {

		log = "";
		
	// check all clients
		Enumeration client_uid_list = license_list.keys();

		while(client_uid_list.hasMoreElements()){
			String client_uid = (String)client_uid_list.nextElement();

			if(!checkClientValidation(client_uid))return false;
		}
		logLicenseDefinition(log);
		return true;
	}

// check the license data for one client and store all info into the class variables
	private static boolean checkClientValidation(String client_uid) throws Exception{
	// string for the "print fingerprint pattern"
		String pattern4fingerprint = "";
		
		Properties licenses = (Properties) license_list.get(client_uid);
		// Application, version and customer company are required; the first one that is missing or
		// empty ends the check with its error code.
		String prop = licenses.getProperty("lic.application");
		if(prop!=null && prop.length()>0){
			pattern4fingerprint += prop;
			log += "- lic.application                        = "+prop+"\r\n";
		}else{
			errMess = "client uid: "+client_uid;
			errCode = APPLICATION_ERROR;
			return false;
		}

		prop = licenses.getProperty("lic.appversion");
		if(prop!=null && prop.length()>0){
			pattern4fingerprint += prop;
			log += "- lic.appversion                         = "+prop+"\r\n";
		}else{
			errMess = "client uid: "+client_uid;
			errCode = APPVERSION_ERROR;
			return false;
		}

		prop = licenses.getProperty("lic.customercompany");
		if(prop!=null && prop.length()>0){
			pattern4fingerprint += prop;
			log += "- lic.customercompany                    = "+prop+"\r\n";
		}else{
			errMess = "client uid: "+client_uid;
			errCode = CUSCOMP_ERROR;
			return false;
		}


	// get license definitions and the fingerprint
		Hashtable lic_list = new Hashtable();
		ArrayList lic_names = new ArrayList();
		String name = "", number="", from="", to="";
		int accountLic = 0;
		int ndx = 0;
		// Reads lic1, lic2, ... and stops at the first index without a name, so with lic1 and lic3
		// only lic1 is read.
		while(true){
			name = licenses.getProperty("lic"+Integer.toString((ndx+1))+".name");
			if(name==null) break;
			number = licenses.getProperty("lic"+Integer.toString((ndx+1))+".number");
			from = licenses.getProperty("lic"+Integer.toString((ndx+1))+".datefrom");
			to = licenses.getProperty("lic"+Integer.toString((ndx+1))+".dateto");
			// A missing number or date is appended as the text "null".
			pattern4fingerprint += name+number+from+to;
			// A missing or non-numeric count throws NumberFormatException out of the check.
			accountLic = Integer.parseInt(number);

			// One license outside its date range fails the whole client.
			if(!testLicDate(from,to)){
				errMess = "client uid: "+client_uid;
				errCode = LICENSE_TIME_ERROR;
				return false;
			}
			
			log += "- lic.name                               = "+name+"\r\n";
			log += "- lic.number                             = "+number+"\r\n";
			log += "- lic.datefrom                           = "+from+"\r\n";
			log += "- lic.dateto                             = "+to+"\r\n";
			List4DialogLicense l4l = new List4DialogLicense(name,accountLic,0,from,to);
			if(lic_list.containsKey(name)){
				throw new Exception("double license name defined: "+name);
			}
			lic_list.put(name,l4l);
			lic_names.add(name);
			ndx++;
		}
		// Stored before the serial number check, so a client that fails on its serial number or
		// digest still has its tables.
		client_lic_list.put(client_uid,lic_list);
		client_lic_names.put(client_uid,lic_names);
		String fingerprint = licenses.getProperty("lic.serialnumber");
		if(fingerprint!=null && fingerprint.length()>0){
			log += "- lic.serialnumber                       = "+fingerprint+"\r\n";
		}else{
			errMess = "client uid: "+client_uid;
			errCode = SERIALNUMBER_ERROR;
			return false;
		}
		
	// prepare fingerprint
		MessageDigest md = MessageDigest.getInstance("SHA");
		byte[] digest = md.digest(pattern4fingerprint.getBytes());
		String key = "";
		int len = digest.length;
		// Bytes are written in hex without zero padding, e.g. byte 0x0a gives "a", so the serial
		// number must be written the same way to match.
		for(int i=0;i<len;i++){
			key += Integer.toHexString(digest[i]&0xff);
		}

	// the fingerprint doesn't work
		if(!key.equals(fingerprint)){
			errMess = "client uid: "+client_uid;
			errCode = VALIDE_ERROR;
			return false;
		}

		return true;
	}
	
	/**
	 * The dates are compared as strings, so from and to have to use the same format as getDVDate;
	 * both bounds are inclusive.
	 */
	private static synchronized boolean testLicDate(String from, String to){
		Tool4Date t4d = new Tool4Date ();
		String date = t4d.getDVDate(new Date());
		if(date.compareTo(from)>=0 && date.compareTo(to)<=0){
			return true;
		}
		return false;
	}

// check date for all licenses for one client
	public static synchronized boolean testAllLicDate(String clientuid){
		// Only the date range is checked here, not the counts; errCode is set but errMess is not.
		Hashtable lic_list = (Hashtable)client_lic_list.get(clientuid);
		Enumeration lics = lic_list.keys();
		List4DialogLicense l4l;
		while(lics.hasMoreElements()){
			l4l = (List4DialogLicense) lic_list.get((String)lics.nextElement());
			if(!testLicDate(l4l.getLicDefFrom(),l4l.getLicDefTo())){
				errCode = LICENSE_TIME_ERROR;
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The star rows grow with the customer short name: 23 stars plus one per character, which
	 * equals the length of "* " plus the name plus " license definition *", e.g. 4 characters give
	 * 27.
	 */
	private static void logLicenseDefinition(String itemlog){
		Tool4String t4st = new Tool4String();
		
		// This local variable hides the static log field.
		String log = "";
		log += "***********************"+t4st.getChars("*",SystemEnvironment.getCustomerShortLow(SystemService.getBusinessSurroundings()).length())+"\r\n";
		log += "* "+SystemEnvironment.getCustomerShortLow(SystemService.getBusinessSurroundings())+" license definition *\r\n";
		log += "***********************"+t4st.getChars("*",SystemEnvironment.getCustomerShortLow(SystemService.getBusinessSurroundings()).length())+"\r\n";
		log += itemlog;
		log += "**************************\r\n";
		
		System.out.println(log);
		
	}

// book the licenses for one user and return the booked license names
	public static synchronized String bookLicenses(String clientuid, String lics2book) throws Exception{
		String result = "";
		Hashtable lic_list = (Hashtable)client_lic_list.get((clientuid));
		// Only an unknown client with a non-empty request throws.
		if(lic_list==null && lics2book!=null && lics2book.length()>0){
			throw new Exception("undefined usergroup license(s): "+lics2book);
		}
		
		// The request is checked in three passes (dates, free accounts, then booking), so nothing
		// is booked unless every license passes the first two.
		StringTokenizer st = new StringTokenizer(lics2book,",");
		String license;
		List4DialogLicense l4l;
		while(st.hasMoreTokens()){
			license = st.nextToken();
			l4l = (List4DialogLicense) lic_list.get(license);
			if(!testLicDate(l4l.getLicDefFrom(),l4l.getLicDefTo())){
				errCode = LICENSE_TIME_ERROR;
				return null;
			}
		}
		st = new StringTokenizer(lics2book,",");
		while(st.hasMoreTokens()){
			license = st.nextToken();
			l4l = (List4DialogLicense) lic_list.get(license);
			// A license with a count of 0 skips this check and is not booked or returned below. A
			// name listed twice, e.g. "A,A" with one free account, passes here but is booked only
			// once.
			if(l4l.getAccountLic()>0 && l4l.getAccountLicUsed()>=l4l.getAccountLic()){
				errCode = LICENSE_AVAILABLE_ERROR;
				return null;
			}
		}
		st = new StringTokenizer(lics2book,",");
		boolean first = true;
		while(st.hasMoreTokens()){
			license = st.nextToken();
			l4l = (List4DialogLicense) lic_list.get(license);
			if(l4l.getAccountLic()>0 && l4l.getAccountLicUsed()<l4l.getAccountLic()){
				l4l.setAccountLicUsedPlus();
				if(first){
					first = false;
					result += license;
				}else{
					result +=","+license;
				}
			}
		}
		return result;
	}

	public static synchronized void unbookLicenses(List4SysUser userobject) throws Exception{
	}

// return a list of all clients
	public static ArrayList getClientList(String coredbname) throws Exception {
		// Columns are read in the order uniqueid, clientid, name, city, which gives indexes 0 to 3
		// of each row list.
		if(coredbname==null) throw new Exception("no database name.");
		String query = "SELECT uniqueid,clientid,name,city FROM Client";

		DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(coredbname,null);
		dbRes.setDebug(SystemService.getDatabaseSQLResultSetDebug());
		ResultSet resultset = dbRes.getResultSet(query);
		
		ArrayList result = new ArrayList();
		while(resultset.next()) {
			String tuniqueid = resultset.getString("uniqueid");
			String tuniquename = resultset.getString("clientid");
			String tname = resultset.getString("name");
			String tcity = resultset.getString("city");
			ArrayList line = new ArrayList ();
			line.add(tuniqueid);
			line.add(tuniquename);
			line.add(tname);
			line.add(tcity);
			result.add(line);
		}
		dbRes.closeResultSet();
		return result;
	}
}
