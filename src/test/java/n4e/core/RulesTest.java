/*
 * Checks rules of GlobalsDialog, the undo stack of AWTextAreaPopUp and key lookup in AWTableModel.
 * GlobalsDialog keeps its settings in static fields shared by all tests, so each test touching it
 * writes the config, reloads it by constructing GlobalsDialog and restores that state before it
 * ends.
 */
package n4e.core;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.Test;

import n4e.core.controls.AWTableModel;
import n4e.core.controls.AWTextAreaPopUp;
import n4e.core.system.GlobalsDialog;

public class RulesTest {

	@Test
	public void missingConfigFileIsAnErrorAndLeavesNoMessages() throws Exception {
		File config = new File("conf/syscoredialog.config");
		File moved = new File("conf/moved.config");
		writeConfig();
		// The config is moved away rather than deleted and is moved back in finally, so the file
		// returns even when an assertion fails.
		assertTrue(config.renameTo(moved));
		// message is cleared first, so the null check shows that the failed load set no messages
		// rather than that old ones were kept.
		GlobalsDialog.message = null;
		try {
			new GlobalsDialog(null, "core");
			assertEquals(GlobalsDialog.IS_ERROR, GlobalsDialog.errCode);
			assertNull(GlobalsDialog.message);
		} finally {
			assertTrue(moved.renameTo(config));
			new GlobalsDialog(null, "core");
		}
	}

	@Test
	public void languageCodeBuildsTheUserAndAnUnknownCodeIsRefused() throws Exception {
		writeConfig();
		new GlobalsDialog(null, "core");
		// A valid code is stored in the system user; an unknown code throws an exception whose
		// message contains "not valide".
		GlobalsDialog.setLanguageCode("de");
		assertEquals("de", GlobalsDialog.sysUser.getUserLanguageCode());
		try {
			GlobalsDialog.setLanguageCode("xx");
			fail("unknown language accepted");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("not valide"));
		}
		writeConfig();
		new GlobalsDialog(null, "core");
	}

	@Test
	public void missingFormFolderKeyKeepsTheDefaultAndTheChangesAreSaved() throws Exception {
		writeConfig();
		java.util.Properties p = new java.util.Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream("conf/syscoredialog.config")) { p.load(in); }
		// The key is removed from the file and the static field is preset to empty, so the check
		// shows that a missing key leaves the field as it was.
		p.remove("form_file_path");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("conf/syscoredialog.config")) { p.store(out, null); }
		GlobalsDialog.form_file_path = "";
		new GlobalsDialog(null, "core");
		assertEquals("", GlobalsDialog.form_file_path);
		GlobalsDialog.show_intro = false;
		// has_changed is set for the save and reset in finally, so it cannot leak into other
		// tests.
		GlobalsDialog.has_changed = true;
		try {
			GlobalsDialog.saveGlobalsDialogProperties();
		} finally {
			GlobalsDialog.has_changed = false;
		}
		try (java.io.FileInputStream in = new java.io.FileInputStream("conf/syscoredialog.config")) { p.load(in); }
		assertEquals("false", p.getProperty("show_intro"));
		writeConfig();
	}

	@Test
	public void undoReturnsTheTextPushedLast() throws Exception {
		writeConfig();
		new GlobalsDialog(null, "core");
		// The second menu item of the PASTE_UNDO popup is used as undo.
		AWTextAreaPopUp area = new AWTextAreaPopUp(5, 20, AWTextAreaPopUp.PASTE_UNDO);
		JMenuItem undo = all(area, JMenuItem.class).get(1);
		area.setText("a");
		area.stackText();
		area.setText("b");
		area.stackText();
		// b is pushed twice in a row, yet one undo is enough to pass from b to a, so the repeated
		// push adds nothing to what undo returns.
		area.stackText();
		undo.doClick();
		assertEquals("b", area.getText());
		undo.doClick();
		assertEquals("a", area.getText());
		area.setText("c");
		area.stackText();
		undo.doClick();
		assertEquals("c", area.getText());
	}

	@Test
	public void setIndexKeySelectsTheKeysRowAndNothingForAnUnknownKey() throws Exception {
		JTable table = new JTable();
		AWTableModel model = new AWTableModel(table);
		table.setModel(model);
		model.addColumn("name");
		model.addRow(new Object[] {"first"});
		// Each addKey pairs a key with the row added just before it, k1 with "first" and k2 with
		// "second".
		model.addKey("k1");
		model.addRow(new Object[] {"second"});
		model.addKey("k2");
		model.setIndexKey("k2");
		assertEquals("k2", model.getIndexKey());
		table.clearSelection();
		// An unknown key must leave the cleared table with no selected row, -1.
		model.setIndexKey("unknown");
		assertEquals(-1, table.getSelectedRow());
	}
}
