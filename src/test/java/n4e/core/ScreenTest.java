/*
 * Tests DataSite, the base for data screens, through RecordingSite, which turns the table-button
 * and site-change hooks into entries in a calls list. Each test starts from a freshly written
 * config and a reloaded GlobalsDialog. It then builds controls on the site's panel with the create
 * methods, clicks table cells or fires site-change events, and compares the recorded calls or the
 * resulting layout and colours. tearDown closes all windows.
 */
package n4e.core;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import n4e.core.controls.AWButton;
import n4e.core.controls.AWCombo;
import n4e.core.controls.AWRtfEditor;
import n4e.core.controls.AWTableModel;
import n4e.core.controls.AWTextArea;
import n4e.core.controls.AWTextAreaPopUp;
import n4e.core.controls.AWTextField;
import n4e.core.screen.DataSite;
import n4e.core.system.GlobalsDialog;

public class ScreenTest {

	/** a screen that records the calls of its hooks */
	static class RecordingSite extends DataSite {
		/**
		 * Hook calls in order, e.g. "use people" or "current k7", each name or key appended to the
		 * action.
		 */
		final List<String> calls = new ArrayList<>();
		RecordingSite() throws Exception {
			super(null);
			// pnlScreen is built here because the site-change test hides and shows it.
			pnlScreen = createPanel(660, 540);
		}
		@Override public void callUseFromTable(String name) { calls.add("use " + name); }
		@Override public void callDeleteFromTable(String name) { calls.add("delete " + name); }
		@Override public void callListFromTable(String name) { calls.add("list " + name); }
		@Override public void callChooseFromTable(String name) { calls.add("choose " + name); }
		@Override public void callImportFromTable(String name) { calls.add("import " + name); }
		@Override public void callExportFromTable(String name) { calls.add("export " + name); }
		@Override public void createNewData() { calls.add("new"); }
		@Override public void createCurrentData(String uid) { calls.add("current " + uid); }
	}

	@Before
	public void setUp() throws Exception {
		writeConfig();
		new GlobalsDialog(null, "core");
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void dataSiteBuildsThePanelWithItsControls() throws Exception {
		RecordingSite site = new RecordingSite();
		JPanel pnl = site.panel;
		// createHead pads the text with one space on each side.
		assertEquals(" people ", site.createHead(pnl, "people").getText());
		JLabel label = site.createLabel(pnl, "name");
		AWTextField field = site.createTextField(pnl);
		// A label and the following text field share a row, and the next label starts 30 pixels
		// lower, so each label opens a new row.
		assertEquals(label.getY(), field.getY());
		assertEquals(label.getY() + 30, site.createLabel(pnl, "notes").getY());
		// Columns come before rows in this call: 40 columns and 3 rows.
		AWTextArea area = site.createTextArea(pnl, 40, 3, false, -1);
		assertEquals(3, area.getRows());
		assertEquals(40, area.getColumns());
		assertTrue(site.createTextArea(pnl, 40, 3, AWTextAreaPopUp.PASTE_UNDO) instanceof AWTextAreaPopUp);
		assertNotNull(site.createCombo(pnl));
		assertNotNull(site.createCheckBox(pnl));
		assertNotNull(site.createRadioButton(pnl));
		assertNotNull(site.createButton(pnl, 400, 20, DataSite.BUTTON_USE, "use"));
		assertNotNull(site.createList(pnl));
		assertNotNull(site.createRtfEditor(pnl, 200, 100));
		// Each control type created above must be found somewhere in the panel.
		for (Class<?> type : Arrays.asList(AWTextField.class, AWTextAreaPopUp.class, AWCombo.class, JCheckBox.class,
				JRadioButton.class, AWButton.class, JList.class, AWRtfEditor.class)) {
			assertFalse(type.getName(), all(pnl, type.asSubclass(java.awt.Component.class)).isEmpty());
		}
	}

	@Test
	public void tableButtonsCallTheScreensHooks() throws Exception {
		RecordingSite site = new RecordingSite();
		// Data columns are given as one comma-separated string. BUTTON_USE_LIST_AND_DELETE adds
		// button columns after the two data columns, the first of them, at index 2, headed by
		// message msg0019.
		AWTableModel model = site.createTable("people", site.panel, null, new ArrayList<>(Arrays.asList("first,last")),
				10, 60, 635, 0, 300, 0, DataSite.BUTTON_USE_LIST_AND_DELETE, null, null, new Hashtable(), null, null,
				GlobalsDialog.fontStandardBig);
		JTable table = site.the_table;
		assertEquals("first", table.getColumnName(0));
		assertEquals(GlobalsDialog.message.getMessage("msg0019"), table.getColumnName(2));
		model.addRow(new Object[] {"jane", "doe"});
		model.addKey("k1");
		// Columns 2, 3 and 4 are use, list and delete. Delete asks for confirmation with msg0004,
		// and the delete is recorded only when option 0 is chosen on the second try, so option 1
		// records nothing.
		clickCell(table, 0, 2);
		clickCell(table, 0, 3);
		clickCell(table, 0, 4);
		answer(GlobalsDialog.message.getMessage("msg0004"), 1);
		clickCell(table, 0, 4);
		answer(GlobalsDialog.message.getMessage("msg0004"), 0);
		onEdt(() -> { });
		assertEquals(Arrays.asList("use people", "list people", "delete people"), site.calls);

		site.calls.clear();
		// the_table follows the latest createTable. With BUTTON_IMPORT_EXPORT, columns 1 and 2
		// after the single data column are import and export; with BUTTON_CHOOSE, column 1 is
		// choose.
		site.createTable("files", site.panel, null, new ArrayList<>(Arrays.asList("name")), 10, 60, 635, 0, 300, 0,
				DataSite.BUTTON_IMPORT_EXPORT, null, null, new Hashtable(), null, null, GlobalsDialog.fontStandardBig)
				.addRow(new Object[] {"a"});
		clickCell(site.the_table, 0, 1);
		clickCell(site.the_table, 0, 2);
		site.createTable("pick", site.panel, null, new ArrayList<>(Arrays.asList("name")), 10, 60, 635, 0, 300, 0,
				DataSite.BUTTON_CHOOSE, null, null, new Hashtable(), null, null, GlobalsDialog.fontStandardBig)
				.addRow(new Object[] {"a"});
		clickCell(site.the_table, 0, 1);
		onEdt(() -> { });
		assertEquals(Arrays.asList("import files", "export files", "choose pick"), site.calls);
	}

	@Test
	public void siteChangeEventsSwitchTheScreen() throws Exception {
		RecordingSite from = new RecordingSite();
		RecordingSite to = new RecordingSite();
		to.pnlScreen.setVisible(false);
		// A type-2 event hides the firing site's screen, shows the listener's and passes the key
		// to createCurrentData; a type-3 event with null calls createNewData.
		from.addSiteChangeListener_2(to);
		from.fireSiteChangeEvent_2("k7");
		assertFalse(from.pnlScreen.isVisible());
		assertTrue(to.pnlScreen.isVisible());
		from.addSiteChangeListener_3(to);
		from.fireSiteChangeEvent_3(null);
		assertEquals(Arrays.asList("current k7", "new"), to.calls);
	}

	@Test
	public void changeSiteColorRecoloursThePanel() throws Exception {
		RecordingSite site = new RecordingSite();
		JLabel head = site.createHead(site.panel, "people");
		AWTextField field = site.createTextField(site.panel);
		JScrollPane pane = site.createScrollPane(new JPanel(), 100, 100);
		site.panel.add(pane);
		// The dark model with black screen and yellow accent colours is set directly; the reload
		// in finally brings back the configured colours.
		GlobalsDialog.color_screen = Color.BLACK;
		GlobalsDialog.color_orange = Color.YELLOW;
		GlobalsDialog.curr_color_model = GlobalsDialog.COLOR_DARK;
		try {
			// changeSiteColor must paint the panel background, the head text, the text field
			// border as a MatteBorder and the scroll pane's viewport.
			site.changeSiteColor();
			assertEquals(Color.BLACK, site.panel.getBackground());
			assertEquals(Color.YELLOW, head.getForeground());
			assertTrue(field.getBorder() instanceof MatteBorder);
			assertEquals(Color.BLACK, pane.getViewport().getBackground());
		} finally {
			new GlobalsDialog(null, "core");
		}
	}
}
