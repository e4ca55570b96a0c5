/*
 * Each test stores KeySet and KeyWord rows through the DbAccess classes, opens Options through the
 * options item of a new MainDialog and finds tabs, tables, fields and buttons by their position
 * and message text. It acts as a user on the event thread and then compares the tables, the rows
 * of the database and the key set files in the data folder. Clicks that open a modal question or a
 * file chooser go through invokeLater, so the test thread stays free to answer them with
 * SwingHarness. error() reads the message of a showing ShowException window, so most tests end by
 * asserting that none appeared.
 */
package n4e.core;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import n4e.core.controls.AWTextAreaPopUp;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.dbaccess.DbAccessKeySet;
import n4e.core.dbaccess.DbAccessKeyWord;
import n4e.core.dbaccess.DbAccessReadKeySet;
import n4e.core.dbaccess.DbAccessReadKeyWord;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;
import n4e.core.system.Options;
import n4e.core.system.ShowException;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4KeySetImportExport;

/**
 * The Options dialog as MainDialog's options item opens it: first one test for each job of its
 * tabs, then the rules and error paths they rest on. Each test starts on empty tables of the
 * core database and without key set files in the test working directory. The language is en,
 * the second supported language, so the texts go into the columns name2 and description2.
 */
public class OptionsTest {

	/**
	 * Resolves the data folder and reads back files written into it.
	 */
	private final Tool4File t4f = new Tool4File();
	private String data;
	private Options options;

	@Before
	public void setUp() throws Exception {
		writeConfig();
		new GlobalsDialog(null, "core");
		resetDatabase();
		// data ends with a separator, as the concatenations with file names show; only the KeySet_
		// files are removed, so the export and import tests start without files from earlier runs.
		data = t4f.getFullPathToSystem("data");
		for (File f : new File(data).listFiles((d, n) -> n.startsWith("KeySet_"))) f.delete();
	}

	@After
	public void tearDown() {
		closeAll();
		// Set back so that a change flagged in one test is not written out in the next.
		GlobalsDialog.has_changed = false;
	}

	/** opens Options through the options item of a new main window */
	private void open(String... config) throws Exception {
		// The config is written before MainDialog reads it; the image argument is null here.
		writeConfig(config);
		new MainDialog("prog", "2.0", null, "more", "2013", "core", 600, 800, true);
		onEdt(() -> MainDialog.miOptionItem.doClick());
		options = window(Options.class);
	}

	/** the tab: 0 key sets, 1 forms, 2 database */
	private Container tab(int index) {
		// Takes the first JTabbedPane of the dialog and returns the component of that tab.
		return (Container) all(options.getContentPane(), JTabbedPane.class).get(0).getComponentAt(index);
	}

	/** the n-th button with the text of that message key; in the key tab 0 is the key set's, 1 the key word's */
	private static AbstractButton button(Container c, String key, int n) {
		// The key set part and the key word part share button texts, so n picks by the order found
		// in the container; get throws IndexOutOfBoundsException when fewer buttons carry the
		// text.
		List<AbstractButton> found = new ArrayList<>();
		for (AbstractButton b : all(c, AbstractButton.class)) if (msg(key).equals(b.getText())) found.add(b);
		return found.get(n);
	}

	private static String msg(String key) {
		return GlobalsDialog.message.getMessage(key);
	}

	/** clicks the button as a user does: it must be shown */
	private static void click(AbstractButton b) throws Exception {
		// doClick fires even on a hidden button, so visibility is asserted first to click only
		// what a user could reach.
		assertTrue(b.getText() + " shown", b.isVisible());
		onEdt(b::doClick);
	}

	/** clicks the button later, for a modal dialog that the test then answers */
	private static void clickLater(AbstractButton b) {
		assertTrue(b.getText() + " shown", b.isVisible());
		// invokeLater returns at once, so the test thread can wait for the modal dialog that
		// blocks the click on the event thread and answer it.
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void type(JTextField field, String text) throws Exception {
		assertTrue(field.isVisible());
		onEdt(() -> field.setText(text));
	}

	private static void select(JTable table, int row) throws Exception {
		onEdt(() -> table.setRowSelectionInterval(row, row));
	}

	/** the text of the exception dialog shown, null when there is none */
	private static String error() {
		for (Window w : Window.getWindows()) {
			// Only a showing ShowException counts; its first text area holds the message, which
			// starts with the error code in the tests below.
			if (w instanceof ShowException && w.isShowing()) return all(w, JTextArea.class).get(0).getText();
		}
		return null;
	}

	/** the first column of the first row of the query */
	private static String value(String query) throws Exception {
		// Returns null when the query gives no row; the result set is closed before returning.
		DatabaseSQLResultSet res = new DatabaseSQLResultSet("core", null);
		ResultSet rs = res.getResultSet(query);
		String value = rs.next() ? rs.getString(1) : null;
		res.closeResultSet();
		return value;
	}

	private static int count(String table) throws Exception {
		// COUNT(*) comes back through value as text and is parsed.
		return Integer.parseInt(value("SELECT COUNT(*) FROM " + table));
	}

	/** a key set of the user's client; description2 stays empty when null */
	private static String keySet(String name, String description, String description2, String description3) throws Exception {
		// The key set is made for the client of GlobalsDialog.sysUser; putToSink(null) stores it,
		// and errMess explains a failure in the assertion.
		DbAccessKeySet ks = new DbAccessKeySet(GlobalsDialog.sysUser, null, "all", null, null);
		ks.setName(name);
		ks.setDescription(description);
		ks.setDescription2(description2);
		ks.setDescription3(description3);
		assertTrue(ks.errMess, ks.putToSink(null));
		return ks.getUniqueid();
	}

	private static String keyWord(String keyset, String name, String name2, String name3, String description3) throws Exception {
		// The name also serves as description, and parameter1 is always p, which
		// keySetsTabWorksInAFurtherSupportedLanguage reads back in column 2.
		DbAccessKeyWord kw = new DbAccessKeyWord(GlobalsDialog.sysUser, null, "all", null, null);
		kw.setFieldAsString("idkeyset", keyset);
		kw.setName(name);
		kw.setName2(name2);
		kw.setName3(name3);
		kw.setDescription(name);
		kw.setDescription3(description3);
		kw.setParameter1("p");
		assertTrue(kw.errMess, kw.putToSink(null));
		return kw.getUniqueid();
	}

	// the jobs

	@Test
	public void keySetsTabListsNewChangeUndoAndDeleteKeySets() throws Exception {
		String fruits = keySet("fruits", "Obst", null, null);
		keyWord(fruits, "apple", "apple", null, null);
		open();
		Container key = tab(0);
		JTable sets = all(key, JTable.class).get(0);
		JTable words = all(key, JTable.class).get(1);
		List<JTextField> fields = all(key, JTextField.class);
		// description2 is empty, so column 1 shows the base description Obst.
		assertEquals("Obst", sets.getValueAt(0, 1));

		// The new button of the key set part; fields 0 and 1 are the key set's name and
		// description.
		click(button(key, "msg0026", 0));
		type(fields.get(0), "colors");
		type(fields.get(1), "all colors");
		click(button(key, "msg0028", 0));
		assertTrue(hasLabel(key, msg("msg0040")));
		// colors sorts before fruits, so the new set is row 0 and fruits moves to row 1.
		assertEquals("colors", sets.getValueAt(0, 0));
		assertEquals("all colors", sets.getValueAt(0, 1));

		select(sets, 0);
		click(button(key, "msg0027", 0));
		assertEquals("all colors", fields.get(1).getText());
		type(fields.get(1), "the colors");
		click(button(key, "msg0028", 0));
		assertEquals("the colors", sets.getValueAt(0, 1));
		// With the language en the description goes into description2.
		assertEquals("the colors", value("SELECT description2 FROM KeySet WHERE name='colors'"));

		// New followed by undo hides the edit fields again and stores no row.
		click(button(key, "msg0026", 0));
		click(button(key, "msg0029", 0));
		assertFalse(fields.get(0).isVisible());

		select(sets, 1);
		assertEquals("apple", words.getValueAt(0, 0));
		// Deleting fruits asks msg0004; answered yes, it removes the set and its key word apple
		// and leaves only colors.
		clickLater(button(key, "msg0018", 0));
		answer(msg("msg0004"), JOptionPane.YES_OPTION);
		// The empty onEdt waits until the delete started by the click has run.
		onEdt(() -> { });
		assertEquals(1, sets.getRowCount());
		assertEquals("colors", sets.getValueAt(0, 0));
		assertEquals(1, count("KeySet"));
		assertEquals(0, count("KeyWord"));
		assertNull(error());
	}

	@Test
	public void keyWordsTabPartWritesNewChangesUndoesAndDeletesKeyWords() throws Exception {
		String colors = keySet("colors", "Farben", "colors", null);
		open();
		Container key = tab(0);
		JTable words = all(key, JTable.class).get(1);
		List<JTextField> fields = all(key, JTextField.class);
		select(all(key, JTable.class).get(0), 0);

		// n = 1 picks the key word part; fields 2, 3 and 4 are its name, description and
		// parameter.
		click(button(key, "msg0026", 1));
		type(fields.get(2), "red");
		type(fields.get(3), "the red");
		type(fields.get(4), "r1");
		click(button(key, "msg0028", 1));
		assertEquals("red", words.getValueAt(0, 0));
		assertEquals("r1", words.getValueAt(0, 2));
		// A new key word stores the typed name in both name and name2, and the description in
		// description2.
		assertEquals("red|red|the red|r1", value("SELECT name||'|'||name2||'|'||description2||'|'||parameter1 FROM KeyWord"
				+ " WHERE idkeyset='" + colors + "'"));

		select(words, 0);
		click(button(key, "msg0027", 1));
		assertEquals("the red", fields.get(3).getText());
		type(fields.get(3), "deep red");
		click(button(key, "msg0028", 1));
		// The change is saved in place: column 1 shows the new description and the count stays 1.
		assertEquals("deep red", words.getValueAt(0, 1));
		assertEquals(1, count("KeyWord"));

		click(button(key, "msg0026", 1));
		click(button(key, "msg0029", 1));
		assertFalse(fields.get(2).isVisible());

		select(words, 0);
		clickLater(button(key, "msg0018", 1));
		answer(msg("msg0004"), JOptionPane.YES_OPTION);
		onEdt(() -> { });
		assertEquals(0, words.getRowCount());
		assertEquals(0, count("KeyWord"));
		assertNull(error());
	}

	@Test
	public void exportAndImportBringADeletedKeySetBackWithItsGermanAndGreekTexts() throws Exception {
		// Umlauts, an ampersand, Greek letters and double quotes check that the texts survive
		// export to XML and import.
		String sizes = keySet("sizes", "Größe & Maß", "size", "Μέγεθος");
		String word = keyWord(sizes, "groß", "big", "μεγάλο", "πολύ \"μεγάλο\"");
		keySet("empty", "leer", null, null);
		open();
		Container key = tab(0);
		JTable sets = all(key, JTable.class).get(0);
		JTable words = all(key, JTable.class).get(1);

		// msg0032 exports every key set to KeySet_<name>.xml; msg0033 exports only the selected
		// one, row 1, since empty sorts before sizes.
		click(button(key, "msg0032", 0));
		assertTrue(new File(data + "KeySet_empty.xml").isFile());
		new File(data + "KeySet_sizes.xml").delete();
		select(sets, 1);
		click(button(key, "msg0033", 0));
		assertTrue(new File(data + "KeySet_sizes.xml").isFile());

		// After all rows are deleted, msg0030 imports every file and brings both sets back under
		// their old uniqueids, as the reads by uniqueid show.
		new Tool4Dialog(null).performDatabaseStatement("DELETE FROM KeyWord;DELETE FROM KeySet", "core");
		click(button(key, "msg0030", 0));
		assertEquals(2, sets.getRowCount());
		DbAccessReadKeySet ks = new DbAccessReadKeySet(GlobalsDialog.sysUser, sizes, "all", null, null);
		assertEquals("Größe & Maß", ks.getDescription());
		assertEquals("Μέγεθος", ks.getDescription3());
		DbAccessReadKeyWord kw = new DbAccessReadKeyWord(GlobalsDialog.sysUser, word, "all", null, null);
		assertEquals("groß", kw.getName());
		assertEquals("μεγάλο", kw.getName3());
		assertEquals("πολύ \"μεγάλο\"", kw.getDescription3());

		new Tool4Dialog(null).performDatabaseStatement("DELETE FROM KeyWord", "core");
		select(sets, 1);
		assertEquals(0, words.getRowCount());
		// msg0031 imports only the selected set's file, which restores its key word; column 0
		// shows big, the en name.
		click(button(key, "msg0031", 0));
		assertEquals("big", words.getValueAt(0, 0));
		assertNull(error());
	}

	@Test
	public void formsTabUploadsListsSavesAndDeletesAForm() throws Exception {
		// The form lies outside data; the upload copies it, reports msg0045 and records its folder
		// with a trailing separator as form_file_path.
		File folder = new File("formsin");
		folder.mkdirs();
		File letter = new File(folder, "letter.fo");
		Files.write(letter.toPath(), "<fo:root>a letter</fo:root>".getBytes(StandardCharsets.US_ASCII));
		// Removes a copy left in data by an earlier run, so the later content check sees this
		// upload.
		new File(data + "letter.fo").delete();
		open();
		Container forms = tab(1);
		JTable table = all(forms, JTable.class).get(0);

		// msg0036 opens a file chooser, which chooseFile answers from the test thread.
		clickLater(button(forms, "msg0036", 0));
		chooseFile(letter.getAbsoluteFile());
		onEdt(() -> { });
		assertTrue(hasLabel(forms, msg("msg0045")));
		assertEquals("letter", table.getValueAt(0, 0));
		assertEquals("letter.fo", table.getValueAt(0, 1));
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("conf/syscoredialog.config")) { config.load(in); }
		assertEquals(folder.getAbsolutePath() + File.separator, config.getProperty("form_file_path"));

		select(table, 0);
		// Saving the selected form writes its content into data.
		click(button(forms, "msg0028", 0));
		assertEquals("<fo:root>a letter</fo:root>", t4f.getContent(data + "letter.fo").trim());

		// msg0018 removes the form from the table and from the Form rows.
		click(button(forms, "msg0018", 0));
		assertEquals(0, table.getRowCount());
		assertEquals(0, count("Form"));
		assertNull(error());
	}

	@Test
	public void databaseTabLoadsSubmitsCopiesPastesAndUndoes() throws Exception {
		keySet("colors", "Farben", null, null);
		File script = new File("select.sql");
		Files.write(script.toPath(), "SELECT name FROM KeySet".getBytes(StandardCharsets.US_ASCII));
		open();
		Container db = tab(2);
		AWTextAreaPopUp area = all(db, AWTextAreaPopUp.class).get(0);
		JTextField result = all(db, JTextField.class).get(0);

		clickLater(button(db, "msg0036", 0));
		chooseFile(script.getAbsoluteFile());
		onEdt(() -> { });
		// The loaded script gets a CR LF line end appended.
		assertEquals("SELECT name FROM KeySet\r\n", area.getText());
		click(button(db, "msg0038", 0));
		// A SELECT writes each column as NAME: value lines into the area, in upper case, and the
		// result field says see above.
		assertTrue(area.getText(), area.getText().contains("NAME: colors\r\n"));
		assertEquals("see above.", result.getText());

		onEdt(() -> area.setText("UPDATE KeySet SET description='x'"));
		click(button(db, "msg0038", 0));
		// UPDATE and INSERT with SELECT report the changed row count; two statements separated by
		// a semicolon report database actions: 2, the trailing semicolon adding no third.
		assertEquals("count of rows changed: 1", result.getText());
		onEdt(() -> area.setText("INSERT INTO Client (uniqueid) SELECT name FROM KeySet"));
		click(button(db, "msg0038", 0));
		assertEquals("count of rows changed: 1", result.getText());
		onEdt(() -> area.setText("INSERT INTO Client (uniqueid) VALUES ('c1');DELETE FROM Client;"));
		click(button(db, "msg0038", 0));
		assertEquals("database actions: 2", result.getText());

		// msg0047 copies the area to the system clipboard; popup item 0 pastes and replaces the
		// whole text, item 1 undoes back to the text before the paste.
		click(button(db, "msg0047", 0));
		assertEquals(area.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("pasted"), null);
		List<JMenuItem> popup = all(area, JMenuItem.class);
		onEdt(() -> popup.get(0).doClick());
		assertEquals("pasted", area.getText());
		onEdt(() -> popup.get(1).doClick());
		assertEquals("INSERT INTO Client (uniqueid) VALUES ('c1');DELETE FROM Client;", area.getText());
		assertNull(error());
	}

	// the rules and error paths

	@Test
	public void emptyNameOrDescriptionIsRefusedWithMsg0042() throws Exception {
		keySet("colors", "Farben", "colors", null);
		open();
		Container key = tab(0);
		List<JTextField> fields = all(key, JTextField.class);
		select(all(key, JTable.class).get(0), 0);
		// A new key word with a description but no name is refused with msg0042 and stores
		// nothing.
		click(button(key, "msg0026", 1));
		type(fields.get(3), "the red");
		click(button(key, "msg0028", 1));
		assertTrue(hasLabel(key, msg("msg0042")));
		assertEquals(0, count("KeyWord"));

		// Editing the key set clears the msg0042 label; a description of only a blank is refused
		// too, and the table keeps colors.
		click(button(key, "msg0027", 0));
		assertFalse(hasLabel(key, msg("msg0042")));
		type(fields.get(1), " ");
		click(button(key, "msg0028", 0));
		assertTrue(hasLabel(key, msg("msg0042")));
		assertEquals("colors", all(key, JTable.class).get(0).getValueAt(0, 1));
	}

	@Test
	public void keySetSelectionChangesAndSavesWhileAKeyWordIsSelectedLoadTheRightKeyWords() throws Exception {
		keySet("animals", "Tiere", null, null);
		String colours = keySet("colours", "Farben", "colours", null);
		keyWord(colours, "blue", "blue", null, null);
		keyWord(colours, "red", "red", null, null);
		open();
		Container key = tab(0);
		JTable sets = all(key, JTable.class).get(0);
		JTable words = all(key, JTable.class).get(1);
		// A key word in row 1 of colours is selected, then the set without words; the words table
		// empties without error.
		select(sets, 1);
		select(words, 1);
		select(sets, 0);
		assertEquals(0, words.getRowCount());
		assertNull(error());

		// Saving the set while a key word is selected updates its row 1 in place.
		select(sets, 1);
		select(words, 1);
		click(button(key, "msg0027", 0));
		type(all(key, JTextField.class).get(1), "paint colours");
		click(button(key, "msg0028", 0));
		assertEquals("paint colours", sets.getValueAt(1, 1));
		assertNull(error());
	}

	@Test
	public void keySetsTabWorksInAFurtherSupportedLanguage() throws Exception {
		String colours = keySet("colours", "Farben", null, "couleurs");
		keyWord(colours, "red", "red", "rouge", null);
		// fr is the third supported language, so the tables read name3 and description3: column 0
		// shows rouge.
		open("language", "fr", "supported_languages", "de;en;fr");
		Container key = tab(0);
		select(all(key, JTable.class).get(0), 0);
		assertEquals("rouge", all(key, JTable.class).get(1).getValueAt(0, 0));
		assertEquals("p", all(key, JTable.class).get(1).getValueAt(0, 2));
		assertNull(error());
	}

	@Test
	public void aNewKeyWordIsNotSavedWithoutItsKeySetOnceTheKeySetWasSaved() throws Exception {
		keySet("colours", "Farben", "colours", null);
		open();
		Container key = tab(0);
		List<JTextField> fields = all(key, JTextField.class);
		select(all(key, JTable.class).get(0), 0);
		// A new key word is typed, then the key set is edited and saved; saving the key word
		// afterwards shows an info message, answered OK, and stores no row.
		click(button(key, "msg0026", 1));
		type(fields.get(2), "red");
		type(fields.get(3), "the red");
		click(button(key, "msg0027", 0));
		click(button(key, "msg0028", 0));
		clickLater(button(key, "msg0028", 1));
		answer("info", JOptionPane.OK_OPTION);
		onEdt(() -> { });
		assertEquals(0, count("KeyWord"));
	}

	@Test
	public void keySetsOrKeyWordsThatCannotBeLoadedAreNotListed() throws Exception {
		String colours = keySet("colours", "Farben", "colours", null);
		keyWord(colours, "red", "red", null, null);
		keySet("sizes", "Größen", "sizes", null);
		// Rows with an empty uniqueid are left out: animals is not listed (2 rows, not 3), and
		// apple, which would sort before red, is not among the words of colours.
		new Tool4Dialog(null).performDatabaseStatement("INSERT INTO KeySet (uniqueid, client, name, description) VALUES ('', 'core', 'animals', 'Tiere');"
				+ "INSERT INTO KeyWord (uniqueid, client, name, name2, idkeyset) VALUES ('', 'core', 'apple', 'apple', '" + colours + "')", "core");
		open();
		Container key = tab(0);
		JTable sets = all(key, JTable.class).get(0);
		JTable words = all(key, JTable.class).get(1);
		assertEquals(2, sets.getRowCount());
		select(sets, 0);
		assertEquals("red", words.getValueAt(0, 0));
		select(words, 0);
		clickLater(button(key, "msg0018", 1));
		answer(msg("msg0004"), JOptionPane.YES_OPTION);
		onEdt(() -> { });
		assertNull(error());
		assertEquals("0", value("SELECT COUNT(*) FROM KeyWord WHERE name='red'"));
	}

	@Test
	public void aKeySetThatCannotBeLoadedKeepsItsKeyWordsOnDelete() throws Exception {
		String colours = keySet("colours", "Farben", "colours", null);
		keyWord(colours, "red", "red", null, null);
		open();
		Container key = tab(0);
		select(all(key, JTable.class).get(0), 0);
		// The rows are removed behind the open dialog; the delete then reports -17 and keeps the
		// key word.
		new Tool4Dialog(null).performDatabaseStatement("DELETE FROM KeySet", "core");
		clickLater(button(key, "msg0018", 0));
		answer(msg("msg0004"), JOptionPane.YES_OPTION);
		onEdt(() -> { });
		assertTrue(error(), error().startsWith("-17"));
		assertEquals(1, count("KeyWord"));
	}

	@Test
	public void deleteQuestionAnsweredNoOrClosedByItsXKeepsTheKeySet() throws Exception {
		keySet("colors", "Farben", null, null);
		open();
		Container key = tab(0);
		select(all(key, JTable.class).get(0), 0);
		// Answering no and closing the question by its X both keep the key set.
		clickLater(button(key, "msg0018", 0));
		answer(msg("msg0004"), JOptionPane.NO_OPTION);
		clickLater(button(key, "msg0018", 0));
		closeByX(msg("msg0004"));
		onEdt(() -> { });
		assertEquals(1, count("KeySet"));
		assertNull(error());
	}

	@Test
	public void duplicateKeySetNameIsReported() throws Exception {
		keySet("colors", "Farben", null, null);
		open();
		Container key = tab(0);
		List<JTextField> fields = all(key, JTextField.class);
		click(button(key, "msg0026", 0));
		// Saving a second set named colors reports -18 and keeps one row.
		type(fields.get(0), "colors");
		type(fields.get(1), "again");
		click(button(key, "msg0028", 0));
		assertTrue(error(), error().startsWith("-18"));
		assertEquals(1, count("KeySet"));
	}

	@Test
	public void missingImportFileIsMinus3000AndImportAllKeySetsGoesOnAfterIt() throws Exception {
		String colors = keySet("colors", "Farben", null, null);
		String sizes = keySet("sizes", "Größen", null, null);
		open();
		Container key = tab(0);
		select(all(key, JTable.class).get(0), 0);
		// colors is selected but has no file, so the import reports -3000.
		click(button(key, "msg0031", 0));
		assertTrue(error(), error().startsWith("-3000"));

		// Only sizes is exported; importAllKeySets logs the missing colors file, still succeeds,
		// restores the description of sizes over x and leaves colors at x.
		Tool4KeySetImportExport tool = new Tool4KeySetImportExport();
		tool.exportKeySet(sizes);
		new Tool4Dialog(null).performDatabaseStatement("UPDATE KeySet SET description='x'", "core");
		tool.importAllKeySets();
		assertTrue(tool.success);
		assertTrue(tool.errMessLog, tool.errMessLog.contains("KeySet_colors.xml") && !tool.errMessLog.contains("sizes"));
		assertEquals("Größen", value("SELECT description FROM KeySet WHERE uniqueid='" + sizes + "'"));
		assertEquals("x", value("SELECT description FROM KeySet WHERE uniqueid='" + colors + "'"));
	}

	@Test
	public void brokenImportFileIsRefusedWithItsOwnCode() throws Exception {
		// A truncated XML file makes importAllKeySetFiles return null with -3002 and store no key
		// set.
		Files.write(new File(data + "KeySet_broken.xml").toPath(), "<KeySet uniqueid=\"x\"".getBytes(StandardCharsets.US_ASCII));
		Tool4KeySetImportExport tool = new Tool4KeySetImportExport();
		assertNull(tool.importAllKeySetFiles(null));
		assertEquals(-3002, tool.errCode);
		assertEquals(0, count("KeySet"));
	}

	@Test
	public void productionHidesTheChangingButtonsAndTheScriptMustCarryItsFingerprint() throws Exception {
		String sql = "SELECT name FROM KeySet";
		// The header's first four digits become its own length, padded to four digits: the
		// 19-character header gets 0019, then the 23-character SQL follows.
		String rest = String.format("%04d@%d@01.01.2013@", 0, sql.length());
		rest = String.format("%04d", rest.length()) + rest.substring(4) + sql;
		StringBuilder fingerprint = new StringBuilder();
		// Each SHA digest byte becomes hex without padding, so a byte below 16 gives one digit;
		// fingerprint, @ and the header with the SQL form the signed file.
		for (byte b : MessageDigest.getInstance("SHA").digest(rest.getBytes())) fingerprint.append(Integer.toHexString(b & 0xff));
		File signed = new File("signed.sql");
		Files.write(signed.toPath(), (fingerprint + "@" + rest).getBytes(StandardCharsets.US_ASCII));
		File unsigned = new File("unsigned.sql");
		Files.write(unsigned.toPath(), sql.getBytes(StandardCharsets.US_ASCII));
		// production 1 hides the changing buttons of all three tabs, keeps import all and makes
		// the SQL area read only.
		open("production", "1");
		Container key = tab(0);
		assertFalse(button(key, "msg0026", 0).isVisible());
		assertFalse(button(key, "msg0031", 0).isVisible());
		assertFalse(button(key, "msg0032", 0).isVisible());
		assertFalse(button(key, "msg0033", 0).isVisible());
		assertTrue(button(key, "msg0030", 0).isVisible());
		assertFalse(button(tab(1), "msg0018", 0).isVisible());
		Container db = tab(2);
		AWTextAreaPopUp area = all(db, AWTextAreaPopUp.class).get(0);
		assertFalse(area.isEditable());

		// A script without the fingerprint is refused with msg0056 and leaves the area empty.
		clickLater(button(db, "msg0036", 0));
		chooseFile(unsigned.getAbsoluteFile());
		onEdt(() -> { });
		assertEquals(msg("msg0056"), error());
		assertEquals("", area.getText());

		// The signed script loads, and the area holds only the SQL after the header.
		clickLater(button(db, "msg0036", 0));
		chooseFile(signed.getAbsoluteFile());
		onEdt(() -> { });
		assertEquals(sql, area.getText());
	}

	@Test
	public void uploadOfAMissingFileStoresNothing() throws Exception {
		open();
		Container forms = tab(1);
		// Choosing a file that does not exist reports msg0046 and stores no Form row.
		clickLater(button(forms, "msg0036", 0));
		chooseFile(new File(data + "missing.fo").getAbsoluteFile());
		onEdt(() -> { });
		assertTrue(hasLabel(forms, msg("msg0046")));
		assertEquals(0, count("Form"));
	}
}
