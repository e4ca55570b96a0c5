/*
 * Drives the start licence check of Tool4DialogLicenses against rows put into the Client table of
 * the core database and licence files written into conf/, and reads the outcome from its static
 * errCode, errMess and getIsvalid. setUp writes the config, builds the globals, resets the
 * database and clears the static error state, so each test starts with no leftover clients, files
 * or codes. tearDown removes every client with the uniqueid prefix and every file written through
 * lic. start clears the initialised flag before it builds a new checker, because a checker built
 * without that runs no new check.
 */
package n4e.core;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import n4e.core.system.GlobalsDialog;
import n4e.core.tool.Tool4Date;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4DialogLicenses;

/**
 * The licence check through the Client table of the core database and licence files in conf/.
 * Only refusals: no file here carries a matching serial number.
 */
public class LicenseTest {

	/** the uniqueids of the clients made here start with it */
	private static final String UID = "lictest-";
	/** a date window that holds today, one that ended long ago and one that has not begun */
	private static final String NOW = "lic1.datefrom=20000101\nlic1.dateto=99991231\n";
	private static final String PAST = "lic1.datefrom=20000101\nlic1.dateto=20001231\n";
	private static final String FUTURE = "lic1.datefrom=99990101\nlic1.dateto=99991231\n";
	/**
	 * The three header keys of every licence file written here; tests drop one of them with
	 * replace or replaceAll to provoke the error code that belongs to it.
	 */
	private static final String HEAD = "lic.application=app\nlic.appversion=1.0\nlic.customercompany=Acme\n";
	/** a serial number that matches nothing */
	private static final String WRONG_SERIAL = "lic.serialnumber=0\n";

	/**
	 * Every file written through lic, so that deleteMine can remove them even after a failed
	 * assertion, since tearDown runs then too.
	 */
	private final List<File> licFiles = new ArrayList<>();

	/**
	 * The order matters: the config exists before GlobalsDialog reads it, and the database is
	 * reset before deleteMine runs its DELETE. errCode and errMess are static, so without the
	 * reset they would carry a code from the test before.
	 */
	@Before
	public void setUp() throws Exception {
		SwingHarness.writeConfig();
		new GlobalsDialog(null, "core");
		SwingHarness.resetDatabase();
		deleteMine();
		Tool4DialogLicenses.errCode = 0;
		Tool4DialogLicenses.errMess = "";
	}

	@After
	public void tearDown() throws Exception {
		deleteMine();
	}

	private void deleteMine() throws Exception {
		// LIKE with the prefix and % removes only the rows made through client() and leaves any
		// other Client row.
		sql("DELETE FROM Client WHERE uniqueid LIKE '" + UID + "%'");
		for (File f : licFiles) f.delete();
		licFiles.clear();
	}

	private static void sql(String statement) throws Exception {
		new Tool4Dialog(null).performDatabaseStatement(statement, "core");
	}

	/** a row of the Client table: uniqueid lictest-&lt;clientid&gt; */
	private static void client(String clientid, String name, String city) throws Exception {
		// The values go into the statement as they are, so callers pass no single quotes.
		sql("INSERT INTO Client (uniqueid,clientid,name,city) VALUES ('" + UID + clientid + "','" + clientid + "','" + name
				+ "','" + city + "')");
	}

	/** writes conf/&lt;filename&gt; with that text */
	private File lic(String filename, String text) throws Exception {
		File f = new File("conf", filename);
		licFiles.add(f);
		// ISO-8859-1 fixes the bytes written, whatever the platform's default charset is.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.ISO_8859_1)) {
			w.write(text);
		}
		return f;
	}

	/** runs the start check anew */
	private static void start() throws Exception {
		// Without this reset the constructor below runs no new check and the static results of the
		// previous start stay.
		Tool4DialogLicenses.setIsInitialised(false);
		new Tool4DialogLicenses("core");
	}

	private static void assertRefused(int errCode) {
		assertEquals(errCode, Tool4DialogLicenses.errCode);
		assertFalse(Tool4DialogLicenses.getIsvalid());
	}

	private static void assertStartThrows(String text) {
		try {
			start();
			fail("start accepted");
		} catch (Exception expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains(text));
		}
	}

	// the jobs of the licence check

	@Test
	public void getClientListListsTheClients() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		client("ZETA", "Zeta AG", "Athens");
		// Each element equals a four-item list of uniqueid, clientid, name and city, so contains
		// checks both the row and the column order.
		ArrayList<?> list = Tool4DialogLicenses.getClientList("core");
		assertTrue(list.contains(Arrays.asList(UID + "ACME", "ACME", "Acme Ltd", "Berlin")));
		assertTrue(list.contains(Arrays.asList(UID + "ZETA", "ZETA", "Zeta AG", "Athens")));
	}

	@Test
	public void clientWithoutLicenceFileIsRefused() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		// The message counts the clients that have no file: one client and no file give 1.
		assertStartThrows("1 without license file(s)");
	}

	@Test
	public void licenceFileWithoutClientIsRefused() throws Exception {
		lic("nobody_licenses.lic", HEAD + NOW + WRONG_SERIAL);
		assertStartThrows("error license file (nobody_licenses.lic) without client");
	}

	@Test
	public void licenceFileWithoutARequiredKeyIsRefused() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		// Each pass overwrites the same file with one required key removed and expects the code at
		// the same index, for example index 0 drops the application line and expects
		// APPLICATION_ERROR.
		String[] keys = { "lic.application", "lic.appversion", "lic.customercompany", "lic.serialnumber" };
		int[] codes = { Tool4DialogLicenses.APPLICATION_ERROR, Tool4DialogLicenses.APPVERSION_ERROR,
				Tool4DialogLicenses.CUSCOMP_ERROR, Tool4DialogLicenses.SERIALNUMBER_ERROR };
		for (int i = 0; i < keys.length; i++) {
			// The pattern removes the whole line of the key; the dot in the key is a regex
			// wildcard but still matches the dot itself.
			String text = (HEAD + "lic1.name=base\nlic1.number=5\n" + NOW + WRONG_SERIAL).replaceAll(keys[i] + "=.*\n", "");
			lic("acme_licenses.lic", text);
			start();
			assertRefused(codes[i]);
		}
	}

	@Test
	public void licenceWhoseDatesDoNotHoldTodayIsRefused() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		// Name, number and header are complete but the window has ended, so the check stops at the
		// dates with LICENSE_TIME_ERROR before it looks at the serial number.
		lic("acme_licenses.lic", HEAD + "lic1.name=base\nlic1.number=5\n" + PAST + WRONG_SERIAL);
		start();
		assertRefused(Tool4DialogLicenses.LICENSE_TIME_ERROR);
	}

	@Test
	public void licenceWithAWrongSerialNumberIsRefused() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		// Everything is valid except the serial number, so the check reaches the serial number and
		// stops at VALIDE_ERROR.
		lic("acme_licenses.lic", HEAD + "lic1.name=base\nlic1.number=5\n" + NOW + WRONG_SERIAL);
		start();
		assertRefused(Tool4DialogLicenses.VALIDE_ERROR);
	}

	@Test
	public void initClientLicensesReportsAnUnknownClient() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		lic("acme_licenses.lic", HEAD + NOW + WRONG_SERIAL);
		start();
		// An argument that matches no client gives CLIENT_NAME_ERROR with that argument in
		// errMess.
		Tool4DialogLicenses.initClientLicenses("nobody");
		assertEquals(Tool4DialogLicenses.CLIENT_NAME_ERROR, Tool4DialogLicenses.errCode);
		assertTrue(Tool4DialogLicenses.errMess.contains("nobody"));
	}

	@Test
	public void initClientLicensesRechecksTheLoadedLicencesOfAClientWithoutItsFile() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		File f = lic("acme_licenses.lic", HEAD + NOW + WRONG_SERIAL);
		start();
		// The file is gone before the recheck, so initClientLicenses can only use what start
		// loaded, and it still refuses with the uid of the client in errMess.
		assertTrue(f.delete());
		Tool4DialogLicenses.initClientLicenses("Acme");
		assertRefused(Tool4DialogLicenses.VALIDE_ERROR);
		assertEquals("client uid: " + UID + "ACME", Tool4DialogLicenses.errMess);
	}

	// the rules

	@Test
	public void fileNamesMatchTheClientIdBeforeTheFirstUnderscoreInAnyCase() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		// Acme_other.LIC is read for client ACME despite the case of name and extension, as
		// APPLICATION_ERROR shows; stray.txt leaves the outcome unchanged, so it is not taken as a
		// licence file without client.
		lic("Acme_other.LIC", HEAD.replace("lic.application=app\n", "") + NOW + WRONG_SERIAL);
		lic("stray.txt", "not a licence");
		start();
		assertRefused(Tool4DialogLicenses.APPLICATION_ERROR);
	}

	@Test
	public void everyLicenceWindowMustHoldTodayWithBothEndsIncluded() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		// Today in the format that the licence check compares, used below as both ends of a
		// window.
		String today = new Tool4Date().getDVDate(new java.util.Date());
		String base = HEAD + "lic1.name=base\nlic1.number=5\n";
		// before the serial number is looked at
		lic("acme_licenses.lic", base + FUTURE + WRONG_SERIAL);
		start();
		assertRefused(Tool4DialogLicenses.LICENSE_TIME_ERROR);
		// lic1 holds today but lic2 has ended, so a single ended window among several is enough to
		// refuse.
		lic("acme_licenses.lic", base + NOW + "lic2.name=extra\nlic2.number=1\nlic2.datefrom=20000101\nlic2.dateto=20001231\n"
				+ WRONG_SERIAL);
		start();
		assertRefused(Tool4DialogLicenses.LICENSE_TIME_ERROR);
		// a window of today alone passes the dates and ends at the serial number
		lic("acme_licenses.lic", base + "lic1.datefrom=" + today + "\nlic1.dateto=" + today + "\n" + WRONG_SERIAL);
		start();
		assertRefused(Tool4DialogLicenses.VALIDE_ERROR);
	}

	@Test
	public void malformedLicenceDefinitionsThrow() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		lic("acme_licenses.lic", HEAD + "lic1.name=base\nlic1.number=5\n" + NOW
				+ "lic2.name=base\nlic2.number=5\nlic2.datefrom=20000101\nlic2.dateto=99991231\n" + WRONG_SERIAL);
		// Two licences named base make start throw with that name.
		assertStartThrows("double license name defined: base");
		// A licence with a name but no number line makes start throw NumberFormatException.
		lic("acme_licenses.lic", HEAD + "lic1.name=base\n" + NOW + WRONG_SERIAL);
		try {
			start();
			fail("licence without a number accepted");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void theStartCheckRunsOnceUntilItIsRearmed() throws Exception {
		client("ACME", "Acme Ltd", "Berlin");
		lic("acme_licenses.lic", HEAD + NOW + WRONG_SERIAL);
		start();
		assertRefused(Tool4DialogLicenses.VALIDE_ERROR);
		// The file now lacks appversion, yet a checker built without rearming keeps VALIDE_ERROR;
		// only after start rearms does APPVERSION_ERROR appear.
		lic("acme_licenses.lic", HEAD.replace("lic.appversion=1.0\n", "") + NOW + WRONG_SERIAL);
		new Tool4DialogLicenses("core");
		assertRefused(Tool4DialogLicenses.VALIDE_ERROR);
		start();
		assertRefused(Tool4DialogLicenses.APPVERSION_ERROR);
	}

	@Test
	public void errorPathsWithoutLicencesThrow() throws Exception {
		try {
			Tool4DialogLicenses.getClientList(null);
			fail("no database name accepted");
		} catch (Exception expected) {
			assertEquals("no database name.", expected.getMessage());
		}
		// With no clients and no files the start check holds no licences, so booking any group
		// licence throws with its name.
		start();
		try {
			Tool4DialogLicenses.bookLicenses(UID + "ACME", "base");
			fail("booking without a licence list accepted");
		} catch (Exception expected) {
			assertEquals("undefined usergroup license(s): base", expected.getMessage());
		}
	}
}
