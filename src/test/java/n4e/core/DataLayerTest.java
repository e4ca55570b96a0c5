/*
 * Runs the DbAccess record classes against a live core database. The tests cover loading by
 * uniqueid or condition, insert, update and delete through putToSink and deleteInSink, the field
 * checks, yes/no and blob fields, and the lists of DatabaseDatasetLoader. Each test reads the
 * outcome from the record's errCode and errMess and from the private sql, row, column and count
 * helpers, each of which takes and gives back a pooled connection of its own. Several tests
 * compare the session count before and after repeated failing calls, to check that every path
 * gives its connection back to the pool.
 */
package n4e.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.dbaccess.DbAccessCheckForm;
import n4e.core.dbaccess.DbAccessCheckKeySet;
import n4e.core.dbaccess.DbAccessCheckKeyWord;
import n4e.core.dbaccess.DbAccessForm;
import n4e.core.dbaccess.DbAccessKeySet;
import n4e.core.dbaccess.DbAccessKeyWord;
import n4e.core.dbaccess.DbAccessReadKeySet;
import n4e.core.dbaccess.DbAccessReadKeyWord;
import n4e.core.list.List4SysUser;
import n4e.core.system.GlobalsDialog;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4File;

/**
 * The data layer of issue 3: load, insert, update, delete, checks, fields and lists through the
 * DbAccess classes, then the rules they rest on. Each test starts on empty tables of the core
 * database in the test working directory.
 */
public class DataLayerTest {

	/** the desktop user of GlobalsDialog, language en, client core */
	private List4SysUser user;

	@Before
	public void setUp() throws Exception {
		SwingHarness.writeConfig();
		// GlobalsDialog is built with no owner only after the config is written. user is read from
		// its static sysUser afterwards, so this order is needed.
		new GlobalsDialog(null, "core");
		user = GlobalsDialog.sysUser;
		SwingHarness.resetDatabase();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void loadByUniqueidNoneFoundAndNothingGiven() throws Exception {
		String uid = keySet("colours", "the colours");
		DbAccessKeySet ks = new DbAccessKeySet(user, uid, "all", null, null);
		assertEquals(0, ks.errCode);
		assertEquals(uid, ks.getUniqueid());
		assertEquals("colours", ks.getName());
		assertEquals("the colours", ks.getDescription());

		// An unknown uniqueid gives -17 and the text of msg0002 with @T filled by KeySet.
		DbAccessKeySet none = new DbAccessKeySet(user, "no such uid", "all", null, null);
		assertEquals(-17, none.errCode);
		assertEquals("no (unique) data found in table KeySet.", none.errMess);

		// With neither uniqueid nor condition nothing is loaded (-19). The empty record can still
		// be filled and inserted, and the count of 2 includes colours from above.
		DbAccessKeySet fresh = new DbAccessKeySet(user, null, "all", null, null);
		assertEquals(-19, fresh.errCode);
		assertEquals("no uniqueid and no selection given in table KeySet, no data loaded.", fresh.errMess);
		fresh.setName("shapes");
		assertTrue(fresh.putToSink(null));
		assertEquals(100, fresh.errCode);
		assertEquals(2, count("KeySet", null));
	}

	@Test
	public void insertGivesUniqueidVersionCreatedCreatorAndClient() throws Exception {
		// The milliseconds before the insert and after it bound the created stamp.
		long before = System.currentTimeMillis();
		DbAccessKeySet ks = new DbAccessKeySet(user);
		ks.setName("colours");
		ks.setDescription("it's red");
		assertTrue(ks.putToSink(null));
		assertEquals(100, ks.errCode);
		assertEquals("data inserted.", ks.errMess);
		assertNotNull(ks.getUniqueid());
		assertEquals(0, ks.getVersion());
		assertTrue(ks.getCreated().getTime() >= before && ks.getCreated().getTime() <= System.currentTimeMillis());
		// The getter gives the system's user name. The creator column checked below holds the
		// user's uniqueid instead.
		assertEquals(System.getProperty("user.name"), ks.getCreator());
		assertEquals("core", ks.getClient());

		// The row is expected with version as a long 0, created as its millisecond number, and
		// changed still null after an insert. The quote in "it's red" is stored as written.
		assertEquals(Arrays.asList(0L, ks.getCreated().getTime(), user.getUserUniqueid(), "core", "colours", "it's red", null),
				row("SELECT version,created,creator,client,name,description,changed FROM KeySet WHERE uniqueid=?", ks.getUniqueid()));

		DbAccessKeySet second = new DbAccessKeySet(user);
		second.setName("shapes");
		assertTrue(second.putToSink(null));
		assertNotEquals(ks.getUniqueid(), second.getUniqueid());
	}

	@Test
	public void updateWritesOnlyChangedFieldsAndCountsTheVersion() throws Exception {
		String uid = keySet("colours", "old");
		DbAccessKeySet ks = new DbAccessKeySet(user, uid, "all", null, null);
		// written by someone else after the load: a field the user did not change stays as it is
		sql("UPDATE KeySet SET label1='by another' WHERE uniqueid='" + uid + "'");
		ks.setDescription("new");
		long before = System.currentTimeMillis();
		assertTrue(ks.putToSink(null));
		// 100 marks an insert, 101 an update and 102 a delete, as the tests of this class read
		// them.
		assertEquals(101, ks.errCode);
		assertEquals("data updated.", ks.errMess);
		assertEquals(1, ks.getVersion());
		assertTrue(ks.getChanged().getTime() >= before);
		assertEquals(user.getUserUniqueid(), ks.getChangedfrom());

		// The version goes from 0 to 1, and changed and changedfrom are stored as the getters give
		// them.
		assertEquals(Arrays.asList(1L, ks.getChanged().getTime(), user.getUserUniqueid(), "colours", "new", "by another"),
				row("SELECT version,changed,changedfrom,name,description,label1 FROM KeySet WHERE uniqueid=?", uid));
	}

	@Test
	public void deleteOfAKeySetDeletesItsKeyWordsAndWritesTheProtocol() throws Exception {
		String uid = keySet("colours", null);
		String red = keyWord(uid, "red");
		String blue = keyWord(uid, "blue");
		String other = keySet("shapes", null);
		keyWord(other, "circle");

		DbAccessKeySet ks = new DbAccessKeySet(user, uid, "all", null, null);
		assertTrue(ks.deleteInSink(null));
		assertEquals(102, ks.errCode);
		assertEquals("data deleted.", ks.errMess);
		assertEquals(0, count("KeySet", "uniqueid='" + uid + "'"));
		assertEquals(0, count("KeyWord", "idkeyset='" + uid + "'"));
		// Only the key words of the deleted set go. circle of shapes remains.
		assertEquals(1, count("KeyWord", "idkeyset='" + other + "'"));

		// The fields are joined with | so that one string compares per row. The expected list is
		// sorted too, so the order of the three deletes does not matter.
		List<Object> logged = column("SELECT name||'|'||tableuid||'|'||shorttext||'|'||client FROM Protocol ORDER BY 1");
		List<String> expected = new ArrayList<>();
		for (String entry : Arrays.asList("KeySet|" + uid, "KeyWord|" + red, "KeyWord|" + blue)) {
			// shorttext holds the userid of the user, where creator columns hold its uniqueid.
			expected.add(entry + "|" + user.getUserUserid() + "|core");
		}
		expected.sort(null);
		assertEquals(expected, logged);
	}

	@Test
	public void checksRefuseEmptyAndTooLongFieldsAndASecondKeySetOfTheSameName() throws Exception {
		// A user with language de gets the German texts. The field's label Schlüsselname fills the
		// place of the field name.
		List4SysUser de = new List4SysUser("core", "core", "de", "de;en;gr");
		DbAccessKeySet empty = new DbAccessKeySet(de);
		assertFalse(empty.putToSink(null));
		assertEquals(-1007, empty.errCode);
		assertEquals("Das Feld Schlüsselname muss ausgefüllt sein.", empty.errMess);

		DbAccessKeySet tooLong = new DbAccessKeySet(de);
		// 33 characters against a length of 32 gives -1009, with the 32 filled into the text.
		tooLong.setName("x".repeat(33));
		assertFalse(tooLong.putToSink(null));
		assertEquals(-1009, tooLong.errCode);
		assertEquals("Das Feld Schlüsselname darf nicht länger als 32 Zeichen sein.", tooLong.errMess);

		// A key word without a key set fails on idkeyset with -1029. The text is English, because
		// user has language en.
		DbAccessKeyWord orphan = new DbAccessKeyWord(user);
		orphan.setName("red");
		assertFalse(orphan.putToSink(null));
		assertEquals(-1029, orphan.errCode);
		assertEquals("the field idkeyset must be filled.", orphan.errMess);

		keySet("colours", null);
		// A second set named colours is refused as a duplicate with -18. The counts show that none
		// of the failed writes in this test left a row.
		DbAccessKeySet twin = new DbAccessKeySet(user);
		twin.setName("colours");
		assertFalse(twin.putToSink(null));
		assertEquals(-18, twin.errCode);
		assertEquals("the dataset of table KeySet already exists (duplicate key).", twin.errMess);
		assertEquals(1, count("KeySet", null));
		assertEquals(0, count("KeyWord", null));
	}

	@Test
	public void fieldsLabelsFlagsKeySetOfAKeyWordAndTheFormBlob() throws Exception {
		List4SysUser de = new List4SysUser("core", "core", "de", "de;en;gr");
		DbAccessKeySet deSet = new DbAccessKeySet(de);
		assertEquals("Schlüsselname", deSet.getDefData("name", "label"));
		assertEquals(Arrays.asList("char", "32", "yes"),
				Arrays.asList(deSet.getDefData("name", "type"), deSet.getDefData("name", "length"), deSet.getDefData("name", "needed")));
		assertEquals("vom Admin löschbar", new DbAccessKeyWord(de).getDefData("candelete", "label"));
		assertEquals("Formularname", new DbAccessForm(de).getDefData("formname", "label"));

		// yes/no flags: shown in the user's language, stored as 1/0
		DbAccessKeySet ks = new DbAccessKeySet(user);
		// The setter trims the value: " colours " reads back as "colours".
		ks.setFieldAsString("name", " colours ");
		ks.setFieldAsString("showatclients", "yes");
		assertEquals("colours", ks.getFieldAsString("name"));
		assertEquals("yes", ks.getFieldAsString("showatclients"));
		// With TRUE, getFieldAsStringKey gives the stored form 1 or 0, while getFieldAsString
		// gives the word of the user's language.
		assertEquals("1", ks.getFieldAsStringKey("showatclients", Boolean.TRUE));
		ks.setFieldAsString("showatclients", "no");
		assertEquals("0", ks.getFieldAsStringKey("showatclients", Boolean.TRUE));
		// The stored form 1 is accepted as input as well as yes.
		ks.setFieldAsString("showatclients", "1");
		assertTrue(ks.putToSink(null));
		// The German word ja sets the flag: the int getter gives 1 and the text getter gives ja
		// back.
		deSet.setFieldAsString("showatclients", "ja");
		assertEquals("ja", deSet.getFieldAsString("showatclients"));
		assertEquals(1, deSet.getShowatclients());

		// the key set of a key word, set by its uniqueid, stored and loaded with the key word
		DbAccessKeyWord kw = new DbAccessKeyWord(user);
		kw.setFieldAsString("name", "red");
		kw.setFieldAsString("candelete", "yes");
		// Setting idkeyset by uniqueid loads the key set itself, so its name is at hand before the
		// key word is stored.
		kw.setFieldAsString("idkeyset", ks.getUniqueid());
		assertEquals("colours", kw.getMyDbAccessKeySet().getName());
		assertEquals(ks.getUniqueid(), kw.getFieldAsString("idkeyset"));
		assertTrue(kw.putToSink(null));
		// The fourth argument idkeyset makes the load bring the key set along with the key word.
		DbAccessKeyWord back = new DbAccessKeyWord(user, kw.getUniqueid(), "all", "idkeyset", null);
		assertEquals(0, back.errCode);
		assertEquals("colours", back.getMyDbAccessKeySet().getName());
		assertEquals("yes", back.getFieldAsString("candelete"));
		assertEquals("1", new DbAccessKeySet(user, ks.getUniqueid(), "all", null, null).getFieldAsStringKey("showatclients", Boolean.TRUE));
		// An unknown uniqueid sets -17 on the key word, while the key set loaded before stays
		// attached.
		back.setFieldAsString("idkeyset", "no such key set");
		assertEquals(-17, back.errCode);
		assertEquals("colours", back.getMyDbAccessKeySet().getName());

		// the form blob, binary bytes stored and read back, then replaced by a text
		byte[] blob = { 0, 10, (byte) 0xff, 'a' };
		DbAccessForm form = new DbAccessForm(user);
		form.setFormname("letter");
		form.setFilename("letter.rtf");
		form.setForm(blob);
		assertTrue(form.putToSink(null));
		DbAccessForm stored = new DbAccessForm(user, form.getUniqueid(), "all", null, null);
		assertArrayEquals(blob, stored.getBlobField("form"));
		// The key form of a blob gives each byte as two lower-case hex digits, as the expected
		// string shows.
		assertEquals("000aff61", stored.getFieldAsStringKey("form", Boolean.TRUE));
		// A text set on the blob field replaces the bytes. The update still reports 101, and the
		// text, Ü included, reads back as written.
		stored.setFieldAsString("form", "{\\rtf1 dear Ms. Ü}");
		assertTrue(stored.putToSink(null));
		assertEquals(101, stored.errCode);
		assertEquals("{\\rtf1 dear Ms. Ü}", new DbAccessForm(user, form.getUniqueid(), "all", null, null).getFieldAsString("form"));
	}

	@Test
	public void readKeyWordLoadsAllItsPrivateForeignKeys() throws Exception {
		// all as the fourth argument loads every private foreign key, so the key set comes with
		// the key word.
		DbAccessReadKeyWord red = new DbAccessReadKeyWord(user, keyWord(keySet("colours", null), "red"), "all", "all", null);
		assertEquals(0, red.errCode);
		assertEquals("red", red.getName());
		assertEquals("colours", red.getMyDbAccessReadKeySet().getName());
	}

	@Test
	public void listsGiveWritableOrReadOnlyRecordsForAConditionAndAnOrder() throws Exception {
		// The sets are inserted out of name order, so only the order argument can give the sorted
		// results below.
		for (String name : new String[] { "beta", "alpha", "bravo", "charlie" }) keySet(name, name + " text");
		DatabaseDatasetLoader loader = new DatabaseDatasetLoader();

		// The condition picks beta and bravo, and DESC puts bravo first. getDataSet gives writable
		// records that putToSink can update.
		ArrayList<?> writable = loader.getDataSet(user, "KeySet", "all", null, null, "name LIKE 'b%'", "name DESC", "core");
		assertEquals(Arrays.asList("bravo", "beta"), names(writable));
		DbAccessKeySet bravo = (DbAccessKeySet) writable.get(0);
		bravo.setDescription("changed in the list");
		assertTrue(bravo.putToSink(null));
		assertEquals(101, bravo.errCode);

		// getDataSetRead gives DbAccessReadKeySet objects in ascending order, and it sees the
		// description written through the writable list.
		ArrayList<?> readOnly = loader.getDataSetRead(user, "KeySet", "name,description", null, null, "name LIKE 'b%'", "name", "core");
		assertEquals(Arrays.asList("beta", "bravo"), names(readOnly));
		assertEquals(DbAccessReadKeySet.class, readOnly.get(1).getClass());
		assertEquals("changed in the list", ((DbAccessReadKeySet) readOnly.get(1)).getDescription());

		// a module without own classes gets the core ones; no match gives an empty list
		assertEquals(4, loader.getDataSet(user, "KeySet", null, null, null, null, null, "astronomicworkbench").size());
		assertTrue(loader.getDataSet(user, "KeySet", "all", null, null, "name='none'", null, "core").isEmpty());
	}

	// ---------------------------------------------------------------- the rules

	@Test
	public void clientFilterHidesTheRecordsOfOtherClients() throws Exception {
		// The tenth argument, other, is this user's client, and its insert stores it, as the query
		// below checks.
		List4SysUser other = new List4SysUser(null, "u2", "u2", "u2", "en", 1, null, null, null, "other", null, null, "core", "core", null);
		DbAccessKeySet theirs = new DbAccessKeySet(other);
		theirs.setName("theirs");
		assertTrue(theirs.putToSink(null));
		assertEquals("other", value("SELECT client FROM KeySet WHERE uniqueid='" + theirs.getUniqueid() + "'"));
		keySet("mine", null);

		// user of client core finds the other client's set neither by uniqueid nor by condition.
		// Each list holds only its own client's sets.
		assertEquals(-17, new DbAccessKeySet(user, theirs.getUniqueid(), "all", null, null).errCode);
		assertEquals(-17, new DbAccessKeySet(user, null, "all", null, null, "name='theirs'").errCode);
		assertEquals(Arrays.asList("mine"), names(new DatabaseDatasetLoader().getDataSet(user, "KeySet", "all", null, null, null, null, "core")));
		assertEquals(Arrays.asList("theirs"), names(new DatabaseDatasetLoader().getDataSetRead(other, "KeySet", "all", null, null, null, null, "core")));

		DbAccessKeySet anyClient = new DbAccessKeySet(user);
		// initiate with false as its last argument loads across clients, giving errCode 0 and the
		// other client's name.
		anyClient.initiate(user, theirs.getUniqueid(), "all", null, null, null, false);
		assertEquals(0, anyClient.errCode);
		assertEquals("theirs", anyClient.getName());
	}

	@Test
	public void loadByConditionAndFieldLists() throws Exception {
		String alpha = keySet("alpha", "first");
		keySet("beta", "second");
		assertEquals("second", new DbAccessKeySet(user, null, "all", null, null, "name='beta'").getDescription());
		// the condition must give exactly one record, and it is joined to the uniqueid with AND
		assertEquals(-17, new DbAccessKeySet(user, null, "all", null, null, "name LIKE '%a'").errCode);
		assertEquals(-17, new DbAccessKeySet(user, alpha, "all", null, null, "name='beta'").errCode);

		// A null field list leaves name as empty text but still loads the creator.
		DbAccessKeySet standard = new DbAccessKeySet(user, alpha, null, null, null);
		assertEquals(0, standard.errCode);
		assertEquals("", standard.getFieldAsString("name"));
		assertEquals(user.getUserUniqueid(), standard.getCreator());
		// A list of only description loads that field and leaves name empty.
		DbAccessKeySet some = new DbAccessKeySet(user, alpha, "description", null, null);
		assertEquals(Arrays.asList("", "first"), Arrays.asList(some.getFieldAsString("name"), some.getFieldAsString("description")));

		// the key words of a key set, loaded with it in the order given after "|"
		keyWord(alpha, "blue");
		keyWord(alpha, "red");
		// all inside the brackets gives the key words every field, and name DESC puts red before
		// blue.
		DbAccessKeySet withWords = new DbAccessKeySet(user, alpha, "all", null, "idkeyword(all|name DESC)");
		assertEquals(Arrays.asList("red", "blue"), names(withWords.getMyDbAccessKeyWord()));
	}

	@Test
	public void ownConnectionRollsBackAFailedWrite() throws Exception {
		keySet("colours", null);
		// the key words are written before the key set; its failure takes them back
		DbAccessKeySet twin = new DbAccessKeySet(user);
		twin.setName("colours");
		twin.setMyDbAccessKeyWord(new ArrayList<>(Arrays.asList(newKeyWord("red"))));
		assertFalse(twin.putToSink(null));
		assertEquals(-18, twin.errCode);
		// A set without a name fails its check with -1007. Neither failed set leaves its key word
		// behind, so the count is 0.
		DbAccessKeySet nameless = new DbAccessKeySet(user);
		nameless.setMyDbAccessKeyWord(new ArrayList<>(Arrays.asList(newKeyWord("blue"))));
		assertFalse(nameless.putToSink(null));
		assertEquals(-1007, nameless.errCode);
		assertEquals(0, count("KeyWord", null));

		// a failure of the database itself is logged, rolled back and thrown
		File log = new File("log/db_core.log");
		DbAccessKeySet bad = new DbAccessKeySet(user);
		bad.setName("shapes");
		// 40 characters do not fit the uniqueid column. putToSink throws the database's right
		// truncation error rather than returning false.
		bad.setUniqueid("x".repeat(40));
		try {
			bad.putToSink(null);
			fail("a uniqueid too long for its column was written");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("right truncation"));
		}
		assertEquals(0, count("KeySet", "name='shapes'"));
		// The same error text must appear in the log file of the core database, read as UTF-8.
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("right truncation"));
	}

	@Test
	public void keyWordGivesItsOwnConnectionBackAfterADatabaseError() throws Exception {
		String colours = keySet("colours", null);
		String red = keyWord(colours, "red");
		sql("SET TABLE KeyWord READ ONLY");
		try {
			// The count is taken after the first writes of the test. Ten rounds of a failing
			// insert and a failing delete must then leave it unchanged.
			long sessions = sessions();
			for (int i = 0; i < 10; i++) {
				try {
					keyWord(colours, "blue");
					fail("a key word was written to a read only table");
				} catch (Exception expected) {
					assertTrue(expected.getMessage().contains("read only"));
				}
				try {
					new DbAccessKeyWord(user, red, "all", null, null).deleteInSink(null);
					fail("a key word was deleted from a read only table");
				} catch (Exception expected) {
					assertTrue(expected.getMessage().contains("read only"));
				}
			}
			assertEquals(sessions, sessions());
		} finally {
			// Write access comes back even when an assertion fails, so the count below and later
			// writes can run.
			sql("SET TABLE KeyWord READ WRITE");
		}
		// Only red remains: no blue was written and red was not deleted.
		assertEquals(1, count("KeyWord", null));
	}

	@Test
	public void handedInConnectionIsUsedAndLeftToTheCaller() throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
		DatabaseConnection conn = set.conn();
		String uid;
		try {
			conn.setAutoCommit(false);
			DbAccessKeySet ks = new DbAccessKeySet(user);
			ks.setName("colours");
			// With a connection handed in, the write joins the caller's transaction. A load and a
			// list given the same connection see the uncommitted row.
			assertTrue(ks.putToSink(conn));
			uid = ks.getUniqueid();
			assertEquals("colours", new DbAccessKeySet(conn, user, uid, "all", null, null).getName());
			assertEquals(1, new DatabaseDatasetLoader(conn).getDataSet(user, "KeySet", "all", null, null, null, null, "core").size());
		} finally {
			// given back without commit: the open transaction is rolled back, not committed by the next user
			set.connClose(conn);
		}
		// A load on its own connection cannot find the set: -17.
		assertEquals(-17, new DbAccessKeySet(user, uid, "all", null, null).errCode);

		// a delete in the caller's transaction: undone by its rollback, and no protocol
		String shapes = keySet("shapes", null);
		keyWord(shapes, "circle");
		conn = set.conn();
		try {
			conn.setAutoCommit(false);
			DbAccessKeySet ks = new DbAccessKeySet(conn, user, shapes, "all", null, null);
			// The delete takes shapes and its key word. A count on the same connection shows 0 key
			// words before the rollback.
			assertTrue(ks.deleteInSink(conn));
			assertEquals(102, ks.errCode);
			DatabaseSQLResultSet inside = new DatabaseSQLResultSet("core", conn);
			ResultSet rs = inside.getResultSet("SELECT COUNT(*) FROM KeyWord");
			assertTrue(rs.next());
			assertEquals(0, rs.getInt(1));
			inside.closeResultSet();
			conn.rollback();
		} finally {
			set.connClose(conn);
		}
		assertEquals(1, count("KeySet", null));
		assertEquals(1, count("KeyWord", null));
		// The rollback brings both rows back, and Protocol stays empty.
		assertEquals(0, count("Protocol", null));
	}

	@Test
	public void updateAndDeleteErrorPaths() throws Exception {
		String uid = keySet("colours", null);
		DbAccessKeySet gone = new DbAccessKeySet(user, uid, "all", null, null);
		// The row is deleted behind the loaded record, so the update finds nothing and gives -12
		// with msg0003.
		sql("DELETE FROM KeySet WHERE uniqueid='" + uid + "'");
		gone.setDescription("too late");
		assertFalse(gone.putToSink(null));
		assertEquals(-12, gone.errCode);
		assertEquals("data of table KeySet could not be updated, dataset not found.", gone.errMess);

		DbAccessKeySet unloaded = new DbAccessKeySet(user);
		// A record never loaded has nothing to delete: -15.
		assertFalse(unloaded.deleteInSink(null));
		assertEquals(-15, unloaded.errCode);
		assertEquals("no data of table KeySet loaded, nothing to delete.", unloaded.errMess);

		String shapes = keySet("shapes", null);
		DbAccessKeySet emptied = new DbAccessKeySet(user, shapes, "all", null, null);
		// Emptying the name of a loaded set gives -1008, where a new set without a name gave
		// -1007.
		emptied.setName("");
		assertFalse(emptied.putToSink(null));
		assertEquals(-1008, emptied.errCode);
		DbAccessKeySet noClient = new DbAccessKeySet(user, shapes, "all", null, null);
		// Without a client the check stops with -1002 and msg0011.
		noClient.setClient(null);
		noClient.setDescription("x");
		assertFalse(noClient.putToSink(null));
		assertEquals(-1002, noClient.errCode);
		assertEquals("the client is missing.", noClient.errMess);
		DbAccessKeySet noKey = new DbAccessKeySet(user, shapes, "all", null, null);
		// An empty uniqueid stops the delete with -16. The row below, still at version 0 with no
		// description, shows that none of these attempts wrote.
		noKey.setUniqueid("");
		assertFalse(noKey.deleteInSink(null));
		assertEquals(-16, noKey.errCode);
		assertEquals(Arrays.asList(0L, "shapes", null), row("SELECT version,name,description FROM KeySet WHERE uniqueid=?", shapes));
	}

	@Test
	public void protocolGoesToTheSystemDatabaseWithItsFingerprint() throws Exception {
		Tool4File t4f = new Tool4File();
		// core.sql is run on coresys too, which gives it the tables, and its Protocol is then
		// emptied.
		new Tool4Dialog(null).performDatabaseStatement(t4f.getContent(t4f.getConfigFile("core.sql").getPath()), "coresys");
		sql("coresys", "DELETE FROM Protocol");
		// The fourteenth argument, coresys, is this user's second database. The delete's protocol
		// row goes there, while the key word lives in core.
		List4SysUser split = new List4SysUser(null, "u1", "u1", "u1", "en", 1, null, null, null, "core", null, null, "core", "coresys", null);
		String uid = keySet("colours", null);
		String red = keyWord(uid, "red");
		DbAccessKeyWord kw = new DbAccessKeyWord(split, red, "all", null, null);
		assertTrue(kw.deleteInSink(null));
		assertEquals(0, count("Protocol", null));

		List<Object> rows = column("coresys", "SELECT name||'|'||tableuid||'|'||protocoltype||'|'||shorttext||'|'||client"
				+ "||'|'||creator||'|'||actiondate||'|'||text FROM Protocol");
		assertEquals(1, rows.size());
		// The fields come in query order: name, tableuid, protocoltype, shorttext, client,
		// creator, actiondate, text. The | is escaped because split takes a regular expression.
		String[] p = ((String) rows.get(0)).split("\\|");
		assertEquals(Arrays.asList("KeyWord", red, "dec20d6:1244d75eb11:-8000", "u1", "core", "u1"), Arrays.asList(p).subList(0, 6));
		// The fingerprint input joins name, protocoltype, actiondate, shorttext and tableuid in
		// that order.
		String pattern = p[0] + p[2] + p[6] + p[3] + p[1];
		String key = "";
		// Each byte of the SHA digest becomes hex without a leading zero, so a byte of 10 gives
		// "a", not "0a". The text column must hold that form.
		for (byte b : MessageDigest.getInstance("SHA").digest(pattern.getBytes())) key += Integer.toHexString(b & 0xff);
		assertEquals(key, p[7]);
	}

	@Test
	public void resultSetsAndLoadsGiveTheirConnectionsBack() throws Exception {
		keySet("alpha", null);
		keySet("beta", null);
		// One round runs before the count, so sessions opened by the first use are part of the
		// baseline. Twelve more rounds must keep the count.
		useConnections();
		long sessions = sessions();
		for (int i = 0; i < 12; i++) useConnections();
		assertEquals(sessions, sessions());

		// a given connection stays open and in its transaction after closeResultSet
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
		DatabaseConnection conn = set.conn();
		try {
			conn.setAutoCommit(false);
			Statement st = conn.createStatement();
			// The insert is not committed, yet the count on the same connection is 3.
			st.executeUpdate("INSERT INTO KeySet (uniqueid,client,name) VALUES ('u3','core','gamma')");
			st.close();
			DatabaseSQLResultSet given = new DatabaseSQLResultSet("core", conn);
			ResultSet rs = given.getResultSet("SELECT COUNT(*) FROM KeySet");
			assertTrue(rs.next());
			assertEquals(3, rs.getInt(1));
			// closeResultSet closes the result set but not the given connection. The rollback
			// still works afterwards, and the count falls back to 2.
			given.closeResultSet();
			assertTrue(rs.isClosed());
			conn.rollback();
			rs = given.getResultSet("SELECT COUNT(*) FROM KeySet");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			given.closeResultSet();
		} finally {
			set.connClose(conn);
		}
	}

	@Test
	public void databaseShutDownByAStatementOpensAgainWithItsData() throws Exception {
		String uid = keySet("colours", null);
		// The statement shuts the database down. The next load must open it again and find the
		// committed set.
		sql("SHUTDOWN");
		assertEquals("colours", new DbAccessKeySet(user, uid, "all", null, null).getName());
		assertEquals(1, count("KeySet", null));
	}

	// ---------------------------------------------------------------- helpers

	/** the connection-taking paths: result sets without a connection (also a failing one), loads, lists */
	private void useConnections() throws Exception {
		// Built with null, the result set takes its own connection. alpha matches one row, so that
		// row is both first and last.
		DatabaseSQLResultSet own = new DatabaseSQLResultSet("core", null);
		ResultSet rs = own.getResultSet("SELECT name FROM KeySet WHERE name='alpha'");
		assertTrue(rs.next() && rs.isFirst() && rs.isLast());
		own.closeResultSet();
		assertTrue(rs.isClosed());
		try {
			new DatabaseSQLResultSet("core", null).getResultSet("SELECT nothing FROM Nowhere");
			fail("a query of a missing table ran");
		} catch (Exception expected) {
			// its connection is given back
		}
		// A load by condition that also brings its key words, a load that finds nothing, and a
		// read-only list: each takes a connection of its own.
		assertEquals(0, new DbAccessKeySet(user, null, "all", null, "idkeyword", "name='alpha'").errCode);
		assertEquals(-17, new DbAccessKeySet(user, "none", "all", null, null).errCode);
		assertEquals(2, new DatabaseDatasetLoader().getDataSetRead(user, "KeySet", "all", null, null, null, null, "core").size());
	}

	private String keySet(String name, String description) throws Exception {
		DbAccessKeySet ks = new DbAccessKeySet(user);
		ks.setName(name);
		ks.setDescription(description);
		// A false result fails the test with the record's errMess as the message. Otherwise the
		// new uniqueid is returned.
		assertTrue(ks.errMess, ks.putToSink(null));
		return ks.getUniqueid();
	}

	private String keyWord(String keyset, String name) throws Exception {
		DbAccessKeyWord kw = newKeyWord(name);
		// Attaching the loaded key set fills idkeyset, so the check that refused the orphan
		// passes.
		kw.setMyDbAccessKeySet(new DbAccessKeySet(user, keyset, "all", null, null));
		assertTrue(kw.errMess, kw.putToSink(null));
		return kw.getUniqueid();
	}

	private DbAccessKeyWord newKeyWord(String name) {
		DbAccessKeyWord kw = new DbAccessKeyWord(user);
		kw.setName(name);
		return kw;
	}

	private static List<String> names(List<?> records) throws Exception {
		List<String> names = new ArrayList<>();
		// Both writable and read-only records are read through DbAccessRead, so one helper serves
		// every list.
		for (Object o : records) names.add(((n4e.core.database.DbAccessRead) o).getFieldAsString("name"));
		return names;
	}

	private static void sql(String statement) throws Exception {
		sql("core", statement);
	}

	private static void sql(String database, String statement) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet(database);
		DatabaseConnection conn = set.conn();
		// The statement is closed by try-with-resources, and the connection is given back in
		// finally even when the statement throws.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate(statement);
		} finally {
			set.connClose(conn);
		}
	}

	/** the first row of the query, the parameters in its ? places */
	private static List<Object> row(String query, Object... params) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
		DatabaseConnection conn = set.conn();
		try (PreparedStatement ps = conn.prepareStatement(query)) {
			// JDBC places count from 1, so params[0] fills the first ?.
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			assertTrue("no row: " + query, rs.next());
			List<Object> row = new ArrayList<>();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getObject(i));
			return row;
		} finally {
			set.connClose(conn);
		}
	}

	private static List<Object> column(String query) throws Exception {
		return column("core", query);
	}

	/** the first column of every row of the query */
	private static List<Object> column(String database, String query) throws Exception {
		// With null, the result set takes its own connection. closeResultSet in finally gives it
		// back even when the query throws.
		DatabaseSQLResultSet result = new DatabaseSQLResultSet(database, null);
		try {
			ResultSet rs = result.getResultSet(query);
			List<Object> values = new ArrayList<>();
			while (rs.next()) values.add(rs.getObject(1));
			return values;
		} finally {
			result.closeResultSet();
		}
	}

	private static Object value(String query) throws Exception {
		return row(query).get(0);
	}

	private static long count(String table, String where) throws Exception {
		// where is added as raw SQL, so callers quote uniqueids themselves. null counts the whole
		// table.
		return ((Number) value("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where))).longValue();
	}

	private static long sessions() throws Exception {
		// The session rows of the information schema serve to see whether connections came back.
		return count("INFORMATION_SCHEMA.SYSTEM_SESSIONS", null);
	}

	@Test
	public void failedFormWritesAndDeletesGiveTheirConnectionsBack() throws Exception {
		DbAccessForm form = new DbAccessForm(user);
		form.setFormname("letter");
		assertTrue(form.putToSink(null));
		DbAccessForm loaded = new DbAccessForm(user, form.getUniqueid(), "all", null, null);
		// After the load, the form gets a 40-character uniqueid. The stored row keeps its own
		// uniqueid, so the count of 1 at the end shows it survives.
		loaded.setUniqueid("x".repeat(40));
		DbAccessForm tooLong = new DbAccessForm(user);
		tooLong.setFormname("memo");
		tooLong.setUniqueid("x".repeat(40));
		// A new form with a 40-character uniqueid fails on insert.
		assertGivesItsConnectionBack(() -> tooLong.putToSink(null));
		// the delete finds no row, then its protocol entry fails on the uniqueid
		assertGivesItsConnectionBack(() -> loaded.deleteInSink(null));
		assertEquals(1, count("Form", null));
	}

	@Test
	public void checksThatCannotRunToTheEndFail() throws Exception {
		// a field list of null: the check throws before it is done
		DbAccessForm form = new DbAccessForm(user);
		form.setFormname("letter");
		// Each check gets the English table of its own table name, and all three must end with
		// -1313.
		DbAccessCheckForm formCheck = new DbAccessCheckForm(new Tool4DbMessages_en("Form"));
		assertFalse(formCheck.checkData(form, true, null));
		assertEquals(-1313, formCheck.errCode);
		DbAccessKeyWord kw = newKeyWord("red");
		DbAccessCheckKeyWord keyWordCheck = new DbAccessCheckKeyWord(new Tool4DbMessages_en("KeyWord"));
		assertFalse(keyWordCheck.checkData(kw, true, null));
		assertEquals(-1313, keyWordCheck.errCode);
		DbAccessKeySet ks = new DbAccessKeySet(user);
		ks.setName("colours");
		DbAccessCheckKeySet keySetCheck = new DbAccessCheckKeySet(new Tool4DbMessages_en("KeySet"));
		assertFalse(keySetCheck.checkData(ks, true, null));
		assertEquals(-1313, keySetCheck.errCode);
	}

	/** the call fails on a value too long for its column and gives back the connection it took, the one given back last */
	private static void assertGivesItsConnectionBack(java.util.concurrent.Callable<?> failing) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
		// A connection is taken and given back first, so it is the one given back last.
		DatabaseConnection pooled = set.conn();
		set.connClose(pooled);
		try {
			failing.call();
			fail("a value too long for its column was written");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("right truncation"));
		}
		// This rests on the pool handing out the connection given back last. If the failing call
		// gave its connection back, next is that same object.
		DatabaseConnection next = set.conn();
		set.connClose(next);
		// a connection the call kept is rolled back here, so its locks do not stop the next steps
		set.connClose(pooled);
		assertSame(pooled, next);
	}
}
