package n4e.core.saxparser;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import n4e.core.database.DbAccess;
import n4e.core.dbaccess.DbAccessKeySet;
import n4e.core.dbaccess.DbAccessKeyWord;
import n4e.core.list.List4SysUser;

/**
 * Reads a key set file KeySet_&lt;name&gt;.xml, as Tool4KeySetImportExport writes it, and writes
 * the key set and its key words into the database: a record with the uniqueid of the file is
 * updated, a missing one is inserted. Key words of the set that are not in the file stay.
 * A new instance is made for each file; the result is in success, errCode and errMess.
 */
public class ImportKeySet {

	/** errCode: there is no import file for this key set */
	private static final int NO_FILE = -3000;
	/** errCode: no SAX parser */
	private static final int NO_PARSER = -3001;
	/** errCode: the file is no valid key set file */
	private static final int BAD_FILE = -3002;
	/** errCode: the database failed with an exception */
	private static final int DB_FAILURE = -3003;

	private static final String[] KEYSET_FIELDS = { "name", "description", "description2", "description3",
			"description4", "description5", "showatclients", "label1", "label2", "label3", "label4", "label5",
			"explanation1", "explanation2", "explanation3", "explanation4", "explanation5" };

	private static final String[] KEYWORD_FIELDS = { "name", "name2", "name3", "name4", "name5", "description",
			"description2", "description3", "description4", "description5", "parameter1", "parameter2",
			"parameter3", "parameter4", "parameter5", "candelete", "canchangename" };

	/** true when everything worked */
	public boolean success = true;
	/** 0, or the negative code of the failure: -3000 no import file, or a code of the database classes */
	public int errCode = 0;
	public String errMess = "";

	private final List4SysUser sysUser;
	/** the client of the imported key words; null: the one in the file */
	private final String idclient;
	private SAXParser parser;

	/**
	 * @param sysUser	the user who imports; his client owns the key set
	 * @param idclient	the client of the imported key words, null for the client in the file
	 */
	public ImportKeySet(List4SysUser sysUser, String idclient) {
		this.sysUser = sysUser;
		this.idclient = idclient;
		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
		} catch (Exception ex) {
			fail(NO_PARSER, "ImportKeySet: no SAX parser: " + ex.getMessage());
		}
	}

	/**
	 * Imports the file.
	 * @param path		the folder, ending with a separator
	 * @param filename	the file name, e.g. KeySet_colors.xml
	 */
	public void parseDocument(String path, String filename) throws Exception {
		File file = new File(path + filename);
		if (!file.isFile()) {
			fail(NO_FILE, "ImportKeySet: no import file " + file.getPath() + ".");
			return;
		}
		try {
			parser.parse(file, new Handler());
		} catch (SAXException ex) {
			// a failure of the database is already in errCode and errMess
			if (success) fail(BAD_FILE, "ImportKeySet: " + file.getPath() + " is no key set file: " + ex.getMessage());
		}
	}

	private void fail(int code, String text) {
		success = false;
		errCode = code;
		errMess = text;
	}

	/** writes each element into the database as soon as it is read */
	private class Handler extends DefaultHandler {

		/** uniqueid of the key set read last */
		private String keySetUid = null;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			try {
				if (qName.equals("KeySet")) {
					keySetUid = attributes.getValue("uniqueid");
					DbAccessKeySet keyset = new DbAccessKeySet(sysUser, keySetUid, "all", null, null);
					prepare(keyset, keySetUid);
					// in its own transaction: the key words load the key set from the database
					put(keyset, KEYSET_FIELDS, attributes);
				} else if (qName.equals("KeyWord")) {
					String uid = attributes.getValue("uniqueid");
					DbAccessKeyWord keyword = new DbAccessKeyWord(sysUser, uid, "all", null, null);
					prepare(keyword, uid);
					keyword.setFieldAsString("idkeyset", keySetUid);
					if (keyword.getMyDbAccessKeySet() == null) stop(keyword);
					String client = idclient != null ? idclient : attributes.getValue("idclient");
					if (client == null || client.length() == 0) client = sysUser.getClientUniqueid();
					keyword.setFieldAsString("client", client);
					put(keyword, KEYWORD_FIELDS, attributes);
				}
			} catch (SAXException ex) {
				throw ex;
			} catch (Exception ex) {
				fail(DB_FAILURE, "ImportKeySet: " + ex);
				throw new SAXException(ex);
			}
		}

		/** a loaded record (errCode 0) is updated, a missing one (-17) is inserted with the uniqueid of the file */
		private void prepare(DbAccess record, String uid) throws SAXException {
			if (record.errCode == -17) record.setUniqueid(uid);
			else if (record.errCode != 0) stop(record);
		}

		/** sets the fields to the values of the file and writes the record in its own transaction */
		private void put(DbAccess record, String[] fields, Attributes attributes) throws Exception {
			for (String field : fields) record.setFieldAsString(field, attributes.getValue(field));
			if (!record.putToSink(null)) stop(record);
		}

		private void stop(DbAccess record) throws SAXException {
			fail(record.errCode, record.errMess);
			throw new SAXException(record.errMess);
		}
	}
}
