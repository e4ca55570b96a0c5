/*
 * Tests the ExampleKeySets screen and its GetData chooser against the core database. setUp writes
 * a German config, builds the MainDialog, empties the database, stores two key sets (beta with a
 * German and an English description, alpha with a German one only), then builds the screen,
 * collects its text fields and shows the dialog. Table buttons are clicked with clickCell, which
 * queues the click; an empty onEdt call after it waits until the click has run. The last test
 * starts Example in a separate JVM inside its own folder and checks its exit code.
 */
package n4e.example;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import n4e.core.controls.AWTextField;
import n4e.core.data.GetData;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.dbaccess.DbAccessKeySet;
import n4e.core.dbaccess.DbAccessReadKeySet;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;

public class ExampleTest {

	private MainDialog dialog;
	private ExampleKeySets screen;
	private JTable table;
	private List<AWTextField> fields;

	/**
	 * Stores one key set as sysUser through putToSink and returns its generated uniqueid; a null
	 * description2 leaves that key set without an English description.
	 */
	private static String keySet(String name, String description, String description2) throws Exception {
		DbAccessKeySet keyset = new DbAccessKeySet(GlobalsDialog.sysUser, null, "all", null, null);
		keyset.setFieldAsString("name", name);
		keyset.setFieldAsString("description", description);
		keyset.setFieldAsString("description2", description2);
		assertTrue(keyset.putToSink(null));
		return keyset.getUniqueid();
	}

	@Before
	public void setUp() throws Exception {
		writeConfig("language", "de");
		dialog = new MainDialog("example", "1.0", null, "more", "2013", "core", 600, 800, false);
		// beta is stored before alpha, so alpha in row 0 below comes from the screen's order, not
		// from the insertion order.
		resetDatabase();
		keySet("beta", "zweite", "second");
		keySet("alpha", "erste", null);
		screen = new ExampleKeySets(dialog);
		table = screen.the_table;
		// The fields are collected once; the tests read index 0 as the name and index 1 as the
		// description.
		fields = all(screen.pnlScreen, AWTextField.class);
		dialog.setVisible(true);
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void theScreenListsTheKeySetsUsesAndDeletesThem() throws Exception {
		assertEquals("Schlüsselname", table.getColumnName(0));
		assertEquals("Beschreibung", table.getColumnName(1));
		assertEquals(2, table.getRowCount());
		assertEquals("alpha", table.getValueAt(0, 0));

		// Column 2 holds the use button: row 1 is beta, whose name and German description go into
		// the fields.
		clickCell(table, 1, 2);
		// invokeAndWait runs after the click queued by invokeLater, since the event queue keeps
		// their order.
		onEdt(() -> { });
		assertEquals("beta", fields.get(0).getText());
		assertEquals("zweite", fields.get(1).getText());

		// Column 3 holds the delete button on alpha; answering the msg0004 question with option 0
		// confirms it, which leaves one row and one Protocol entry named KeySet.
		clickCell(table, 0, 3);
		answer(GlobalsDialog.message.getMessage("msg0004"), 0);
		onEdt(() -> { });
		assertEquals(1, table.getRowCount());
		assertEquals("beta", table.getValueAt(0, 0));
		DatabaseSQLResultSet res = new DatabaseSQLResultSet("core", null);
		java.sql.ResultSet rs = res.getResultSet("SELECT COUNT(*) FROM Protocol WHERE name='KeySet'");
		rs.next();
		assertEquals(1, rs.getInt(1));
		res.closeResultSet();
	}

	@Test
	public void theListTheFieldsAndTheChooserShowTheDescriptionOfTheUsersLanguage() throws Exception {
		// With English, beta shows "second", while alpha, which has no English text, shows its
		// German "erste".
		writeConfig("language", "en");
		screen = new ExampleKeySets(new MainDialog("example", "1.0", null, "more", "2013", "core", 600, 800, false));
		assertEquals("erste", screen.the_table.getValueAt(0, 1));
		assertEquals("second", screen.the_table.getValueAt(1, 1));
		clickCell(screen.the_table, 0, 2);
		onEdt(() -> { });
		assertEquals("erste", all(screen.pnlScreen, AWTextField.class).get(1).getText());

		// Queued with invokeLater so the test thread stays free to wait for the chooser with
		// window().
		javax.swing.SwingUtilities.invokeLater(() -> button(screen.pnlScreen, "choose").doClick());
		GetData chooser = window(GetData.class);
		assertEquals("second", all(chooser.getContentPane(), JTable.class).get(0).getValueAt(1, 1));
		onEdt(chooser::dispose);
	}

	@Test
	public void theChoiceOfTheChooserArrivesInTheScreen() throws Exception {
		onEdt(() -> { });
		javax.swing.SwingUtilities.invokeLater(() -> button(screen.pnlScreen, "choose").doClick());
		GetData chooser = window(GetData.class);
		JTable rows = all(chooser.getContentPane(), JTable.class).get(0);
		assertEquals(2, rows.getRowCount());
		assertEquals("alpha", rows.getValueAt(0, 0));
		// Choosing alpha in the chooser disposes it and puts the name into the screen's first
		// field.
		clickCell(rows, 0, 2);
		onEdt(() -> { });
		assertFalse(chooser.isDisplayable());
		assertEquals("alpha", fields.get(0).getText());
	}

	@Test
	public void theChooserListsTheRowsOfAQuery() throws Exception {
		// The chooser is built directly with a query for beta; column 0 shows the description, yet
		// choosing fills the name field with beta.
		GetData chooser = new GetData("choose", screen, dialog);
		chooser.windowInit(new DbAccessReadKeySet(GlobalsDialog.sysUser), "SELECT uniqueid, description FROM KeySet WHERE name='beta'",
				"name", "description");
		JTable rows = all(chooser.getContentPane(), JTable.class).get(0);
		assertEquals(1, rows.getRowCount());
		assertEquals("zweite", rows.getValueAt(0, 0));
		rows.setRowSelectionInterval(0, 0);
		chooser.callChooseFromTable("choose");
		assertEquals("beta", fields.get(0).getText());
	}

	@Test
	public void theExampleEndsWithAnErrorCodeWhenItsConfigHasNoLanguage() throws Exception {
		// A separate working folder gets conf, data and log, the SQL script and a copy of the
		// config without language and with the intro on.
		File home = new File("nolanguage");
		for (String folder : new String[] {"conf", "data", "log"}) new File(home, folder).mkdirs();
		Files.copy(new File("conf/core.sql").toPath(), new File(home, "conf/core.sql").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("conf/syscoredialog.config")) { config.load(in); }
		config.remove("language");
		config.setProperty("show_intro", "true");
		try (FileOutputStream out = new FileOutputStream(new File(home, "conf/syscoredialog.config"))) { config.store(out, null); }
		// A child JVM runs Example with the same Java and classpath; it must end within 60 seconds
		// with a nonzero code, and it is destroyed in finally so it cannot outlive the test.
		Process example = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Example.class.getName()).directory(home).inheritIO().start();
		try {
			assertTrue(example.waitFor(60, TimeUnit.SECONDS));
			assertNotEquals(0, example.exitValue());
		} finally {
			example.destroyForcibly();
		}
	}
}
