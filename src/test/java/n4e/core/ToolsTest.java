/*
 * Tests the tool classes: the exception window, the switch of system output into a log with
 * archiving and deletion of old logs, the file helpers, the texts of each language and the report
 * rows, and SQL scripts run on a database. Every test shares one Tool4File and the SwingHarness
 * helpers. Tests that need settings write the config before they build MainDialog or
 * GlobalsDialog. tearDown closes every shown window so that a later test's window search cannot
 * find a window left over from an earlier one.
 */
package n4e.core;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;
import n4e.core.system.ShowException;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4DialogMessage;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4GreekDialog;
import n4e.core.tool.Tool4Report;

public class ToolsTest {

	private final Tool4File t4f = new Tool4File();

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void showExceptionShowsTheTextWithCopyAndClose() throws Exception {
		// window polls up to 5 seconds for a showing ShowException; if none appears it returns
		// null and the next line fails with a NullPointerException.
		new Tool4Dialog(null).showException("the error text");
		ShowException shown = window(ShowException.class);
		assertTrue(all(shown.getContentPane(), JTextArea.class).get(0).getText().contains("the error text"));
		// The click runs through invokeAndWait, so the clipboard is filled before the assertion
		// reads it.
		onEdt(() -> button(shown.getContentPane(), "copy text").doClick());
		assertEquals("the error text", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		onEdt(() -> button(shown.getContentPane(), "close").doClick());
		// A disposed window is no longer displayable, while a window that is only hidden still is.
		assertFalse(shown.isDisplayable());
	}

	@Test
	public void systemOutputGoesToTheLogAndTheOldLogIsArchived() throws Exception {
		writeConfig();
		MainDialog dialog = new MainDialog("logtest", "1.0", "2013", 300, 400);
		// The nanoTime suffix gives a name no earlier run used, so the prefix search for name +
		// "-" finds exactly this run's archive.
		String name = "logtest" + System.nanoTime();
		// An old log with that name must exist before setSystemOutput so that there is something
		// to archive.
		t4f.putTheFile(t4f.getFullPathToSystem("log"), name + ".log", "the old log");
		// setSystemOutput redirects System.out (the println below lands in the log), so both
		// streams are put back in finally; otherwise later output would keep going into this file.
		PrintStream out = System.out, err = System.err;
		try {
			dialog.setSystemOutput(name, "log");
			System.out.println("into the log");
			System.out.flush();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// The new log holds only the line printed after the switch, ending in CRLF, and none of
		// the old text.
		assertEquals("into the log\r\n", t4f.getContent(t4f.getFullPathToSystem("log") + name + ".log"));
		File[] archived = new File(t4f.getFullPathToSystem("log/oldsyslog")).listFiles((d, n) -> n.startsWith(name + "-"));
		assertEquals(1, archived.length);
		assertTrue(t4f.getContent(archived[0].getPath()).startsWith("the old log"));

		// Backdating by 2 * 24 * 3600 * 1000 = 172,800,000 ms makes the archive old enough for
		// deleteOldLogs, while fresh.log, written just now, has to survive.
		assertTrue(archived[0].setLastModified(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
		t4f.putTheFile(t4f.getFullPathToSystem("log/olddblog"), "fresh.log", "today");
		t4f.deleteOldLogs();
		assertFalse(archived[0].exists());
		assertTrue(new File(t4f.getFullPathToSystem("log/olddblog") + "fresh.log").exists());
	}

	@Test
	public void databaseLogIsArchivedInItsFolder() throws Exception {
		String name = "dbtest" + System.nanoTime();
		t4f.putTheFile(t4f.getFullPathToSystem("log"), name + ".log", "db log");
		// A DATABASE_LOG goes to log/olddblog, not to log/oldsyslog, which the system log uses.
		t4f.saveOldLog(Tool4File.DATABASE_LOG, name, "log");
		assertEquals(1, new File(t4f.getFullPathToSystem("log/olddblog")).list((d, n) -> n.startsWith(name + "-")).length);
	}

	@Test
	public void fileToolsReadWriteAppendCopyAndShorten() throws Exception {
		String data = t4f.getFullPathToSystem("data");
		// The path is absolute below the working directory and ends in a separator, so file names
		// are appended directly.
		assertEquals(new File("").getAbsolutePath() + File.separator + "data" + File.separator, data);
		new File(data + "b.txt").delete();
		t4f.putTheFile(data, "a.txt", "one");
		t4f.appendTheFile(data, "a.txt", "two");
		String content = t4f.getContent(data + "a.txt");
		assertTrue(content, content.startsWith("one") && content.contains("two"));
		ArrayList<?> read = t4f.getFileContent("a.txt");
		assertEquals(content, read.get(0));
		assertNull(t4f.getTheFile(data + "missing.txt"));
		assertNull(t4f.getContent(data + "missing.txt"));

		t4f.copyFile(data + "a.txt", data + "b.txt");
		t4f.putTheFile(data, "a.txt", "changed");
		// This second copy by path strings leaves b.txt with the first content, so it does not
		// replace an existing target; the File overload below does.
		t4f.copyFile(data + "a.txt", data + "b.txt");
		assertEquals(content, t4f.getContent(data + "b.txt"));
		t4f.copyFile(new File(data + "a.txt"), new File(data + "b.txt"));
		assertEquals(t4f.getContent(data + "a.txt"), t4f.getContent(data + "b.txt"));

		// A 70-character path becomes its first 25 characters, "  -...-  " and its last 25, which
		// is 59 in all; a short path stays unchanged.
		String shortPath = t4f.createShortPath("0123456789012345678901234567890123456789012345678901234567890123456789");
		assertEquals("0123456789012345678901234  -...-  5678901234567890123456789", shortPath);
		assertEquals("short", t4f.createShortPath("short"));

		t4f.writeLogoToFileSystem();
		assertEquals(100, ImageIO.read(new File("logo12.jpg")).getWidth());
	}

	@Test
	public void textsInEveryLanguage() {
		assertEquals("close", new Tool4DialogMessage("en").getMessages().getMessage("msg0005"));
		assertEquals("close", new Tool4DialogMessage("fr").getMessages().getMessage("msg0005"));
		assertEquals("close", new Tool4DialogMessage("es").getMessages().getMessage("msg0005"));
		assertNotEquals("close", new Tool4DialogMessage("de").getMessages().getMessage("msg0005"));
		assertNotEquals("close", new Tool4DialogMessage("gr").getMessages().getMessage("msg0005"));
		// An unknown language code gives null rather than the English texts.
		assertNull(new Tool4DialogMessage("xx").getMessages());

		Tool4GreekDialog greek = new Tool4GreekDialog(null);
		// Months count from 1 (1 is January), while days count from 0, and day 0 is Sunday.
		assertEquals("ΙΑΝΟΥΑΡΙΟΣ", greek.getMonthName(1));
		assertEquals("ΚΥΡΙΑΚΗ", greek.getDayName(0));

		Tool4Report report = new Tool4Report();
		String row = report.getNamedRow(2, "a,b", "left,right", "bold,normal", "Arial,Arial");
		assertTrue(row, row.startsWith("<fo:table-row") && row.contains("text-align=\"right\"") && row.contains("line-height=\"14pt\""));
		// With limit -1, trailing empty parts are kept, so the number of parts minus one is the
		// number of cell tags: 2 for getNamedRow(2, ...), 3 for getEmptyRow(3).
		assertEquals(2, row.split("<fo:table-cell>", -1).length - 1);
		assertEquals(3, report.getEmptyRow(3).split("<fo:table-cell>", -1).length - 1);
	}

	@Test
	public void sqlQueriesAndScriptsWithSemicolonsInQuotedValuesRunOnTheDatabase() throws Exception {
		writeConfig();
		new GlobalsDialog(null, "tooltest");
		// The script holds four statements: DROP, CREATE and two INSERTs. The semicolons inside
		// 'a;b' and 'it''s;' (where '' is a quote) must not split statements, or the count would
		// not be 4.
		int count = new Tool4Dialog(null).performDatabaseStatement(
				"DROP TABLE T IF EXISTS; CREATE TABLE T (a INTEGER, b VARCHAR(9));\r\nINSERT INTO T VALUES (1, 'a;b');"
				+ "INSERT INTO T VALUES (2, 'it''s;');\r\n", "tooltest");
		assertEquals(4, count);
		DatabaseSQLResultSet res = new DatabaseSQLResultSet("tooltest", null);
		ResultSet rs = res.getResultSet("SELECT SUM(a), MAX(b), MIN(b) FROM T");
		assertTrue(rs.next());
		// SUM is 1 + 2 = 3; "it's;" sorts after "a;b" because 'i' follows 'a'.
		assertEquals(3, rs.getInt(1));
		assertEquals("it's;", rs.getString(2));
		assertEquals("a;b", rs.getString(3));
		res.closeResultSet();
	}
}
