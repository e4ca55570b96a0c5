/*
 * Moves key sets and their keywords between the database and XML files named KeySet_<name>.xml. On
 * export, a key set is read by its unique id and turned into an XML document with an inline DTD.
 * Its keywords are loaded sorted by name and spliced in through the @keyword@ placeholder, and the
 * result is written to the system data directory or to a caller-given path. On import, files are
 * handed to ImportKeySet, either by scanning the data directory or by rebuilding the file name
 * from a key set name. Every public method reports through the shared errCode, errMess and success
 * fields instead of return values, so callers must check success after each call.
 */
package n4e.core.tool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.dbaccess.DbAccessReadKeySet;
import n4e.core.dbaccess.DbAccessReadKeyWord;
import n4e.core.saxparser.ImportKeySet;
import n4e.core.system.GlobalsDialog;

public class Tool4KeySetImportExport {

	/**
	 * Negative values mark failures: -2, -4, -6, -7, -8, -10, -12 and -13 are set here, and other
	 * codes are copied from ImportKeySet. 0 is the neutral state.
	 */
	public int     errCode    = 0;
	public String  errMess    = "";
	/**
	 * Grows only in importAllKeySets, which appends each message from an errCode -3000 failure
	 * followed by "<BR>" and then carries on with the next key set.
	 */
	public String  errMessLog = "";

	/**
	 * Set to false by whichever method fails; the loops in exportAllKeySets and importAllKeySets
	 * read it after each item to decide whether to stop.
	 */
	public boolean success    = true;

	/**
	 * Stays null with the no-argument constructor, which makes saveKeySetFile write into the
	 * system data directory instead.
	 */
	private String full_path  = null;

	private Tool4String   t4st = new Tool4String();
	private Tool4Dialog t4dialog = new Tool4Dialog(null);
	private Tool4File t4f      = new Tool4File();


	public Tool4KeySetImportExport() throws Exception {
	}


	/**
	 * saveKeySetFile appends the file name directly to this string, so it must end with a path
	 * separator to name a directory; "/tmp/" gives "/tmp/KeySet_Colors.xml", while "/tmp" gives
	 * "/tmpKeySet_Colors.xml".
	 */
	public Tool4KeySetImportExport(String full_path) throws Exception {

		// exports to given directory
		this.full_path = full_path;
	}


	/**
	 * Exports every key set in the core tables and returns one "name|description" summary per key
	 * set written. Empty or null summaries are left out, and the loop stops at the first failed
	 * export, so on failure the list holds only the key sets done before it.
	 */
	public ArrayList exportAllKeySets() throws Exception {

		DatabaseDatasetLoader dsl     = new DatabaseDatasetLoader();
		ArrayList             ksklist = dsl.getDataSetRead(GlobalsDialog.sysUser,
																									  "KeySet",
																										null,
																										null,
																										null,
																										null,
																										null,
																										"core");
		ArrayList             result  = new ArrayList();
		int                   listlen = ksklist.size();
		DbAccessReadKeySet    ks      = null;
		String                ksdata  = null;

		for (int ndx=0; ndx<listlen; ndx++) {
			ks = (DbAccessReadKeySet)ksklist.get(ndx);

			// exportKeySet writes the file as a side effect; only the summary line comes back
			// here.
			ksdata = exportKeySet(ks.getUniqueid());
			if ((ksdata != null) &&
				  (ksdata.length() > 0)) {
				result.add(ksdata);
			}

			// exportKeySet sets success to false on failure, which ends the whole export early.
			if (!this.success) break;
		}

		return result;
	}


	/**
	 * Loads one key set with all its fields and builds the XML header and KeySet element, then
	 * appends one KeyWord element per keyword. It saves the file and returns the unescaped
	 * "name|description" pair. A null or empty id gives -2, and a key set that cannot be read
	 * gives -4; both return null and write no file.
	 */
	public String exportKeySet(String keysetuniqueid) throws Exception {

		if ((keysetuniqueid == null) ||
			  (keysetuniqueid.length() == 0)) {
			this.errCode = -2;
			this.errMess = "Tool4KeySetImportExport.exportKeySet: " +
						         "keyset uniqueid has no value.";
			this.success = false;

			return null;
		}

		String resultlist = "";

		DbAccessReadKeySet ks = new DbAccessReadKeySet(GlobalsDialog.sysUser,
																									 keysetuniqueid,
																									 "all",
																									 null,
																									 null);

		// A negative errCode from the reader means no key set was found for this id.
		if (ks.errCode>=0) {

			String name  = null;
			String kwlisting = null;
			// Every text value goes through replaceCharsWithXML before it is placed inside a
			// double-quoted attribute; only showatclients is a number and is converted directly.
			String xmllisting = getXMLListing(this.t4st.replaceCharsWithXML(keysetuniqueid),
					                              this.t4st.replaceCharsWithXML(ks.getName()),
							                          this.t4st.replaceCharsWithXML(ks.getDescription()),
							                          this.t4st.replaceCharsWithXML(ks.getDescription2()),
							                          this.t4st.replaceCharsWithXML(ks.getDescription3()),
							                          this.t4st.replaceCharsWithXML(ks.getDescription4()),
							                          this.t4st.replaceCharsWithXML(ks.getDescription5()),
							                          Integer.toString(ks.getShowatclients()),
							                          this.t4st.replaceCharsWithXML(ks.getLabel1()),
							                          this.t4st.replaceCharsWithXML(ks.getLabel2()),
							                          this.t4st.replaceCharsWithXML(ks.getLabel3()),
							                          this.t4st.replaceCharsWithXML(ks.getLabel4()),
							                          this.t4st.replaceCharsWithXML(ks.getLabel5()),
							                          this.t4st.replaceCharsWithXML(ks.getExplanation1()),
							                          this.t4st.replaceCharsWithXML(ks.getExplanation2()),
							                          this.t4st.replaceCharsWithXML(ks.getExplanation3()),
							                          this.t4st.replaceCharsWithXML(ks.getExplanation4()),
							                          this.t4st.replaceCharsWithXML(ks.getExplanation5()));
			// Built from the raw getters rather than the escaped values, so this summary may
			// contain characters that are not valid in XML.
			resultlist = ks.getName() + "|" + ks.getDescription();

			DatabaseDatasetLoader dsl     = new DatabaseDatasetLoader();
			// The filter picks this key set's keywords and sorts them by name. Single quotes in
			// the id are doubled so the id stays inside the SQL literal: an id of a'b becomes
			// idkeyset='a''b'.
			ArrayList             result2 = dsl.getDataSetRead(GlobalsDialog.sysUser,
																									   "KeyWord",
																										 "all",
																										 null,
																										 null,
																										 "idkeyset='"+keysetuniqueid.replace("'", "''")+"'",
																										 "name",
																										 "core");
			int                   rs2len  = result2.size();
			DbAccessReadKeyWord   kw      = null;

			for (int ndx = 0; ndx<rs2len; ndx++) {
			  kw      = (DbAccessReadKeyWord)result2.get(ndx);

        // For this one key set id, only the first character of each keyword name is exported, and
        // it is converted by changeCharacterCodeToXML rather than replaceCharsWithXML. This branch
        // needs names at least one character long, because substring(0,1) fails on an empty
        // string.
        if (keysetuniqueid.equals("6b3aa12e:1271eb2d2fa:-8000")) {
          // only the first character of the name is exported
          String firstChar = kw.getName().substring(0,1);
          firstChar = this.t4dialog.changeCharacterCodeToXML(firstChar);
          name = firstChar;
        }
        else {
          name = this.t4st.replaceCharsWithXML(kw.getName());
        }

			  kwlisting = getXMLKeyWord(this.t4st.replaceCharsWithXML(kw.getUniqueid()),
						                      this.t4st.replaceCharsWithXML((kw.getClient() == null)?"":kw.getClient()),
						                      name,
						                      this.t4st.replaceCharsWithXML(kw.getName2()),
						                      this.t4st.replaceCharsWithXML(kw.getName3()),
						                      this.t4st.replaceCharsWithXML(kw.getName4()),
						                      this.t4st.replaceCharsWithXML(kw.getName5()),
						                      this.t4st.replaceCharsWithXML(kw.getDescription()),
						                      this.t4st.replaceCharsWithXML(kw.getDescription2()),
						                      this.t4st.replaceCharsWithXML(kw.getDescription3()),
						                      this.t4st.replaceCharsWithXML(kw.getDescription4()),
						                      this.t4st.replaceCharsWithXML(kw.getDescription5()),
						                      this.t4st.replaceCharsWithXML(kw.getParameter1()),
						                      this.t4st.replaceCharsWithXML(kw.getParameter2()),
						                      this.t4st.replaceCharsWithXML(kw.getParameter3()),
						                      this.t4st.replaceCharsWithXML(kw.getParameter4()),
						                      this.t4st.replaceCharsWithXML(kw.getParameter5()),
						                      Integer.toString(kw.getCandelete()),
						                      Integer.toString(kw.getCanchangename()));

			  // Each keyword listing is inserted at the @keyword@ placeholder that getXMLListing
			  // puts between the opening and closing KeySet tags.
			  xmllisting = this.t4st.preInsertString(xmllisting,
				                                       "@keyword@",
				                                       kwlisting);
			}

			// Removes the placeholder once all keywords are in, so a key set with no keywords
			// gives an empty KeySet element.
			xmllisting = this.t4st.replaceString(xmllisting,
			                                     "@keyword@",
			                                     "");

			// The file name uses the unescaped key set name, the same one importKeySet uses to
			// find the file again.
			saveKeySetFile(ks.getName(),
						         xmllisting);
		}

		else {
			this.errCode = -4;
			this.errMess = "Tool4KeySetImportExport.exportKeySet: " +
						         "no keyset found with uniqueid: " + keysetuniqueid + ".";
			this.success = false;

			return null;
		}

		return resultlist;
	}


	/**
	 * Imports every file in the system data directory whose name starts with KeySet_ and ends in
	 * .xml or .XML, passing idclient to each ImportKeySet. It returns the key set names taken from
	 * the file names, in directory-listing order. Any failure returns null and discards that list,
	 * even for files already imported.
	 */
	public ArrayList importAllKeySetFiles(String idclient) throws Exception {

		this.success = true;

		ArrayList               protocol = new ArrayList();
		String[]                files    = null;
		File                    genDir   = null;
		int                     len      = 0;
		ImportKeySet            iks      = null;

		try {
			genDir  = new File(this.t4f.getFullPathToSystem("data"));
			// File.list returns null when the path is not a readable directory, and that case
			// falls into the -8 branch just like an empty directory.
			files   = genDir.list();

			if ((files != null) &&
			    (files.length > 0)) {
			  len = files.length;

			  for (int i=0; i<len; i++) {

			  	if ((files[i] == null) ||
		        	(files[i].length() <= 0)) {
			  		this.errCode = -7;
			  		this.errMess = "bad filename of file in ../temp avalible.";
			  		this.success = false;

			  		return null;
			  	}

	        // The match is case sensitive, so KeySet_a.Xml or keyset_a.xml are skipped without
	        // error.
	        if ((!files[i].startsWith("KeySet_")) ||
	        	  ((!files[i].endsWith(".xml")) &&
	        		 (!files[i].endsWith(".XML")))) {
	        	// skip files that are not KeySet files
	        	continue;
	        }

	        // get name of KeySet
	        protocol.add(this.t4st.replaceString(this.t4st.replaceString(this.t4st.replaceString(files[i],
	        		                                                     "KeySet_",
	        		                                                     ""),
	        		                               ".xml",
	        		                               ""),
	        		                               ".XML",
	        		                               ""));

	        // import file
	        iks = new ImportKeySet(GlobalsDialog.sysUser,
                               idclient);

	        if (!iks.success) {
	        	this.errCode = -6;
	        	this.errMess = "instantiation of object ImportKeySet without success." +
	        			           " (errCode: " + iks.errCode +
	        			           " errMess: " + iks.errMess + ")";
	        	this.success = false;

	      	  return null;
	        }

	        // get dataset for data from imported file
		      iks.parseDocument(this.t4f.getFullPathToSystem("data"),
		      		              files[i]);

		      // The parser's own code and message are copied through unchanged, so callers see
		      // ImportKeySet error codes here as well as this class's own codes.
		      if (!iks.success) {
		      	this.errCode = iks.errCode;
		      	this.errMess = iks.errMess;
		      	this.success = false;

		      	return null;
		      }

	      }
			}
			else {
      	this.errCode = -8;
      	this.errMess = "no files in ../temp avalible.";
      	this.success = false;

      	return null;
			}
		}
		catch (Exception ex) {
			// Prints the call stack and rethrows the exception wrapped, so the caller still gets
			// it after the print.
			System.out.println(Tool4Throwable.getCallStackOut(ex));

			throw new Exception(ex);
		}

		return protocol;
	}


	/**
	 * Re-imports every key set listed in the core tables, sorted by name, from its
	 * KeySet_<name>.xml file. A failure with errCode -3000 is logged into errMessLog, the fields
	 * are reset, and the loop goes on. Any other failure stops the loop and leaves its code,
	 * message and success false for the caller.
	 */
	public void importAllKeySets() throws Exception {

		this.success = true;

		try {

			DatabaseDatasetLoader dsl     = new DatabaseDatasetLoader();
			ArrayList             result  = dsl.getDataSetRead(GlobalsDialog.sysUser,
																									   "KeySet",
																										 "name",
																										 null,
																										 null,
																										 null,
																										 null,
																										 "core");
			int                   rs2len  = result.size();
			DbAccessReadKeySet    ks      = null;

			for (int ndx = 0; ndx<rs2len; ndx++) {
			  ks      = (DbAccessReadKeySet)result.get(ndx);

			  importKeySet(ks.getUniqueid(),
			  		         ks.getName());

			  // Ordering matters: the break must come before success is reset below, or a fatal
			  // error would be hidden.
			  if ((this.success == false) &&
			  		(this.errCode  != -3000)) break;

			  // Example: if key sets A and B both fail with -3000, errMessLog ends up as
			  // "msgA<BR>msgB<BR>" while errCode and errMess are back at 0 and "".
			  if ((this.success == false) &&
			      (this.errCode  == -3000)) {
			    this.errMessLog += this.errMess + "<BR>";
			    this.errCode     = 0;
			    this.errMess     = "";
			  }

			  // Resets the status for the next key set, so one tolerated failure does not count
			  // against the next.
			  this.success = true;
			}

		}

		catch (Exception ex) {

			throw new Exception(ex);
		}
	}


	/**
	 * Imports one key set from its XML file in the system data directory. When name is null, the
	 * name is read from the database first, using only the name field. The ImportKeySet is created
	 * with a null client id, unlike importAllKeySetFiles, which passes one in. Success is set to
	 * true only once parsing has succeeded.
	 */
	public void importKeySet(String keysetuniqueid,
			                     String name) throws Exception {

		if ((keysetuniqueid == null) ||
			  (keysetuniqueid.length() == 0)) {
			this.errCode = -10;
			this.errMess = "Tool4KeySetImportExport.importKeySet: " +
						         "keyset uniqueid has no value.";
			this.success = false;

			return;
		}

		try {

			if (name == null) {

				DbAccessReadKeySet ks = new DbAccessReadKeySet(GlobalsDialog.sysUser,
																											 keysetuniqueid,
																											 "name",
																											 null,
																											 null);

				// The name is taken only when the lookup succeeded; otherwise it stays null and
				// the check below reports -12.
				if (ks.errCode>=0) {
					name = ks.getName();
				}

				if ((name == null) ||
					  (name.length() == 0)) {
					this.errCode = -12;
					this.errMess = "Tool4KeySetImportExport.importKeySet: " +
								         "no keyset fond in database.";
					this.success = false;

					return;
				}
			}

			// Must match the name saveKeySetFile writes, "KeySet_" + name + ".xml", or the parser
			// is pointed at a file that was never exported.
			String filename     = "KeySet_" + name + ".xml";
			String xmlpath      = this.t4f.getFullPathToSystem("data");

      ImportKeySet iks = new ImportKeySet(GlobalsDialog.sysUser,
                                          null);

      if (!iks.success) {
        this.errCode = -13;
        this.errMess = "instantiation of object ImportKeySet without success." +
                        "\r\n\r\n" +
                        Integer.toString(iks.errCode) + "\r\n" +
                        iks.errMess;
        this.success = false;

        return;
      }

      iks.parseDocument(xmlpath,
                        filename);

      if (!iks.success) {
        this.errCode = iks.errCode;
        this.errMess = iks.errMess;
        this.success = false;

        return;
      }

		}
		catch (Exception ex) {
			System.out.println(Tool4Throwable.getCallStackOut(ex));

			throw new Exception(ex);
		}

    this.success = true;
		return;
	}


  private String getXMLListing(String uniqueid,
  		                         String name,
  		                         String description,
  		                         String description2,
  		                         String description3,
  		                         String description4,
  		                         String description5,
  		                         String showatclients,
  		                         String label1,
  		                         String label2,
  		                         String label3,
  		                         String label4,
  		                         String label5,
  		                         String explanation1,
  		                         String explanation2,
  		                         String explanation3,
  		                         String explanation4,
  		                         String explanation5) throws Exception {
  	String listing = "";

  	// The DTD below declares every attribute #REQUIRED, so missing core values stop the export
  	// with an exception instead of producing an attribute with no usable value.
  	if (uniqueid == null)       throw new Exception("KeySet export without uniqueid.");
  	if (name == null)           throw new Exception("KeySet export without name.");
  	if (description == null)    throw new Exception("KeySet export without description.");
  	if (showatclients == null)  throw new Exception("KeySet export without showatclients.");

  	// Optional labels and explanations become empty strings, so their attributes are still present
  	// as the DTD requires.
  	if (label1 == null)         label1  = "";
  	if (label2 == null)         label2  = "";
  	if (label3 == null)         label3  = "";
  	if (label4 == null)         label4  = "";
  	if (label5 == null)         label5  = "";
  	if (explanation1 == null)   explanation1  = "";
  	if (explanation2 == null)   explanation2  = "";
  	if (explanation3 == null)   explanation3  = "";
  	if (explanation4 == null)   explanation4  = "";
  	if (explanation5 == null)   explanation5  = "";

		listing += "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\r\n";
		// The name is already escaped, but a name containing "--" would still break this XML
		// comment.
		listing += "<!-- export of key set: " + name + " -->\r\n";
		listing += "<!DOCTYPE KeySet [\r\n";
		listing += "  <!ELEMENT KeySet ANY>\r\n";
		listing += "  <!ATTLIST KeySet uniqueid CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet name CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet description CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet description2 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet description3 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet description4 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet description5 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet showatclients CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet label1 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet label2 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet label3 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet label4 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet label5 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet explanation1 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet explanation2 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet explanation3 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet explanation4 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeySet explanation5 CDATA #REQUIRED>\r\n";
		// The version attribute carries GlobalsDialog.version, so the exported file records the
		// running program version; the other key set fields come from the database.
		listing += "  <!ATTLIST KeySet version CDATA #REQUIRED>\r\n";

		// KeyWord is declared as #PCDATA, yet getXMLKeyWord writes each keyword as an empty
		// element with all its data in attributes.
		listing += "  <!ELEMENT KeyWord (#PCDATA)>\r\n";
		listing += "  <!ATTLIST KeyWord uniqueid CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord idclient CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord name CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord name2 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord name3 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord name4 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord name5 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord canchangename CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord description CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord description2 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord description3 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord description4 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord description5 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord parameter1 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord parameter2 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord parameter3 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord parameter4 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord parameter5 CDATA #REQUIRED>\r\n";
		listing += "  <!ATTLIST KeyWord candelete CDATA #REQUIRED>\r\n";

		listing += "]>\r\n";

		listing += "<KeySet uniqueid=\"" + uniqueid                         + "\" " +
			                "name=\""     + name                              + "\" " +
			                "description=\"" + description                    + "\" " +
			                "description2=\"" + description2                  + "\" " +
			                "description3=\"" + description3                  + "\" " +
			                "description4=\"" + description4                  + "\" " +
			                "description5=\"" + description5                  + "\" " +
			                "showatclients=\"" + showatclients                + "\" " +
			                "label1=\"" + label1                              + "\" " +
			                "label2=\"" + label2                              + "\" " +
			                "label3=\"" + label3                              + "\" " +
			                "label4=\"" + label4                              + "\" " +
			                "label5=\"" + label5                              + "\" " +
			                "explanation1=\"" + explanation1                  + "\" " +
			                "explanation2=\"" + explanation2                  + "\" " +
			                "explanation3=\"" + explanation3                  + "\" " +
			                "explanation4=\"" + explanation4                  + "\" " +
			                "explanation5=\"" + explanation5                  + "\" " +
			                "version=\"" + GlobalsDialog.version              + "\"" +
			                ">\r\n";

		// Placeholder that exportKeySet fills with keyword listings and then removes; if it is
		// renamed, the preInsertString and replaceString calls there must change with it.
		listing += "@keyword@";

		listing += "</KeySet>\r\n";

		return listing;
	}


  /**
   * Renders one keyword as a self-closing KeyWord element, indented two spaces and ending in CRLF,
   * so several listings stack line by line inside the KeySet element.
   */
  private String getXMLKeyWord(String uniqueid,
                               String idclient,
                               String name,
                               String name2,
                               String name3,
                               String name4,
                               String name5,
                               String description,
                               String description2,
                               String description3,
                               String description4,
                               String description5,
                               String parameter1,
                               String parameter2,
                               String parameter3,
                               String parameter4,
                               String parameter5,
                               String candelete,
                               String canchangename) throws Exception {
	  String listing = "";
  	// The same #REQUIRED rule as getXMLListing applies: these five values must be non-null, or the
  	// export of the whole key set stops with an exception.
  	if (uniqueid == null)    throw new Exception("KeyWord export without uniqueid.");
  	if (idclient == null)    throw new Exception("KeyWord export without idclient.");
  	if (name == null)        throw new Exception("KeyWord export without name.");
  	if (description == null) throw new Exception("KeyWord export without description.");
  	if (candelete == null)   throw new Exception("KeyWord export without candelete.");

  	// Only the parameters are defaulted to empty strings; the name2 to name5 and description2 to
  	// description5 values are written as passed.
  	if (parameter1 == null)     parameter1  = "";
  	if (parameter2 == null)     parameter2  = "";
  	if (parameter3 == null)     parameter3  = "";
  	if (parameter4 == null)     parameter4  = "";
  	if (parameter5 == null)     parameter5  = "";

		listing += "  <KeyWord uniqueid=\"" + uniqueid                          + "\" " +
			                "idclient=\""   + idclient                          + "\" " +
			                "name=\""       + name                              + "\" " +
			                "name2=\""      + name2                             + "\" " +
			                "name3=\""      + name3                             + "\" " +
			                "name4=\""      + name4                             + "\" " +
			                "name5=\""      + name5                             + "\" " +
			                "description=\"" + description                      + "\" " +
			                "description2=\"" + description2                    + "\" " +
			                "description3=\"" + description3                    + "\" " +
			                "description4=\"" + description4                    + "\" " +
			                "description5=\"" + description5                    + "\" " +
			                "parameter1=\"" + parameter1                        + "\" " +
			                "parameter2=\"" + parameter2                        + "\" " +
			                "parameter3=\"" + parameter3                        + "\" " +
			                "parameter4=\"" + parameter4                        + "\" " +
			                "parameter5=\"" + parameter5                        + "\" " +
			                "candelete=\""  + candelete                         + "\" " +
			                "canchangename=\"" + canchangename                  + "\"" +
			                "/>\r\n";

		return listing;
	}


  /**
   * Writes the finished listing to KeySet_<keysetname>.xml, either in full_path or, when that is
   * null, in the system data directory. Any existing file of that name is deleted first and then
   * written again.
   */
  private void saveKeySetFile(String keysetname,
  		                        String listing) throws Exception {
		String filename = "KeySet_" + keysetname + ".xml";
		String xmlpath = null;

		if (full_path == null) {
  		xmlpath = this.t4f.getFullPathToSystem("data") + filename;

		}
		else {
  		xmlpath = this.full_path + filename;
		}

		File f  = new File(xmlpath);

		// The delete result is not checked; the FileWriter below truncates an existing file
		// anyway.
		if (f.exists()) f.delete();

		// FileWriter uses the platform default character encoding, while the header declares
		// ISO-8859-1, so characters not escaped by the callers are written in that default
		// encoding.
		BufferedWriter file = new BufferedWriter(new FileWriter(f));

		try {
		file.write(listing);
		// Adds one platform line separator after the closing KeySet tag, which already ends in
		// CRLF.
		file.newLine();

		file.flush();
		} finally {
		file.close();
		}
	}


}
